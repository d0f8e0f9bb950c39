// Stand-in for MPAndroidChart's LargeValueFormatter (com.github.mikephil.charting): 1234 -> "1.2k", 1500000 -> "1.5m".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public LargeValueFormatter() {
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return make(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return make(value);
    }

    // Divides by 1000 while the value, rounded to one decimal, still reaches 1000: 999950 gives "1m", not "1,000k".
    private String make(double value) {
        int suffix = 0;
        // This rounds half up to one decimal and groups digits, where the library's formatter uses
        // an engineering-notation DecimalFormat cut to a fixed maximum length.
        while (suffix < SUFFIXES.length - 1 && Math.abs(Math.round(value * 10) / 10.0) >= 1000) {
            value /= 1000;
            suffix++;
        }
        return format.format(value) + SUFFIXES[suffix];
    }
}
