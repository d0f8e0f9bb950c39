/*
 * Drives ContainerActivity against a mock server that holds one instance and one event, with pcode
 * "5" stored before the activity is built. The test checks the instance row on the first tab and
 * the event row on the tab behind action_two. It then drains the recorded requests and checks the
 * page sizes that the event tab asked for.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.valvadex.app.ValvaDex.activity.ContainerActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    @Test
    public void instanceAndEventTabsShowTheirRowsAndEventsPageUpToTheTotal() throws Exception {
        TestHost.boot();
        TestHost.prefs().edit().putString("pcode", "5").apply();
        // A fixed instant, formatted with the same patterns and Locale.ENGLISH, gives the expected
        // day and time texts. Both sides use the default time zone, so the comparison holds in any
        // zone.
        long time = 1710400000000L;
        // Reply keys are "METHOD path". The event reply claims 20 items in total but carries only
        // one, so the screen has reason to ask for more.
        MockWebServer server = TestHost.service(Map.of(DbTest.INSTANCES, "{\"instances\":[" + DbTest.instance(1, "node-1", 10) + "]}",
                "POST /noti/api/alert/history", "{\"totalElements\":20,\"content\":["
                + TestHost.event(4, 5, time, "Pod restart", "api x3") + "]}"));
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().visible().get();
        TestHost.await(() -> TestHost.texts(activity.findViewById(R.id.main_container)).contains("node-1"));
        assertEquals(List.of("node-1", "IP : 10.0.0.1  Port : 3306  Version: 8.0 "),
                TestHost.texts(activity.findViewById(R.id.db_list_view)));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> TestHost.texts(activity.findViewById(R.id.main_container)).contains("Pod restart"));
        assertEquals(List.of(new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(time)), "Pod restart",
                "api x3", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date(time))),
                TestHost.texts(activity.findViewById(R.id.event_list_view)));
        // Gives paging time to send its follow-up request before the recorded requests are read.
        TestHost.runFor(500);
        List<Integer> sizes = new ArrayList<>();
        // takeRequest returns null once nothing arrives within 10 ms, and that ends the drain.
        for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().startsWith("/noti/api/alert/history")) {
                sizes.add(new JSONObject(r.getBody().readUtf8()).getInt("size"));
            }
        }
        // With 20 in total, a page of 15 falls short and a page of 30 covers the total, so the
        // test expects exactly two requests and no third.
        assertEquals(List.of(15, 30), sizes);
    }
}
