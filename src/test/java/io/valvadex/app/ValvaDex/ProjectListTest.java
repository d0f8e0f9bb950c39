/*
 * Tests MainActivity's project list against six stored projects and canned replies from the panel
 * endpoints. Each row shows figures from its product's panel. The search view narrows rows by
 * name. A tap starts the activity for the row's product type and stores its code. setUp fills
 * Realm, registers the replies, starts the mock service and shows the activity, so every test
 * begins with a visible list. The replies map stays a field, so a test can change an entry after
 * the service is running.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import app.realm.RealmExtensionsKt;
import io.valvadex.app.ValvaDex.activity.ApmActivity;
import io.valvadex.app.ValvaDex.activity.ContainerActivity;
import io.valvadex.app.ValvaDex.activity.DbActivity;
import io.valvadex.app.ValvaDex.activity.InfraActivity;
import io.valvadex.app.ValvaDex.activity.MainActivity;
import io.valvadex.app.ValvaDex.activity.WpmActivity;
import io.valvadex.app.ValvaDex.model.Project;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProjectListTest {
    /**
     * Columns are project code, product type, platform and name. Two DB projects differ only by
     * platform: MYSQL in row 1 and REDIS in row 5.
     */
    private static final String[][] PROJECTS = {
        {"11", "APM", "JAVA", "Shop"},
        {"12", "DB", "MYSQL", "Orders db"},
        {"13", "SMS", "", "Hosts"},
        {"14", "CPM", "", "Cluster"},
        {"15", "WPM", "", "Sites"},
        {"16", "DB", "REDIS", "Cache db"},
    };

    private final Map<String, String> replies = new LinkedHashMap<>();
    private MockWebServer server;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.boot();
        for (String[] p : PROJECTS) {
            Project project = new Project();
            project.setProjectCode(Integer.parseInt(p[0]));
            project.setProductType(p[1]);
            project.setPlatform(p[2]);
            project.setName(p[3]);
            RealmExtensionsKt.save(project);
        }
        replies.put("/yard/api?type=panel", "{\"application\":3,\"cpu_core\":8,\"inactive\":1,\"users\":42,\"host\":2}");
        replies.put("/yard/api?type=dbx&path=panel", "{\"total\":4,\"normal\":3,\"abnormal\":1,\"alarms\":2}");
        replies.put("/yard/api?type=sm&path=panel", "{\"total\":5,\"normal\":4,\"inactive\":1,\"alarms\":2,\"os\":{\"windows\":1,\"linux\":4}}");
        replies.put("/yard/api?type=kube", "{\"stat\":{\"nodes\":2,\"running_containers\":9,\"stopped_containers\":1,"
                + "\"waiting_containers\":0,\"desired_pod\":6,\"available_pod\":5}}");
        // The cache repeats request ids 3 and 4 with different statuses and includes id 9, which
        // no oid's config lists. The WPM row must turn this into Total 5, Normal 1, Redirect 2 and
        // Abnormal 2.
        replies.put("/yard/api/wpm?type=agent&oid=oids&path=cache", "[{\"request_id\":1,\"status\":200},{\"request_id\":2,\"status\":302},"
                + "{\"request_id\":3,\"status\":500},{\"request_id\":3,\"status\":200},{\"request_id\":4,\"status\":204},"
                + "{\"request_id\":4,\"status\":301},{\"request_id\":9,\"status\":200}]");
        replies.put("/yard/api/wpm?type=agent&oid=oids", "[{\"oid\":1},{\"oid\":2}]");
        // Config is keyed by oid. Together the two oids list ids 1 to 5, with id 1 under both.
        replies.put("/yard/api/wpm?type=agent&path=webcheck_config", "{\"1\":[{\"request_id\":1},{\"request_id\":2},{\"request_id\":3}],"
                + "\"2\":[{\"request_id\":4},{\"request_id\":5},{\"request_id\":1}]}");
        server = TestHost.service(replies);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        list = main.findViewById(R.id.project_list_view);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsRowPerProjectWithFiguresFromPanels() throws Exception {
        // The condition checks several rows because panel replies arrive asynchronously and each
        // row fills on its own. The assertions below run only once the slowest checked figures are
        // shown.
        TestHost.await(() -> list.getChildCount() == PROJECTS.length && text(4, R.id.textViewWpmTotalCount).equals("Total 5")
                && text(3, R.id.textViewContainerNodes).equals("Nodes 2") && text(0, R.id.textViewApmHost).equals("Hosts 2"));
        // In the APM row, the status-code view shows the project name.
        assertEquals("Shop", text(0, R.id.textViewApmStatusCode));
        assertEquals("APM (11)", text(0, R.id.textViewApmProductType));
        assertEquals("Applications 3", text(0, R.id.textViewApmApplication));
        assertEquals("CPU cores 8", text(0, R.id.textViewApmCPUCore));
        assertEquals("Users 42", text(0, R.id.textViewApmUser));
        assertEquals("Total 4", text(1, R.id.textViewDbTotalCount));
        assertEquals("Alarms 2", text(1, R.id.textViewDbAlarmCount));
        assertEquals("Total 5", text(2, R.id.textViewInfraTotalCount));
        assertEquals("Normal 4", text(2, R.id.textViewInfraMovementCount));
        // The infra row's abnormal view shows the Linux count from the os part of the reply.
        assertEquals("Linux 4", text(2, R.id.textViewInfraAbnormalCount));
        assertEquals("Running 9", text(3, R.id.textViewContainerRunning));
        assertEquals("Available pods 5", text(3, R.id.textViewContainerAvailablePod));
        assertEquals("Normal 1", text(4, R.id.textViewWpmNormalCount));
        assertEquals("Redirect 2", text(4, R.id.textViewWpmMovementCount));
        assertEquals("Abnormal 2", text(4, R.id.textViewWpmAbnormalCount));
        assertEquals("wa=s1", server.takeRequest().getHeader("cookie"));
    }

    @Test
    public void containerPanelWithoutFiguresLeavesItsRowWithTheName() throws Exception {
        // The kube reply becomes an empty object before a new row is requested. A null convertView
        // forces a new view whose fetch sees that reply, and with no figures the row shows only
        // the project name.
        replies.put("/yard/api?type=kube", "{}");
        View row = list.getAdapter().getView(3, null, list);
        TestHost.runFor(500);
        assertEquals("Cluster", TestHost.text(row, R.id.textViewContainerStatusCode));
    }

    @Test
    public void searchFiltersByNameAndClearingRestores() {
        SearchView search = main.findViewById(R.id.searchViewProject);
        // "db" matches "Orders db" and "Cache db". A submitted empty query then restores all six
        // rows.
        search.setQuery("db", true);
        assertEquals(2, list.getCount());
        assertEquals("Orders db", ((Project) list.getItemAtPosition(0)).getName());
        search.setQuery("", false);
        assertEquals(PROJECTS.length, list.getCount());
    }

    @Test
    public void rowTapOpensProductActivity() {
        // The last entry is null because the REDIS DB project starts nothing, while the MYSQL DB
        // project in row 1 opens DbActivity.
        Class<?>[] opens = {ApmActivity.class, DbActivity.class, InfraActivity.class, ContainerActivity.class, WpmActivity.class, null};
        for (int row = 0; row < PROJECTS.length; row++) {
            View item = list.getChildAt(row);
            list.performItemClick(item, row, 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (opens[row] == null) {
                assertNull(started);
            } else {
                assertEquals(opens[row].getName(), started.getComponent().getClassName());
                if (opens[row] == DbActivity.class) {
                    assertEquals(12, started.getIntExtra("pcode", 0));
                }
            }
            // Every tap stores the row's code as pcode, including the tap that opens nothing.
            assertEquals(PROJECTS[row][0], TestHost.prefs().getString("pcode", null));
        }
    }
}
