/*
 * Feeds an expandable list of infrastructure events grouped under string headers. A caller fills
 * groupKeys with the header order and groupedEventIds with each header's InfraEvent ids; both must
 * be set together, since the counts check only the map but the views index through the keys. For
 * each child row the id is looked up as an InfraEvent in a Realm instance the adapter holds for
 * its whole life, and the event's oid then finds the InfraServer whose name labels the row.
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
import io.valvadex.app.ValvaDex.model.InfraEvent
import io.valvadex.app.ValvaDex.model.InfraServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InfraEventAdapter : BaseExpandableListAdapter {

    val fragment: Fragment
    val realm = Realm.getDefaultInstance()

    @JvmField
    var groupedEventIds: Map<String, ArrayList<Int>>? = null
    @JvmField
    var groupKeys: ArrayList<String>? = null

    constructor (fragment: Fragment) : super() {
        this.fragment = fragment
    }


    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, viewGroup: ViewGroup): View {
        val resultView = fragment.layoutInflater.inflate(R.layout.layout_eventlist_item, viewGroup, false)

        val id = groupedEventIds!![groupKeys!![groupPosition]]!![childPosition]

        val eventQuery = realm.where(InfraEvent::class.java).equalTo("id", id)
        val event = eventQuery.findFirst()

        // Throws if no InfraEvent has this id; the server lookup may find nothing and is handled
        // below.
        val serverQuery = realm.where(InfraServer::class.java).equalTo("oid", event!!.oid)
        val server = serverQuery.findFirst()

        val oname = resultView.findViewById(R.id.event_oname) as TextView
        val time = resultView.findViewById(R.id.event_time) as TextView
        val title = resultView.findViewById(R.id.event_title) as TextView
        val image = resultView.findViewById(R.id.event_image) as ImageView

        // With no matching server the name view keeps whatever the freshly inflated layout holds.
        if (server != null) {
            oname.text = server.oname
        }
        title.text = event.title

        // createTime is taken as milliseconds since the epoch and shown as HH:mm:ss in the
        // device's default time zone.
        val date = Date(event.createTime)
        val fmt = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        fmt.timeZone = TimeZone.getDefault()
        time.text = fmt.format(date)

        // Severity 5 picks the info icon and any other severity the alert icon, and a true status
        // swaps in the active variant: severity 3 with status false gives event_alert.
        val severity  = event.severity
        val status  = event.status
        // event icon drawable resource ids
        image.setImageResource(
                if (severity == 5) {
                    if (status){ R.drawable.event_info_active }else{ R.drawable.event_info }
                } else {
                    if (status){ R.drawable.event_alert_active }else{ R.drawable.event_alert }
                })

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

    /**
     * Group and child ids are all 0, consistent with hasStableIds returning false.
     */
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
        return true
    }

    override fun getGroupCount(): Int {
        return if (groupedEventIds == null) 0 else groupedEventIds!!.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, viewGroup: ViewGroup): View {
        val resultView = fragment.layoutInflater.inflate(R.layout.layout_eventlist_header, viewGroup, false)

        val title = resultView.findViewById(R.id.title) as TextView
        title.text = groupKeys!![groupPosition]

        return resultView
    }
}
