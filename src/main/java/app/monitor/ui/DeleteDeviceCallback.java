/*
 * Retrofit callback that only logs the outcome of a request: the error on failure, or the HTTP
 * status message on a response.
 */
package app.monitor.ui;

import android.util.Log;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

public final class DeleteDeviceCallback implements Callback<ResponseBody> {

   @Override
   public void onFailure(Call<ResponseBody> call, Throwable error) {
      Log.e("deleteDevice ERROR :: ", String.valueOf(error));
   }

   @Override
   public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      String tag = "deleteDevice OK :: ";
      // A null response is logged as the text "null" by String.valueOf.
      Log.i(tag, String.valueOf(response != null ? response.message() : null));
   }
}
