package app.main;

import android.content.SharedPreferences;
import android.util.Log;

import g.e.a.b.j.i_2;

import io.valvadex.app.ValvaDex.activity.SplashActivity;

/**
 * On success stores the token under "fcmToken"; on failure only logs, so any token stored earlier
 * stays.
 */
public final class TokenFetchListener<TResult> implements g.e.a.b.j.d_2<String> {
  public final SplashActivity activity;

  @Override
  public final void a(i_2<String> task) {
    if (!task.n()) {
      Log.w("SplashActivity", "Fetching FCM registration token failed", task.i());
    } else {
      String fcmToken = task.j();
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("VALVADEX", 0).edit();
      editor.putString("fcmToken", fcmToken);
      // apply writes to disk in the background.
      editor.apply();
      Log.d("SplashActivity", "FCM Token received");
    }

  }

  public TokenFetchListener(SplashActivity activity, String token) {
    this.activity = activity;
  }
}
