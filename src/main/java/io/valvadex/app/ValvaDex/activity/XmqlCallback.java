package io.valvadex.app.ValvaDex.activity;

import android.util.Log;

import k.q.c.g_2;

import m.a0;
import m.d_2;
import m.f_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class XmqlCallback implements f_2<ResponseBody> {

	@Override public void a(d_2<ResponseBody> call, a0<ResponseBody> response) {
		try {
			g_2.e(call, "call");
			g_2.e(response, "response");

			if (response.b()){

				if (body.contentLength() > 0) {
					String json = response.b.string();
					JSONObject obj = new JSONObject(json);
					Log.d("xmql length", String.valueOf(obj.length()));
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void b(d_2<ResponseBody> call, Throwable t) {
		g_2.e(call, "call");
		g_2.e(t, "t");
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
