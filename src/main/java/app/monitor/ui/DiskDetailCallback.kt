/*
 * Turns a disk-detail JSON reply into an HTML list in the detail fragment's text view. Retrofit
 * calls onResponse with the raw body. The callback checks that the reply succeeded and that the
 * fragment still shows the disk chart, then reads the body to a string and titles the panel. If
 * the text parses as a JSON object, it builds one bold heading and one bullet list per key. Each
 * entry supplies text fields plus three series, and the last sample of each series is scaled into
 * binary units; onFailure does nothing, so the panel keeps what it showed before.
 */
package app.monitor.ui

import android.text.Html
import android.widget.TextView
import app.infra.chart.DiskIoChart
import io.valvadex.app.ValvaDex.R
import java.text.DecimalFormat
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Holds the fragment whose view and current chart drawer are read when the reply arrives.
 */
class DiskDetailCallback internal constructor(private val target: InfraDetailMainFragment) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A reply that arrives after another tab was chosen is dropped.
        if (response.code() == HttpURLConnection.HTTP_OK && target.chartDrawer is DiskIoChart) {
            // The body is read into a string before the view check, so it is consumed even when
            // there is no view to show it in.
            val body = response.body()!!
            val str = body.string()
            // The view is null once the fragment's view is gone, and then nothing is shown.
            if (target.view?.findViewById<TextView>(R.id.textViewDetailTitle) != null) {
                val textViewDetailTitle = target.view!!.findViewById<TextView>(R.id.textViewDetailTitle)
                textViewDetailTitle.text = "Disk Detail"

                // Text that does not parse ends the handler after the title is set, leaving the
                // old detail text in place.
                val json = try {
                    JSONObject(str)
                } catch (jsonErr: JSONException) {
                    return
                }
                val strBuf = StringBuilder()
                val keys: Iterator<*> = json.keys()

                // Each top-level key is one disk, and its value must be an object holding every
                // field read below, since getString, getJSONArray and the cast throw on a missing
                // field or a field of another type.
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    val valueObj = json[key]
                    strBuf.append("<b>$key</b><br>")
                    strBuf.append("<ul>")

                    val info = valueObj as JSONObject
                    val deviceId = info.getString("deviceId")
                    // An empty string skips the bullet, so a blank value produces no row.
                    if (deviceId.isNotEmpty()) {
                        strBuf.append("  <li> DeviceId : " + deviceId + "<br></li>")
                    }

                    val mountPoint = info.getString("mountPoint")
                    if (mountPoint.isNotEmpty()) {
                        strBuf.append("  <li> MountPoint : " + mountPoint + "<br></li>")
                    }

                    val fileSystem = info.getString("fileSystem")
                    if (fileSystem.isNotEmpty()) {
                        strBuf.append("  <li> FileSystem : " + fileSystem + "<br></li>")
                    }

                    val blksize = info.getString("blksize")
                    if (blksize.isNotEmpty()) {
                        strBuf.append("  <li> BlockSize : " + blksize + "<br></li>")
                    }

                    val alarmEnabled = info.getString("alarmEnabled")
                    if (alarmEnabled.isNotEmpty()) {
                        strBuf.append("  <li> AlarmEnabled : " + alarmEnabled + "<br></li>")
                    }

                    // The series is an array of pairs; only the last pair is shown, and its second
                    // element is the byte count.
                    val freeSpaceArr = info.getJSONArray("freeSpace")
                    val freeSpaceArrEntry = freeSpaceArr[freeSpaceArr.length() - 1] as JSONArray
                    val freeSpace = freeSpaceArrEntry.getLong(1)
                    // A negative count skips the row and zero prints "0". A positive count is
                    // scaled by powers of 1024: for 1536, the log base 1024 is about 1.06, which
                    // truncates to 1, so 1536/1024 formats as "1.5 KiB".
                    if (freeSpace >= 0) {
                        strBuf.append("  <li> Free Space : " + (if (freeSpace <= 0) "0" else {
                            val units = arrayOf("B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB")
                            // digitGroups is the truncated log base 1024, and the seven units
                            // reach EiB, the largest power a Long can hit.
                            val digitGroups = (Math.log10(freeSpace.toDouble()) / Math.log10(1024.0)).toInt()
                            DecimalFormat("#,##0.#").format(freeSpace.toDouble() / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
                        })
                                + "<br></li>")
                    }

                    // Same last-pair extraction and 1024 scaling as for free space.
                    val usedSpaceArr = info.getJSONArray("usedSpace")
                    val usedSpaceArrEntry = usedSpaceArr[usedSpaceArr.length() - 1] as JSONArray
                    val usedSpace = usedSpaceArrEntry.getLong(1)
                    if (usedSpace >= 0) {
                        strBuf.append("  <li> Used Space : " + (if (usedSpace <= 0) "0" else {
                            val units = arrayOf("B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB")
                            val digitGroups = (Math.log10(usedSpace.toDouble()) / Math.log10(1024.0)).toInt()
                            DecimalFormat("#,##0.#").format(usedSpace.toDouble() / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
                        })
                                + "<br></li>")
                    }

                    // Same last-pair extraction and 1024 scaling as for free space.
                    val totalSpaceArr = info.getJSONArray("totalSpace")
                    val totalSpaceArrEntry = totalSpaceArr[totalSpaceArr.length() - 1] as JSONArray
                    val totalSpace = totalSpaceArrEntry.getLong(1)
                    if (totalSpace >= 0) {
                        strBuf.append("  <li> Total Space : " + (if (totalSpace <= 0) "0" else {
                            val units = arrayOf("B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB")
                            val digitGroups = (Math.log10(totalSpace.toDouble()) / Math.log10(1024.0)).toInt()
                            DecimalFormat("#,##0.#").format(totalSpace.toDouble() / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
                        })
                                + "<br></li>")
                    }

                    strBuf.append("</ul>")
                }

                // The assembled markup replaces the detail text in one assignment, and
                // Html.fromHtml renders the bold and list tags.
                val textView = target.view!!.findViewById<TextView>(R.id.textViewDetail)
                textView.text = Html.fromHtml(strBuf.toString(), Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * A network error leaves the panel unchanged.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

    }
}
