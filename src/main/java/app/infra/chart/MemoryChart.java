/*
 * Fetches memory usage samples for one server over a chosen time window, keeps them in a
 * time-ordered map and draws them as one smoothed line on the fragment's line chart.
 * configureChart sets the styling and stores the x and y axis references, and the response handler
 * later uses the x axis, so configureChart has to run before a response arrives. loadRange picks
 * the window and endpoint, and its callback parses the "pused" series and shifts each timestamp
 * into local wall time. It then turns the map into entries measured from the earliest sample and
 * builds a time formatter and marker from that same base time.
 */
package app.infra.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.chart.format.OffsetTimeFormatter;
import app.chart.format.PercentFormatter;
import app.monitor.ui.InfraFragment;
import app.toast.ToastHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MemoryChart extends DetailPresenter {
    /**
     * Keyed by local-shifted epoch milliseconds, valued by percent used; it is only replaced when
     * a response carries pused samples, so otherwise the previous series stays.
     */
    public final ServerDetail memory;
    /**
     * Set in configureChart and read by the load callback to install the time formatter.
     */
    public XAxis xAxis;
    public YAxis leftAxis;
    /**
     * Rebuilt on each response while a stored series exists, then set as the chart's marker.
     */
    public MemoryMarkerView marker;

    /**
     * Turns the stored map into chart entries: x is milliseconds since the smallest key and y the
     * percentage. TreeMap order makes x ascending. Example: keys 5,000 and 65,000 give x values 0
     * and 60,000. The map must be non-empty, since firstKey throws on an empty TreeMap; callers
     * only reach this after storing samples.
     */
    private final List<Entry> buildEntries(ServerDetail serverDetail) {
        List<Entry> entries = new ArrayList<Entry>();
        Set<Long> keySet = serverDetail.getServerDetailValues().keySet();
        Iterator<Long> iterator = keySet.iterator();

        Long baseTime = serverDetail.getServerDetailValues().firstKey();

        while (iterator.hasNext()) {
            long time = iterator.next();
            // Subtracting the base keeps x small, so the float holds far more precision than raw
            // epoch milliseconds would.
            float plotTime = (float) (time - baseTime);
            Double value = serverDetail.getServerDetailValues().get(time);
            entries.add(new Entry(plotTime, (float) value.doubleValue()));
        }
        return entries;
    }

    /**
     * Styles one series as a 1.5-wide cubic line in the given hex colour, with no circles, value
     * labels hidden by a zero text size, and only a vertical highlight line; Color.parseColor
     * throws on a malformed colour string.
     */
    private final LineDataSet createDataSet(List<Entry> entries, String color) {
        LineDataSet dataSet = new LineDataSet(entries, "");

        dataSet.setLineWidth(1.5f);
        dataSet.setColor(Color.parseColor(color));
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(false);
        dataSet.setFillAlpha(220);
        dataSet.setValueTextSize(0f);

        dataSet.setFillColor(Color.parseColor(color));
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.setHighLightColor(Color.parseColor("#50000000"));
        dataSet.setHighlightLineWidth(1.7f);

        dataSet.setDrawHorizontalHighlightIndicator(false);
        return dataSet;
    }  // createDataSet()

    /**
     * Requests one of four windows ending now: index 0 is 30 minutes and 1 is 3 hours, both from
     * historyex; 2 is 12 hours and 3 is 24 hours, both from cube. Any other index leaves the start
     * equal to the end and the path empty. Results are applied later in the callback.
     */
    @Override
    public void loadRange(int rangeIndex) {
        Calendar c = Calendar.getInstance();
        // Epoch milliseconds do not depend on the zone; UTC makes the subtraction below plain
        // elapsed time with no daylight-saving jumps.
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        long etime = c.getTimeInMillis();
        String url = "";
        switch (rangeIndex) {
            case 0:
                c.add(Calendar.MINUTE, -30);
                url = "/oid/" + oid + "/historyex";
                break;
            case 1:
                c.add(Calendar.HOUR_OF_DAY, -3);
                url = "/oid/" + oid + "/historyex";
                break;
            case 2:
                c.add(Calendar.HOUR_OF_DAY, -12);
                url = "/oid/" + oid + "/cube";
                break;
            case 3:
                c.add(Calendar.HOUR_OF_DAY, -24);
                url = "/oid/" + oid + "/cube";
                break;
        }

        // Example for range 0 with etime 1,800,000: {"item":"memory","stime":0,"etime":1800000}.
        final String param = "{\"item\":\"memory\",\"stime\":" + c.getTimeInMillis() + ",\"etime\":" + etime + "}";
        api.getSmData(authHeader, pcode, url, param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");

                // Retrofit gives a null body for unsuccessful responses; the toast is shown only
                // while the fragment still has an activity.
                if (response.body() == null) {
                    FragmentActivity activity = currentFragment.getActivity();
                    if (activity != null)
                        ToastHelper.makeToast(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
                    return;
                }

                try {
                    // string() reads and closes the body and may throw IOException, caught below.
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray totalArray = jsonObject.optJSONArray("total");
                    JSONArray pusedArray = jsonObject.optJSONArray("pused");

                    TimeZone tz = TimeZone.getDefault();

                    if (pusedArray != null && pusedArray.length() > 0) {
                        // Sorted by time; a repeated timestamp keeps only its last value.
                        TreeMap<Long, Double> map = new TreeMap<Long, Double>();
                        for (int i = 0; i < pusedArray.length(); i++) {
                            JSONArray valueArray = pusedArray.optJSONArray(i);
                            // Each element is a [time, value] pair. Adding the device zone's
                            // offset at that time, daylight saving included, lets the marker
                            // format in Greenwich and still show local wall time. With UTC+9, a
                            // 00:00 UTC sample is keyed and shown as 09:00.
                            long time = valueArray.optLong(0) + tz.getOffset(valueArray.optLong(0));
                            map.put(time, valueArray.optDouble(1));
                        }
                        memory.setServerDetailValues(map);
                    }
                    
                    List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

                    // The formatter, the entries and the marker all use the same firstKey as zero,
                    // so every x offset maps back to its shifted timestamp.
                    if (pusedArray != null && pusedArray.length() > 0) {
                        List<Entry> pusedEntries = buildEntries(memory);
                        LineDataSet pusedSet = createDataSet(pusedEntries, "#83A9DD");
                        dataSets.add(pusedSet);

                        long baseTime = memory.getServerDetailValues().firstKey();
                        OffsetTimeFormatter formatter = new OffsetTimeFormatter(baseTime);
                        xAxis.setValueFormatter(formatter);
                    }

                    // Any exception while updating the chart, such as a null context once the
                    // fragment is detached, ends this step and leaves the chart as it was.
                    try {
                        // Skipped while the stored map is null; otherwise it may hold a series
                        // from an earlier load.
                        if (memory.getServerDetailValues() != null) {
                            Context context = currentFragment.getContext();
                            Intrinsics.checkNotNull(context);
                            Intrinsics.checkNotNullExpressionValue(context, "currentFragment.context!!");

                            long baseTime = memory.getServerDetailValues().firstKey();
                            // Receives the same list of data sets so it can look up the y value at
                            // the highlighted x.
                            marker = new MemoryMarkerView(context,
                                    R.layout.memory_marker,
                                    baseTime,
                                    (ArrayList<ILineDataSet>) dataSets);
                            marker.setChartView((LineChart) currentFragment.findCachedView(R.id.lineChart));

                            ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setMarker(marker);
                        }

                        // The chart shows the no-data text from resources only while it holds no
                        // data.
                        if (dataSets.size() > 0) {
                            LineData data = new LineData(dataSets);
                            ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setData(data);
                        } else {
                            Activity activity = currentFragment.getActivity();
                            Intrinsics.checkNotNull(activity);
                            Intrinsics.checkNotNullExpressionValue(activity, "currentFragment.activity!!");
                            String message = activity.getResources().getString(R.string.not_exist_data);
                            Intrinsics.checkNotNullExpressionValue(message, "currentFragment.activity!!…(R.string.not_exist_data)");
                            ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setNoDataText(message);
                        }

                        ((LineChart) currentFragment.findCachedView(R.id.lineChart)).invalidate();
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a read failure is printed to the log, and the chart is not
                    // changed.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Apart from the argument checks, a failed call does nothing, so the chart keeps
                // its previous state.
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
            }
        });
    }

    /**
     * Hides the description, right axis, legend and x grid, animates both axes over 1.3 seconds,
     * fixes the left axis to 0–100 with percent labels drawn inside the chart, and stores both
     * axes for the load callback.
     */
    @Override
    public void configureChart(LineChart lineChart) {
        Intrinsics.checkNotNullParameter(lineChart, "lineChart");

        lineChart.getDescription().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setGridColor(Color.parseColor("#ced4da"));
        lineChart.getAxisLeft().setGridLineWidth(0.4f);
        lineChart.getLegend().setEnabled(false);

        lineChart.animateXY(1300, 1300);
        lineChart.setDoubleTapToZoomEnabled(true);

        // No left or right offset lets the line span the full width; 30 at the top and 60 at the
        // bottom leave room, the bottom for x labels.
        lineChart.setViewPortOffsets(0f, 30f, 0f, 60f);

        xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#495057"));
        xAxis.setAxisLineColor(Color.parseColor("#ced4da"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last labels inside the view, which matters because the side offsets
        // are zero.
        xAxis.setAvoidFirstLastClipping(true);

        leftAxis = lineChart.getAxisLeft();
        // Fixed bounds match the percent scale of the pused values.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setTextColor(Color.parseColor("#495057"));
        leftAxis.setAxisLineColor(Color.parseColor("#ced4da"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setValueFormatter(new PercentFormatter());
    }

    /**
     * Starts with a fresh ServerDetail that each load with pused samples refills.
     */
    public MemoryChart(InfraFragment fragment, String oid) {
        super(fragment, oid);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(oid, "oid");

        this.memory = new ServerDetail();
    }

}
