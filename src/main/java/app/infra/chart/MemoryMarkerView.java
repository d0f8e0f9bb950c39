/*
 * Chart marker that shows the highlighted sample's time and memory percentage. It rebuilds the
 * time by adding the entry's x offset to the base time it was given. It formats that time in
 * Greenwich, because the stored keys already include the device offset. The value is read from the
 * first data set at the same x, and child views are looked up once and cached by id.
 */
package app.infra.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import io.valvadex.app.ValvaDex.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class MemoryMarkerView extends MarkerView {
    public final long baseTime;
    public final ArrayList<ILineDataSet> sets;
    public final SimpleDateFormat dateFormat;
    public final Date date;

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Example: base 1,000,000 and x 60,000 give 1,060,000; the int cast drops any fraction of
        // x.
        long time = (int) e.getX() + this.baseTime;
        // Tolerance 0 asks the first set for its entry at this x, so the text follows the first
        // series.
        BaseEntry entry = this.sets.get(0).getEntryForXValue(e.getX(), 0.0F);
        Intrinsics.checkNotNullExpressionValue(entry, "sets[0].getEntryForXValue(e.x, 0f)");
        float value = entry.getY();
        TextView tvDate = (TextView)findCachedView(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(tvDate, "tvDate");

        String dateTime;
        try {
            Timestamp timeEntry = new Timestamp(time);
            date.setTime(timeEntry.getTime());
            this.dateFormat.setTimeZone(TimeZone.getTimeZone("Greenwich"));
            dateTime = this.dateFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(dateTime, "dateFormat.format(date)");
        } catch (Exception ex) {
            // Any failure while formatting shows "xx" in place of the time.
            dateTime = "xx";
        }
        tvDate.setText(dateTime);

        TextView tvMemory = (TextView)this.findCachedView(R.id.tvMemory);
        Intrinsics.checkNotNullExpressionValue(tvMemory, "tvMemory");

        // Two decimals in the default locale; 42.5 shows as 42.50.
        String memoryText = String.format("%.2f", value);
        Intrinsics.checkNotNullExpressionValue(memoryText, "java.lang.String.format(format, *args)");
        tvMemory.setText("Memory Used : " + memoryText + " %");
    }

    /**
     * Creates the cache on first use and stores each lookup by id, so later refreshes skip
     * findViewById; a null result is stored but searched again next time.
     */
    public View findCachedView(int id){
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public HashMap viewCache;
    @Override
    public MPPointF getOffset() {
        // Negative width and height put the marker's bottom-right corner at the touched point, so
        // it appears above and to the left.
        return new MPPointF(-this.getWidth(), -this.getHeight());
    }

    public MemoryMarkerView(Context context, int layoutResource, long baseTime, ArrayList<ILineDataSet> sets) {
        super(context, layoutResource);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sets, "sets");
        this.baseTime = baseTime;
        this.sets = sets;
        // One formatter and one Date are reused on every refresh; the English locale keeps the
        // output fixed across devices.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        this.date = new Date();
    }
}
