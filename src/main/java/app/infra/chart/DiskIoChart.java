/*
 * Draws each disk's I/O percentage history as a line chart. configureChart styles the chart and
 * keeps its axes in xAxis and yAxis. loadRange then requests history for a time window and parses
 * each disk's ioPercent series into a time-sorted map. toEntries and createDataSet turn each map
 * into a colored line, and the response callback writes to xAxis, so configureChart has to run
 * before a response arrives. The first timestamp of the last disk that has data anchors both the
 * x-axis labels and the marker.
 */
package app.infra.chart;

import android.graphics.Color;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import app.monitor.ui.InfraFragment;
import app.toast.ToastHelper;

import app.chart.format.OffsetTimeFormatter;
import app.chart.format.PercentFormatter;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.ServerDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiskIoChart extends DetailPresenter {
	// instance variables
	public XAxis xAxis;
	public YAxis yAxis;

	/**
	 * Rebuilt after each response from minTime and the names of all disks, including disks that
	 * were skipped for having no data.
	 */
	public DiskMarkerView marker;
	/**
	 * Replaced for each disk in the loop, so after a load it holds the last disk whose series was
	 * not empty.
	 */
	public ServerDetail serverDetail = new ServerDetail();

	//constructor
	public DiskIoChart(InfraFragment fragment, String oid) {
		super(fragment, oid);
	}

	@Override
	public void loadRange(final int range) {
		// getTimeInMillis returns epoch milliseconds whatever the zone, so UTC only governs the
		// field arithmetic below.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("UTC"));

		long etime = c.getTimeInMillis();

		String historyPathStr = "";

		// Ranges 0 and 1 use the historyex path, and ranges 2 and 3 use the cube path. For
		// example, range 1 gives a window of 3 × 3,600,000 = 10,800,000 ms. Any other range leaves
		// start equal to etime and the path empty.
		switch (range) {
			case 0:
				//30 minutes

				c.add(Calendar.MINUTE, -30);
				historyPathStr = "/oid/"+oid+"/historyex";
				break;
			case 1:
				//3 hours

				c.add(Calendar.HOUR_OF_DAY, -3);
				historyPathStr = "/oid/"+oid+"/historyex";

				break;
			case 2:
				//12 hours

				c.add(Calendar.HOUR_OF_DAY, -12);
				historyPathStr = "/oid/"+oid+"/cube";
				break;

			case 3:
				//24 hours

				c.add(Calendar.HOUR_OF_DAY, -24);
				historyPathStr = "/oid/"+oid+"/cube";

				break;
			default:
				break;
		}


		long start = c.getTimeInMillis();

		// With start 1000 and etime 2000, for example, the body reads
		// {"item":"disks","stime":1000,"etime":2000}.
		String paramsString = "{\"item\":\"disks\",\"stime\":" + start + ",\"etime\":" + etime + "}";

		api.getSmData(authHeader, pcode, historyPathStr, paramsString)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						// Retrofit leaves body() null for responses without a success status,
						// which shows the failure toast if the fragment is still attached.
						if (response.body() == null) {
							FragmentActivity activity = currentFragment.getActivity();
							if (activity != null) {
								ToastHelper.makeToast(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
							}
						} else{
							try {
								// Each top-level key names a disk. Its value is expected to be an
								// object whose ioPercent array holds [timestamp, value] pairs.
								JSONObject root = new JSONObject(response.body().string());
								Iterator<String> diskKeys = root.keys();
								ArrayList<String> diskList = new ArrayList<>();
								List<ILineDataSet> dataSets = new ArrayList<>();
								List<String> colors = new ArrayList<>();
								colors.add("#7ad9cc");
								colors.add("#0a689c");
								colors.add("#1ca3a0");
								colors.add("#54457a");
								colors.add("#54457a");
								colors.add("#54457a");
								// Ends as the first local-shifted timestamp of the last disk that
								// has data, or stays 0 if no disk has data.
								long minTime = 0;

								while (diskKeys.hasNext()) {
									diskList.add(diskKeys.next().toString());
								}

								int diskSize = diskList.size();

								for (int i = 0; i < diskSize; i++) {
									JSONObject disk = root.optJSONObject(diskList.get(i));

									// Skipped entries still take up an index i, so they shift
									// which color later disks receive.
									if (disk == null) continue;
									JSONArray ioPercent = disk.optJSONArray("ioPercent");

									if (ioPercent == null || ioPercent.length() <= 0) continue;

									TreeMap<Long, Double> ioPercentMap = new TreeMap<>();

									int arrlen = ioPercent.length();
									for (int j = 0; j < arrlen; j++) {
										JSONArray point = ioPercent.optJSONArray(j);
										// Each timestamp is shifted by the device zone's offset at
										// that time, daylight saving included, so axis labels read
										// as local time; the TreeMap sorts points by time and keeps
										// the last value for a repeated timestamp.
										ioPercentMap.put(point.optLong(0) + TimeZone.getDefault().getOffset(point.optLong(0)), point.optDouble(1));
									}

									// A fresh ServerDetail per disk, so each data set reads only
									// its own map.
									serverDetail = new ServerDetail();
									serverDetail.setServerDetailValues(ioPercentMap);
									minTime = ioPercentMap.firstKey();

									// Indexes 0 to 3 take their own color, and every later index
									// reuses the color at index 3. For example, i = 5 gets
									// "#54457a".
									if (i <= 3) {
										dataSets.add(createDataSet(toEntries(DiskIoChart.this, serverDetail), colors.get(i)));
									} else {
										dataSets.add(createDataSet(toEntries(DiskIoChart.this, serverDetail), colors.get(3)));
									}

									//x-axis label setting
									OffsetTimeFormatter timeFmt = new OffsetTimeFormatter(minTime);
									// Set again for every disk, so the formatter built from the
									// last disk's first timestamp wins.
									xAxis.setValueFormatter(timeFmt);
								}
								try {
									if (serverDetail.getServerDetailValues() != null) {
										// The marker gets minTime, matching the x values that
										// toEntries measures from the first timestamp.
										marker = new DiskMarkerView(currentFragment.getContext(), R.layout.server_custom_marker, minTime, diskList);
										marker.setChartView(((LineChart) currentFragment.findCachedView(R.id.lineChart)));

										if (currentFragment.findCachedView(R.id.lineChart) != null) {
											((LineChart) currentFragment.findCachedView(R.id.lineChart)).setMarker(marker);
										}
									}

									// With no usable disk, the chart keeps no new data and shows
									// the not_exist_data string instead.
									if (dataSets.size() > 0) {
										LineData data = new LineData(dataSets);

										((LineChart) currentFragment.findCachedView(R.id.lineChart)).setData(data);

									} else {
										LineChart lineChart = ((LineChart) currentFragment.findCachedView(R.id.lineChart));

										String noDataString = currentFragment.getActivity().getResources().getString(R.string.not_exist_data);
										lineChart.setNoDataText(noDataString);
									}
									((LineChart) currentFragment.findCachedView(R.id.lineChart)).invalidate();
								} catch (Exception e) {

								}

							} catch (JSONException exception) {
								// Parse and read errors only print a stack trace, which leaves the
								// chart as it was.
								exception.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable throwable) {

					}
				});
	}

	@Override
	public void configureChart(LineChart lineChart) {

		//required setting
		ComponentBase description = lineChart.getDescription();
		description.setEnabled(false);

		ComponentBase axisRight = lineChart.getAxisRight();
		axisRight.setEnabled(false);

		lineChart.getXAxis().setDrawGridLines(false);

		AxisBase leftAxis = lineChart.getAxisLeft();
		leftAxis.setGridColor(Color.parseColor("#ced4da"));
		leftAxis.setGridLineWidth(0.4f);

		ComponentBase legend = lineChart.getLegend();
		legend.setEnabled(false);


		lineChart.animateXY(1000, 1000);
		lineChart.setDoubleTapToZoomEnabled(true);
		// Offsets are left, top, right and bottom in pixels. They reserve 60 px below the plot for
		// the bottom x-axis labels.
		lineChart.setViewPortOffsets(0f, 30f, 0f, 60f);

		//x-axis setting
		xAxis = lineChart.getXAxis();

		// These axis references are kept in fields because loadRange's callback later sets the
		// x-axis label formatter.
		if (xAxis != null) {
			xAxis.setTextColor(Color.parseColor("#495057"));
		}
		if (xAxis != null) {
			xAxis.setAxisLineColor(Color.parseColor("#ced4da"));
		}

		if (xAxis != null) {
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		}
		if (xAxis != null) {
			xAxis.setAvoidFirstLastClipping(true);
		}

		//y-axis setting
		yAxis = lineChart.getAxisLeft();
		if (yAxis != null) {
			// Fixed from 0 to 100 so that percentages from different loads share one scale.
			yAxis.setAxisMinimum(0f);
		}
		if (yAxis != null) {
			yAxis.setAxisMaximum(100f);
		}
		if (yAxis != null) {
			yAxis.setTextColor(Color.parseColor("#495057"));
		}
		if (yAxis != null) {
			yAxis.setAxisLineColor(Color.parseColor("#ced4da"));
		}
		if (yAxis != null) {
			yAxis.setValueFormatter(new PercentFormatter());
		}
		if (yAxis != null) {
			yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		}
	}

	/**
	 * The raw List cast lets any Entry subtype list be passed to LineDataSet.
	 */
	public final LineDataSet createDataSet(List<? extends Entry> e, String color) {
		LineDataSet dataSet = new LineDataSet((List) e, "");

		dataSet.setLineWidth(1.5f);
		dataSet.setColor(Color.parseColor(color));
		dataSet.setDrawCircles(false);
		dataSet.setDrawFilled(false);
		dataSet.setFillAlpha(150);
		// A text size of zero hides the per-point value labels.
		dataSet.setValueTextSize(0.0f);
		dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		// The highlight color is ARGB, so "#50" gives a translucent black line.
		dataSet.setHighLightColor(Color.parseColor("#50000000"));
		dataSet.setHighlightLineWidth(1.7f);
		dataSet.setDrawHorizontalHighlightIndicator(false);
		return dataSet;
	}

	// builds chart entries whose x value is the time elapsed since the first timestamp
	public static final List<Entry> toEntries(DiskIoChart chart, ServerDetail detail) {
		// Walking the TreeMap's key set yields the entries in ascending time. For example, keys
		// 1,000,000 and 1,060,000 give x values 0 and 60,000. A null value produces no entry.
		List<Entry> entries = new ArrayList<>();
		Set<Long> keys = detail.getServerDetailValues().keySet();
		Iterator<Long> iterator = keys.iterator();
		Long firstKey = detail.getServerDetailValues().firstKey();
		while (iterator.hasNext()) {
			long time = iterator.next();
			float x = time - firstKey;
			Double value = detail.getServerDetailValues().get(time);
			if (value != null) {
				entries.add(new Entry(x, (float) value.doubleValue()));
			}
		}
		return entries;
	}
}
