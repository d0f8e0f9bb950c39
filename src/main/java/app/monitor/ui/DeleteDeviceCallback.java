package app.monitor.ui;

import android.util.Log;

import m.a0;
import m.d_2;
import m.f_2;

import okhttp3.ResponseBody;

/**
 * Only logs the outcome of a device deletion request; neither outcome changes any state.
 */
public final class DeleteDeviceCallback implements f_2<ResponseBody> {

   @Override
   public void b(d_2<ResponseBody> call, Throwable error) {
      Log.e("deleteDevice ERROR :: ", String.valueOf(error));
   }

   @Override
   public void a(d_2<ResponseBody> call, a0<ResponseBody> response) {
      String tag = "deleteDevice OK :: ";
      Log.i(tag, String.valueOf(response != null ? response.c() : null));
   }
}
