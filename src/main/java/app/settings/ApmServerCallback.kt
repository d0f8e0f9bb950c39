/*
 * Turns a JSON array answer into stored ApmServer records and refreshes the adapter that lists
 * them. Retrofit calls onResponse, and only an HTTP 200 answer is read. The servers in the body
 * replace the stored ones, and the adapter is told to redraw once all of them are saved.
 */
package app.settings

import app.list.ApmServerAdapter
import app.realm.RealmExtensionsKt.save
import app.realm.RealmExtensionsKt.deleteAll
import io.valvadex.app.ValvaDex.model.ApmServer
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class ApmServerCallback(private val adapter: ApmServerAdapter) : Callback<ResponseBody?>{
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        if (response.code() == HttpURLConnection.HTTP_OK){
            // Stored servers are cleared once the body has parsed, so a body that is not a JSON
            // array leaves them stored and the adapter is not notified.
            val json = response.body()?.string()
            val result = try { JSONArray(json) } catch (e: JSONException) {
                return
            }
            deleteAll(ApmServer())
            for (i in 0 until result.length()) {
                val data = result[i] as JSONObject
                val item = ApmServer().apply {
                    setOid(data.optInt("oid"))
                    setStatus(data.optBoolean("isActive"))
                    setName(data.optString("oname"))
                }

                // Only servers that report active transactions are filled in and stored
                data.optJSONObject("act_tx")?.let {
                    // The active total is the sum of every value in act_tx, each read with optInt,
                    // so a non-numeric value adds 0; for example {"a":3,"b":5} gives 8.
                    var count = 0
                    val keys = it.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        count += it.optInt(key)
                    }
                    item.activieTotal = count
                    item.tps = data.optDouble("tps")
                    item.cpu = data.optDouble("cpu")
                    item.rt_user = data.optInt("rt_user")
                    item.res_time = data.optInt("res_time")
                    // Heap memory is set only when a heap object is present, from its use field.
                    data.optJSONObject("heap")?.let {
                        item.setHeapMemory(it.optLong("use"))
                    }

                    save(item)
                }
            }
            // This runs even when no element had act_tx, so the list redraws from an emptied
            // store.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, throwable: Throwable) {

    }
}
