/*
 * Robolectric tests that drive ApmActivity against a mock web service from TestHost. setUp stores
 * pcode 7 and saves a project "Shop" with code 7. Each test then opens the activity through open
 * with canned replies keyed by method and path, and may switch to a bottom-navigation tab. It
 * waits with TestHost.await until the views are filled, then checks the texts on screen and the
 * request the server recorded.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.monitor.ui.ApmEventListFragment;
import app.realm.RealmExtensionsKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.valvadex.app.ValvaDex.activity.ApmActivity;
import io.valvadex.app.ValvaDex.model.Project;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApmTest {
    /**
     * Set by each test so it can read the recorded requests with takeRequest.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        TestHost.boot();
        // The stored pcode "7" must match the project code saved below; the tests expect 7 in
        // URLs, request bodies and fragment arguments.
        TestHost.prefs().edit().putString("pcode", "7").apply();
        Project project = new Project();
        project.setProjectCode(7);
        project.setName("Shop");
        RealmExtensionsKt.save(project);
    }

    private ApmActivity open(Map<String, String> replies, int tab) throws Exception {
        server = TestHost.service(replies);
        ApmActivity activity = Robolectric.buildActivity(ApmActivity.class).setup().visible().get();
        // Tab 0 means staying on the activity's first screen without touching the bottom
        // navigation.
        if (tab != 0) {
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        }
        return activity;
    }

    @Test
    public void dashboardLoadsProjectPageWithSessionCookie() throws Exception {
        ApmActivity activity = open(Map.of(), 0);
        TestHost.await(() -> activity.findViewById(R.id.webView) != null);
        // The expected URL is the service address stored under SERVICE_KEY plus the project path
        // for code 7.
        String url = TestHost.prefs().getString(TestHost.SERVICE_KEY, "") + "v2/project/apm/7/mobile/dashboard";
        assertEquals("Shop", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("wa=s1", CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void agentsTabListsAgentsOfPickedService() throws Exception {
        ApmActivity activity = open(Map.of("GET /yard/api?type=mobile&path=/agents",
                "[{\"oid\":1,\"oname\":\"api-1\",\"isActive\":true,\"act_tx\":{\"normal\":2,\"slow\":3},"
                + "\"tps\":1.5,\"cpu\":12.345,\"rt_user\":4,\"res_time\":250,\"heap\":{\"use\":1572864}}]"),
                R.id.action_two);
        TestHost.await(() -> TestHost.texts(activity.findViewById(R.id.apm_list_view)).contains("api-1"));
        List<String> row = TestHost.texts(activity.findViewById(R.id.apm_list_view));
        // Each expected value follows from the reply: 5 from 2 normal plus 3 slow, 1.50 from tps
        // 1.5, 12.35% from cpu 12.345 to two places, and 1.5 MiB from 1572864 bytes (1572864 /
        // 1048576 = 1.5). Empty texts are dropped before comparing.
        assertEquals(List.of("api-1", "5", "4", "1.50", "250", "12.35%", "1.5 MiB"),
                row.stream().filter(t -> !t.isEmpty()).toList());
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().endsWith("&pcode=7"));
        assertEquals("wa=s1", request.getHeader("cookie"));
    }

    @Test
    public void projectExtraOpensEventListWithItsProjectAndArchive() throws Exception {
        server = TestHost.service(Map.of());
        // This builds the activity from an intent carrying the extras instead of calling open, so
        // the fragment arguments can be checked.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ApmActivity.class).putExtra("pcode", 7).putExtra("archiveId", 3);
        ApmActivity activity = Robolectric.buildActivity(ApmActivity.class, push).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof ApmEventListFragment);
        assertEquals(7, shown.getArguments().getInt("pcode"));
        assertEquals(3, shown.getArguments().getInt("archiveId"));
    }

    @Test
    public void eventsTabGroupsAlertHistoryByDayNewestFirst() throws Exception {
        long day2 = 1710400000000L;
        // 86,400,000 ms is 24 hours, so day1 is one day before day2 and formats to a different
        // header.
        long day1 = day2 - 86_400_000L;
        ApmActivity activity = open(Map.of("POST /noti/api/alert/history",
                "{\"content\":[" + TestHost.event(1, 7, day1, "CPU high", "cpu 91%") + ","
                + TestHost.event(2, 7, day2, "Heap full", "heap 98%") + "]}"), R.id.action_three);
        TestHost.await(() -> TestHost.texts(activity.findViewById(R.id.event_list_view)).contains("CPU high"));
        SimpleDateFormat header = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // The newer day comes first although its event is second in the reply. Each group is a
        // header followed by its event's texts.
        assertEquals(List.of(header.format(new Date(day2)), "heap 98%", "Heap full", clock.format(new Date(day2)),
                header.format(new Date(day1)), "cpu 91%", "CPU high", clock.format(new Date(day1))),
                TestHost.texts(activity.findViewById(R.id.event_list_view)));
        RecordedRequest request = server.takeRequest();
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(7, body.getInt("pcode"));
        // 15 is the page size expected for the first request.
        assertEquals(15, body.getInt("size"));
        assertEquals(1, body.getInt("sort"));
        assertEquals("", body.getString("search"));
    }
}
