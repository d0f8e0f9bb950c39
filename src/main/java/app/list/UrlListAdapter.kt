/*
 * Fills each list row with one monitored URL from a Realm result set and starts a request for that
 * URL's recent delay chart. getView shows the name, address, region and status code, and colors
 * the code by status class. It then posts work to the main thread that builds a JSON stat request
 * covering the last nine minutes. The request names the row's oid and every distinct worker id in
 * the list. The body is stored as the chart's tag and sent with a cookie from shared preferences,
 * and UrlChartCallback draws the reply only while that tag still matches.
 */
package app.list

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import io.realm.RealmResults
import com.github.mikephil.charting.charts.LineChart
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.WpmUrl
import app.settings.query.ValvaDexApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class UrlListAdapter(private val activity: Activity) : BaseAdapter() {
	/**
	 * urls must be assigned before the list asks for rows, because the !! throws while it is null.
	 */
	override fun getCount() = urls!!.size
	override fun getItem(position: Int): Any? = null
	/**
	 * The row id is the URL's oid.
	 */
	override fun getItemId(position: Int): Long {
		return urls!![position].oid.toLong()
	}
	
	@JvmField
	var pcode: Int = 0
	@JvmField
	var urls: RealmResults<WpmUrl>? = null

	private val prefs = activity.applicationContext.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)
	private val keyValvaDexApi = "https://service.valvadex.io/"
	/**
	 * The server base comes from preferences, under a key that is itself an address string, with a
	 * fixed fallback. Because api is built once, a later change to that preference is not seen by
	 * this adapter.
	 */
	private val urlValvaDexServer = prefs.getString(keyValvaDexApi, "https://service.apm.example/")
	private val api = ValvaDexApi.ApiFactory.create(urlValvaDexServer!!)

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		// A recycled row is reused as it is. A new row is inflated without being attached to
		// parent, as an adapter requires.
		val view = convertView ?: let {
			val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			inflater.inflate(R.layout.layout_wpm_urllist_item, parent, false)
		}

		//textViewUrlName
		//textViewURL
		//textViewStatusCode
		//textViewRegion
		//linechartURL
		val item = urls!![position]
		view.findViewById<TextView>(R.id.textViewUrlName).text = item.name
		view.findViewById<TextView>(R.id.textViewURL).text = item.url


		val status = item.status
		view.findViewById<TextView>(R.id.textViewStatusCode).text = status.toString()
		// Status 204 gets the success color and 301 the redirect color; anything else, such as 404
		// or 0, gets the error color.
		val resourceId = when (status) {
			in 200..299 -> { R.color.url_success }
			in 300..399 -> { R.color.url_redirect }
			else -> { R.color.url_error }
		}
		view.findViewById<TextView>(R.id.textViewStatusCode).setBackgroundResource(resourceId)
		view.findViewById<TextView>(R.id.textViewRegion).text = item.region


		println("positionView : $position, oid:${urls!![position].oid}")


		// Nine minutes in milliseconds is 540000, so stime is now minus 540000.
		val timespan = 9 * 60 * 1000L
		val handler = Handler(Looper.getMainLooper())
		// The request runs after getView returns, so it reads urls and the row's oid at that later
		// time rather than at binding time.
		handler.post {
			val oid = urls!![position].oid
			var workerIds = ""
			var cookie = ""


			val mediaType = "application/json; charset=utf-8".toMediaType()
			// The stored cookie value is sent with a wa= prefix.
			cookie = "wa=" + prefs.getString("cookie", "")
			val now = System.currentTimeMillis()
			val params = JSONObject().apply {
				put("stime", now - timespan)
				put("etime", now)
				put("filterkey", "requestIds")
				// The filter names only this row's oid, while the outer oid field below lists the
				// worker ids of all rows.
				put("filterval", oid)
				put("opt", "skip_no_data_time")
				put("type", "webcheck")
			}
			val json = JSONObject().apply {
				put("pcode", pcode)
				put("type", "stat")
				// Joins the distinct worker ids in list order, with a comma between entries. For
				// ids 3, 5 and 3 the result is "3,5".
				urls!!.forEachIndexed { index, url ->
					run {
						val workerId = url.workerid.toString()
						if (!workerIds.split(",").contains(workerId)) {
							if (workerIds.isNotEmpty()) {
								workerIds += ","
							}
							workerIds += workerId
						}
					}
				}

				put("oid", workerIds)
				put("params", params)
			}
			val requestBody: RequestBody = json.toString().toRequestBody(mediaType)
			
			// chart.tag is overwritten on each bind, so a reply for an earlier binding of this
			// recycled view no longer matches.
			val chart = view.findViewById<LineChart>(R.id.linechartURL)
			// The response is drawn into the chart of this view, unless the row has been reused
			// for a later request in the meantime: the chart's tag names the request it awaits.
			chart.tag = requestBody
			// Each call gets its own UrlChartCallback holding this body, so the reply can be
			// checked against the chart's current tag.
			api.postWpmData(cookie, requestBody).enqueue(UrlChartCallback(this, chart, requestBody))
		}
		return view
	}
}
