/*
 * Draws a line chart of response delays from the reply to one chart request that UrlListAdapter
 * started. Before the call is enqueued, the adapter stores the request body in the chart's tag.
 * Both callbacks compare that tag by reference, so a row reused for a newer request ignores older
 * replies. A successful reply is a JSON object keyed by timestamp, and each value holds objects
 * whose "elapsed" value becomes one point. If there are no points the chart is cleared; otherwise
 * the chart, its axes and a single data set are styled and assigned.
 */
package app.list

import android.graphics.Color
import app.chart.format.ClockAxisFormatter
import app.chart.format.IntegerAxisFormatter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * requestBody is the same object that was stored in chart.tag when this call was enqueued, and it
 * ties the callback to that request.
 */
class UrlChartCallback(private val adapter: UrlListAdapter, private val chart: LineChart, private val requestBody: RequestBody) : Callback<ResponseBody> {
	override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
		// A chart that now awaits another request is left to that request.
		if (chart.tag !== requestBody) {
			// Closing the unread body releases the connection before the reply is dropped.
			response.body()?.close()
			return
		}
		// The body is read only on a 2xx reply whose request had content. In every other case the
		// chart keeps whatever it already showed.
		if (response.isSuccessful && requestBody.contentLength() > 0) {
			// A reply that is not a JSON object makes JSONObject throw, and so does a value that
			// is not an object, through the casts below.
			val body = response.body()!!.string()
			val root = JSONObject(body)
			var entries = ArrayList<Entry>()
			val keys = root.keys()
			while (keys.hasNext()) {
				val timestamp = keys.next()
				val items = root.get(timestamp) as JSONObject
				val itemKeys = items.keys()

				while (itemKeys.hasNext()) {
					val key = itemKeys.next()
					val item = items.get(key) as JSONObject
					// Every item under one timestamp key adds its own point with the same x, so
					// two items under one key give two points stacked at that x.
					val elapsed = item.getInt("elapsed")
					// milliseconds since 2020-01-01 00:00 UTC
					val value = (timestamp.toLong() - 1577836800000)
					// x is the shifted timestamp as a Float and y is the elapsed value.
					entries.add(Entry(value.toFloat(), elapsed.toFloat()))
				}
			}

			if (entries.isEmpty()) {
				chart.clear()
			} else {
				chart.description.isEnabled = false
				chart.setTouchEnabled(false)
				chart.isDragEnabled = false
				chart.isScaleXEnabled = false

				chart.setPinchZoom(false)
				chart.setDrawGridBackground(false)

				val legend = chart.legend
				legend.form = Legend.LegendForm.LINE
				legend.textSize = 11f
				legend.textColor = Color.BLACK
				legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
				legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
				legend.orientation = Legend.LegendOrientation.HORIZONTAL
				legend.setDrawInside(false)
				legend.isEnabled = false

				chart.axisRight.isEnabled = false

				val xAxis = chart.xAxis
				xAxis.isGranularityEnabled = true
				// The axis spans exactly from the first point to the last; with a single point the
				// minimum equals the maximum.
				xAxis.axisMinimum = entries.minOf { it.x }
				xAxis.axisMaximum = entries.maxOf { it.x }
				xAxis.granularity = 1f
				xAxis.valueFormatter = ClockAxisFormatter()

				val leftAxis = chart.axisLeft
				leftAxis.textColor = Color.BLACK
				leftAxis.textSize = 11f
				leftAxis.labelCount = 2

				chart.axisLeft.isEnabled = true
				// The delay axis starts at zero and steps in whole units.
				chart.axisLeft.axisMinimum = 0f
				chart.axisLeft.granularity = 1f
				chart.axisLeft.isGranularityEnabled = true

				val dataSet = LineDataSet(entries, "Delay")
				dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
				dataSet.cubicIntensity = 0.1f
				dataSet.setDrawCircles(false)
				dataSet.lineWidth = 2.5f
				dataSet.color = Color.rgb(51, 181, 229)
				// Values are not drawn, so the value text settings below have no visible effect.
				// The values set on data.dataSets below replace these.
				dataSet.setDrawValues(false)

				dataSet.isHighlightEnabled = true
				dataSet.valueTextSize = 15f
				dataSet.valueTextColor = Color.LTGRAY

				dataSet.setDrawFilled(false)
				dataSet.axisDependency = YAxis.AxisDependency.LEFT

				dataSet.valueFormatter = IntegerAxisFormatter()

				val data = LineData(dataSet)

				data.dataSets.forEach { it.valueTextColor = Color.BLACK }
				data.dataSets.forEach { it.valueTextSize = 9f }

				// postInvalidate schedules a redraw and may be called from any thread.
				chart.data = data
				chart.postInvalidate()
			}
		}

	}

	override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
		if (chart.tag !== requestBody) return
		// On a network failure, the chart still waiting for this request is emptied.
		chart.clear()
	}

}
