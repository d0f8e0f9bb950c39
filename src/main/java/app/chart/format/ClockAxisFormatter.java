/*
 * Turns an axis value into an HH:mm clock label in the device's default time zone, treating the
 * value as an offset added to a fixed epoch constant. Any failure during conversion yields xx.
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

public final class ClockAxisFormatter implements IAxisValueFormatter {
  public final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());


  @Override
  public String getFormattedValue(float value, AxisBase axis) {

    String result;
    // axis values are milliseconds since 2020-01-01 00:00 UTC
    long millis = (long) value + 1577836800000L;

    try {
      Timestamp localTimestamp = new Timestamp(millis);
      Date localDate = new Date();
      localDate.setTime(localTimestamp.getTime());
      // The zone is set again on every call, so a change to the default zone shows up on the next
      // label.
      this.timeFormat.setTimeZone(TimeZone.getDefault());
      result = this.timeFormat.format(localDate);
    } catch (Exception localException) {
      result = "xx";
    }

    return result;
  }
}
