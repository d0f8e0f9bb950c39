// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting): one data point (x, y).
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {
    private final float x;

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
