/*
 * Saves the messaging registration token under fcmToken in the VALVADEX preferences once the fetch
 * task finishes. If the task fails, it logs a warning with the task's exception.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.valvadex.app.ValvaDex.activity.SplashActivity;

public final class TokenFetchListener<TResult> implements OnCompleteListener<String> {
  public final SplashActivity activity;

  @Override
  public final void onComplete(Task<String> task) {
    if (!task.isSuccessful()) {
      Log.w("SplashActivity", "Fetching FCM registration token failed", task.getException());
    } else {
      String fcmToken = task.getResult();
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE).edit();
      editor.putString("fcmToken", fcmToken);
      // apply updates the in-memory preferences at once and writes them to disk in the background.
      editor.apply();
      Log.d("SplashActivity", "FCM Token received");
    }

  }

  public TokenFetchListener(SplashActivity activity, String tag) {
    this.activity = activity;
  }
}
