/*
 * Labels axis ticks and data points with the value cast to int. The cast truncates toward zero, so
 * 2.9 shows as 2 and -2.9 as -2, and fractions never appear.
 */
package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class IntegerAxisFormatter implements IAxisValueFormatter, IValueFormatter {
  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    return String.valueOf((int) value);
  }

  @Override
  public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {


    return String.valueOf((int) value);
  }
}
