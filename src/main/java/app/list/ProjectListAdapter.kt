/*
 * Supplies the rows of an Android list of monitoring projects stored in Realm, one row per
 * Project, and picks each row's layout from the project's productType. filterProjects loads or
 * narrows the shared projects results and must run before the list asks for a count or a row,
 * because those members dereference projects without a null check. For each row, getView inflates
 * the matching layout, writes the project name at once and returns that view, then starts one or
 * more asynchronous ValvaDexApi calls whose callbacks write the remaining counters into that same
 * view when they complete. Every request carries a cookie built from the VALVADEX preferences, and
 * close releases the Realm behind projects.
 */
package app.list

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.settings.query.ValvaDexApi
import io.realm.Realm
import io.realm.RealmResults
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.Project
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Keeps the activity for inflating rows and reading format strings; the preferences, the Realm and
 * the API client are created once per adapter and shared by every row it builds.
 */
class ProjectListAdapter(private val activity: Activity) : BaseAdapter() {
    private val preferences: SharedPreferences =
        activity.applicationContext.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)
    /**
     * Realm instances are bound to the thread that opened them, so the adapter and the results it
     * queries must be used on the thread that constructed it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    var projects: RealmResults<Project>? = null
    /**
     * The client's base URL is read from preferences, and the second getString argument is the
     * value used when no entry is stored under that key; toString turns the nullable result into a
     * plain String for the factory.
     */
    private val apiClient: ValvaDexApi =
        ValvaDexApi.ApiFactory.create(
            preferences.getString("https://service.valvadex.io/", "https://service.monitoring.example/").toString()
        )

    /**
     * Replaces projects with either every stored Project or only those whose name contains
     * filterText, so an empty filter shows the whole table rather than nothing.
     */
    fun filterProjects(filterText: String) {
        if (filterText.isEmpty()) {
            projects = realm.where(Project::class.java).findAll()
        } else {
            // Case-sensitive substring match on the project name
            projects =
                realm.where(Project::class.java).contains("name", filterText).findAll()
        }
        // Makes the list call getCount and getView again so rows are rebuilt from the new results
        // instead of the previous query.
        notifyDataSetChanged()
    }

    /**
     * Releases the adapter's Realm once the list it fills is gone.
     */
    fun close() {
        // Once the Realm is closed, the RealmResults held in projects can no longer be read, so
        // the list must stop asking this adapter for rows before this runs.
        realm.close()
    }

    override fun getCount(): Int {
        // Throws if filterProjects has not run yet, because projects starts out null.
        return projects!!.size
    }

    override fun getItem(position: Int): Any? {
        return projects!![position]
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }

    /**
     * convertView is ignored, so every call inflates a fresh row; the network callbacks started
     * here keep a reference to that row and fill it whenever their responses arrive, even after
     * this method has returned it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val project = projects!![position]
        var productType: String? = project.productType
        val platform: String? = project.platform
        val projectCode: Int = project.projectCode
        // Each request sends the stored cookie value prefixed with wa=, read once per row so a
        // cookie saved later is used by rows built afterwards.
        val cookie: String = "wa=${preferences.getString("cookie", "")}"
        // Every branch of the when below assigns this before it is returned, and the callbacks
        // capture the variable itself, so they read whatever view it refers to when they run.
        lateinit var resultView: View
        // A productType outside the five handled values, including null, falls to the else branch
        // and gets the empty layout with no network call.
        when (productType) {
            "APM" -> {
                resultView =
                    activity.layoutInflater.inflate(R.layout.layout_project_list_apm_item, parent, false)
                resultView.findViewById<TextView>(R.id.textViewApmStatusCode).text = project.name
                // APM rows fetch one panel object; nothing beyond the project name is filled
                // unless the response is HTTP 200 with a non-empty body that parses as JSON.
                apiClient.getPanel(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The body stream can be read only once, so it is turned into a String
                        // here and reused below.
                        val responseBody: String? = response.body()?.string()
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (responseBody!!.isNotEmpty()) {
                                try {
                                    resultView.let { view ->
                                        val jsonObject: JSONObject = JSONObject(responseBody)
                                        // optInt gives 0 when a key is missing or not numeric, so
                                        // a partial panel still fills every counter.
                                        val applicationCount: Int = jsonObject.optInt("application")
                                        val cpuCount: Int = jsonObject.optInt("cpu_core")
                                        val inactiveCount: Int = jsonObject.optInt("inactive")
                                        val userCount: Int = jsonObject.optInt("users")
                                        val hostCount: Int = jsonObject.optInt("host")
                                        view.findViewById<TextView>(R.id.textViewApmApplication).text = String.format(activity.getString(R.string.project_list_apm_application), applicationCount)
                                        view.findViewById<TextView>(R.id.textViewApmCPUCore).text = String.format(activity.getString(R.string.project_list_apm_cpu_core), cpuCount)
                                        view.findViewById<TextView>(R.id.textViewApmInactive).text = String.format(activity.getString(R.string.project_list_apm_inactive), inactiveCount)
                                        view.findViewById<TextView>(R.id.textViewApmUser).text = String.format(activity.getString(R.string.project_list_apm_users), userCount)
                                        view.findViewById<TextView>(R.id.textViewApmHost).text = String.format(activity.getString(R.string.project_list_apm_host), hostCount)
                                        // The label joins the product with the numeric project
                                        // code, for example code 42 gives "APM (42)".
                                        view.findViewById<TextView>(R.id.textViewApmProductType).text = String.format("APM (%d)", projectCode)
                                        if (platform != null) {
                                            // Only these five platform values swap the icon; any
                                            // other value leaves the image set by the layout.
                                            when (platform) {
                                                "JAVA" -> view.findViewById<ImageView>(R.id.imageViewApmProduct).setImageResource(R.drawable.ic_platform_java)
                                                "DOTNET" -> view.findViewById<ImageView>(R.id.imageViewApmProduct).setImageResource(R.drawable.ic_platform_dotnet)
                                                "PHP" -> view.findViewById<ImageView>(R.id.imageViewApmProduct).setImageResource(R.drawable.ic_platform_php)
                                                "NODEJS" -> view.findViewById<ImageView>(R.id.imageViewApmProduct).setImageResource(R.drawable.ic_platform_nodejs)
                                                "PYTHON" -> view.findViewById<ImageView>(R.id.imageViewApmProduct).setImageResource(R.drawable.ic_platform_python)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                        resultView = activity.layoutInflater.inflate(R.layout.layout_project_list_empty_item, parent, false)
                    }
                })
            }
            "DB" -> {
                resultView =
                    activity.layoutInflater.inflate(R.layout.layout_project_list_db_item, parent, false)
                resultView.findViewById<TextView>(R.id.textViewDbStatusCode).text = project.name
                // DB rows follow the same pattern as APM rows, calling the DBX panel endpoint and
                // filling four counters from it.
                apiClient.getDbxPanel(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val responseBody: String? = response.body()?.string()
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (responseBody!!.isNotEmpty()) {
                                try {
                                    resultView?.let { view ->
                                        var jsonObject: JSONObject = JSONObject(responseBody)
                                        var totalCount: Int = jsonObject.optInt("total")
                                        val normalCount: Int = jsonObject.optInt("normal")
                                        val abnormalCount: Int = jsonObject.optInt("abnormal")
                                        val alarmCount: Int = jsonObject.optInt("alarms")
                                        view.findViewById<TextView>(R.id.textViewDbTotalCount).text = String.format(activity.getString(R.string.project_list_db_total), totalCount)
                                        view.findViewById<TextView>(R.id.textViewDbNormalCount).text = String.format(activity.getString(R.string.project_list_db_normal), normalCount)
                                        view.findViewById<TextView>(R.id.textViewDbAbnormalCount).text = String.format(activity.getString(R.string.project_list_db_abnormal), abnormalCount)
                                        view.findViewById<TextView>(R.id.textViewDbAlarmCount).text = String.format(activity.getString(R.string.project_list_db_alarm), alarmCount)
                                        view.findViewById<TextView>(R.id.textViewDbRegion).text = String.format("DB (%d)", projectCode)
                                        // isDb is true only when platform contains none of the
                                        // seven listed names; for example a platform containing
                                        // "ORACLE" yields false and keeps the layout's background,
                                        // while one containing none of them turns the row light
                                        // grey. A null platform throws here, and the catch below
                                        // leaves the row with only its counters already set.
                                        val isDb: Boolean = !platform!!.contains("MYSQL") && !platform.contains("MSSQL") && !platform.contains("ALTIBASE") && !platform.contains("POSTGRESQL") && !platform.contains("ORACLE") && !platform.contains("CUBRID") && !platform.contains("TIBERO")
                                        if (isDb) {
                                            view.findViewById<RelativeLayout>(R.id.dbItemBase).setBackgroundColor(Color.parseColor("#f0f0f0"))
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    }
                })
            }
            "WPM" -> {
                resultView =
                    activity.layoutInflater.inflate(R.layout.layout_project_list_wpm_item, parent, false)
                resultView.findViewById<TextView>(R.id.textViewWpmStatusCode).text = project.name
                // Receives the parsed agent oids so the follow-up config request can build its
                // query from them.
                var wpmOids: List<Int>? = null
                // WPM rows run a chain of three requests, agent oids, then webcheck config, then
                // agent cache, where each step starts only from the previous one's success; a
                // non-200 response or a parse error at any step stops the chain and leaves the
                // counters unset.
                apiClient.getAgentOids(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val responseBody: String? = response.body()?.string()
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            return
                        }
                        try {
                            // Expects a JSON array of objects each holding an integer oid; a
                            // missing or non-numeric oid throws and the method returns before any
                            // follow-up request.
                            val jsonOids: JSONArray = JSONArray(responseBody)
                            val oidList: MutableList<Int> = mutableListOf()
                            for (i: Int in 0 until jsonOids.length()) {
                                val jsonObject: JSONObject = jsonOids.getJSONObject(i)
                                val oid: Int = jsonObject.getInt("oid")
                                oidList.add(oid)
                            }
                            wpmOids = oidList
                        } catch (e: Exception) {
                            return
                        }
                        val oids: List<Int> = wpmOids!!
                        // Joins the oids with commas and no trailing separator, for example [3, 7,
                        // 9] becomes "3,7,9"; an empty oid list yields an empty string.
                        var oidsStr: String = ""
                        oids.forEachIndexed { index, oid ->
                            val separator: String? = if (index < oids.size - 1) "," else null
                            oidsStr += oid.toString().let { str ->
                                if (separator != null) str + separator else str
                            }
                        }
                        // The config request receives the comma-joined oids so the server returns
                        // configurations for exactly those agents.
                        apiClient.getWebcheckConfig(cookie, projectCode.toString(), oidsStr).enqueue(object :
                            retrofit2.Callback<ResponseBody> {
                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                if (response.code() != HttpURLConnection.HTTP_OK) {
                                    return
                                }
                                val responseBody: String? = response.body()?.string()
                                if (responseBody.isNullOrEmpty()) {
                                    return
                                }
                                // Every configured request starts with status 0
                                val requestStatuses: MutableMap<Int, Int> = LinkedHashMap()
                                try {
                                    val jsonObject: JSONObject = JSONObject(responseBody)
                                    // Each top-level key holds an array of request configs; every
                                    // config's request_id is registered, and an id appearing under
                                    // several keys collapses into one entry, so the total counts
                                    // distinct ids.
                                    val iterator: Iterator<String> = jsonObject.keys()
                                    while (iterator.hasNext()) {
                                        val next: String = iterator.next()
                                        val jsonArray: JSONArray = jsonObject.getJSONArray(next)
                                        for (i: Int in 0 until jsonArray.length()) {
                                            val requestConfig: JSONObject = jsonArray.get(i) as JSONObject
                                            requestStatuses[requestConfig.getInt("request_id")] = 0
                                        }
                                    }
                                } catch (e: Exception) {
                                    return
                                }
                                // A second agent-cache request, started only after the configured
                                // ids are known, supplies the live statuses to compare against
                                // them.
                                apiClient.getAgentCache(cookie, projectCode.toString()).enqueue(object :
                                    retrofit2.Callback<ResponseBody> {
                                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                        if (response.code() != HttpURLConnection.HTTP_OK) {
                                            return
                                        }
                                        val responseBody: String? = response.body()?.string()
                                        if (responseBody.isNullOrEmpty()) {
                                            return
                                        }
                                        try {
                                            val jsonArray: JSONArray = JSONArray(responseBody)
                                            // Keep the highest status reported for each configured request
                                            for (i: Int in 0 until jsonArray.length()) {
                                                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                                                val requestId: Int = jsonObject.getInt("request_id")
                                                val status: Int = jsonObject.getInt("status")
                                                // Cache entries whose request_id was not configured
                                                // are ignored. Example: configured {5:0, 8:0} with
                                                // entries (5,200), (5,503), (8,302), (9,200) ends as
                                                // {5:503, 8:302}.
                                                if (requestStatuses.containsKey(requestId)) {
                                                    if (status > requestStatuses[requestId]!!) {
                                                        requestStatuses.replace(requestId, status)
                                                    }
                                                }
                                            }
                                            var normalCount: Int = 0
                                            var abnormalCount: Int = 0
                                            var movementCount: Int = 0
                                            // 2xx is normal, 3xx is movement, anything else is abnormal
                                            for (entry in requestStatuses) {
                                                val status: Int = entry.value
                                                // Continuing the example, 503 counts as abnormal and
                                                // 302 as movement, giving normal 0, movement 1,
                                                // abnormal 1; a configured id that never appears in
                                                // the cache keeps status 0 and so counts as
                                                // abnormal.
                                                if (status in 200..299) {
                                                    normalCount++
                                                    continue
                                                }
                                                if (status in 300..399) {
                                                    movementCount++
                                                    continue
                                                }
                                                abnormalCount++
                                            }
                                            // The total shown is the number of distinct configured
                                            // request ids, which always equals normal plus
                                            // movement plus abnormal.
                                            resultView.let { view ->
                                                view.findViewById<TextView>(R.id.textViewWpmTotalCount).text = String.format(activity.getString(R.string.project_list_wpm_total), requestStatuses.size)
                                                view.findViewById<TextView>(R.id.textViewWpmNormalCount).text = String.format(activity.getString(R.string.project_list_wpm_normal), normalCount)
                                                view.findViewById<TextView>(R.id.textViewWpmMovementCount).text = String.format(activity.getString(R.string.project_list_wpm_movement), movementCount)
                                                view.findViewById<TextView>(R.id.textViewWpmAbnormalCount).text = String.format(activity.getString(R.string.project_list_wpm_abnormal), abnormalCount)
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }

                                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                                    }
                                })
                            }

                            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                            }
                        })
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    }
                })
                // Started right after the chain above rather than inside it, so it runs
                // independently and only sets the region label, whatever the chain's outcome.
                apiClient.getAgentCache(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val responseBody: String? = response.body()?.string()
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (responseBody!!.isNotEmpty()) {
                                try {
                                    resultView.let { view ->
                                        val jsonArray: JSONArray = JSONArray(responseBody)
                                        // Every entry has to carry a status before the region label is shown
                                        for (i: Int in 0 until jsonArray.length()) {
                                            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                                            // getInt throws if an entry lacks an integer status,
                                            // which jumps to the catch and leaves the region label
                                            // unset.
                                            jsonObject.getInt("status")
                                        }
                                        // For example project code 42 yields "URL (42)".
                                        view.findViewById<TextView>(R.id.textViewWpmRegion).text = String.format("URL (%d)", projectCode)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    }
                })
            }
            "SMS" -> {
                resultView =
                    activity.layoutInflater.inflate(R.layout.layout_project_list_infra_item, parent, false)
                resultView.findViewById<TextView>(R.id.textViewInfraStatusCode).text = project.name
                // Infrastructure rows fetch one server panel and fill seven labels from it once an
                // HTTP 200 response with a non-empty JSON body arrives.
                apiClient.getSmPanel(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val responseBody: String? = response.body()?.string()
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (responseBody!!.isNotEmpty()) {
                                try {
                                    resultView.let { view ->
                                        val jsonObject: JSONObject = JSONObject(responseBody)
                                        val serverTotalCount: Int = jsonObject.optInt("total")
                                        val normalCount: Int = jsonObject.optInt("normal")
                                        val inactiveCount: Int = jsonObject.optInt("inactive")
                                        val pausedCount: Int = jsonObject.optInt("paused")
                                        val abnormalCount: Int = jsonObject.optInt("abnormal")
                                        val alarmCount: Int = jsonObject.optInt("alarms")
                                        // The os breakdown is optional; when it is absent both the
                                        // Windows and Linux counts stay 0.
                                        val osObject: JSONObject? = jsonObject.optJSONObject("os")
                                        var windowsCount: Int = 0
                                        var linuxCount: Int = 0
                                        if (osObject != null) {
                                            windowsCount = osObject.optInt("windows")
                                            linuxCount = osObject.optInt("linux")
                                        }
                                        view.findViewById<TextView>(R.id.textViewInfraTotalCount).text = String.format(activity.getString(R.string.project_list_infra_total), serverTotalCount)
                                        view.findViewById<TextView>(R.id.textViewInfraNormalCount).text = String.format(activity.getString(R.string.project_list_infra_alarms), alarmCount)
                                        view.findViewById<TextView>(R.id.textViewInfraMovementCount).text = String.format(activity.getString(R.string.project_list_infra_normal), normalCount)
                                        view.findViewById<TextView>(R.id.textViewInfraWarningHost).text = String.format(activity.getString(R.string.project_list_infra_inactive), inactiveCount)
                                        view.findViewById<TextView>(R.id.textViewInfraOSWindows).text = String.format(activity.getString(R.string.project_list_infra_windows), windowsCount)
                                        view.findViewById<TextView>(R.id.textViewInfraAbnormalCount).text = String.format(activity.getString(R.string.project_list_infra_linux), linuxCount)
                                        // For example project code 7 yields "INFRA (7)".
                                        view.findViewById<TextView>(R.id.textViewInfraRegion).text = String.format("INFRA (%d)", projectCode)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    }
                })
            }
            "CPM" -> {
                resultView =
                    activity.layoutInflater.inflate(R.layout.layout_project_list_cpm_item, parent, false)
                resultView.findViewById<TextView>(R.id.textViewContainerStatusCode).text = project.name
                // Container rows read their counters from a nested stat object in the Kubernetes
                // panel response.
                apiClient.getKubePanel(cookie, projectCode.toString()).enqueue(object :
                    retrofit2.Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val responseBody: String? = response.body()?.string()
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (responseBody!!.isNotEmpty()) {
                                try {
                                    var jsonObject: JSONObject = JSONObject(responseBody)
                                    // stat is read as text and parsed again; if it is missing, the
                                    // parse throws and the catch leaves the row with only its
                                    // name.
                                    val statObject: JSONObject = JSONObject(jsonObject.optString("stat"))
                                    val nodes: Int = statObject.optInt("nodes")
                                    val running: Int = statObject.optInt("running_containers")
                                    val stopped: Int = statObject.optInt("stopped_containers")
                                    val waiting: Int = statObject.optInt("waiting_containers")
                                    val desiredPod: Int = statObject.optInt("desired_pod")
                                    val availablePod: Int = statObject.optInt("available_pod")
                                    val unAvailablePod: Int = statObject.optInt("unavailable_pod")
                                    // All seven values are read before the view is touched, so a
                                    // parse failure above leaves every label as inflated.
                                    resultView?.let { view ->
                                        view.findViewById<TextView>(R.id.textViewContainerNodes).text = String.format(activity.getString(R.string.project_list_container_nodes), nodes)
                                        view.findViewById<TextView>(R.id.textViewContainerRunning).text = String.format(activity.getString(R.string.project_list_container_running), running)
                                        view.findViewById<TextView>(R.id.textViewContainerStoped).text = String.format(activity.getString(R.string.project_list_container_stopped), stopped)
                                        view.findViewById<TextView>(R.id.textViewContainerWaiting).text = String.format(activity.getString(R.string.project_list_container_waiting), waiting)
                                        view.findViewById<TextView>(R.id.textViewContainerDesiredPod).text = String.format(activity.getString(R.string.project_list_container_desired_pod), desiredPod)
                                        view.findViewById<TextView>(R.id.textViewContainerAvailablePod).text = String.format(activity.getString(R.string.project_list_container_available_pod), availablePod)
                                        view.findViewById<TextView>(R.id.textViewDbRegion).text = String.format("Container (%d)", projectCode)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    }
                })
            }
            else -> {
                // Rows of unrecognised type get the empty layout, and no request is sent for them.
                resultView = activity.layoutInflater.inflate(R.layout.layout_project_list_empty_item, parent, false)
            }
        }
        // The view is returned at once with just the project name; the counters appear later, when
        // the callbacks above fill them in.
        return resultView
    }
}
