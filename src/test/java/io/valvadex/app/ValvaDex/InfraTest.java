/*
 * Checks InfraActivity against five canned servers: status colours and figures, the sort buttons,
 * search, swipe refresh, opening the detail, opening the event list from an intent, and event
 * paging. replies is passed to TestHost.service, and the refresh test changes an entry after the
 * server is built and expects the new body. setUp waits for all five rows before any test runs.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.monitor.ui.InfraEventListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.valvadex.app.ValvaDex.activity.InfraActivity;
import io.valvadex.app.ValvaDex.activity.InfraDetailActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    /**
     * The servers are listed out of order, with statuses fatal, warning, ok, empty and paused. The
     * default display order is db-a, app-c, web-b, api-d, cache-e, which is error, warning,
     * normal, and then unknown for both paused and the empty status.
     */
    static final String SERVERS = "{\"code\":200,\"servers\":["
            + server(2, "db-a", "fatal", 90, 80, 10) + ","
            + server(3, "app-c", "warning", 40, 50, 40.5, 90) + ","
            + server(1, "web-b", "ok", 70, 20, 50) + ","
            + server(5, "cache-e", "", 25, 5) + ","
            + server(4, "api-d", "paused", 95, 10, 30) + "]}";
    /**
     * A total of 30 limits paging to a page of 15 and then a page of 30. Two events belong to oid
     * 2, which the list shows as db-a.
     */
    static final String EVENTS = "{\"iTotalRecords\":30,\"data\":["
            + "{\"id\":3,\"oid\":2,\"pcode\":1301,\"title\":\"Disk full\",\"createTime\":1710504000000,\"severity\":5},"
            + "{\"id\":2,\"oid\":3,\"pcode\":1301,\"title\":\"CPU high\",\"createTime\":1710417600000,\"severity\":3},"
            + "{\"id\":1,\"oid\":2,\"pcode\":1301,\"title\":\"Agent down\",\"createTime\":1710414000000,\"severity\":3}]}";

    private final Map<String, String> replies = new HashMap<>();
    private MockWebServer service;
    private InfraActivity activity;
    private ListView list;

    /**
     * Builds one server with its cpu idle, memory pused and a disk map. Each extra value becomes
     * "/dN":{"usedPercent":v}. With no extras, as for cache-e, the disk map is {}.
     */
    static String server(int oid, String oname, String status, double idle, double pused, double... disks) {
        StringBuilder disk = new StringBuilder();
        for (int i = 0; i < disks.length; i++) {
            // Puts a comma before every entry except the first.
            disk.append(i == 0 ? "" : ",").append("\"/d").append(i).append("\":{\"usedPercent\":").append(disks[i]).append("}");
        }
        return "{\"oid\":" + oid + ",\"oname\":\"" + oname + "\",\"os_status\":\"" + status + "\",\"snapshot\":{\"cpu\":{\"idle\":"
                + idle + "},\"memory\":{\"pused\":" + pused + "},\"disk\":{" + disk + "}}}";
    }

    @Before
    public void setUp() throws Exception {
        TestHost.boot();
        replies.put("/yard/api?type=sm&path=/sm", SERVERS);
        replies.put("/noti/api", EVENTS);
        service = TestHost.service(replies);
        TestHost.prefs().edit().putString("pcode", "1301").apply();
        activity = Robolectric.buildActivity(InfraActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.infra_list_view);
        TestHost.await(() -> list.getAdapter().getCount() == 5);
    }

    /**
     * Each row is rendered fresh from the adapter with no convertView, so the names follow the
     * adapter's order and not the on-screen layout.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(TestHost.text(list.getAdapter().getView(i, null, list), R.id.textViewServerName));
        }
        return names;
    }

    @Test
    public void serverListShowsEachServerWithItsFiguresAndStatusColourInOneFragment() {
        assertEquals(Arrays.asList("db-a", "app-c", "web-b", "api-d", "cache-e"), names());
        int[] colours = {R.drawable.list_card_radius_side_error, R.drawable.list_card_radius_side_warning,
                R.drawable.list_card_radius_side_normal, R.drawable.list_card_radius_side_unknown,
                R.drawable.list_card_radius_side_unknown};
        // Positions follow the default order, so both unknown entries are api-d and cache-e.
        for (int i = 0; i < colours.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(colours[i], shadowOf(row.findViewById(R.id.viewStatusColor).getBackground()).getCreatedFromResId());
        }
        // For app-c, idle 40 gives C 60.0%, and the disk shown is the larger of 40.5 and 90.
        assertEquals("C : 60.0%    M : 50.0%    D : 90.0%", TestHost.text(list.getAdapter().getView(1, null, list), R.id.textViewValue));
        // Exactly one fragment and one container child shows that the list is not added twice.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_container)).getChildCount());
    }

    @Test
    public void eachSortButtonOrdersTheRows() {
        // CPU sorts by usage (100 minus idle), highest first: 75, 60, 30, 10, 5. Memory sorts by
        // pused, highest first. Disk sorts by each server's largest usedPercent, with cache-e,
        // which has no disks, last. Status brings back the default order.
        Object[][] cases = {
                {R.id.button_name, Arrays.asList("api-d", "app-c", "cache-e", "db-a", "web-b")},
                {R.id.button_cpu, Arrays.asList("cache-e", "app-c", "web-b", "db-a", "api-d")},
                {R.id.button_memory, Arrays.asList("db-a", "app-c", "web-b", "api-d", "cache-e")},
                {R.id.button_disk, Arrays.asList("app-c", "web-b", "api-d", "db-a", "cache-e")},
                {R.id.button_status, Arrays.asList("db-a", "app-c", "web-b", "api-d", "cache-e")}};
        for (Object[] c : cases) {
            activity.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], names());
        }
    }

    @Test
    public void searchKeepsServersWhoseNameContainsTheText() {
        ((SearchView) activity.findViewById(R.id.searchViewDb)).setQuery("ap", true);
        assertEquals(Arrays.asList("api-d", "app-c"), names());
    }

    @Test
    public void refreshRequestsAgainAndShowsTheNewReply() throws Exception {
        // The new reply is set before the refresh, so the second request gets it.
        replies.put("/yard/api?type=sm&path=/sm", "{\"code\":200,\"servers\":[" + server(9, "new-z", "ok", 50, 50, 50) + "]}");
        // No public getter exposes the listener, so reflection reads SwipeRefreshLayout's private
        // mListener and calls onRefresh the way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout))).onRefresh();
        TestHost.await(() -> names().equals(Arrays.asList("new-z")));
    }

    @Test
    public void serverTapOpensItsDetailWithItsOid() {
        // Position 2 in the default order is web-b, whose oid is 1.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfraDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("oid", 0));
    }

    @Test
    public void projectExtraOpensEventListWithItsProjectAndArchive() {
        // The intent carries both extras, and the shown fragment must receive them as arguments.
        Intent push = new Intent(activity, InfraActivity.class).putExtra("pcode", 1301).putExtra("archiveId", 4);
        InfraActivity opened = Robolectric.buildActivity(InfraActivity.class, push).setup().get();
        Fragment shown = opened.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof InfraEventListFragment);
        assertEquals(1301, shown.getArguments().getInt("pcode"));
        assertEquals(4, shown.getArguments().getInt("archiveId"));
    }

    @Test
    public void eventListGroupsEventsByDayAndPagesUpToTheLimit() throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> activity.findViewById(R.id.event_list_view) != null);
        ExpandableListView events = activity.findViewById(R.id.event_list_view);
        // The three events fall on two days, so two groups are expected, with the later day first.
        TestHost.await(() -> events.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = events.getExpandableListAdapter();
        assertEquals("03.15 Friday", TestHost.text(adapter.getGroupView(0, true, null, events), R.id.title));
        assertEquals("03.14 Thursday", TestHost.text(adapter.getGroupView(1, true, null, events), R.id.title));
        assertEquals(2, adapter.getChildrenCount(1));
        View row = adapter.getChildView(0, 0, false, null, events);
        assertEquals("Disk full", TestHost.text(row, R.id.event_title));
        assertEquals("db-a", TestHost.text(row, R.id.event_oname));
        // Waits until at least three requests have arrived. The sleep then gives any extra page
        // request time to show up before the event page sizes are read.
        TestHost.await(() -> service.getRequestCount() >= 3);
        Thread.sleep(300);
        TestHost.await(() -> true);
        // A page of 30 reaches the total of 30, so no third page is expected.
        assertEquals(Arrays.asList("{\"pageSize\":15}", "{\"pageSize\":30}"), TestHost.params(service, "/noti/api"));
    }

    @Test
    public void eventListAsksForTheNextPageOnlyOnceThePreviousHasArrived() throws Exception {
        // A total of 60 would allow more pages, but the reply to the page of 30 is held for 2 s.
        // Two scrolls to the end during that wait must not ask for a page of 45.
        service.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse reply = new MockResponse().setBody(EVENTS.replace("\"iTotalRecords\":30", "\"iTotalRecords\":60"));
                return request.getPath().contains("pageSize%22%3A30") ? reply.setHeadersDelay(2, TimeUnit.SECONDS) : reply;
            }
        });
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> activity.findViewById(R.id.event_list_view) != null
                && ((ExpandableListView) activity.findViewById(R.id.event_list_view)).getExpandableListAdapter().getGroupCount() == 2);
        TestHost.reachEnd(activity.findViewById(R.id.event_list_view));
        TestHost.reachEnd(activity.findViewById(R.id.event_list_view));
        TestHost.runFor(500);
        assertEquals(Arrays.asList("{\"pageSize\":15}", "{\"pageSize\":30}"), TestHost.params(service, "/noti/api"));
        service.shutdown();
    }
}
