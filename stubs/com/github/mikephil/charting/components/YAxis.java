// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): a left or right y axis and where its labels go.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }

    public enum YAxisLabelPosition { INSIDE_CHART }

    private YAxisLabelPosition position;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
