/*
 * Drives the marker box on the disk chart. When a point is touched, the chart calls refreshContent
 * with the entry, which adds baseTime to the entry's x to get a millisecond time. It formats that
 * time in GMT into tvDate and writes the series label with y as a percentage into tvValue.
 * getOffset places the box relative to the point, and findCachedView keeps both TextViews in a map
 * so each id walks the view tree only once.
 */
package app.infra.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import io.valvadex.app.ValvaDex.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the time and percentage of the touched point. date and dateFormat are reused on every
 * call, and SimpleDateFormat is not thread-safe, so refreshContent must stay on one thread.
 */
public final class DiskMarkerView extends MarkerView {
    public final Date date;
    public final SimpleDateFormat dateFormat;
    public final long baseTime;
    public final ArrayList<String> labels;
    public HashMap viewCache;

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // x holds milliseconds since baseTime, so an entry at x 60,000 with baseTime B shows the
        // time B plus one minute.
        long currentTime = (int) entry.getX() + baseTime;
        TextView dateText = (TextView) findCachedView(R.id.tvDate);
        String text = "xx";
        try {
            Timestamp stamp = new Timestamp(currentTime);
            this.date.setTime(stamp.getTime());
            // Formatting in GMT prints the stored milliseconds without any zone shift, so a caller
            // that pre-adds the local offset gets local wall time.
            this.dateFormat.setTimeZone(TimeZone.getTimeZone("Greenwich"));
            text = this.dateFormat.format(this.date);
        } catch (Exception exception) {
            // Any failure while formatting keeps the placeholder text.
            text = "xx";
        }
        dateText.setText(text);
        TextView textView = (TextView) findCachedView(R.id.tvValue);
        // The label is picked by the highlighted series' data set index, so labels needs one name
        // per data set in the same order.
        textView.setText(this.labels.get(highlight.getDataSetIndex()) + " Drive : " + highlight.getY() + " %");
    }

    @Override
    public MPPointF getOffset() {
        // Negative width and height put the marker above and to the left of the touched point.
        return new MPPointF(-getWidth(), -getHeight());
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A null lookup result is stored as well, so a missing id is searched again on the next
        // call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public DiskMarkerView(Context context, int layoutResource, long baseTime, ArrayList<String> names) {
        super(context, layoutResource);
        this.baseTime = baseTime;
        this.labels = names;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        this.date = new Date();
    }

}
