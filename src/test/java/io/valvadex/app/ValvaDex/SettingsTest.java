/*
 * Tests the settings screen opened from MainActivity's menu: version text, toolbar title, the link
 * and channel-settings intents, and logout. setUp stores project 11 and user 77 and seeds token
 * tok1, unlock and pcode. The mock service answers DELETE under /account/ and /yard/api with empty
 * JSON. tap() clicks a view and returns the intent it started.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.realm.RealmExtensionsKt;
import io.realm.Realm;
import io.valvadex.app.ValvaDex.activity.MainActivity;
import io.valvadex.app.ValvaDex.activity.SplashActivity;
import io.valvadex.app.ValvaDex.model.Project;
import io.valvadex.app.ValvaDex.model.User;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MockWebServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.boot();
        Project project = new Project();
        project.setProjectCode(11);
        project.setProductType("APM");
        User user = new User();
        user.setEmail("a@example.com");
        user.setAccountid(77);
        RealmExtensionsKt.save(project);
        RealmExtensionsKt.save(user);
        server = TestHost.service(Map.of("DELETE /account/", "{}", "/yard/api", "{}"));
        TestHost.prefs().edit().putString("fcmToken", "tok1").putBoolean("unlock", true).putString("pcode", "11").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings content appears after the menu click, so tests wait until its version view
        // exists.
        TestHost.await(() -> main.findViewById(R.id.textViewAppVersion) != null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsVersionAndOpensLinksAndChannelSettings() throws Exception {
        String versionName = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("Version : " + versionName, ((TextView) main.findViewById(R.id.textViewAppVersion)).getText().toString());
        assertEquals(main.getString(R.string.Setting), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        Intent policy = tap(R.id.policy_button);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://www.monitor.example/ko/privacy/", policy.getDataString());
        Intent oss = tap(R.id.oss_button);
        assertEquals(Intent.ACTION_VIEW, oss.getAction());
        assertEquals("https://www.monitor.example/oss_android.html", oss.getDataString());
        // The notification-sound button opens system settings for this package's default
        // notification channel.
        Intent sound = tap(R.id.notification_sound);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, sound.getAction());
        assertEquals(main.getString(R.string.default_notification_channel_id), sound.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(main.getPackageName(), sound.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void logoutDeletesTokenClearsDataAndRestartsAtSplash() throws Exception {
        // The service address is captured before logout so the test can show it survives.
        String address = TestHost.prefs().getString(TestHost.SERVICE_KEY, null);
        Intent next = tap(R.id.logout_button);

        // Other requests can come before the delete, so requests are skipped until one with method
        // DELETE arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getMethod().equals("DELETE")) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("DELETE", request.getMethod());
        // The path is built from the stored account id 77 and the stored token tok1.
        assertEquals("/account/77/mobile/tok1", request.getPath());
        assertEquals("wa=s1", request.getHeader("cookie"));
        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(User.class).findFirst());
        assertNull(realm.where(Project.class).findFirst());
        // Logout keeps the service address and the unlock flag. It removes cookie, pcode and
        // token, and deletes the stored user and projects.
        assertEquals(address, TestHost.prefs().getString(TestHost.SERVICE_KEY, null));
        assertTrue(TestHost.prefs().getBoolean("unlock", false));
        assertFalse(TestHost.prefs().contains("cookie"));
        assertFalse(TestHost.prefs().contains("pcode"));
        assertFalse(TestHost.prefs().contains("fcmToken"));
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
