/*
 * Tests the login screen end to end against a mock service. A successful reply stores the user and
 * its open projects once and moves on to splash. Refused, unreadable or error-coded replies show
 * the failure dialog and store nothing. Local validation stops bad input before any request is
 * sent. Typing "unlock" into the email field reveals every service slot in the picker. submit()
 * fills both fields, lets two seconds of main-looper work run, then clicks login. The server field
 * is set only by tests that start one, and tearDown shuts it down.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import io.realm.Realm;
import io.valvadex.app.ValvaDex.activity.LoginActivity;
import io.valvadex.app.ValvaDex.activity.SelectServiceActivity;
import io.valvadex.app.ValvaDex.activity.SplashActivity;
import io.valvadex.app.ValvaDex.model.Company;
import io.valvadex.app.ValvaDex.model.Project;
import io.valvadex.app.ValvaDex.model.User;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Stays null in tests that start no server, which is why tearDown checks it before shutdown.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        TestHost.boot();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        // Runs queued and delayed main-looper tasks up to two seconds ahead, so the click sees the
        // form after its text handling has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.findViewById(R.id.login_button).performClick();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void successStoresUserAndProjectsOnceAndOpensSplash() throws Exception {
        // The reply mixes three project shapes. The first is a flat open project (11). The second
        // is an open project nested under "project" next to a role (22). The third is a closed
        // project (33). The expected result keeps 11 and 22 in reply order and drops the closed
        // one.
        server = TestHost.service(Map.of("POST /mobile/api/login", "{\"cookie\":\"c9\",\"accountId\":77,\"projects\":["
                + "{\"open\":true,\"projectCode\":11,\"productType\":\"APM\",\"platform\":\"JAVA\",\"name\":\"Shop\"},"
                + "{\"role\":\"member\",\"project\":{\"open\":true,\"projectCode\":22,\"productType\":\"SMS\",\"name\":\"Hosts\"}},"
                + "{\"open\":false,\"projectCode\":33,\"productType\":\"DB\",\"name\":\"Closed\"}]}"));
        LoginActivity login = open();
        submit(login, "a@example.com", "secret");
        // The activity finishing marks the end of the asynchronous login path, so the store and
        // preferences can be checked after this point.
        TestHost.await(login::isFinishing);

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(request.getBody().readUtf8().contains("\"email\":\"a@example.com\""));
        assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(User.class).findAll().size());
        User user = realm.where(User.class).findFirst();
        assertEquals("a@example.com", user.getEmail());
        assertEquals(77, user.getAccountid());
        assertEquals(2, realm.where(Project.class).findAll().size());
        assertEquals(1, realm.where(Company.class).findAll().size());
        // Exactly one company, with id "Default", is stored even though the reply names none.
        assertEquals("Default", realm.where(Company.class).findFirst().getId());
        assertEquals(2, user.getProjects().size());
        assertEquals(11, user.getProjects().get(0).getProjectCode());
        assertEquals(22, user.getProjects().get(1).getProjectCode());
        // The cookie comes straight from the reply. pcode and productType come from the first
        // stored project, 11 and APM, and pcode is kept as a string.
        assertEquals("c9", TestHost.prefs().getString("cookie", null));
        assertEquals("11", TestHost.prefs().getString("pcode", null));
        assertEquals("APM", TestHost.prefs().getString("productType", null));
    }

    @Test
    public void loginWithoutPickedServiceStoresTheMainServiceForEveryLaterCall() throws Exception {
        LoginActivity login = open();
        submit(login, "a@example.com", "secret");
        // The main service address is already in preferences right after the click, before the
        // call completes.
        assertEquals("https://prod.example/", TestHost.prefs().getString(TestHost.SERVICE_KEY, null));
        // That service is not reachable here: the call ends with the failure dialog.
        TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void refusedOrUnreadableReplyShowsFailureDialogAndStoresNothing() throws Exception {
        // The empty map is replaced by a QueueDispatcher, so the three enqueued replies are served
        // once each, in order. They are an HTTP 401, a body that is not JSON, and JSON whose code
        // field is 400.
        server = TestHost.service(Map.of());
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setBody("{\"code\":400}"));
        LoginActivity login = open();
        String failed = login.getString(R.string.login_failed);
        AlertDialog shown = null;
        for (int i = 0; i < 3; i++) {
            submit(login, "a@example.com", "wrong");
            // A copy is made because the lambda needs an effectively final value. Waiting for a
            // dialog other than the previous one makes sure each round checks its own new dialog.
            AlertDialog before = shown;
            TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(failed, title(shown));
        }
        // All three submits reached the server, so an earlier failure does not block a retry.
        assertEquals(3, server.getRequestCount());
        assertNull(Realm.getDefaultInstance().where(User.class).findFirst());
        assertFalse(login.isFinishing());
    }

    @Test
    public void invalidEmailOrEmptyPasswordShowDialogAndSendNothing() throws Exception {
        server = TestHost.service(Map.of());
        LoginActivity login = open();
        // Each case holds email, password and expected dialog title. An empty or malformed email
        // gives the email message. A valid email with an empty password gives the password
        // message.
        String[][] cases = {
            {"", "secret", login.getString(R.string.login_valid_email_required)},
            {"not-an-email", "secret", login.getString(R.string.login_valid_email_required)},
            {"a@example.com", "", login.getString(R.string.login_valid_password_required)},
        };
        AlertDialog previous = null;
        for (String[] c : cases) {
            submit(login, c[0], c[1]);
            // Read without waiting because the validation dialog appears during the click itself.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(previous, dialog);
            assertEquals(c[2], title(dialog));
            previous = dialog;
        }
        // Idling a further second gives any asynchronous request time to be sent before the count
        // of zero is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unlockRevealsAllServicesAndEachPickShowsItsName() {
        // The controller is kept so login can later be paused and resumed, which makes it show the
        // picked service again.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.imageViewSelectService).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        // Before unlocking, the third service slot is hidden.
        SelectServiceActivity locked = Robolectric.buildActivity(SelectServiceActivity.class, pick).setup().get();
        assertEquals(View.GONE, locked.findViewById(R.id.constraintLayoutS3).getVisibility());

        EditText email = login.findViewById(R.id.email_edit);
        email.requestFocus();
        // Focus is set on the view and recorded on the shadow. Typing "unlock" then stores
        // unlock=true and empties the field.
        shadowOf(login).setCurrentFocus(email);
        email.setText("unlock");
        assertTrue(TestHost.prefs().getBoolean("unlock", false));
        assertEquals("", email.getText().toString());

        int[] buttons = {R.id.buttonApplyS1, R.id.buttonApplyS2, R.id.buttonApplyS3, R.id.buttonApplyS4,
            R.id.buttonApplyS5, R.id.buttonApplyS6, R.id.buttonApplyS7};
        int[] slots = {R.id.constraintLayoutS1, R.id.constraintLayoutS2, R.id.constraintLayoutS3, R.id.constraintLayoutS4,
            R.id.constraintLayoutS5, R.id.constraintLayoutS6, R.id.constraintLayoutS7};
        int[] names = {R.string.service_valvadex, R.string.service_douzone, R.string.service_self, R.string.service_canary,
            R.string.service_dev, R.string.service_localhost, R.string.service_container};
        // Each round builds a new picker from the same intent, because every apply click finishes
        // the picker. After unlocking, all seven slots are visible, and after pause and resume
        // login shows the name of the service just picked.
        for (int i = 0; i < buttons.length; i++) {
            SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class, pick).setup().get();
            assertEquals(View.VISIBLE, select.findViewById(slots[i]).getVisibility());
            select.findViewById(buttons[i]).performClick();
            assertTrue(select.isFinishing());
            controller.pause().resume();
            assertEquals(login.getString(names[i]), ((TextView) login.findViewById(R.id.editText)).getText().toString());
        }
    }
}
