/*
 * Covers DbActivity's instance list and events tab, DbInstanceLoader's handling of rejected
 * replies, and the query that DbDetailActivity posts. setUp boots the host with pcode "7" stored,
 * and each test builds its own mock server from a map of "METHOD path" keys to reply bodies.
 * ContainerTest reuses INSTANCES and instance() from here.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import app.realm.RealmExtensionsKt;
import app.settings.DbInstanceLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.realm.Realm;
import io.valvadex.app.ValvaDex.activity.DbActivity;
import io.valvadex.app.ValvaDex.activity.DbDetailActivity;
import io.valvadex.app.ValvaDex.model.DbInstance;
import java.text.SimpleDateFormat;
import java.util.Date;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    /**
     * The query holds the URL-encoded path /instance_list/last. The key must match the method and
     * path exactly as the screens send them.
     */
    static final String INSTANCES = "GET /yard/api?type=dbx&path=%2Finstance_list%2Flast";

    @Before
    public void setUp() {
        TestHost.boot();
        TestHost.prefs().edit().putString("pcode", "7").apply();
    }

    static String instance(int oid, String name, int status) {
        return "{\"oid\":" + oid + ",\"server_name\":\"" + name + "\",\"isActive\":true,\"ip\":\"10.0.0." + oid
                + "\",\"port\":\"3306\",\"dbtype\":\"mysql\",\"status\":" + status + ",\"version\":\"8.0\"}";
    }

    @Test
    public void instanceListShowsEachInstanceWithItsStatusColour() throws Exception {
        // Four instances cover each status case once.
        TestHost.service(Map.of(INSTANCES, "{\"code\":200,\"instances\":[" + instance(1, "db-ok", 10) + ","
                + instance(2, "db-warn", 20) + "," + instance(3, "db-err", 30) + "," + instance(4, "db-off", 0) + "]}"));
        ActivityController<DbActivity> screen = Robolectric.buildActivity(DbActivity.class).setup().visible();
        // Recreating the activity checks that the rows are rebuilt on the new instance.
        screen.recreate();
        DbActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.db_list_view);
        TestHost.await(() -> list.getChildCount() == 4);
        Map<String, Integer> drawables = Map.of("db-ok", R.drawable.list_card_radius_side_normal,
                "db-warn", R.drawable.list_card_radius_side_warning, "db-err", R.drawable.list_card_radius_side_error,
                "db-off", R.drawable.list_card_radius_side_unknown);
        // Each row is matched by its name rather than its position, so the check does not depend
        // on the list's order. getCreatedFromResId shows which drawable built the row's
        // background.
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            String name = TestHost.texts(row).get(0);
            assertEquals(name, (int) drawables.get(name),
                    shadowOf(row.findViewById(R.id.viewStatusColor).getBackground()).getCreatedFromResId());
        }
        assertTrue(TestHost.texts(list).contains("IP : 10.0.0.1  Port : 3306  Version: 8.0 "));
    }

    @Test
    public void eventsTabShowsEventTimeTitleAndMessage() throws Exception {
        long time = 1710400000000L;
        TestHost.service(Map.of(INSTANCES, "{\"instances\":[]}", "POST /noti/api/alert/history",
                "{\"content\":[" + TestHost.event(5, 7, time, "Slow query", "12 s on orders") + "]}"));
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> TestHost.texts(activity.findViewById(R.id.event_list_view)).contains("Slow query"));
        assertEquals(List.of(new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(time)), "Slow query",
                "12 s on orders", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date(time))),
                TestHost.texts(activity.findViewById(R.id.event_list_view)));
    }

    @Test
    public void eventsTabWithoutStoredProjectAsksForNothing() throws Exception {
        // The stored pcode is removed, yet the intent still carries pcode 7. The test then expects
        // no /noti request and an empty list, so the events tab must not fall back to the extra.
        TestHost.prefs().edit().remove("pcode").apply();
        MockWebServer server = TestHost.service(Map.of(INSTANCES, "{\"instances\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DbActivity.class).putExtra("pcode", 7);
        DbActivity activity = Robolectric.buildActivity(DbActivity.class, intent).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> activity.findViewById(R.id.event_list_view) != null);
        assertEquals(0, ((ExpandableListView) activity.findViewById(R.id.event_list_view)).getExpandableListAdapter().getGroupCount());
        // The drain ends after 200 ms pass with no new request. Any request to a path under /noti
        // fails the test.
        for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            assertFalse(r.getPath(), r.getPath().startsWith("/noti"));
        }
    }

    @Test
    public void rejectedRepliesLeaveStoredInstances() throws Exception {
        // A row is stored before loading starts. Oid 1 appears in the fresh reply too, so an
        // overwrite would show up as the name "new".
        DbInstance stored = new DbInstance();
        stored.setOid(1);
        stored.setServer_name("kept");
        RealmExtensionsKt.save(stored);
        String fresh = "{\"instances\":[" + instance(1, "new", 10) + "," + instance(2, "other", 10) + "]}";
        // substring(1) drops the leading brace, which turns the body into
        // {"code":400,"instances":[...]} while keeping both instances.
        MockWebServer server = TestHost.service(Map.of(INSTANCES, "{\"code\":400," + fresh.substring(1)));
        // A one-element array lets the lambda record the callback.
        boolean[] loaded = {false};
        // Round 1 answers with code 400 in the body. Round 2 answers with HTTP 500 and a body that
        // has no code field. After each round Realm must still hold only "kept", and onLoaded must
        // not have run.
        for (int round = 1; round <= 2; round++) {
            DbInstanceLoader loader = new DbInstanceLoader(TestHost.prefs());
            // The callback has to return a value, so it returns null.
            loader.onLoaded = () -> {
                loaded[0] = true;
                return null;
            };
            loader.loadDbInstances();
            // The lambda needs an effectively final copy of the loop counter.
            int requests = round;
            TestHost.await(() -> server.getRequestCount() == requests);
            // Leaves time for any late save before Realm is read.
            TestHost.runFor(500);
            List<DbInstance> all = Realm.getDefaultInstance().where(DbInstance.class).findAll();
            assertEquals(1, all.size());
            assertEquals("kept", all.get(0).getServer_name());
            assertFalse(loaded[0]);
            // Only round 2 uses this dispatcher.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setResponseCode(500).setBody(fresh);
                }
            });
        }
    }

    @Test
    public void detailQueryPostsMxqlForTheProject() throws Exception {
        MockWebServer server = TestHost.service(Map.of("POST /yard/api/flush", "{\"rows\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DbDetailActivity.class).putExtra("pcode", 7);
        Robolectric.buildActivity(DbDetailActivity.class, intent).setup();
        // takeRequest blocks until the first request arrives.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /yard/api/flush", request.getMethod() + " " + request.getPath());
        assertEquals("wa=s1", request.getHeader("cookie"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("mxql", body.getString("type"));
        assertEquals(7, body.getInt("pcode"));
        JSONObject params = body.getJSONObject("params");
        assertTrue(params.getString("mql").startsWith("CATEGORY db_real_counter\nTAGLOAD\nSELECT ["));
        // The query window must be 540000 ms, which is nine minutes.
        assertEquals(540000, params.getLong("etime") - params.getLong("stime"));
        assertEquals(4382, params.getInt("limit"));
    }
}
