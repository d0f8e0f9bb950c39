/*
 * Runs three requests in a chain and only moves to the next when the previous one answered 200.
 * The first response is a JSON array of worker objects, from which it collects oids and region
 * names. The second response replaces the WpmUrl rows with one row per listed URL, tagged with
 * that worker's region. The third response sets a status on each matching row, then refreshes the
 * adapter and calls owner.callback. The cookie, pcode and the regionNames map built in the first
 * step are shared by the nested callbacks.
 */
package app.settings

import app.list.UrlListAdapter
import app.realm.RealmExtensionsKt.save
import app.realm.RealmExtensionsKt.deleteAll
import io.realm.kotlin.where
import io.valvadex.app.ValvaDex.model.WpmUrl
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * workerOids is a Ref, so whoever holds the same Ref sees the new oid list written below; cookie
 * and pcode are reused for all three requests.
 */
class UrlSyncCallback(val owner: ConfigStore, val workerOids: Ref.ObjectRef<List<Int>>, val cookie: String, val pcode: String, val adapter: UrlListAdapter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Any other status returns before workerOids is touched, so no later request is sent.
        if (response.code() != HttpURLConnection.HTTP_OK) return

        val res = response.body()?.string()
        // The body must be a JSON array of objects, each with an integer "oid" and a string
        // "region_name"; org.json throws JSONException if a key is missing or has the wrong type.
        val arr = JSONArray(res)

        var oids: MutableList<Int> = mutableListOf()
        (0 until arr.length()).forEach { i ->
            val each = arr.getJSONObject(i)
            val id = each.getInt("oid")
            oids.add(id)
        }

        workerOids.element = oids
        var workerIds : String = ""
        var regionName : String = ""
        val regionNames = mutableMapOf<Int, String>()

        // Builds the comma-joined oid list, adding a comma after every entry but the last, so oids
        // [3, 7, 9] give "3,7,9".
        for ((i, workerOid) in (workerOids.element ).withIndex()){
            workerIds += workerOid.toString()
            if(i < (workerOids.element ).size - 1 ) workerIds += ","
            // Index i lines up with arr because oids was filled from arr in the same order.
            val worker = arr.get(i) as JSONObject
            regionName = worker.getString("region_name")
            // Only this map keeps each region; if the same oid appears twice, the later region
            // replaces the earlier one.
            regionNames.put(workerOid, regionName)
        }
        // The comma-joined list goes out as the single "oid" query value of the webcheck config
        // request.
        owner.api.getWebcheckConfig(cookie, pcode, workerIds).enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.code() != HttpURLConnection.HTTP_OK) return

                        val res = response.body()!!.string()
                        val root = JSONObject(res)
                        // Each top-level key holds an array of URL objects; the key itself is not
                        // stored on the rows.
                        val keys = root.keys()
                        // Runs once, before the loop, so every save below happens after it.
                        deleteAll(WpmUrl())

                        while (keys.hasNext()) {
                            val each = keys.next()
                            val urlList = root.getJSONArray(each)
                            for (i in 0 until urlList.length()) {
                                val temp = urlList[i] as JSONObject
                                // request_id becomes the row's oid, which the agent-cache step
                                // matches against.
                                val oid = temp.getInt("request_id")
                                val workerid = temp.getInt("worker_oid")
                                val model = WpmUrl()

                                model.setOid(oid)
                                model.setUrl(temp.getString("url"))
                                model.setName(temp.getString("name"))
                                model.setWorkerid(workerid)
                                // A region is set only when worker_oid was one of the workers in
                                // the first response; otherwise the model keeps its default.
                                if (regionNames.containsKey(workerid)){
                                    model.setRegion( regionNames.getValue(workerid))
                                }

                                save(model)
                            }
                        }

                        // Uses the constructor's cookie and pcode. It is sent only after the rows
                        // are rebuilt, so the lookups below find them.
                        owner.api.getAgentCache(cookie, pcode).enqueue(
                                object : Callback<ResponseBody> {
                                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                        if (response.code() != HttpURLConnection.HTTP_OK) return

                                        val res = response.body()?.string()
                                        val arr = JSONArray(res)
                                        (0 until arr.length()).forEach { i ->
                                            val each = arr.getJSONObject(i)
                                            // request_id here is looked up against the oid stored
                                            // from the config response.
                                            val url = each.getInt("request_id")
                                            val status = each.getInt("status")

                                            // Each entry gets its own begin/commit pair; if no row
                                            // has that oid, item is null, apply is skipped and the
                                            // transaction commits with no change.
                                            owner.realm.beginTransaction()
                                            val item = owner.realm.where<WpmUrl>().equalTo("oid", url).findFirst()
                                            item?.apply {
                                                setStatus(status)
                                            }
                                            println("updateItem : $item")
                                            owner.realm.commitTransaction()
                                        }

                                        // Runs once, after every entry has been applied, so the
                                        // list redraws with all statuses set; callback is invoked
                                        // only if it is non-null.
                                        adapter.notifyDataSetChanged()
                                        owner.callback?.invoke()
                                    }

                                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    }
                                }
                        )

                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    }
                }
        )

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

}
