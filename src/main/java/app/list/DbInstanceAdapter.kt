package app.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import io.realm.RealmResults
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.DbInstance

/**
 * One row per DbInstance in a RealmResults; the row count always tracks that collection's current
 * size.
 */
class DbInstanceAdapter(val activity: Activity, val dbInstance: RealmResults<DbInstance>) : BaseAdapter(){
    override fun getCount(): Int = dbInstance.size

    override fun getItem(p0: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        // Row ids are the instance's oid. The !! throws if the element at this position is null.
        return dbInstance[position]!!.oid.toLong()
    }

    override fun getView(position: Int, p1: View?, parent: ViewGroup): View {
        val resultView = activity.layoutInflater.inflate(R.layout.layout_db_instancelist_item, parent, false)

        val status_oname = resultView.findViewById<TextView>(R.id.textViewServerName)

        status_oname.text = dbInstance[position]!!.server_name

        val status_value = resultView.findViewById<TextView>(R.id.textViewValue)

        val ip = dbInstance[position]!!.ip
        val port = dbInstance[position]!!.port

        status_value.text = "IP : "+ip+"  Port : "+port+"  "+ "Version: "+dbInstance[position]!!.version+" "

        val color = resultView.findViewById<View>(R.id.viewStatusColor)

        val status = dbInstance[position]!!.status

        // Status 10 is normal, 20 warning and 30 error; any other value, including 0, gets the
        // unknown drawable.
        color.setBackgroundResource(if(status == 10) R.drawable.list_card_radius_side_normal else if(status == 20) R.drawable.list_card_radius_side_warning else if(status == 30) R.drawable.list_card_radius_side_error else R.drawable.list_card_radius_side_unknown)

        return resultView
    }

}
