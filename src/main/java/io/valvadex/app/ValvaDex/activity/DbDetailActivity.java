/*
 * On creation, sends one asynchronous request to the host stored in preferences for a project's
 * db_real_counter series over the last nine minutes, and hands the response to XmqlCallback. The
 * JSON body holds the type, project code and path, with the query text, time range and limit
 * nested under "params". Checked exceptions such as JSONException from put are rethrown unchanged
 * through rethrow, since onCreate can't declare them.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.settings.query.ValvaDexApi;

import androidx.appcompat.app.AppCompatActivity;

import io.valvadex.app.ValvaDex.R;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class DbDetailActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_db_detail);

			String cookie = this.getApplicationContext().getSharedPreferences("VALVADEX",MODE_PRIVATE).getString("cookie","");
			// The stored cookie value is passed to postFlush with a "wa=" prefix.
			cookie = "wa=" + cookie;
			Intent intent = this.getIntent();
			Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;
			SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VALVADEX", MODE_PRIVATE);
			// The preference key holding the host URL is this string literal. When no value is
			// stored, the request goes to the default host given here.
			String host = preferences.getString("https://service.valvadex.io/","https://prod.example/");
			Intrinsics.checkNotNull(host);

			ValvaDexApi api =  ValvaDexApi.ApiFactory.create(host);
			var query = new JSONObject();
			query.put("type", "mxql");
			query.put("pcode", pcode);
			query.put("path", "text");
			var params = new JSONObject();
			var time = System.currentTimeMillis();

			params.put("mql", "CATEGORY db_real_counter\nTAGLOAD\nSELECT [time, Innodb_buffer_pool_read_requests]");
			// The window ends now and starts 540000 ms earlier. With time = 1,000,000, the range
			// runs from 460,000 to 1,000,000.
			params.put("stime", time - 540000);
			params.put("etime", time);
			params.put("limit", 4382);
			query.put("params", params);
			MediaType mediaTypeJson = MediaType.Companion.get("application/json; charset=utf-8");
			var jsonString = query.toString();
			var requestBody = RequestBody.Companion.create(jsonString, mediaTypeJson);
			var call = api.postFlush(cookie, requestBody);
			// enqueue returns at once. The result arrives later on XmqlCallback, which is given
			// the same request body.
			call.enqueue(new XmqlCallback(requestBody));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// 검사 예외를 감싸지 않고 선언 없이 그대로 다시 던짐
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
