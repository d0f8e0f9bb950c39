/*
 * Stores the infrastructure events from one answer and tells the detail fragment to reload them,
 * clearing the ServerSettings loading flag afterwards.
 */
package app.settings

import app.monitor.ui.InfraDetailEventFragment
import app.realm.RealmExtensionsKt.save
import io.valvadex.app.ValvaDex.model.InfraEvent
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Parses and stores like InfraEventPageCallback, then has the fragment rebuild its list from the
 * stored events while the request still counts as waiting, so that no new request is sent.
 */
class InfraEventCallback(private val page: ServerSettings, val fragment: InfraDetailEventFragment) : Callback<ResponseBody>{
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == HttpURLConnection.HTTP_OK){
            response.body()?.let {
                val json = JSONObject(it.string())
                json.optJSONArray("data")?.let{
                    // The total is updated only from a non-empty page, so an empty data array
                    // keeps the last known iTotalRecords in page.limit.
                    if(it.length() > 0){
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
                            // Each event is saved inside apply, so item itself is not used after
                            // this block.
                            save(this)
                        }
                    }
                    // This is called whenever a data array is present, even an empty one.
                    fragment.loadEvents()
                }
            }
        }
        // This line is reached for non-200 answers and a missing body too, so the flag is cleared
        // after every handled answer.
        page.loading = false
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        page.loading = false
    }


}
