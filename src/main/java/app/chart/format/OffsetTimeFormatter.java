/*
 * Renders an axis value as an HH:mm label in GMT after adding the offset given to the constructor,
 * so axis values are milliseconds relative to that base. One Date and one DateFormat are reused
 * across calls.
 */
package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class OffsetTimeFormatter implements IAxisValueFormatter {
  public final long offsetMillis;
  public final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);


  public final Date date = new Date();


  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    String result;
    // With offsetMillis 0 and value 5,400,000, this formats as 01:30.
    long millis = this.offsetMillis + (long) value;

    try {
      Timestamp localTimestamp = new Timestamp(millis);
      this.date.setTime(localTimestamp.getTime());
      this.timeFormat.setTimeZone(TimeZone.getTimeZone("Greenwich"));
      result = this.timeFormat.format(this.date);
    } catch (Exception localException) {
      result = "xx";
    }

    return result;
  }

  public OffsetTimeFormatter(long offsetMillis) {
    this.offsetMillis = offsetMillis;


  }
}
