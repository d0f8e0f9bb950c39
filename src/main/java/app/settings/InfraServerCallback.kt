/*
 * Parses the infrastructure server list for one project code. For each server it derives a status
 * code and CPU, memory and disk percentages, then saves every server and redraws the adapter. Only
 * an HTTP 200 answer whose body parses as JSON and does not carry code 400 is stored. Any other
 * answer returns without touching the store or the adapter.
 */
package app.settings

import app.list.InfraServerAdapter
import app.realm.RealmExtensionsKt.save
import io.valvadex.app.ValvaDex.model.InfraServer
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.Locale

class InfraServerCallback(private val pcode: String, private val adapter: InfraServerAdapter) : Callback<ResponseBody>{
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if ((response.code() == HttpURLConnection.HTTP_OK) && response.isSuccessful) {
            val json = try {
                JSONObject(response.body()!!.string())
            } catch (e: JSONException) {
                return
            }
            if (json.optInt("code") == HttpURLConnection.HTTP_BAD_REQUEST) {
                return
            }
            json.optJSONArray("servers")?.let {
                for (i in 0 until it.length()) {
                    val data = it[i] as JSONObject
                    val item: InfraServer = InfraServer().apply {
                        oid = data.optInt("oid")
                        tags = data.optString("tags")
                        os_cpuvendor = data.optString("os_cpuvendor")
                        agent_created = data.optInt("agent_created")
                        os_status = data.optString("os_status")
                        oname = data.optString("oname")
                        public_ip = data.optString("public_ip")
                        os_arch = data.optString("os_arch")
                        os_memory = data.optLong("os_memory")
                        ip = data.optString("ip")
                        version = data.optString("version")
                        isActive = data.optBoolean("isActive")
                        startTime = data.optLong("startTime")
                        cpu_cores = data.optInt("cpu_cores")
                        os_name = data.optString("os_name")
                        inactTime = data.optLong("inactTime")
                        actTime = data.optLong("actTime")
                        // The constructor's pcode must be numeric, because toInt throws on
                        // anything else, such as an empty string.
                        this.pcode = this@InfraServerCallback.pcode.toInt()
                        // Status codes order by severity: fatal is 0, warning 1, ok 2, and paused
                        // or any other or missing os_status is 3.
                        this.status = when (data.optString("os_status")) {
                            "fatal" -> 0
                            "ok" -> 2
                            "warning" -> 1
                            "paused" -> 3
                            else -> 3
                        }

                        data.optJSONObject("snapshot")?.let {
                            it.optJSONObject("cpu")?.let {
                                val cpu = it.optDouble("idle")
                                this.cpu =
                                    String.format(Locale.US, "%.2f", 100 - cpu).toDouble()
                            }
                            it.optJSONObject("memory")?.let {
                                val memory = it.optDouble("pused")
                                this.memory =
                                    String.format(Locale.US, "%.2f", memory).toDouble()
                            }
                            it.optJSONObject("disk")?.let {
                                // Disk is the highest usedPercent among the disk entries, or 0.0
                                // when there are none; entries 40.1 and 72.339 give 72.34. A
                                // missing usedPercent reads as NaN, which never compares greater,
                                // so that entry is skipped.
                                var disk = 0.0
                                val keys = it.keys()
                                while(keys.hasNext()) {
                                    it.optJSONObject(keys.next())?.let {
                                        if (disk < it.optDouble("usedPercent")) {
                                            disk = it.optDouble("usedPercent")
                                        }
                                    }

                                }
                                this.disk = String.format(Locale.US, "%.2f", disk).toDouble()
                            }

                        }
                    }
                    save(item)
                }
                // This is called once after all servers are saved, and only when the servers array
                // is present.
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {

    }


}
