package app.infra.chart;

import android.graphics.Color;
import android.widget.Toast;

import app.monitor.ui.InfraFragment;

import app.chart.format.OffsetTimeFormatter;
import app.chart.format.PercentFormatter;

import com.github.mikephil.charting.charts.LineChart;

import g.d.a.a.c.i_2;
import g.d.a.a.c.j_2;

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

import m.a0;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiskIoChart extends DetailPresenter {
	// instance variables
	public i_2 xAxis;
	public j_2 yAxis;

	public DiskMarkerView marker;
	public ServerDetail serverDetail = new ServerDetail();

	//constructor
	public DiskIoChart(InfraFragment fragment, String oid) {
		super(fragment, oid);
	}

	@Override
	public void loadRange(final int range) {
		Calendar c = Calendar.getInstance();
		// Shifting in UTC keeps the hour subtraction clear of local daylight-saving jumps.
		c.setTimeZone(TimeZone.getTimeZone("UTC"));

		long e = c.getTimeInMillis();

		String historyPathStr = "";

		// Ranges 0 and 1 read historyex, 2 and 3 read cube; any other value leaves the path empty
		// and start equal to end.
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

		String paramsString = "{\"item\":\"disks\",\"stime\":" + start + ",\"etime\":" + e + "}";

		api.requestHistory(authHeader, pcode, historyPathStr, paramsString)
				.l(new m.f_2<ResponseBody>() {
					@Override
					public void a(m.d_2<ResponseBody> call, a0<ResponseBody> response) {
						if (response.b == null) {
							f.k.a.e_2 activity = currentFragment.f();
							// The fragment may be detached by the time the reply arrives, so the
							// toast is shown only with an activity.
							if (activity != null) {
								h.a.a.a.a(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
							}
						} else{
							try {
								JSONObject rfObj = new JSONObject(response.b.string());
								Iterator<String> rfObjIt = rfObj.keys();
								ArrayList<String> diskList = new ArrayList<>();
								int tzOffset = TimeZone.getDefault().getRawOffset();
//获得当前系统到格林威治时间的毫秒偏移量
								List<g.d.a.a.g.b.e_2> dataSets = new ArrayList<>();
								List<String> colors = new ArrayList<>();
								colors.add("#7ad9cc");
								colors.add("#0a689c");
								colors.add("#1ca3a0");
								colors.add("#54457a");
								colors.add("#54457a");
								colors.add("#54457a");
								long minTime = 0;

								// Holds every top-level key, in response order, including keys
								// skipped below; the marker receives this full list.
								while (rfObjIt.hasNext()) {
									diskList.add(rfObjIt.next().toString());
								}

								int diskSize = diskList.size();

								for (int i = 0; i < diskSize; i++) {
									JSONObject semiObj = rfObj.optJSONObject(diskList.get(i));

									if (semiObj == null) continue;
									JSONArray semiObjArr = semiObj.optJSONArray("ioPercent");

									if (semiObjArr == null || semiObjArr.length() <= 0) continue;

									TreeMap<Long, Double> latencyMap = new TreeMap<>();

									int arrlen = semiObjArr.length();
									for (int j = 0; j < arrlen; j++) {
										JSONArray dataObj = semiObjArr.optJSONArray(j);
										// Each timestamp is shifted by the device zone's raw
										// offset, ignoring daylight saving, so axis labels read as
										// local time; the TreeMap sorts points by time and keeps
										// the last value for a repeated timestamp.
										latencyMap.put(dataObj.optLong(0) + tzOffset, dataObj.optDouble(1));
									}

									// Replaced for every disk with data, so after the loop this
									// holds the last such disk; with none, it keeps its earlier
									// value.
									serverDetail = new ServerDetail();
									serverDetail.setServerDetailValues(latencyMap);
									// Only the last disk with data sets minTime, which the marker
									// then uses for every line.
									minTime = latencyMap.firstKey();

									// The index counts every key, including skipped disks, so
									// colours follow key position; the fifth disk onward all reuse
									// the fourth colour.
									if (i <= 3) {
										dataSets.add(createDataSet(toEntries(DiskIoChart.this, serverDetail), colors.get(i)));
									} else {
										dataSets.add(createDataSet(toEntries(DiskIoChart.this, serverDetail), colors.get(3)));
									}

									long xMinimum = serverDetail.getServerDetailValues().firstKey();
									//x-axis label setting
									OffsetTimeFormatter timeFmt = new OffsetTimeFormatter(xMinimum);
									// Overwritten per disk, so the label offset comes from the
									// last disk's first timestamp while each line's x values start
									// from its own first timestamp.
									xAxis.f = timeFmt;
								}
								try {
									if (serverDetail.getServerDetailValues() != null) {
										marker = new DiskMarkerView(currentFragment.k(), R.layout.server_custom_marker, minTime, diskList);
										marker.setChartView(((LineChart) currentFragment.findCachedViewById(R.id.lineChart)));

										if (((LineChart) currentFragment.findCachedViewById(R.id.lineChart)) != null) {
											((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).setMarker(marker);
										}
									}

									// With no usable disk the chart shows the no-data text and its
									// previous data is not cleared here.
									if (dataSets.size() > 0) {
										g.d.a.a.d.g_2 data = new g.d.a.a.d.g_2(dataSets);

										((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).setData(data);

									} else {
										g.d.a.a.b.b lineChart = ((LineChart) currentFragment.findCachedViewById(R.id.lineChart));

										String noDataString = currentFragment.f().getResources().getString(R.string.not_exist_data);
										lineChart.setNoDataText(noDataString);
									}
									((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).invalidate();
								} catch (Exception e) {

								}

							} catch (JSONException exception) {
								exception.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void b(m.d_2<ResponseBody> call, Throwable throwable) {

					}
				});
	}

	@Override
	public void configureChart(LineChart lineChart) {
		com.github.mikephil.charting.charts.LineChart serverLineChart = lineChart;

		//required setting
		g.d.a.a.c.b description = serverLineChart.getDescription();
		description.a_4 = false;

		g.d.a.a.c.b axisRight = serverLineChart.getAxisRight();
		axisRight.a_4 = false;

		serverLineChart.getXAxis().r = false;

		g.d.a.a.c.a leftAxis = serverLineChart.getAxisLeft();
		leftAxis.g_4 = Color.parseColor("#ced4da");
		leftAxis.h(0.4f);

		g.d.a.a.c.b legend = serverLineChart.getLegend();
		legend.a_4 = false;


		serverLineChart.b(1000, 1000);
		serverLineChart.setDoubleTapToZoomEnabled(true);
		serverLineChart.q(0f, 30f, 0f, 60f);

		//x-axis setting
		xAxis = serverLineChart.getXAxis();

		if (xAxis != null) {
			xAxis.e = Color.parseColor("#495057");
		}
		if (xAxis != null) {
			xAxis.i = Color.parseColor("#ced4da");
		}

		if (xAxis != null) {
			xAxis.F = i_2.a.BOTTOM;
		}
		if (xAxis != null) {
			xAxis.E = true;
		}

		//y-axis setting
		yAxis = serverLineChart.getAxisLeft();
		if (yAxis != null) {
			// Fixed 0 to 100 range, matching the percent values and formatter.
			yAxis.g(0f);
		}
		if (yAxis != null) {
			yAxis.f(100f);
		}
		if (yAxis != null) {
			yAxis.e = Color.parseColor("#495057");
		}
		if (yAxis != null) {
			yAxis.i = Color.parseColor("#ced4da");
		}
		if (yAxis != null) {
			yAxis.f = new PercentFormatter();
		}
		if (yAxis != null) {
			yAxis.I = j_2.b.INSIDE_CHART;
		}
	}

	public final g.d.a.a.d.h_2 createDataSet(List<? extends g.d.a.a.d.f_2> e, String color) {
		g.d.a.a.d.h_2 dataSet = new g.d.a.a.d.h_2((List) e, "");

		dataSet.n0(1.5f);
		dataSet.i0(Color.parseColor(color));
		dataSet.I = false;
		dataSet.A = false;
		dataSet.y = 150;
		dataSet.m(0.0f);
		dataSet.B = g.d.a.a.d.h_2.a.CUBIC_BEZIER;
		dataSet.t = Color.parseColor("#50000000");
		dataSet.l0(1.7f);
		dataSet.v = false;
		return dataSet;
	}

	// builds chart entries whose x value is the time elapsed since the first timestamp
	public static final List<g.d.a.a.d.f_2> toEntries(DiskIoChart chart, ServerDetail detail) {
		List<g.d.a.a.d.f_2> entries = new ArrayList<>();
		Set<Long> keys = detail.getServerDetailValues().keySet();
		Iterator<Long> iterator = keys.iterator();
		Long firstKey = detail.getServerDetailValues().firstKey();
		while (iterator.hasNext()) {
			long time = iterator.next();
			// x is milliseconds since this disk's first point: a point 30 minutes later gets x =
			// 1,800,000.
			float x = time - firstKey;
			Double value = detail.getServerDetailValues().get(time);
			if (value != null) {
				entries.add(new g.d.a.a.d.f_2(x, (float) value.doubleValue()));
			}
		}
		return entries;
	}
}
