/*
 * Draws a CPU-usage line chart for one server. configureChart styles the LineChart and stores its
 * axes, which loadRange later reads, so it must run before any response arrives. loadRange picks a
 * time window and endpoint from the range index and posts the request. On response it turns each
 * idle sample into a usage point keyed by local time and stores them in serverDetail.
 * toChartEntries turns those points into entries whose x is an offset from the first sample,
 * createDataSet styles them, and the chart is redrawn or given a no-data text.
 */
package app.infra.chart;

import android.app.Activity;
import android.content.res.Resources;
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

public final class CpuChart extends DetailPresenter {
  /**
   * Holds the time-to-usage map across calls, so values from an earlier response stay until a
   * response with idle samples replaces them.
   */
  public final ServerDetail serverDetail = new ServerDetail();
  public XAxis xAxis;
  public YAxis yAxis;

  /**
   * Builds one smoothed line with no point circles, no value labels and a vertical-only highlight.
   * The color must be a #RRGGBB or #AARRGGBB string, because Color.parseColor throws
   * IllegalArgumentException for anything else.
   */
  public final LineDataSet createDataSet(List<? extends Entry> e, String color) {
    LineDataSet dataSet = new LineDataSet((List) e, "");
    dataSet.setLineWidth(1.5F);
    dataSet.setColor(Color.parseColor(color));
    dataSet.setDrawCircles(false);
    // Fill is off, so the fill alpha and fill color below only take effect if filling is turned
    // on.
    dataSet.setDrawFilled(false);
    dataSet.setFillAlpha(150);
    dataSet.setValueTextSize(0.0F);
    dataSet.setFillColor(Color.parseColor(color));
    dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    dataSet.setHighLightColor(Color.parseColor("#50000000"));
    dataSet.setHighlightLineWidth(1.7F);
    dataSet.setDrawHorizontalHighlightIndicator(false);
    return dataSet;
  }

