/*
 * Binds each ApmServer row of a Realm query result into a freshly inflated list item showing a
 * status icon, name, IP, counters, TPS, CPU percentage and a readable heap size. The caller must
 * assign apmServerResult before the list asks for a count or a view, because getCount and getView
 * both dereference it with !!. getView fetches the row by position and writes formatted text into
 * the item's views, while getItem and getItemId return null and 0, so everything rests on
 * position.
 */
package app.list

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import io.realm.RealmResults
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.ApmServer
import java.text.DecimalFormat

class ApmServerAdapter(val activity : Activity) : BaseAdapter()
{
    /**
     * Rows shown by the list; the count and every row come from here.
     */
    @JvmField
    var apmServerResult : RealmResults<ApmServer> ? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call and convertView is not used, so no state carries
        // over between rows.
        val resultView = activity.layoutInflater.inflate(R.layout.layout_apm_list_item, parent, false)
        val state = resultView.findViewById<ImageView>(R.id.status_view)
        val title = resultView.findViewById<TextView>(R.id.title_view)
        val ip    = resultView.findViewById<TextView>(R.id.ip_view)
        val active = resultView.findViewById<TextView>(R.id.at)
        val user   = resultView.findViewById<TextView>(R.id.ru)
        val tps = resultView.findViewById<TextView>(R.id.tps)

        val rt    = resultView.findViewById<TextView>(R.id.rt)
        val cpu   = resultView.findViewById<TextView>(R.id.cpu)
        val hmemory = resultView.findViewById<TextView>(R.id.hm)

        // Throws if the results are unset or the row at this position is null.
        var server = apmServerResult!![position]!!

        // The status icon is tinted with one of two fixed colors, chosen by the boolean status.
        if (server.status) {
            state.setColorFilter(Color.parseColor("#38d9a9"))
        } else {
            state.setColorFilter(Color.parseColor("#d63e00"))
        }

        title.text = server.name
        ip.text = server.ip

        var text = ""
        text = text + server.activieTotal
        active.text = text

        text = ""
        text = text + server.rt_user
        user.text = text

        // Two decimals using the default locale, e.g. 3.14159 shows as 3.14.
        val format = "%.2f"
        tps.text =  format.format(server.tps)

        text = ""
        text = text + server.res_time
        rt.text = text

        text = ""
        // CPU gets the same two-decimal format plus a percent sign, e.g. 12.5 becomes 12.50%.
        text = text + format.format(server.cpu) + "%"
        cpu.text = text

        val heapMemory = server.heapMemory

        // Zero or negative heap is shown as a plain 0, which also keeps log10 away from
        // non-positive input.
        if (heapMemory <= 0) {
            text = "0"
        } else {
            val units = arrayOf("B", "KiB", "MiB", "GiB", "TiB")
            // digitGroups counts whole powers of 1024: 3,145,728 bytes gives a log ratio of about
            // 2.16, truncated to 2, so the text is "3 MiB"; 1536 gives 1 and "1.5 KiB". The units
            // array covers values below 1024^5.
            val digitGroups = (Math.log10(heapMemory.toDouble()) / Math.log10(1024.0)).toInt()
            text = DecimalFormat("#,##0.#").format(heapMemory / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        }
        hmemory.text = text

        return resultView
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The count follows the result size and throws if the results are unset.
     */
    override fun getCount(): Int {
        return apmServerResult!!.size
    }
}
