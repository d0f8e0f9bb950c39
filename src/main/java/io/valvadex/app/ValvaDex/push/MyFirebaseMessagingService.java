/*
 * Handles incoming Firebase Cloud Messaging messages and turns each one into a system notification
 * that opens MainActivity. When a message has a data payload, onMessageReceived schedules a
 * MyJobService job and reads integer pcode and archiveId values from that payload. The title and
 * text come from the notification part if there is one, otherwise from the data keys title and
 * message. sendNotification packs pcode and archiveId into the intent extras. It uses archiveId as
 * both the PendingIntent request code and the notification id.
 */
package io.valvadex.app.ValvaDex.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final String TAG = "MyFirebaseMsgService";
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        String title = null;
        String message = null;

        // Both stay 0 when the payload lacks the key or holds a null or empty string. That 0 then
        // becomes the request code and the notification id.
        int pcode = 0;
        int id = 0;

        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // 데이터 메시지를 받으면 MyJobService를 실행할 Job을 등록한다.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            Job.Builder jobBuilder = dispatcher.newJobBuilder();
            jobBuilder.setService(MyJobService.class);
            jobBuilder.setTag("my-job-tag");
            dispatcher.schedule(jobBuilder.build());

            if (remoteMessage.getData().containsKey("pcode")) {
                String data = remoteMessage.getData().get("pcode");
                // parseInt accepts only a decimal integer string, so "12" gives 12. A value such
                // as "abc" or "12.5" throws NumberFormatException out of this method before any
                // notification is built.
                if (data != null && !data.equals("")) pcode = Integer.parseInt(data);
            }

            if (remoteMessage.getData().containsKey("archiveId")) {
                String data = remoteMessage.getData().get("archiveId");
                if (data != null && !data.equals("")) id = Integer.parseInt(data);
            }
        }

        // The notification part wins even when the data payload also has title and message. If
        // neither source has them, the title or text is null.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        } else {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
        }

        sendNotification(title, message, pcode, id);
    }

    public final void sendNotification(String title, String message, Integer pcode, Integer id) {
        Bundle extras = new Bundle();
        // putInt unboxes both Integer arguments, so a null passed by any caller throws
        // NullPointerException here.
        extras.putInt("pcode", pcode);
        extras.putInt("archiveId", id);

        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE needs API 23 or later. Android 12 and later require an explicit
        // mutability flag on every PendingIntent.
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the stack, which
        // receives the extras via onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        // archiveId is the request code. Messages with the same id get the existing PendingIntent
        // back with this message's extras. A missing archiveId makes every message use 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_icon_valvadex)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A second message with the same id replaces the notification already showing under that
        // id. For example, archiveId 7 arriving twice leaves one updated notification, and all
        // messages without an archiveId share id 0.
        notificationManager.notify(id/* ID of notification */, notificationBuilder.build());
    }

    /**
     * Runs when FCM issues a new registration token. Only the event is logged, not the token
     * value.
     */
    @Override
    public void onNewToken(String token) {
        final String TAG = "MyFirebaseMsgService";
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer();
    }

    public final void sendRegistrationToServer() {
    }
}