  @Override
  public void loadRange(int range) {
    Calendar etime = Calendar.getInstance();
    // The zone does not change getTimeInMillis, which counts from the epoch, so endTime is simply
    // the current instant.
    etime.setTimeZone(TimeZone.getTimeZone("UTC"));
    long endTime = etime.getTimeInMillis();
    String path;
    StringBuilder sb;
    // Ranges 0 and 1 ask historyex for the last 30 minutes or 3 hours, and ranges 2 and 3 ask cube
    // for the last 12 or 24 hours. Any other value leaves the path empty and makes stime equal to
    // etime.
    switch (range) {
      case 0:
        etime.add(Calendar.MINUTE, -30);
        sb = new StringBuilder();
        sb.append("/oid/");
        sb.append(this.oid);
        sb.append("/historyex");
        path = sb.toString();
        break;
      case 1:
        etime.add(Calendar.HOUR_OF_DAY, -3);
        sb = new StringBuilder();
        sb.append("/oid/");
        sb.append(this.oid);
        sb.append("/historyex");
        path = sb.toString();
        break;
      case 2:
        etime.add(Calendar.HOUR_OF_DAY, -12);
        sb = new StringBuilder();
        sb.append("/oid/");
        sb.append(this.oid);
        sb.append("/cube");
        path = sb.toString();
        break;
      case 3:
        etime.add(Calendar.HOUR_OF_DAY, -24);
        sb = new StringBuilder();
        sb.append("/oid/");
        sb.append(this.oid);
        sb.append("/cube");
        path = sb.toString();
        break;
      default:
        path = "";
    }

    // Both times are epoch milliseconds. For range 1 with etime 1,000,000,000,000, stime is
    // 1,000,000,000,000 − 10,800,000 = 999,989,200,000.
    String body = "{\"item\":\"cpu\",\"stime\":" + etime.getTimeInMillis() + ",\"etime\":" + endTime + "}";
    this.api.getSmData(this.authHeader, this.pcode, path, body).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An empty body only shows a toast, and only while the fragment is attached to an
        // activity.
        if (response.body() == null) {
          FragmentActivity activity = CpuChart.this.currentFragment.getActivity();
          if (activity != null) {
            ToastHelper.makeToast(activity, "Failed to receive data.", Toast.LENGTH_SHORT, true).show();
          }

        } else {
          try {
            String json = response.body().string();

            JSONObject root = new JSONObject(json);
            // optJSONArray returns null when idle is missing or is not an array, and then the map
            // in serverDetail is left untouched.
            JSONArray idle = root.optJSONArray("idle");
            TimeZone timeZone = TimeZone.getDefault();
            if (idle != null && idle.length() > 0) {
              TreeMap<Long, Double> serverDetailValues = new TreeMap<>();
              int length = idle.length();

              for (int index = 0; index < length; ++index) {
                JSONArray data = idle.optJSONArray(index);
                // Each element is [time, idle]; idle 85.5 is stored as 14.5. A repeated time keeps
                // the last value, and the TreeMap keeps times ascending. Each time gets the zone's
                // offset at that time, daylight saving included: at UTC+9 it moves forward
                // 32,400,000 ms.
                serverDetailValues.put(data.optLong(0) + timeZone.getOffset(data.optLong(0)), 100 - data.optDouble(1));
              }

              CpuChart.this.serverDetail.setServerDetailValues(serverDetailValues);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            if (idle != null && idle.length() > 0) {
              // toChartEntries needs a non-empty map. This branch runs only after the loop above
              // has filled one.
              List e = CpuChart.toChartEntries(CpuChart.this, CpuChart.this.serverDetail);
              dataSets.add(CpuChart.this.createDataSet(e, "#83A9DD"));
            }

            // Nothing is drawn when no response has ever supplied samples.
            if (CpuChart.this.serverDetail.getServerDetailValues() == null) {
              return;
            }

            TreeMap<Long, Double> values = CpuChart.this.serverDetail.getServerDetailValues();
            long firstTime = values.firstKey();
            // Entry x values are offsets from this first key, so the formatter is given the same
            // base for its axis labels.
            OffsetTimeFormatter format = new OffsetTimeFormatter(firstTime);
            CpuChart.this.xAxis.setValueFormatter(format);

            try {
              // Without idle data in this response, the chart shows the not_exist_data string, or
              // null text when the fragment has no activity.
              if (dataSets.size() > 0) {
                LineData lineData = new LineData(dataSets);

                LineChart chart = (LineChart) CpuChart.this.currentFragment.findCachedView(R.id.lineChart);
                chart.setData(lineData);
                chart.invalidate();
              } else {
                Activity activity = CpuChart.this.currentFragment.getActivity();
                Resources resources;
                String noDataText;
                if (activity != null) {
                  resources = activity.getResources();
                  if (resources != null) {
                    noDataText = resources.getString(R.string.not_exist_data);
                  } else {
                    noDataText = null;
                  }
                } else {
                  noDataText = null;
                }

                LineChart chart = (LineChart) CpuChart.this.currentFragment.findCachedView(R.id.lineChart);
                chart.setNoDataText(noDataText);
                chart.invalidate();
              }
            } catch (Exception e) {
              // drawing failures are ignored
            }
          } catch (JSONException e) {
            // Malformed JSON or a failed body read is only logged, and the chart keeps what it
            // last showed.
            e.printStackTrace();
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
    ComponentBase component = lineChart.getDescription();
    component.setEnabled(false);
    component = lineChart.getAxisRight();
    component.setEnabled(false);
    lineChart.getXAxis().setDrawGridLines(false);
    AxisBase axisLeft = lineChart.getAxisLeft();
    axisLeft.setGridColor(Color.parseColor("#ced4da"));
    axisLeft.setGridLineWidth(0.4F);
    component = lineChart.getLegend();
    component.setEnabled(false);
    lineChart.setDragEnabled(false);
    lineChart.setScaleXEnabled(false);
    lineChart.setScaleYEnabled(false);
    lineChart.setAutoScaleMinMaxEnabled(false);
    lineChart.animateXY(1000, 1000);
    lineChart.setDoubleTapToZoomEnabled(true);
    // Offsets are left, top, right and bottom in pixels, and the 60 at the bottom leaves room for
    // the x labels placed there.
    lineChart.setViewPortOffsets(0.0F, 30.0F, 0.0F, 60.0F);
    xAxis = lineChart.getXAxis();
    xAxis.setTextColor(Color.parseColor("#495057"));
    xAxis.setAxisLineColor(Color.parseColor("#ced4da"));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAvoidFirstLastClipping(true);
    YAxis leftAxis = lineChart.getAxisLeft();
    yAxis = leftAxis;
    leftAxis.setAxisMinimum(0.0F);
    yAxis.setAxisMaximum(100.0F);
    yAxis.setTextColor(Color.parseColor("#495057"));
    yAxis.setAxisLineColor(Color.parseColor("#ced4da"));
    yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    yAxis.setValueFormatter(new PercentFormatter());
  }

  public CpuChart(InfraFragment fragment, String oid) {
    super(fragment, oid);
  }

  /**
   * Walks the map in ascending time order. Each x is the number of milliseconds since the first
   * sample, so a sample 90 s later gets x = 90,000. A float holds such offsets exactly up to
   * 16,777,216, and near 86,400,000 (24 h) they round to multiples of 8 ms.
   */
  public static final List toChartEntries(CpuChart chart, ServerDetail serverDetail) {
    ArrayList entries = new ArrayList();
    TreeMap<Long, Double> values = serverDetail.getServerDetailValues();
    Set<Long> keys = values.keySet();
    Iterator<Long> iterator = keys.iterator();
    // firstKey throws NoSuchElementException on an empty map, so callers must pass filled data.
    Long firstTime = values.firstKey();

    while (iterator.hasNext()) {
      long time = iterator.next();
      float x = time - firstTime;
      Double value = values.get(time);
      float y = (float) value.doubleValue();
      entries.add(new Entry(x, y));
    }

    return entries;
  }
}
