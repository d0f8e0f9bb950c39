/*
 * Stores one page of infrastructure events from the answer's data array and asks the list fragment
 * to reload them by date. The paging total and the loading flag are kept on the shared
 * ServerSettings.
 */
package app.settings

import app.monitor.ui.InfraEventListFragment
import app.realm.RealmExtensionsKt.save
import io.valvadex.app.ValvaDex.model.InfraEvent
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class InfraEventPageCallback(private val page: ServerSettings, val fragment: InfraEventListFragment) : Callback<ResponseBody>{
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Unlike InfraEventCallback, the flag is cleared before parsing, so it is already false
        // when loadEventsByDate runs.
        page.loading = false
        if (response.code() == HttpURLConnection.HTTP_OK){
            response.body()?.let {
                val json = JSONObject(it.string())
                json.optJSONArray("data")?.let{
                    if(it.length() > 0){
                        // Only a non-empty page updates the total, so an empty one keeps the
                        // previous iTotalRecords.
                        page.limit = json.getInt("iTotalRecords")
                    }
                    for (i in 0 until it.length()) {
                        val data = it[i] as JSONObject
                        val item = InfraEvent().apply {
                            id = data.optInt("id")
                            triggerId = data.optInt("triggerId")
                            status = data.optBoolean("status")
                            oid = data.optInt("oid")
                            pcode = data.optInt("pcode")
                            title = data.optString("title")
                            snapshot = data.optString("snapshot")
                            createTime = data.optLong("createTime")
                            severity = data.optInt("severity")
                            save(this)
                        }
                    }
                    // This runs once per answer that has a data array, after all of its events are
                    // saved.
                    fragment.loadEventsByDate()
                }
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        page.loading = false
    }

}
