/*
 * Drives WpmActivity under Robolectric against a MockWebServer that TestHost.service answers from
 * an ordered reply map, and checks the URL list, each row's delay chart and the events tab. chain
 * builds the three GET replies the list needs: agent oids, the per-agent check config and the
 * cached statuses. check makes one config entry, so each test adds only what differs, such as a
 * POST reply for a chart or an alert-history reply. setUp stores pcode 9 before any activity
 * starts, and the chart request is asserted to carry it. Each test waits with TestHost.await
 * because replies reach the views only when the main looper runs.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.valvadex.app.ValvaDex.activity.WpmActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WpmTest {

    @Before
    public void setUp() {
        TestHost.boot();
        TestHost.prefs().edit().putString("pcode", "9").apply();
    }

    static Map<String, String> chain(String checks, String statuses) {
        Map<String, String> replies = new LinkedHashMap<>();
        // This key must stay ahead of the next one. The dispatcher takes the first key that the
        // request line starts with, and the next key is a prefix of this one, so swapping them
        // would answer the status request with the oid list.
        replies.put("GET /yard/api/wpm?type=agent&oid=oids&path=cache", statuses);
        replies.put("GET /yard/api/wpm?type=agent&oid=oids", "[{\"oid\":3,\"region_name\":\"Seoul\"}]");
        // The config is keyed by worker oid "3", the oid of the single region above. An empty
        // checks string gives an empty array.
        replies.put("GET /yard/api/wpm?type=agent&path=webcheck_config", "{\"3\":[" + checks + "]}");
        return replies;
    }

    static String check(int id, String name) {
        return "{\"request_id\":" + id + ",\"worker_oid\":3,\"url\":\"https://" + name + ".example/\",\"name\":\"" + name + "\"}";
    }

    /**
     * A ListView has child views only for the rows it lays out. The tall screen leaves room for
     * all three rows, and getChildAt(2) below needs the third one.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void urlListShowsEachCheckWithItsStatusColour() throws Exception {
        TestHost.service(chain(check(11, "home") + "," + check(12, "login") + "," + check(13, "pay"),
                "[{\"request_id\":11,\"status\":204},{\"request_id\":12,\"status\":302},{\"request_id\":13,\"status\":404}]"));
        WpmActivity activity = Robolectric.buildActivity(WpmActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.wpm_list_view);
        // Waits for the last row's status, so every row is filled before the texts are read.
        TestHost.await(() -> TestHost.texts(list).contains("404"));
        // Each row reads status, name, region, then URL, in screen order.
        assertEquals(List.of("204", "home", "Seoul", "https://home.example/", "302", "login", "Seoul",
                "https://login.example/", "404", "pay", "Seoul", "https://pay.example/"), TestHost.texts(list));
        // Indexed like the rows: 204 is success, 302 is redirect and 404 is error.
        int[] colours = {R.color.url_success, R.color.url_redirect, R.color.url_error};
        for (int i = 0; i < 3; i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.textViewStatusCode);
            assertEquals(activity.getColor(colours[i]), ((ColorDrawable) code.getBackground()).getColor());
        }
    }

    @Test
    public void rowChartShowsDelaysFromThePickedService() throws Exception {
        Map<String, String> replies = chain(check(11, "home"), "[{\"request_id\":11,\"status\":200}]");
        // The delay reply is keyed by timestamp, then by worker oid. The two timestamps are 60000
        // ms apart, and the asserts expect them on an x axis running from 60000 to 120000.
        replies.put("POST /yard/api/wpm", "{\"1577836860000\":{\"3\":{\"elapsed\":120}},\"1577836920000\":{\"3\":{\"elapsed\":95}}}");
        MockWebServer server = TestHost.service(replies);
        WpmActivity activity = Robolectric.buildActivity(WpmActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.wpm_list_view);
        // A row count alone is not enough, because the chart data comes from a separate POST after
        // the row exists.
        TestHost.await(() -> list.getChildCount() == 1
                && ((LineChart) list.getChildAt(0).findViewById(R.id.linechartURL)).getData() != null);
        LineChart chart = list.getChildAt(0).findViewById(R.id.linechartURL);
        LineData data = chart.getData();
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(60000f, chart.getXAxis().getAxisMinimum(), 0f);
        assertEquals(120000f, chart.getXAxis().getAxisMaximum(), 0f);
        assertEquals(60000f, data.getDataSetByIndex(0).getEntryForIndex(0).getX(), 0f);
        assertEquals(120f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(95f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        RecordedRequest request;
        // Skips the GET requests of the list chain. takeRequest blocks, but it cannot hang here
        // because the chart has already shown POST data.
        do {
            request = server.takeRequest();
        } while (!request.getMethod().equals("POST"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // pcode is the value setUp stored, oid is sent as a string, and filterval is the check's
        // request_id.
        assertEquals(9, body.getInt("pcode"));
        assertEquals("3", body.getString("oid"));
        assertEquals(11, body.getJSONObject("params").getInt("filterval"));
    }

    @Test
    public void reusedRowShowsOnlyTheDelaysOfItsLatestUrl() throws Exception {
        MockWebServer server = TestHost.service(chain(check(11, "home") + "," + check(12, "login"), "[]"));
        WpmActivity activity = Robolectric.buildActivity(WpmActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.wpm_list_view);
        TestHost.await(() -> list.getChildCount() == 2);
        // Swapped in only after both rows exist, so it answers just the later chart requests. It
        // replies to any request.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean home = request.getBody().readUtf8().contains("\"filterval\":11");
                MockResponse reply = new MockResponse().setBody("{\"1577836860000\":{\"3\":{\"elapsed\":" + (home ? 120 : 95) + "}}}");
                // The home reply's headers wait 500 ms, so that reply lands after the login reply.
                return home ? reply.setHeadersDelay(500, TimeUnit.MILLISECONDS) : reply;
            }
        });
        // A fresh row is bound to home, then the same view is rebound to login, as ListView
        // recycling does. The late home reply must not overwrite the login data.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list);
        // 1500 ms covers the 500 ms delay, so both replies are delivered, the stale one included.
        TestHost.runFor(1500);
        LineData data = ((LineChart) row.findViewById(R.id.linechartURL)).getData();
        // 95 is login's delay; 120 here would mean the stale home reply won.
        assertEquals(95f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void eventsTabShowsEventTimeTitleAndMessage() throws Exception {
        long time = 1710400000000L;
        Map<String, String> replies = chain("", "[]");
        // One event whose pcode 9 matches the stored pcode.
        replies.put("POST /noti/api/alert/history", "{\"content\":[" + TestHost.event(8, 9, time, "Site down", "pay 503") + "]}");
        TestHost.service(replies);
        WpmActivity activity = Robolectric.buildActivity(WpmActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        // The bottom navigation selection above puts the events view into main_container.
        View events = activity.findViewById(R.id.main_container);
        TestHost.await(() -> TestHost.texts(events).contains("Site down"));
        // Expected order is date heading, message, title, time. Both formats use an English locale
        // and the JVM's default time zone.
        assertEquals(List.of(new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(time)), "pay 503",
                "Site down", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date(time))),
                TestHost.texts(events));
    }
}
