/*
 * Fetches network traffic history for one object id and draws one line per series on the
 * fragment's LineChart. configureChart styles the chart and keeps its axes in xAxis and yAxis.
 * loadRange then posts a time window to the server, and its asynchronous callback parses the JSON.
 * Each series' time/value pairs become entries through buildEntries and createDataSet, the axis
 * formatters and a NetworkMarkerView are set, and the data is handed to the chart. Because the
 * callback uses xAxis and yAxis, configureChart must run before a response arrives.
 */
package app.infra.chart;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import app.monitor.ui.InfraFragment;

import app.chart.format.ByteSizeFormatter;
import app.chart.format.OffsetTimeFormatter;
import app.toast.ToastHelper;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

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

public final class NetworkChart extends DetailPresenter {

    /**
     * Replaced for each parsed series, so after a response it holds the last one; the marker check
     * after parsing reads it.
     */
    public ServerDetail serverDetail = new ServerDetail();
    /**
     * Built anew on each response that has values, from the shared base time and every JSON key.
     */
    public NetworkMarkerView marker;
    /**
     * Set by configureChart; each non-empty series gives it a new time formatter.
     */
    public XAxis xAxis;
    public YAxis yAxis;

    // Entries use the offset from the first timestamp as x.
    public static final List buildEntries(NetworkChart chart, ServerDetail serverDetail) {
        List list = new ArrayList();
        TreeMap<Long, Double> values = serverDetail.getServerDetailValues();
        Set<Long> keys = values.keySet();
        Iterator<Long> iterator = keys.iterator();
        // firstKey throws on an empty map, so the map must hold at least one time; the callback
        // only passes maps built from a non-empty total array. For example, times 1,000 and 61,000
        // become x 0 and 60,000.
        long firstTime = values.firstKey();
        while (iterator.hasNext()) {
            long time = iterator.next();
            float x = (float) (time - firstTime);
            Double y = values.get(Long.valueOf(time));
            // A time mapped to null is skipped instead of plotted.
            if (y != null) {
                list.add(new Entry(x, (float) y.doubleValue()));
            }
        }
        return list;
    }


