// Stand-in for MPAndroidChart's IDataSet (com.github.mikephil.charting): a data set's entries and value-label settings.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    // The entry whose x is nearest xValue (the first of equals), or null if the set is empty.
    Entry getEntryForXValue(float xValue, float closestToY);

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    void setValueTextSize(float size);
}
