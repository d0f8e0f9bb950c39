// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting): the data set type a LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
