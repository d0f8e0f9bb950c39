// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting): what axes, legend and description share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor;
    private float textSize;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Kept as given. MPAndroidChart clamps it to 6–24 dp and stores pixels.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }
}