    @Override
    public void loadRange(int range) {
        // For a range other than 0 to 3, path stays empty and c is unchanged, so stime equals
        // etime.
        String path = "";
        Calendar c = Calendar.getInstance();
        // Setting the zone leaves getTimeInMillis unchanged, since it is always epoch
        // milliseconds.
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        long etime = c.getTimeInMillis();
        // Ranges 0 and 1 ask historyex for the last 30 minutes and 3 hours; 2 and 3 ask cube for
        // 12 and 24 hours. For range 1, stime is etime minus 10,800,000.
        switch (range) {
            case 0:
                c.add(Calendar.MINUTE, -30);
                path = "/oid/" + oid + "/historyex";
                break;
            case 1:
                c.add(Calendar.HOUR_OF_DAY, -3);
                path = "/oid/" + oid + "/historyex";
                break;
            case 2:
                c.add(Calendar.HOUR_OF_DAY, -12);
                path = "/oid/" + oid + "/cube";
                break;
            case 3:
                c.add(Calendar.HOUR_OF_DAY, -24);
                path = "/oid/" + oid + "/cube";
                break;
        }

        // The body reads {"item":"networks","stime":S,"etime":E}, with both times in epoch
        // milliseconds.
        String body = "{\"item\":\"networks\"" + ",\"stime\":" + c.getTimeInMillis() + ",\"etime\":" + etime + "}";

        Call<ResponseBody> networkCall = api.getSmData(authHeader, pcode, path, body);

        // Retrofit runs the call off the main thread, and on Android it delivers these callbacks
        // on the main thread, where the chart and the marker may be touched.
        networkCall.enqueue(new Callback<ResponseBody>() {

            /** Handles the server response. */
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An empty body only shows a toast while the fragment is still attached to an
                // activity.
                if (response.body() == null) {
                    FragmentActivity activity = currentFragment.getActivity();
                    if (activity != null)
                        ToastHelper.makeToast(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                try {
                    // string() reads the whole body; an IOException from it goes to the outer
                    // catch.
                    String responseText = response.body().string();

                    JSONObject json = new JSONObject(responseText);

                    List dataSets = new ArrayList();

                    // Holds every top-level key in iteration order, and the marker later maps data
                    // set indexes to these names.
                    ArrayList<String> keyArray = new ArrayList();


                    List<String> colors = new ArrayList<String>();
                    colors.add("#7ad9cc");
                    colors.add("#0a689c");
                    colors.add("#1ca3a0");
                    colors.add("#54457a");
                    colors.add("#54457a");
                    colors.add("#54457a");

                    // Each top-level key names one series, whose object holds a "total" array of
                    // [time, value] pairs.
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        keyArray.add(keys.next().toString());
                    }
                    // Ends up as the first time of the last non-empty series, which both the
                    // x-axis formatter and the marker use.
                    long baseTime = 0;

                    for (int i = 0, alength = keyArray.size(); i < alength; i++) {
                        JSONObject jsonObject = json.optJSONObject(keyArray.get(i));

                        // A key whose value isn't an object, or whose total array is missing or
                        // empty, adds no data set but still keeps its place in keyArray.
                        if (jsonObject == null)
                            continue;
                        JSONArray totalArray = jsonObject.optJSONArray("total");

                        if (totalArray != null && totalArray.length() > 0) {

                            // The TreeMap orders points by time, and a repeated shifted time keeps
                            // the later value.
                            TreeMap<Long, Double> trafficMap = new TreeMap<>();
                            for (int j = 0, blength = totalArray.length(); j < blength; j++) {
                                JSONArray point = totalArray.optJSONArray(j);
                                // Each time gets the device zone's offset at that time, daylight
                                // saving included, so formatting in GMT shows local wall time. At
                                // UTC+9 it adds 32,400,000 ms.
                                trafficMap.put(point.optLong(0) + TimeZone.getDefault().getOffset(point.optLong(0)), point.optDouble(1));
                            }
                            serverDetail = new ServerDetail();
                            serverDetail.setServerDetailValues(trafficMap);
                            baseTime = trafficMap.firstKey();
                            // i counts every key, including skipped ones, and every series from
                            // index 4 on takes the color at index 3.
                            if (i <= 3) {
                                dataSets.add(createDataSet(buildEntries(NetworkChart.this, serverDetail), colors.get(i)));
                            } else {
                                dataSets.add(createDataSet(buildEntries(NetworkChart.this, serverDetail), colors.get(3)));
                            }

                            // Each non-empty series replaces both axis formatters, so the last
                            // one's base time labels the x axis.
                            OffsetTimeFormatter timeFormatter = new OffsetTimeFormatter(baseTime);
                            xAxis.setValueFormatter(timeFormatter);
                            yAxis.setValueFormatter(new ByteSizeFormatter());

                        }

                    }

                    // Exceptions while building the marker or updating the chart are dropped here
                    // and never reach the JSON and IO handlers below.
                    try {
                        if (serverDetail.getServerDetailValues() != null) {
                            // The marker is given its chart view before being attached to the
                            // chart.
                            marker = new NetworkMarkerView(currentFragment.getContext(), R.layout.server_custom_marker, baseTime, keyArray);
                            marker.setChartView((LineChart) currentFragment.findCachedView(R.id.lineChart));
                            if (NetworkChart.this.marker != null)
                                ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setMarker(marker);
                        }


                        // With no data sets, the chart shows the not_exist_data string instead.
                        if (dataSets.size() > 0) {
                            LineData chartData = new LineData((List) dataSets);
                            LargeValueFormatter valueFormatter = new LargeValueFormatter();
                            // Every data set shares one LargeValueFormatter instance.
                            Iterator iterator = chartData.getDataSets().iterator();
                            while (iterator.hasNext()) {
                                ILineDataSet dataSet = (ILineDataSet) iterator.next();
                                dataSet.setValueFormatter(valueFormatter);
                            }
                            ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setData(chartData);
                        }
                        else {
                            Activity activity = currentFragment.getActivity();
                            String noDataText = activity.getResources().getString(R.string.not_exist_data);
                            ((LineChart) currentFragment.findCachedView(R.id.lineChart)).setNoDataText(noDataText);
                        }


                        ((LineChart) currentFragment.findCachedView(R.id.lineChart)).invalidate();
                    } catch (Exception localException) {
                    }
                } catch (JSONException e) {
                    // Malformed JSON prints a stack trace, and no data is set on the chart.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /** Request failures are ignored. */
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            }

        });
    }

    @Override
    public void configureChart(LineChart lineChart) {
        // Hides the description, the right axis, the legend and the vertical x grid lines, leaving
        // only the left axis grid in a thin light line.
        ComponentBase description = lineChart.getDescription();
        description.setEnabled(false);
        ComponentBase axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        AxisBase axisLeft = lineChart.getAxisLeft();
        axisLeft.setGridColor(Color.parseColor("#ced4da"));
        axisLeft.setGridLineWidth(0.4f);
        ComponentBase legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.animateXY(1000, 1000);
        lineChart.setDoubleTapToZoomEnabled(true);
        // The offsets are left 0, top 30, right 0 and bottom 60; with no left margin, the y labels
        // are drawn inside the plot area.
        lineChart.setViewPortOffsets(0.0f, 30.0f, 0.0f, 60.0f);
        xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#495057"));
        xAxis.setAxisLineColor(Color.parseColor("#ced4da"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        // An OffsetTimeFormatter replaces this formatter once a response with data arrives.
        xAxis.setValueFormatter(new LargeValueFormatter());
        // yAxis receives a ByteSizeFormatter on each response with data.
        yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(Color.parseColor("#495057"));
        yAxis.setAxisLineColor(Color.parseColor("#ced4da"));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    }

    public final LineDataSet createDataSet(List<? extends Entry> e, String color) {
        LineDataSet set = new LineDataSet((List) e, "");
        set.setLineWidth(1.5f);
        set.setColor(Color.parseColor(color));
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        set.setFillAlpha(150);
        // A text size of 0 hides per-point value labels, and cubic Bezier smooths the line between
        // points.
        set.setValueTextSize(0.0f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // The highlight is semi-transparent black, and only its vertical line is drawn.
        set.setHighLightColor(Color.parseColor("#50000000"));
        set.setHighlightLineWidth(1.7f);
        set.setDrawHorizontalHighlightIndicator(false);
        return set;
    }

    public NetworkChart(InfraFragment infraFragment, String oid) {
        // The oid passed on here forms the request path in loadRange.
        super(infraFragment, oid);
    }

}
