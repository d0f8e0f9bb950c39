package app.infra.chart;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Toast;

import app.monitor.ui.InfraFragment;

import app.chart.format.ByteSizeFormatter;
import app.chart.format.OffsetTimeFormatter;
import app.toast.ToastHelper;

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

/**
 * Loads network traffic history for one oid and draws one line per key of the response.
 * configureChart must run before a response arrives, because the callback writes formatters into
 * the xAxis and yAxis it stores.
 */
public final class NetworkChart extends DetailPresenter {

    /**
     * Holds the series parsed last. Each non-empty key replaces it, so after a response it is the
     * final key's series.
     */
    public ServerDetail serverDetail = new ServerDetail();
    public NetworkMarkerView marker;
    public i_2 xAxis;
    public j_2 yAxis;

    // Entries use the offset from the first timestamp as x.
    public static final List buildEntries(NetworkChart chart, ServerDetail serverDetail) {
        List list = new ArrayList();
        TreeMap<Long, Double> treeMap = serverDetail.getServerDetailValues();
        Set<Long> keys = treeMap.keySet();
        Iterator<Long> iterator = keys.iterator();
        TreeMap<Long, Double> treeMap2 = serverDetail.getServerDetailValues();
        long longValue = ((Number) treeMap2.firstKey()).longValue();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            long it = ((Number) next).longValue();
            float yAdjusted = (float) (it - longValue);
            TreeMap<Long, Double> treeMap3 = serverDetail.getServerDetailValues();
            Double y = treeMap3.get(Long.valueOf(it));
            if (y != null) {
                list.add(new g.d.a.a.d.f_2(yAdjusted, (float) y.doubleValue()));
            }
        }
        return (List) list;
    }


    @Override
    public void loadRange(int range) {
        String path = "";
        Calendar c = Calendar.getInstance();
        // The calendar is in UTC, so subtracting hours is always an exact span of milliseconds
        // with no daylight-saving jump. The millisecond values themselves do not depend on the
        // zone.
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        long iDate = c.getTimeInMillis();
        // Ranges 0 to 3 are 30 minutes, 3, 12 and 24 hours. The two short ones use historyex and
        // the longer ones use cube. Any other value leaves path empty and stime equal to etime.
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

        // Both times are epoch milliseconds. For range 0, stime is etime minus 1,800,000.
        String body = "{\"item\":\"networks\"" + ",\"stime\":" + c.getTimeInMillis() + ",\"etime\":" + iDate + "}";

        m.d_2<ResponseBody> networkCall = api.q(authHeader, pcode, path, body);

        networkCall.l(new m.f_2<ResponseBody>() {

            /** Handles the server response. */
            @Override
            public void a(m.d_2<ResponseBody> call, a0<ResponseBody> response) {
                // Only a toast is shown here, so the chart keeps whatever it showed before.
                if (response.b == null) {
                    f.k.a.e_2 activity = currentFragment.f();
                    if (activity != null)
                        ToastHelper.makeToast(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                try {
                    String response1 = response.b.string();

                    JSONObject json = new JSONObject(response1);

                    List dataSets = new ArrayList();

                    ArrayList<String> keyArray = new ArrayList();

                    // This is the raw offset of the device zone, without daylight saving. Adding
                    // it to each timestamp and later formatting in GMT shows local wall time. At
                    // UTC+9 it adds 32,400,000 ms.
                    int timeDiff = TimeZone.getDefault().getRawOffset();

                    // Series colour follows key position, and positions 4 and beyond reuse the
                    // colour at index 3.
                    List<String> colors = new ArrayList<String>();
                    colors.add("#7ad9cc");
                    colors.add("#0a689c");
                    colors.add("#1ca3a0");
                    colors.add("#54457a");
                    colors.add("#54457a");
                    colors.add("#54457a");

                    // keyArray keeps every key, including ones skipped below, and is handed to the
                    // marker as its label list.
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        keyArray.add(keys.next().toString());
                    }
                    long baseTime = 0;

                    for (int i = 0, alength = keyArray.size(); i < alength; i++) {
                        JSONObject jsonObject = json.optJSONObject(keyArray.get(i));

                        if (jsonObject == null)
                            continue;
                        JSONArray ndArray = jsonObject.optJSONArray("total");

                        if (ndArray != null && ndArray.length() > 0) {

                            // Each row is a timestamp and a value. TreeMap sorts by time, so
                            // firstKey is the earliest point, and a repeated timestamp keeps only
                            // its last value.
                            TreeMap<Long, Double> diskMap = new TreeMap<>();
                            for (int j = 0, blength = ndArray.length(); j < blength; j++) {
                                JSONArray list2 = ndArray.optJSONArray(j);
                                diskMap.put(list2.optLong(0) + timeDiff, list2.optDouble(1));
                            }
                            serverDetail = new ServerDetail();
                            serverDetail.setServerDetailValues(diskMap);
                            // This is overwritten for each series, so the marker gets the first
                            // time of the last non-empty series.
                            baseTime = (long) diskMap.firstKey();
                            if (i <= 3) {
                                dataSets.add(createDataSet(buildEntries(NetworkChart.this, serverDetail), colors.get(i)));
                            } else {
                                dataSets.add(createDataSet(buildEntries(NetworkChart.this, serverDetail), colors.get(3)));
                            }

                            TreeMap diskObject = serverDetail.getServerDetailValues();
                            long startTime;
                            Object firstKey = diskObject.firstKey();

                            startTime = ((Number) firstKey).longValue();
                            // The axis formatter gets the same first key that buildEntries
                            // subtracted, so x offsets turn back into times. Each series replaces
                            // it, so the last one wins.
                            OffsetTimeFormatter aFormatter = new OffsetTimeFormatter(startTime);
                            g.d.a.a.c.a aBase = xAxis;
                            aBase.f = aFormatter;
                            g.d.a.a.c.a aBase2 = yAxis;
                            aBase2.f = new ByteSizeFormatter();

                        }

                    }

                    try {
                        if (serverDetail.getServerDetailValues() != null) {
                            marker = new NetworkMarkerView(currentFragment.k(), R.layout.server_custom_marker, baseTime, keyArray);
                            marker.setChartView((LineChart) currentFragment.findCachedViewById(R.id.lineChart));
                            if (NetworkChart.this.marker != null)
                                ((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).setMarker(marker);
                        }


                        // With no series, the chart shows the not_exist_data text instead of data.
                        if (dataSets.size() > 0) {
                            g.d.a.a.d.g_2 chartData = new g.d.a.a.d.g_2((List) dataSets);
                            g.d.a.a.e.f_2 aFormatter2 = new g.d.a.a.e.f_2();
                            Iterator iterator = chartData.i.iterator();
                            while (iterator.hasNext()) {
                                g.d.a.a.g.b.d_2 dataSet = (g.d.a.a.g.b.d_2) iterator.next();
                                dataSet.l(aFormatter2);
                            }
                            ((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).setData(chartData);
                        }
                        else {
                            Activity activity = currentFragment.f();
                            String string = activity.getResources().getString(R.string.not_exist_data);
                            ((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).setNoDataText(string);
                        }


                        ((LineChart) currentFragment.findCachedViewById(R.id.lineChart)).invalidate();
                    } catch (Exception localException) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /** Request failures are ignored. */
            @Override
            public void b(m.d_2<ResponseBody> call, Throwable throwable) {
            }

        });
    }

    /**
     * Hides the description, right axis and legend. The x and left axes are kept in xAxis and
     * yAxis so loadRange can swap their formatters.
     */
    @Override
    public void configureChart(LineChart lineChart) {
        g.d.a.a.c.b description = lineChart.getDescription();
        description.a_4 = false;
        g.d.a.a.c.b axisRight = lineChart.getAxisRight();
        axisRight.a_4 = false;
        i_2 xAxis2 = lineChart.getXAxis();
        xAxis2.r = false;
        g.d.a.a.c.a axisLeft = lineChart.getAxisLeft();
        axisLeft.g_4 = Color.parseColor("#ced4da");
        g.d.a.a.c.a axisLeft2 = lineChart.getAxisLeft();
        axisLeft2.h(0.4f);
        g.d.a.a.c.b legend = lineChart.getLegend();
        legend.a_4 = false;
        lineChart.b(1000, 1000);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.q(0.0f, 30.0f, 0.0f, 60.0f);
        xAxis = lineChart.getXAxis();
        g.d.a.a.c.a aBase = xAxis;
        aBase.e = Color.parseColor("#495057");
        aBase = xAxis;
        aBase.i = Color.parseColor("#ced4da");
        xAxis.F = i_2.a.BOTTOM;
        xAxis.E = true;
        aBase = xAxis;
        aBase.f = new g.d.a.a.e.f_2();
        yAxis = lineChart.getAxisLeft();
        yAxis.e = Color.parseColor("#495057");
        aBase = yAxis;
        aBase.i = Color.parseColor("#ced4da");
        j_2 yAxis2 = yAxis;
        yAxis2.I = j_2.b.INSIDE_CHART;
    }

    /**
     * color must be #RRGGBB or #AARRGGBB, or Color.parseColor throws IllegalArgumentException.
     */
    public final g.d.a.a.d.h_2 createDataSet(List<? extends g.d.a.a.d.f_2> e, String color) {
        g.d.a.a.d.h_2 set = new g.d.a.a.d.h_2((List) e, "");
        set.n0(1.5f);
        set.i0(Color.parseColor(color));
        set.I = false;
        set.A = false;
        set.y = 150;
        set.m(0.0f);
        set.B = g.d.a.a.d.h_2.a.CUBIC_BEZIER;
        set.t = Color.parseColor("#50000000");
        set.l0(1.7f);
        set.v = false;
        return set;
    }

    public NetworkChart(InfraFragment infraFragment, String oid) {
        super(infraFragment, oid);
    }

}
