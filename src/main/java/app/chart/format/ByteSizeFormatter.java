/*
 * Formats a chart value as a byte count with binary units, for axis labels and data-point labels
 * alike; both overloads truncate the float to whole bytes and scale it by a power of 1024.
 */
package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public final class ByteSizeFormatter implements IValueFormatter, IAxisValueFormatter {

  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    String result;
    long bytes = (long) value;
    // After truncation, values below one byte print as a bare 0, including negatives and 0.9. This
    // also keeps log10 away from zero and negative input.
    if (bytes <= 0L) result = "0";
    else {

      String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
      // The exponent is the floor of log base 1024 of bytes. For 1536 that is 1.058, so 1, and
      // 1536 / 1024 prints as 1.5 KiB.
      int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));
      result = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }

    return result;
  }

  @Override
  public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
    long bytes = (long) value;
    String result;
    if (bytes <= 0L) result = "0";
    else {

      String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
      int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));
      result = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }

    return result;
  }

  public ByteSizeFormatter() {
    new DecimalFormat("###,###,##0");
  }
}
