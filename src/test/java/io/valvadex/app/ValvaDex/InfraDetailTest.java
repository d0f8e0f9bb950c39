/*
 * Opens InfraDetailActivity the way a user does, by tapping the second row in InfraActivity. Every
 * request goes to one dispatcher, which picks a canned body from REPLIES based on the request URL.
 * The tests then cover the chart tabs and time ranges, the disk text, lifecycle and recreate
 * behaviour, late replies, event filtering and paging, and the info tab. REPLIES is static and
 * shared by all tests, so any test that changes an entry puts it back in finally. seen gathers the
 * request URLs within a test for lastChartRequest.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import io.valvadex.app.ValvaDex.activity.InfraActivity;
import io.valvadex.app.ValvaDex.activity.InfraDetailActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import okhttp3.HttpUrl;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfraDetailTest {
    /**
     * Keys are "/sm" for the server list, "/noti" for events, and otherwise the "item" named in
     * the params JSON, such as "cpu" or "disks".
     */
    static final Map<String, String> REPLIES = new HashMap<>();

    static {
        // Row 1 is "beta", oid 22, and only it carries the info fields. Because setUp taps row 1,
        // every detail request is expected to target /oid/22.
        REPLIES.put("/sm", "{\"code\":200,\"servers\":[{\"oid\":11,\"oname\":\"alpha\",\"os_status\":\"ok\",\"version\":\"1.0\"},"
                + "{\"oid\":22,\"oname\":\"beta\",\"os_status\":\"ok\",\"version\":\"2.5\",\"cpu_cores\":8,\"os_arch\":\"x86_64\","
                + "\"os_memory\":8589934592,\"public_ip\":\"1.2.3.4\",\"ip\":\"10.0.0.2\"}]}");
        // The chart shows 100 minus idle, so 85.5 and 80 become 14.5 and 20.
        REPLIES.put("cpu", "{\"idle\":[[0,85.5],[60000,80]]}");
        REPLIES.put("memory", "{\"pused\":[[0,40],[60000,45]]}");
        // The byte counts are 1 GiB free, 512 MiB used and 1.5 GiB total, which matches the text
        // diskTabShowsTheDiskSpaces expects.
        REPLIES.put("disks", "{\"sda\":{\"deviceId\":\"sda1\",\"mountPoint\":\"/\",\"fileSystem\":\"ext4\",\"blksize\":\"4096\","
                + "\"alarmEnabled\":\"true\",\"ioPercent\":[[0,5],[60000,7]],\"freeSpace\":[[0,1073741824]],"
                + "\"usedSpace\":[[0,536870912]],\"totalSpace\":[[0,1610612736]]}}");
        REPLIES.put("networks", "{\"eth0\":{\"total\":[[0,1024],[60000,2048]]}}");
        // Two of the three events belong to oid 22, and their times are about 67 minutes apart.
        // The detail events tab is expected to show just those two under one group.
        REPLIES.put("/noti", "{\"iTotalRecords\":3,\"data\":["
                + "{\"id\":3,\"oid\":22,\"pcode\":1301,\"title\":\"Disk full\",\"createTime\":1710504000000},"
                + "{\"id\":2,\"oid\":11,\"pcode\":1301,\"title\":\"Other server\",\"createTime\":1710504000000},"
                + "{\"id\":1,\"oid\":22,\"pcode\":1301,\"title\":\"CPU high\",\"createTime\":1710500000000}]}");
    }

    private final List<HttpUrl> seen = new ArrayList<>();
    private MockWebServer service;
    private ActivityController<InfraDetailActivity> screen;
    private InfraDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        TestHost.boot();
        service = TestHost.service(Collections.emptyMap());
        service.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // String.valueOf turns a missing params parameter into "null", so the regex below
                // still gets a string.
                String params = String.valueOf(url.queryParameter("params"));
                // The /noti path is checked first, then path=/sm, then the regex. For example,
                // params {"item":"cpu","stime":...} gives "cpu". If params holds no item,
                // replaceAll returns the string unchanged and the lookup finds no entry.
                String key = url.encodedPath().startsWith("/noti") ? "/noti"
                        : "/sm".equals(url.queryParameter("path")) ? "/sm" : params.replaceAll(".*\"item\":\"(\\w+)\".*", "$1");
                return new MockResponse().setBody(REPLIES.get(key));
            }
        });
        // pcode has to be stored before InfraActivity is built.
        TestHost.prefs().edit().putString("pcode", "1301").apply();
        InfraActivity servers = Robolectric.buildActivity(InfraActivity.class).setup().visible().get();
        ListView list = servers.findViewById(R.id.infra_list_view);
        // Waits until both servers are in the adapter.
        TestHost.await(() -> list.getAdapter().getCount() == 2);
        // Robolectric does not start the next activity itself, so the intent from this tap is read
        // back from the shadow and used to build the detail screen.
        shadowOf(list).performItemClick(1);
        screen = Robolectric.buildActivity(InfraDetailActivity.class, shadowOf(servers).getNextStartedActivity())
                .setup().visible();
        detail = screen.get();
    }

    /**
     * Waits until a LineChart exists and has data, then returns it.
     */
    private LineChart loadedChart() throws Exception {
        TestHost.await(() -> detail.findViewById(R.id.lineChart) != null
                && ((LineChart) detail.findViewById(R.id.lineChart)).getData() != null);
        return detail.findViewById(R.id.lineChart);
    }

    /**
     * First moves newly recorded requests into seen. It then walks back from the newest URL to the
     * first whose params contain "stime", which skips the server list and disk info requests. If
     * none has stime, the index drops below zero and get throws.
     */
    private HttpUrl lastChartRequest() throws Exception {
        for (RecordedRequest r; (r = service.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            seen.add(r.getRequestUrl());
        }
        for (int i = seen.size() - 1; ; i--) {
            if (String.valueOf(seen.get(i).queryParameter("params")).contains("stime")) {
                return seen.get(i);
            }
        }
    }

    /** Holds back the replies to the requests that match by the given time. */
    private void delay(Predicate<RecordedRequest> which, long millis) {
        // Wraps whatever dispatcher is current, so several delay calls stack. Only the replies
        // that match the predicate get their headers held back.
        Dispatcher replies = service.getDispatcher();
        service.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse reply = replies.dispatch(request);
                return which.test(request) ? reply.setHeadersDelay(millis, TimeUnit.MILLISECONDS) : reply;
            }
        });
    }

    /**
     * Reads the text of the view with the given id from the window's decor view.
     */
    private String shown(int id) {
        return TestHost.text(detail.getWindow().getDecorView(), id);
    }

    @Test
    public void cpuChartShowsHundredMinusIdleOfTheLastHalfHour() throws Exception {
        ILineDataSet set = loadedChart().getData().getDataSetByIndex(0);
        assertEquals(2, set.getEntryCount());
        // 100 minus 85.5 gives 14.5.
        assertEquals(14.5f, set.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(60000f, set.getEntryForIndex(1).getX(), 0.001f);
        assertEquals(20f, set.getEntryForIndex(1).getY(), 0.001f);
        HttpUrl request = lastChartRequest();
        assertEquals("/oid/22/historyex", request.queryParameter("path"));
        JSONObject params = new JSONObject(request.queryParameter("params"));
        assertEquals("cpu", params.getString("item"));
        // The default range is the last 30 minutes.
        assertEquals(30 * 60000L, params.getLong("etime") - params.getLong("stime"));
    }

    @Test
    public void eachTabAndRangeLoadsItsSeries() throws Exception {
        loadedChart();
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        // Each case is tab index, item, expected first Y, and title. CPU comes last because
        // selecting tab 0 while already on it would not replace the chart, and the wait below
        // would never end.
        Object[][] cases = {{1, "memory", 40f, "Memory Detail"}, {2, "disks", 5f, "Disk Detail"},
                {3, "networks", 1024f, "Network Detail"}, {0, "cpu", 14.5f, "CPU Detail"}};
        int[] buttons = {R.id.time1, R.id.time2, R.id.time3, R.id.time4};
        // The first two ranges are expected on historyex and the last two on cube.
        long[] spans = {30 * 60000L, 3 * 3600000L, 12 * 3600000L, 24 * 3600000L};
        for (Object[] c : cases) {
            LineChart old = detail.findViewById(R.id.lineChart);
            tabs.selectTab(tabs.getTabAt((Integer) c[0]));
            // Switching tab is expected to replace the LineChart view, so the test waits for a
            // different instance.
            TestHost.await(() -> detail.findViewById(R.id.lineChart) != old);
            for (int r = 0; r < 4; r++) {
                LineChart chart = loadedChart();
                // Clearing the chart makes the next loadedChart wait for data from this click and
                // not from the previous load.
                chart.clear();
                detail.findViewById(buttons[r]).performClick();
                ILineDataSet set = loadedChart().getData().getDataSetByIndex(0);
                // The expected first values come from REPLIES: pused 40, ioPercent 5, total 1024,
                // and idle 85.5 as 14.5.
                assertEquals(c[1] + " " + r, (Float) c[2], set.getEntryForIndex(0).getY(), 0.001f);
                assertEquals(2, set.getEntryCount());
                HttpUrl request = lastChartRequest();
                assertEquals("/oid/22/" + (r < 2 ? "historyex" : "cube"), request.queryParameter("path"));
                JSONObject params = new JSONObject(request.queryParameter("params"));
                assertEquals(c[1], params.getString("item"));
                assertEquals(spans[r], params.getLong("etime") - params.getLong("stime"));
                assertTrue(detail.findViewById(buttons[r]).isSelected());
            }
            // The title is checked once per tab, after all four ranges.
            assertEquals(c[3], shown(R.id.textViewDetailTitle));
        }
    }

    @Test
    public void diskTabShowsTheDiskSpaces() throws Exception {
        loadedChart();
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        tabs.selectTab(tabs.getTabAt(2));
        TestHost.await(() -> shown(R.id.textViewDetail).contains("Total Space"));
        String shown = shown(R.id.textViewDetail);
        assertTrue(shown, shown.contains("MountPoint : /") && shown.contains("Free Space : 1 GiB")
                && shown.contains("Used Space : 512 MiB") && shown.contains("Total Space : 1.5 GiB"));
    }

    @Test
    public void chosenTabStaysOnReturnAndTurningTheScreenStartsAgainOnCpu() throws Exception {
        loadedChart();
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        tabs.selectTab(tabs.getTabAt(1));
        TestHost.await(() -> "Memory Detail".equals(shown(R.id.textViewDetailTitle)));
        // Leaving and returning to the screen must keep the Memory tab and its data.
        screen.pause().stop().restart().start().resume();
        TestHost.runFor(500);
        assertEquals("Memory Detail", shown(R.id.textViewDetailTitle));
        assertEquals(40f, loadedChart().getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        // Recreating the activity is expected to start over on CPU, so the chart shows 14.5 again.
        detail = screen.recreate().get();
        assertEquals(14.5f, loadedChart().getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
    }

    @Test
    public void diskReplyThatArrivesAfterLeavingTheDiskTabChangesNothing() throws Exception {
        loadedChart();
        // Holds back only the disk request without stime, which is the info request rather than
        // the series, by 300 ms.
        delay(request -> {
            String params = String.valueOf(request.getRequestUrl().queryParameter("params"));
            return params.contains("disks") && !params.contains("stime");
        }, 300);
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        tabs.selectTab(tabs.getTabAt(2));
        // Runs pending main-thread work so the Disk tab starts loading before the test switches
        // back to CPU.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.selectTab(tabs.getTabAt(0));
        // 800 ms is longer than the 300 ms delay, so the late reply has arrived before the
        // assertions run.
        TestHost.runFor(800);
        assertEquals("CPU Detail", shown(R.id.textViewDetailTitle));
        assertTrue(shown(R.id.textViewDetail), !shown(R.id.textViewDetail).contains("Total Space"));
    }

    @Test
    public void memoryReplyWithoutUsageShowsNoData() throws Exception {
        loadedChart();
        // A memory reply without pused must leave the chart empty while the title still changes.
        REPLIES.put("memory", "{\"total\":[[0,8589934592]]}");
        try {
            TabLayout tabs = detail.findViewById(R.id.tabLayout);
            tabs.selectTab(tabs.getTabAt(1));
            TestHost.runFor(500);
            assertEquals(null, ((LineChart) detail.findViewById(R.id.lineChart)).getData());
            assertEquals("Memory Detail", shown(R.id.textViewDetailTitle));
        } finally {
            REPLIES.put("memory", "{\"pused\":[[0,40],[60000,45]]}");
        }
    }

    @Test
    public void eventsTabShowsOnlyThisServersEventsOnceTheyArrive() throws Exception {
        BottomNavigationView nav = detail.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.infra_detail_event);
        TestHost.await(() -> detail.findViewById(R.id.event_list_view) != null
                && ((ExpandableListView) detail.findViewById(R.id.event_list_view)).getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListView events = detail.findViewById(R.id.event_list_view);
        ExpandableListAdapter adapter = events.getExpandableListAdapter();
        // The group holds only oid 22's two events, newest first.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Disk full", TestHost.text(adapter.getChildView(0, 0, false, null, events), R.id.event_title));
        assertEquals("CPU high", TestHost.text(adapter.getChildView(0, 1, true, null, events), R.id.event_title));
    }

    @Test
    public void eventsTabGrowsThePageByOneStepPerAnswer() throws Exception {
        // A total of 60 lets paging continue through four pages of 15.
        REPLIES.put("/noti", REPLIES.get("/noti").replace("\"iTotalRecords\":3", "\"iTotalRecords\":60"));
        // Matches the percent-encoded "pageSize":30 and holds that reply for 1 s. The two scrolls
        // to the end fall inside that wait.
        delay(request -> request.getPath().contains("pageSize%22%3A30"), 1000);
        try {
            ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.infra_detail_event);
            TestHost.await(() -> detail.findViewById(R.id.event_list_view) != null
                    && ((ExpandableListView) detail.findViewById(R.id.event_list_view)).getExpandableListAdapter().getGroupCount() == 1);
            TestHost.reachEnd(detail.findViewById(R.id.event_list_view));
            TestHost.reachEnd(detail.findViewById(R.id.event_list_view));
            // 2500 ms covers the delayed reply and the pages after it.
            TestHost.runFor(2500);
            // Each size appears once and in order, so scrolling during the wait adds neither a
            // repeat of 30 nor an early 45.
            assertEquals(List.of("{\"pageSize\":15}", "{\"pageSize\":30}", "{\"pageSize\":45}", "{\"pageSize\":60}"),
                    TestHost.params(service, "/noti"));
        } finally {
            REPLIES.put("/noti", REPLIES.get("/noti").replace("\"iTotalRecords\":60", "\"iTotalRecords\":3"));
        }
    }

    @Test
    public void infoTabShowsTheTappedServer() throws Exception {
        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.infra_detail_info);
        TestHost.await(() -> detail.findViewById(R.id.text_version) != null);
        assertEquals("Version : 2.5", shown(R.id.text_version));
        assertEquals("Cores : 8", shown(R.id.text_cpu_cores));
        // 8589934592 bytes is 8 GiB.
        assertEquals("OS Memory : 8 GiB", shown(R.id.text_os_memory));
        assertEquals("Public IP : 1.2.3.4", shown(R.id.text_public));
    }
}
