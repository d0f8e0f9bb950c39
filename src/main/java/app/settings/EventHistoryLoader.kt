package app.settings

import android.content.SharedPreferences
import app.monitor.ui.BaseFragment
import app.realm.RealmExtensionsKt.save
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
    /** The number of events the service holds, from the last answer's totalElements. */
    @JvmField
    var limit = 0
    /** True from sending a request until its answer or failure arrives. */
    @JvmField
    var loading = false

    fun loadEvents(fragment: BaseFragment) {
        val pcode = sharedPreferences.getString("pcode", "")
        val cookie = "wa=" + sharedPreferences.getString("cookie", "")

        // pcode must be numeric. Nothing is requested while it is unset.
        if (pcode.isNullOrEmpty()) {
            return
        }
        val query = SearchQuery(
            pcode!!.toInt(),
            pageSize,
            1,
            ""
        )
        loading = true
        api.postAlertHistory(cookie, query).enqueue(EventHistoryCallback(fragment, this))
    }

    /**
     * Nested, not inner: it holds the fragment and the loader whose paging state it updates.
     */
    class EventHistoryCallback(val fragment: BaseFragment, val loader: EventHistoryLoader) : Callback<ResponseBody> {
        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>
        ) {
            loader.loading = false
            if ((response.code() == HttpURLConnection.HTTP_OK) && response.isSuccessful) {
                // Any exception ends the loop, whether from parsing or from a missing field below.
                // Events already stored stay, the rest are skipped, and the fragment shows what is
                // stored.
                try {
                    val json = JSONObject(response.body()!!.string())
                    loader.limit = json.optInt("totalElements")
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
                            save(item)
                        }
                        // Called only after every event of the page is stored, and also when
                        // content is empty. It is not called when content is absent.
                        fragment.loadEvents()
                    }

                } catch (e: Exception) {
                    fragment.loadEvents()
                }
            }
        }

        /**
         * Failures leave the stored events as they are; the next end of the list may ask again.
         */
        override fun onFailure(
            call: Call<ResponseBody>,
            throwable: Throwable
        ) {
            loader.loading = false
        }
    }
}
