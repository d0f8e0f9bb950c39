/*
 * Fetches the database instance list for the stored project code, saves each instance locally,
 * then signals the caller through onLoaded. The API client is built once in init from the stored
 * host, so a later host change only affects a new loader. loadDbInstances queues the request and
 * returns at once; parsing and saving happen in the Retrofit callback.
 */
package app.settings

import android.content.SharedPreferences
import app.realm.RealmExtensionsKt.save
import app.settings.query.ValvaDexApi
import io.valvadex.app.ValvaDex.model.DbInstance
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class DbInstanceLoader(private val sharedPreferences: SharedPreferences) {
    private val api: ValvaDexApi

    init {
        // The server URL is stored under the default URL as its key
        val host = sharedPreferences.getString("https://service.valvadex.io/", "https://service.example/")!!
        api = ValvaDexApi.ApiFactory.create(host)
    }

    fun loadDbInstances() {
        val pcode = sharedPreferences.getString("pcode", "")
        // The stored cookie is sent as the wa value; with none stored the header is just "wa=".
        val cookie = "wa=" + sharedPreferences.getString("cookie", "")

        api.getDbxInstanceList(cookie, pcode!!)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful) {
                        val json = try {
                            JSONObject(response.body()!!.string())
                        } catch (e: JSONException) {
                            return
                        }
                        // The body can carry its own code; a 400 there ends the callback with
                        // nothing saved, even though the HTTP status was 200.
                        if (json.optInt("code") == HttpURLConnection.HTTP_BAD_REQUEST) {
                            return
                        }
                        json.optJSONArray("instances")?.let {
                            for (i in 0 until it.length()) {
                                val data = it[i] as JSONObject
                                val item = DbInstance().apply {
                                    oid = data.optInt("oid")
                                    server_name = data.optString("server_name")
                                    set_active(data.optBoolean("isActive"))
                                    ip = data.optString("ip")
                                    port = data.optString("port")
                                    dbtype = data.optString("dbtype")
                                    status = data.optInt("status")
                                    version = data.optString("version")

                                }
                                save(item)

                            }
                            // This is invoked only after every instance in the array is saved, and
                            // not at all when the instances array is absent or the answer is not a
                            // 200.
                            onLoaded?.invoke()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {

                }
            })
    }

    @JvmField
    var onLoaded: (() -> Unit)? = null
}
