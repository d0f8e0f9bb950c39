package io.valvadex.app.ValvaDex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.provider.FirebaseInitProvider;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the host does for every test: the start-up provider, the service, waiting for replies. */
public final class TestHost {
    public static final String SERVICE_KEY = "https://service.valvadex.io/";

    private TestHost() {
    }

    /** As a device does before the first activity: install the manifest's start-up provider. */
    public static void boot() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "io.valvadex.app.ValvaDex.firebaseinitprovider");
        GooglePlayDriver.getScheduledJobs().clear();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
    }

    /**
     * Starts a service that answers each request by the first key (a path, or "METHOD path") that
     * the request line starts with, and stores its URL as the picked service, with a session.
     */
    public static MockWebServer service(Map<String, String> replies) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getMethod() + " " + request.getPath();
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    String key = reply.getKey();
                    if (line.startsWith(key) || request.getPath().startsWith(key)) {
                        return new MockResponse().setBody(reply.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        prefs().edit().putString(SERVICE_KEY, server.url("/").toString()).putString("cookie", "s1").apply();
        return server;
    }

    /** Runs the main looper until the condition holds: Retrofit delivers its replies there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a fixed time, so that replies which must change nothing arrive. */
    public static void runFor(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Tells the list's scroll listener that its last row is shown, as each scroll at the end does. */
    public static void reachEnd(AbsListView list) throws ReflectiveOperationException {
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScroll(list, 0, list.getCount(), list.getCount());
    }

    /** The "params" query values of the requests the server has received since last asked, whose path starts so. */
    public static List<String> params(MockWebServer server, String path) throws InterruptedException {
        List<String> params = new ArrayList<>();
        for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().startsWith(path)) {
                params.add(r.getRequestUrl().queryParameter("params"));
            }
        }
        return params;
    }

    /** The texts of the shown TextViews under root, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One event of an alert-history reply, as EventHistoryLoader parses it. */
    public static String event(int id, int pcode, long time, String title, String message) {
        return String.format("{\"id\":%d,\"pcode\":%d,\"eventTime\":%d,\"title\":\"%s\",\"message\":\"%s\","
                + "\"level\":\"WARNING\",\"escalation\":false,\"tagCount\":false,\"systemEvent\":false,"
                + "\"disabled\":false,\"notAvailable\":false}", id, pcode, time, title, message);
    }
}
