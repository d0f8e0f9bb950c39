// Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting): the view shown at a touched point, inflated from its layout.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    // Fills the marker's views for the touched entry; subclasses do the work.
    public void refreshContent(Entry entry, Highlight highlight) {
    }

    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    public void setChartView(LineChart chart) {
        this.chartView = chart;
    }
}
