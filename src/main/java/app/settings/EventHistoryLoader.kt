package app.settings

import android.content.SharedPreferences
import app.monitor.ui.BaseFragment
import app.realm.RealmExtensionsKt.assignPrimaryKey
import app.settings.query.SearchQuery
import app.settings.query.ValvaDexApi
import io.valvadex.app.ValvaDex.model.EventHistory
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class EventHistoryLoader(private val sharedPreferences: SharedPreferences) {
    private val api: ValvaDexApi

    init {
        // The server URL is stored under the default URL as its key
        val host = sharedPreferences.getString("https://service.valvadex.io/", "https://service.example/")!!
        api = ValvaDexApi.ApiFactory.create(host)
    }

    @JvmField
    var onLoaded: (() -> Unit)? = null
    @JvmField
    var pageSize = 15

    fun loadEvents(fragment: BaseFragment) {
        val pcode = sharedPreferences.getString("pcode", "")
        val cookie = "wa=" + sharedPreferences.getString("cookie", "")

        // pcode must be numeric. When it is unset it is an empty string, and toInt throws before
        // any request is sent.
        val query = SearchQuery(
            pcode!!.toInt(),
            30,
            1,
            ""
        )
        api.postAlertHistory(cookie, query).enqueue(EventHistoryCallback(fragment))
    }

    /**
     * Nested, not inner, so it keeps no reference to the loader. It holds only the fragment.
     */
    class EventHistoryCallback(val fragment: BaseFragment) : Callback<ResponseBody> {
        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>
        ) {
            if ((response.code() == HttpURLConnection.HTTP_OK) && response.isSuccessful) {
                // Any exception ends the loop silently, whether from parsing or from a missing
                // field below. Events already stored stay, the rest are skipped, and the fragment
                // is not told.
                try {
                    val json = JSONObject(response.body()!!.string())
                    json.optJSONArray("content")?.let {
                        val length = it.length()
                        for (i in 0 until length) {
                            val data = it[i] as JSONObject
                            val item = EventHistory().apply {
                                setId(data.optInt("id"))
                                setUuid(data.optString("uuid"))
                                hash = data.optLong("hash")
                                eventTime = data.optLong("eventTime")
                                updateTime = data.optLong("updateTime")
                                setPcode(data.optInt("pcode"))
                                oid = data.optLong("oid")
                                oname = data.optString("oname")
                                okind = data.optLong("okind")
                                okindName = data.optString("okindName")
                                onode = data.optLong("onode")
                                onodeName = data.optString("onodeName")
                                product = data.optString("product")
                                title = data.optString("title")
                                message = data.optString("message")
                                level = data.optString("level")
                                metricValue = data.optString("metricValue")
                                metricName = data.optString("metricName")
                                metricThreshold = data.optString("metricThreshold")
                                // Unlike the opt calls, getBoolean throws when the key is missing
                                // or is not a boolean or a "true"/"false" string. That ends the
                                // whole page via the catch.
                                escalation = data.getBoolean("escalation")
                                process = data.optInt("process")
                                actCount = data.optInt("actCount")
                                status = data.optString("status")
                                offmessage = data.optString("offmessage")
                                tagCount = data.getBoolean("tagCount")
                                systemEvent = data.getBoolean("systemEvent")
                                disabled = data.getBoolean("disabled")
                                notAvailable = data.getBoolean("notAvailable")
                            }
                            assignPrimaryKey(item)
                        }
                        // Called only after every event of the page is stored, and also when
                        // content is empty. It is not called when content is absent.
                        fragment.loadEvents()
                    }

                } catch (e: Exception) {

                }
            }
        }

        /**
         * Failures are ignored: stored events stay and the fragment is not notified.
         */
        override fun onFailure(
            call: Call<ResponseBody>,
            throwable: Throwable
        ) {
        }
    }
}
