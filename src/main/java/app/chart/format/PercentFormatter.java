/*
 * Appends a percent sign to the value without scaling it, so 42 shows as 42 %.
 */
package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public final class PercentFormatter implements IValueFormatter, IAxisValueFormatter {
  /**
   * The pattern has no fraction digits, so values are rounded half-even: 12.5 gives 12. Values are
   * grouped with the default locale's separator, so 1234.6 gives 1,235 in English locales.
   */
  public DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");


  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    return decimalFormat.format(value) + " %";
  }


  @Override
  public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
    return this.decimalFormat.format(value) + " %";
  }
}
