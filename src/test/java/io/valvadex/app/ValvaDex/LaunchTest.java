/*
 * Checks where the splash screen sends the user. With no stored user it starts login, and with a
 * saved user it starts MainActivity. Both tests go through launch(), which builds the splash
 * activity, waits until a non-empty push token is in the shared preferences, and only then reads
 * the next started activity.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.realm.RealmExtensionsKt;
import io.valvadex.app.ValvaDex.activity.LoginActivity;
import io.valvadex.app.ValvaDex.activity.MainActivity;
import io.valvadex.app.ValvaDex.activity.SplashActivity;
import io.valvadex.app.ValvaDex.model.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestHost.boot();
    }

    private Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The empty-string default makes a missing key count as not yet stored. The started intent
        // is read only once the token has been stored.
        TestHost.await(() -> !TestHost.prefs().getString("fcmToken", "").isEmpty());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutUserOpensLoginAndStoresPushToken() throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TestHost.prefs().getString("fcmToken", "").isEmpty());
    }

    @Test
    public void withStoredUserOpensProjectList() throws Exception {
        User user = new User();
        user.setEmail("a@example.com");
        // Saving a user before launch() is the only difference from the first test, and it changes
        // the destination from login to MainActivity.
        RealmExtensionsKt.save(user);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
