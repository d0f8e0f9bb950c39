/*
 * Retrofit callback for the request that DbDetailActivity posts. A successful response with a
 * known positive length is parsed as a JSON object and its count of top-level keys is logged. A
 * failed call only logs its message.
 */
package io.valvadex.app.ValvaDex.activity;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class XmqlCallback implements Callback<ResponseBody> {

	@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		try {
			Intrinsics.checkNotNullParameter(call, "call");
			Intrinsics.checkNotNullParameter(response, "response");

			if (response.isSuccessful()){

				// OkHttp reports -1 when the length is unknown, so such bodies are closed unread,
				// like empty ones. string() reads the body and closes it itself.
				if (response.body().contentLength() > 0) {
					String json = response.body().string();
					JSONObject obj = new JSONObject(json);
					Log.d("xmql length", String.valueOf(obj.length()));
				} else {
					response.body().close();
				}
			}
		} catch (Throwable thrown) {
			// JSONException is a checked exception and onResponse can't declare it, so it is
			// rethrown unchecked.
			throw rethrow(thrown);
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		Intrinsics.checkNotNullParameter(call, "call");
		Intrinsics.checkNotNullParameter(t, "t");
		// String.valueOf turns a null message into the text "null" instead of passing null to
		// Log.d.
		Log.d("xmql error", String.valueOf(t.getMessage()));

	}

	public final RequestBody body;

	public XmqlCallback(RequestBody body) {
		this.body = body;
	}

	// 검사 예외를 감싸지 않고 선언 없이 그대로 다시 던짐
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
