/*
 * Tests push handling. A received message posts a notification and schedules one job. The
 * notification's tap intent targets MainActivity with the project code and archive id.
 * MainActivity forwards that intent to the product's activity, both when already running and when
 * created from it. setUp stores a single WPM project, code 15. push() feeds the data to a fresh
 * messaging service instance and returns the intent saved in the newest notification's content
 * intent.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import app.realm.RealmExtensionsKt;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;
import io.valvadex.app.ValvaDex.activity.MainActivity;
import io.valvadex.app.ValvaDex.activity.WpmActivity;
import io.valvadex.app.ValvaDex.model.Project;
import io.valvadex.app.ValvaDex.push.MyFirebaseMessagingService;
import io.valvadex.app.ValvaDex.push.MyJobService;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private NotificationManager notifications;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.boot();
        server = TestHost.service(Map.of());
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Project project = new Project();
        project.setProjectCode(15);
        project.setProductType("WPM");
        RealmExtensionsKt.save(project);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent push(Map<String, String> data) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, null));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // The last posted notification is taken as the one this push produced.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void pushPostsNotificationWhoseTapOpensTheProject() {
        Intent tap = push(Map.of("pcode", "15", "archiveId", "7", "title", "Site down", "message", "HTTP 503"));

        assertEquals(1, shadowOf(notifications).size());
        // The notification is found under id 7, the push's archiveId.
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Site down", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("HTTP 503", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(15, tap.getIntExtra("pcode", 0));
        assertEquals(7, tap.getIntExtra("archiveId", 0));
        List<Job> jobs = GooglePlayDriver.getScheduledJobs();
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService());
        assertEquals("my-job-tag", jobs.get(0).getTag());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the tap to an already running MainActivity. The cold-start case,
        // where the tap intent creates the activity, follows below.
        main.newIntent(tap);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WpmActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(15, opened.getIntExtra("pcode", 0));
        assertEquals(7, opened.getIntExtra("archiveId", 0));
        // Forwarding to the project also stores its code as the current pcode.
        assertEquals("15", TestHost.prefs().getString("pcode", null));

        Intent cold = shadowOf(Robolectric.buildActivity(MainActivity.class, tap).setup().get()).getNextStartedActivity();
        assertEquals(WpmActivity.class.getName(), cold.getComponent().getClassName());
        assertEquals(7, cold.getIntExtra("archiveId", 0));
    }

    @Test
    public void laterPushWithTheSameArchiveIdOpensItsOwnProject() {
        // Both pushes lack an archiveId, so they share whatever id the service uses in that case.
        // The second tap intent must still carry its own code, 16, and not the earlier 15.
        push(Map.of("pcode", "15", "title", "Site down", "message", "HTTP 503"));
        assertEquals(16, push(Map.of("pcode", "16", "title", "Disk full", "message", "95 %")).getIntExtra("pcode", 0));
    }

    @Test
    public void pushWithoutKnownProjectLeavesCurrentProject() {
        TestHost.prefs().edit().putString("pcode", "11").apply();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // One push has no pcode and the other names project 99, which is not stored. Neither
        // starts an activity, and the earlier pcode "11" is kept.
        main.newIntent(push(Map.of("archiveId", "8", "title", "Notice", "message", "No project")));
        main.newIntent(push(Map.of("pcode", "99", "archiveId", "9", "title", "Gone", "message", "Unknown project")));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("11", TestHost.prefs().getString("pcode", null));
    }
}
