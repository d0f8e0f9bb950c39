/*
 * Shows InfraServer records as list rows with a name, CPU, memory and disk percentages, and a
 * status-coloured bar. filterAndSort replaces the result set and its Realm, then tells the list to
 * redraw. getCount and the row methods dereference servers with !!, so filterAndSort must run
 * before the list first asks for rows.
 */
package app.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.infra.metrics.SortType
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.InfraServer

class InfraServerAdapter(val activity: Activity) : BaseAdapter() {

    @JvmField
    var servers: RealmResults<InfraServer>? = null
    /** The Realm of the current results; the one before it is closed when they are replaced. */
    private var realm: Realm? = null

    fun filterAndSort(filterText: String, sortType: SortType) {
        val desc = Sort.DESCENDING
        // A fresh Realm is opened for the new results and the previous one closed, so the adapter
        // holds at most one instance at a time.
        val realm = Realm.getDefaultInstance()
        this.realm?.close()
        this.realm = realm

        servers = if (filterText.isEmpty()) {
            realm.where(InfraServer::class.java).findAll()
        } else {
            // An empty filter takes every server; otherwise oname must contain the text, matched
            // case-sensitively by Realm's default.
            realm.where(InfraServer::class.java).contains("oname", filterText).findAll()
        }

        // load() runs the query now rather than when the results are first read.
        servers!!.load()

        // CPU, memory and disk sort highest first, and STATUS sorts by oname and then by status;
        // other sort types keep the query order.
        servers = when (sortType) {
            SortType.STATUS -> servers!!.sort("oname").sort("status")
            SortType.ONAME -> servers!!.sort("oname")
            SortType.CPU -> servers!!.sort("cpu", desc)
            SortType.MEMORY -> servers!!.sort("memory", desc)
            SortType.DISK -> servers!!.sort("disk", desc)
            else -> servers
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return servers!!.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return servers!![position]!!.oid.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val resultView = activity.layoutInflater.inflate(R.layout.layout_infra_serverlist_item, parent, false)

        val serverName = resultView.findViewById<TextView>(R.id.textViewServerName)
        serverName.text = servers!![position]!!.oname

        val valueText = resultView.findViewById<TextView>(R.id.textViewValue)

        val cpu = servers!![position]!!.cpu.toString() + "%"
        val memory = servers!![position]!!.memory.toString() + "%"
        val disk = servers!![position]!!.disk.toString() + "%"

        valueText.text = "C : $cpu    M : $memory    D : $disk"

        val statusColor = resultView.findViewById<View>(R.id.viewStatusColor)
        val status = servers!![position]!!.status
        // Status 0 gives the error bar, 1 warning, 2 normal and anything else unknown, so the
        // scale runs opposite to the DbInstance list.
        statusColor.setBackgroundResource(
                if (status == 0) R.drawable.list_card_radius_side_error
                else if (status == 1) R.drawable.list_card_radius_side_warning
                else if (status == 2) R.drawable.list_card_radius_side_normal
                else R.drawable.list_card_radius_side_unknown)

        return resultView
    }

}
