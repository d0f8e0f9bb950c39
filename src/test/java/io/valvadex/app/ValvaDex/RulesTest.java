/*
 * Checks self-contained rules: chart value formatting, the event-list icon chosen by severity and
 * status, and how InfraServerCallback merges server lists into Realm. setUp stores pcode 1301,
 * which the event reply and the API call in the last test use.
 */
package io.valvadex.app.ValvaDex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import app.chart.format.ByteSizeFormatter;
import app.chart.format.ClockAxisFormatter;
import app.chart.format.IntegerAxisFormatter;
import app.chart.format.OffsetTimeFormatter;
import app.chart.format.PercentFormatter;
import app.list.InfraServerAdapter;
import app.settings.InfraServerCallback;
import app.settings.query.ValvaDexApi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.realm.Realm;
import io.valvadex.app.ValvaDex.activity.InfraActivity;
import io.valvadex.app.ValvaDex.model.InfraServer;
import java.util.HashMap;
import java.util.Map;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        TestHost.boot();
        TestHost.prefs().edit().putString("pcode", "1301").apply();
    }

    @Test
    public void byteSizePercentAndTimeFormatting() {
        ByteSizeFormatter bytes = new ByteSizeFormatter();
        // Values and expected text line up by index. Anything below 1 shows "0", and 1023 stays in
        // bytes with grouping. 1536 = 1.5 × 1024 gives "1.5 KiB", 8589934592 = 8 × 1024³ gives "8
        // GiB", and 1024⁴ gives "1 TiB". Both overloads must give the same text.
        float[] values = {0f, -5f, 0.5f, 1f, 1023f, 1536f, 1048576f, 8589934592f, 1099511627776f};
        String[] shown = {"0", "0", "0", "1 B", "1,023 B", "1.5 KiB", "1 MiB", "8 GiB", "1 TiB"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(shown[i], bytes.getFormattedValue(values[i], null));
            assertEquals(shown[i], bytes.getFormattedValue(values[i], null, 0, null));
        }
        PercentFormatter percent = new PercentFormatter();
        // 37.6 rounds to 38, and 1234 gets a grouping separator.
        assertEquals("38 %", percent.getFormattedValue(37.6f, null));
        assertEquals("1,234 %", percent.getFormattedValue(1234f, null, 0, null));
        assertEquals("0 %", percent.getFormattedValue(0f, null));
        // The offset is one hour (3600000 ms) and the value is one minute (60000 ms), shown
        // together as 01:01.
        assertEquals("01:01", new OffsetTimeFormatter(3600000L).getFormattedValue(60000f, null));
        // The integer formatter drops the fraction toward zero: -2.9 gives -2 and 2.9 gives 2.
        assertEquals("-2", new IntegerAxisFormatter().getFormattedValue(-2.9f, null));
        assertEquals("2", new IntegerAxisFormatter().getFormattedValue(2.9f, null, 0, null));
        // 90000 ms is one minute thirty seconds, and only the whole minute is shown.
        assertEquals("00:01", new ClockAxisFormatter().getFormattedValue(90000f, null));
    }

    @Test
    public void eventIconFollowsSeverityAndStatus() throws Exception {
        Map<String, String> replies = new HashMap<>();
        // The server list is empty, so the screen loads without servers and only the event reply
        // matters.
        replies.put("/yard/api?type=sm&path=/sm", "{\"code\":200,\"servers\":[]}");
        // Four events share one createTime, so they form a single group. They cover severity 5 and
        // 3, each with status true and false. The expected icons are info for 5 and alert for 3,
        // with the active variant when status is true.
        replies.put("/noti/api", "{\"iTotalRecords\":4,\"data\":["
                + "{\"id\":4,\"pcode\":1301,\"createTime\":1710504000000,\"severity\":5,\"status\":true},"
                + "{\"id\":3,\"pcode\":1301,\"createTime\":1710504000000,\"severity\":5,\"status\":false},"
                + "{\"id\":2,\"pcode\":1301,\"createTime\":1710504000000,\"severity\":3,\"status\":true},"
                + "{\"id\":1,\"pcode\":1301,\"createTime\":1710504000000,\"severity\":3,\"status\":false}]}");
        TestHost.service(replies);
        InfraActivity activity = Robolectric.buildActivity(InfraActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_two);
        TestHost.await(() -> activity.findViewById(R.id.event_list_view) != null
                && ((ExpandableListView) activity.findViewById(R.id.event_list_view)).getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListView events = activity.findViewById(R.id.event_list_view);
        ExpandableListAdapter adapter = events.getExpandableListAdapter();
        int[] icons = {R.drawable.event_info_active, R.drawable.event_info, R.drawable.event_alert_active, R.drawable.event_alert};
        for (int i = 0; i < icons.length; i++) {
            ImageView image = adapter.getChildView(0, i, false, null, events).findViewById(R.id.event_image);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void serverReplyUpdatesByOidAndErrorRepliesKeepTheStore() throws Exception {
        MockWebServer service = TestHost.service(new HashMap<>());
        // With a QueueDispatcher, each enqueued reply is served exactly once, in loop order.
        service.setDispatcher(new QueueDispatcher());
        ValvaDexApi api = ValvaDexApi.ApiFactory.create(service.url("/").toString());
        InfraServerAdapter adapter = new InfraServerAdapter(Robolectric.buildActivity(Activity.class).get());
        // Reply one stores oid 5 as "a". Reply two renames oid 5 to "b" and adds oid 6. Reply
        // three has body code 400, reply four is HTTP 500, and reply five is not JSON, and none of
        // these three changes the store. The end state is two servers, with oid 5 named "b".
        String[][] replies = {
                {"200", "{\"code\":200,\"servers\":[{\"oid\":5,\"oname\":\"a\"}]}"},
                {"200", "{\"code\":200,\"servers\":[{\"oid\":5,\"oname\":\"b\"},{\"oid\":6,\"oname\":\"c\"}]}"},
                {"200", "{\"code\":400,\"servers\":[{\"oid\":5,\"oname\":\"x\"}]}"},
                {"500", "{\"code\":200,\"servers\":[{\"oid\":5,\"oname\":\"y\"}]}"},
                {"200", "not json"}};
        for (String[] reply : replies) {
            service.enqueue(new MockResponse().setResponseCode(Integer.parseInt(reply[0])).setBody(reply[1]));
            Call<ResponseBody> call = api.getSmRoot("wa=s1", "1301");
            // The call runs synchronously and its response is passed straight to onResponse, so
            // each reply is handled before the next is enqueued.
            new InfraServerCallback("1301", adapter).onResponse(call, call.execute());
        }
        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(InfraServer.class).findAll().size());
        assertEquals("b", realm.where(InfraServer.class).equalTo("oid", 5).findFirst().getOname());
    }
}
