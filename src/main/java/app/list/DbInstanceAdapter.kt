/*
 * Supplies one list row per DbInstance in a live Realm result set, showing the server name, an IP,
 * port and version line, and a status-coloured side bar. Row count and ids come straight from the
 * results, and getView inflates a fresh row on each call without reusing convertView.
 */
package app.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import io.realm.RealmResults
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.DbInstance

class DbInstanceAdapter(val activity: Activity, val dbInstances: RealmResults<DbInstance>) : BaseAdapter(){
    override fun getCount(): Int = dbInstances.size

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        // The row id is the instance's oid, so it follows the record rather than its position.
        return dbInstances[position]!!.oid.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val resultView = activity.layoutInflater.inflate(R.layout.layout_db_instancelist_item, parent, false)

        val serverName = resultView.findViewById<TextView>(R.id.textViewServerName)

        serverName.text = dbInstances[position]!!.server_name

        val valueText = resultView.findViewById<TextView>(R.id.textViewValue)

        val ip = dbInstances[position]!!.ip
        val port = dbInstances[position]!!.port

        valueText.text = "IP : "+ip+"  Port : "+port+"  "+ "Version: "+dbInstances[position]!!.version+" "

        val statusColor = resultView.findViewById<View>(R.id.viewStatusColor)

        val status = dbInstances[position]!!.status

        // Status 10, 20 and 30 pick the normal, warning and error bars; any other value, such as
        // 0, gets the unknown bar.
        statusColor.setBackgroundResource(if(status == 10) R.drawable.list_card_radius_side_normal else if(status == 20) R.drawable.list_card_radius_side_warning else if(status == 30) R.drawable.list_card_radius_side_error else R.drawable.list_card_radius_side_unknown)

        return resultView
    }

}
