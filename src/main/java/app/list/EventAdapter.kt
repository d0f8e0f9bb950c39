package app.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import io.realm.Realm
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.EventHistory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Groups are the keys of groupedEventIds in groupKeys order. Children are EventHistory ids,
 * looked up in Realm for each drawn row.
 */
class EventAdapter(val activity: Activity) : BaseExpandableListAdapter() {

    /**
     * Set both together. groupKeys must cover every map entry, or the lookups throw.
     */
    @JvmField
    var groupedEventIds: Map<String, ArrayList<Int>>? = null
    @JvmField
    var groupKeys: ArrayList<String>? = null

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, viewGroup: ViewGroup): View {
        val resultView = activity.layoutInflater.inflate(R.layout.layout_eventlist_item, viewGroup, false)

        val id = groupedEventIds!![groupKeys!![groupPosition]]!![childPosition]

        // The Realm instance is obtained on each call rather than held by the adapter, and closed
        // once the row is filled.
        val realm = Realm.getDefaultInstance()
        val query = realm.where(EventHistory::class.java).equalTo("id", id)
        val event = query.findFirst()

        val oname = resultView.findViewById(R.id.event_oname) as TextView
        val time = resultView.findViewById(R.id.event_time) as TextView
        val title = resultView.findViewById(R.id.event_title) as TextView
        val image = resultView.findViewById(R.id.event_image) as ImageView

        // Throws if no EventHistory matches. The message goes in the title view and the event title in
        // the oname view.
        title.text = event!!.message
        oname.text = event!!.title

        // time is epoch milliseconds; for example, 45296000 in a UTC zone shows "12:34:56".
        val date = Date(event!!.eventTime)
        val fmt = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        fmt.timeZone = TimeZone.getDefault()
        time.text = fmt.format(date)

        val level = event!!.level
        // event icon drawable resource ids
        image.setImageResource(
                if (level == "") R.drawable.event_info else R.drawable.event_alert
        )
        realm.close()
        return resultView
    }

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return if (groupedEventIds == null) 0 else groupedEventIds!![groupKeys!![groupPosition]]!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Rows here cannot be selected, unlike InfraEventAdapter.
        return false
    }

    override fun getGroupCount(): Int {
        return if (groupedEventIds == null) 0 else groupedEventIds!!.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, viewGroup: ViewGroup): View {
        val resultView = activity.layoutInflater.inflate(R.layout.layout_eventlist_header, viewGroup, false)

        val title = resultView.findViewById(R.id.title) as TextView
        title.text = groupKeys!![groupPosition]

        return resultView
    }
}
