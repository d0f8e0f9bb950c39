/*
 * Picks the first screen at launch. It registers a high-importance notification channel on Android
 * 8.0 and later, logs the launching intent's extras and starts a Firebase Cloud Messaging token
 * request that a TokenFetchListener answers. It then opens MainActivity when a User is stored,
 * after tagging Crashlytics with that user's email, or LoginActivity when none is stored, and
 * finishes itself either way.
 */
package io.valvadex.app.ValvaDex.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.realm.RealmExtensionsKt;

import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.User;
import app.main.TokenFetchListener;

import java.util.Objects;

public final class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        // Notification channels only exist from API 26 (O), so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads this as alternating off and on durations in milliseconds: a 100 ms
            // pause, then 200 ms of vibration, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Objects.requireNonNull(extras);

            for (String key : extras.keySet()) {
                Log.d("SplashActivity", "Key: " + key + " Value: " + extras.get(key));
            }
        }

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Take the token task from the provider if there is one, else fetch it on the messaging executor
        Task<String> tokenTask = messaging.getToken();
        // The token is not awaited, so routing below goes on at once and the listener runs
        // whenever the task completes.
        tokenTask.addOnCompleteListener(new TokenFetchListener<>(this, "SplashActivity"));

        User user = RealmExtensionsKt.queryFirst(new User());
        if (user != null) {
            FirebaseCrashlytics tracker = FirebaseCrashlytics.getInstance();
            String email = user.getEmail();
            // A stored User without an email throws here, before any screen is started.
            Objects.requireNonNull(email);
            tracker.setUserId(email);
            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps the splash off the back stack, so Back from the next screen does not
            // return here.
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
