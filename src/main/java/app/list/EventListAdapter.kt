/*
 * Renders EventHistory records in an expandable list owned by a Fragment: keyList orders the group
 * headers, and sortedList maps each header to the record ids shown beneath it. Group and child
 * counts come from these two fields. Each child view resolves its id through the default Realm,
 * fills in the title, message, time and level icon, then closes that Realm. Children are
 * selectable, and a missing record leaves the inflated row unfilled instead of throwing.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.realm.Realm
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.EventHistory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class EventListAdapter(val fragment: Fragment) : BaseExpandableListAdapter()
{
    /**
     * Group headers in display order; index n here is group n.
     */
    @JvmField
    var keyList : ArrayList<String>? = null
    /**
     * Maps each header to the ids of its EventHistory records, in child order.
     */
    @JvmField
    var sortedList : Map<String, ArrayList<Int>>?= null

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, viewGroup: ViewGroup): View
    {
        // Inflated through the fragment's inflater, fresh for every child, without reusing
        // convertView.
        val resultView = fragment.layoutInflater.inflate(R.layout.layout_eventlist_item, viewGroup, false)

        // Group position leads to a header key, the key to an id list and the child position to
        // one id; this throws if either field is unset or the key is absent.
        val id = sortedList!![keyList!![groupPosition]]!![childPosition]
        val realm =  Realm.getDefaultInstance()
        // findFirst yields null when no record matches, and the let block below then skips all
        // binding.
        val event = realm.where(EventHistory::class.java).equalTo("id", id).findFirst()


        val oname = resultView.findViewById<TextView>(R.id.event_oname)
        val time = resultView.findViewById<TextView>(R.id.event_time)
        val title = resultView.findViewById<TextView>(R.id.event_title)
        val profile = resultView.findViewById<ImageView>(R.id.event_image)

        event?.let {
            title.text = event.title
            oname.text = event.message

            // eventTime is treated as epoch milliseconds and formatted as 24-hour time in the
            // device's zone, e.g. "09:30:00"; the date is not shown.
            val setDate = Date(event.eventTime)
            val dateFormatSrc = SimpleDateFormat("HH:mm:ss", java.util.Locale.ENGLISH)
            dateFormatSrc.timeZone = TimeZone.getDefault()
            time.text = dateFormatSrc.format(setDate)

            // An empty level gives the info icon, and any other value gives the alert icon.
            if (event.level == "")
                profile.setImageResource(R.drawable.event_info)
            else
                profile.setImageResource(R.drawable.event_alert)
        }
        // Closed only after the let block, so the managed event is read entirely while its Realm
        // is open.
        realm.close()

        return resultView
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Zero while sortedList is null; otherwise the size of that group's id list.
        return if (sortedList == null) 0 else sortedList!![keyList!![groupPosition]]!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, viewGroup: ViewGroup): View {
        val resultView = fragment.layoutInflater.inflate(R.layout.layout_eventlist_header, viewGroup, false)
        val title  = resultView.findViewById<TextView>(R.id.title)
        title.text = keyList!![groupPosition]
        return resultView
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getGroupCount(): Int {
        // Counts sortedList entries, while getGroupView indexes keyList, so both must hold the
        // same number of keys.
        return sortedList?.size ?: 0
    }

}
