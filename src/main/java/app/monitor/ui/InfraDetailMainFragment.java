/*
 * Shows details for one server, whose id comes from the activity intent's "oid" extra. The screen
 * has a four-tab bar, a chart area that holds an InfraFragment, a title and detail text, and four
 * time-range buttons. The first onResume builds the API client, selects range 0, installs a CPU
 * chart fragment and wires a RangeClickListener to each button. Selecting a tab swaps in a new
 * InfraFragment and gives it a callback. When invoked, the callback picks the chart presenter for
 * that tab, fills the detail text from the server's Realm record and loads the current range. The
 * presenter and timeRange are shared with RangeClickListener, which needs chartDrawer to be set
 * before any button click.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.infra.chart.CpuChart;
import app.infra.chart.DetailPresenter;
import app.infra.chart.DiskIoChart;
import app.infra.chart.MemoryChart;
import app.infra.chart.NetworkChart;
import app.settings.query.ValvaDexApi;

import io.realm.Realm;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.InfraServer;

import java.text.DecimalFormat;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InfraDetailMainFragment extends Fragment {
    /**
     * Per-fragment map of view id to view; emptied in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Defaults to 0 when the intent lacks the "oid" extra.
     */
    public int serverId;
    /**
     * Null until one of the InfraFragment callbacks assigns the presenter for the chosen tab.
     */
    public DetailPresenter chartDrawer;
    /**
     * Besides issuing requests, a non-null value marks that onResume has already done its one-time
     * setup.
     */
    public ValvaDexApi apiClient;
    /**
     * Index 0 to 3 of the selected time button; it persists across tab changes.
     */
    public int timeRange;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Read as an int with 0 as fallback.
        this.serverId = activity.getIntent().getIntExtra("oid", 0);
        TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.tabLayout);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds a fresh chart fragment, so each tab starts with a new
                // chart.
                InfraFragment fragment = new InfraFragment();
                // commit() only schedules the replacement, so the callback assigned next is in
                // place before the new fragment runs its lifecycle.
                InfraDetailMainFragment.this.getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
                fragment.callback = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The Realm is closed after the switch, so infraServer is only read inside
                        // it.
                        Realm realm = Realm.getDefaultInstance();
                        // findFirst returns null when no server with this oid is stored, and each
                        // case then skips its detail text.
                        InfraServer infraServer = realm.where(InfraServer.class).equalTo("oid", InfraDetailMainFragment.this.serverId).findFirst();
                        int position = tab.getPosition();
                        // Positions 0 to 3 map to CPU, memory, disk and network; any other
                        // position keeps the previous presenter.
                        switch (position) {
                            case 0:
                                InfraDetailMainFragment.this.chartDrawer = new CpuChart(fragment, String.valueOf(InfraDetailMainFragment.this.serverId));
                                if (infraServer != null) {
                                    InfraDetailMainFragment.this.showCpuDetail(infraServer);
                                }
                                break;
                            case 1:
                                InfraDetailMainFragment.this.chartDrawer = new MemoryChart(fragment, String.valueOf(InfraDetailMainFragment.this.serverId));
                                if (infraServer != null) {
                                    if (InfraDetailMainFragment.this.findCachedView(R.id.textViewDetailTitle) != null) {
                                        TextView title = (TextView) InfraDetailMainFragment.this.findCachedView(R.id.textViewDetailTitle);
                                        title.setText("Memory Detail");
                                        StringBuilder sb = new StringBuilder();
                                        long osMemory = infraServer.getOs_memory();
                                        String memorySize;
                                        // Zero or negative sizes show as "0" and avoid taking
                                        // log10 of a non-positive number.
                                        if (osMemory <= 0L) {
                                            memorySize = "0";
                                        } else {
                                            // human-readable size in binary units
                                            String[] units = {"B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB"};
                                            double bytes = osMemory;
                                            // Each 1024 factor is one unit step: 1536 bytes gives
                                            // log10 3.186 / 3.010 = 1.06, truncated to 1, which
                                            // selects KiB.
                                            int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));
                                            // Continuing the example, 1536 / 1024 = 1.5 prints as
                                            // "1.5 KiB"; the pattern keeps one decimal and groups
                                            // thousands.
                                            memorySize = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, digitGroups)) + " "
                                                    + units[digitGroups];
                                        }
                                        sb.append("OS Memory Size : ").append(memorySize).append("<br>");
                                        TextView detail = (TextView) InfraDetailMainFragment.this.findCachedView(R.id.textViewDetail);
                                        // Parsing as HTML turns each "<br>" into a line break in
                                        // the TextView.
                                        Spanned spanned = Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY);
                                        detail.setText(spanned);
                                    }
                                }
                                break;
                            case 2:
                                InfraDetailMainFragment.this.chartDrawer = new DiskIoChart(fragment, String.valueOf(InfraDetailMainFragment.this.serverId));
                                if (infraServer != null) {
                                    Activity activity = InfraDetailMainFragment.this.getActivity();
                                    SharedPreferences pref = activity.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
                                    // An empty string is sent when no project code is stored.
                                    String pcode = pref.getString("pcode", "");
                                    // Server id 17 gives the path "/oid/17/historyex".
                                    String path = String.format("/oid/%s/historyex", InfraDetailMainFragment.this.serverId);
                                    String cookie = "wa=" + pref.getString("cookie", "");
                                    // The reply is handled asynchronously by DiskDetailCallback.
                                    // No detail text is set here for the disk tab.
                                    InfraDetailMainFragment.this.apiClient.getSmData(cookie, pcode, path, "{\"item\":\"disks\"}")
                                            .enqueue(new DiskDetailCallback(InfraDetailMainFragment.this));
                                }
                                break;
                            case 3:
                                InfraDetailMainFragment.this.chartDrawer = new NetworkChart(fragment, String.valueOf(InfraDetailMainFragment.this.serverId));
                                if (infraServer != null) {
                                    if (InfraDetailMainFragment.this.findCachedView(R.id.textViewDetailTitle) != null) {
                                        TextView title = (TextView) InfraDetailMainFragment.this.findCachedView(R.id.textViewDetailTitle);
                                        title.setText("Network Detail");
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("Public IP : ").append(infraServer.getPublic_ip()).append("<br>");
                                    sb.append("Private IP : ").append(infraServer.getIp()).append("<br>");
                                    TextView detail = (TextView) InfraDetailMainFragment.this.findCachedView(R.id.textViewDetail);
                                    Spanned spanned = Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY);
                                    detail.setText(spanned);
                                }
                                break;
                        }
                        // Closed before the chart work below, which needs no Realm data.
                        realm.close();

                        // Applies to every tab: the new fragment's line chart is configured, then
                        // loaded with the current timeRange, so a range picked earlier carries
                        // over to the new tab.
                        DetailPresenter drawer = InfraDetailMainFragment.getChartDrawer(InfraDetailMainFragment.this);
                        LineChart chart = (LineChart) fragment.findCachedView(R.id.lineChart);
                        drawer.configureChart(chart);
                        InfraDetailMainFragment.getChartDrawer(InfraDetailMainFragment.this).loadRange(InfraDetailMainFragment.this.timeRange);
                        return Unit.INSTANCE;
                    }
                };
            }
        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(listener);

    }

    @Override
    public void onDestroyView() {
        // Drops views of the destroyed layout so that the next layout's views are looked up again.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infra_detail_main, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume sets the screen up. On a later one the chosen tab's chart fragment
        // starts again and reloads itself.
        if (this.apiClient != null) {
            // apiClient is set on the first pass further down, so each later resume ends here.
            return;
        }
        // The first chart is CPU, matching the tab selected by default.
        InfraFragment fragmentInit = new InfraFragment();
        getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragmentInit).commit();
        fragmentInit.callback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // This callback configures and loads the chart before reading Realm, the reverse
                // of the tab callback; the two steps are independent.
                InfraDetailMainFragment.this.chartDrawer = new CpuChart(fragmentInit, String.valueOf(InfraDetailMainFragment.this.serverId));
                DetailPresenter drawer = InfraDetailMainFragment.getChartDrawer(InfraDetailMainFragment.this);
                LineChart chart = (LineChart) fragmentInit.findCachedView(R.id.lineChart);
                drawer.configureChart(chart);
                InfraDetailMainFragment.getChartDrawer(InfraDetailMainFragment.this).loadRange(InfraDetailMainFragment.this.timeRange);
                // A missing record leaves the detail text as it was.
                Realm realm = Realm.getDefaultInstance();
                InfraServer infraServer = realm.where(InfraServer.class).equalTo("oid", InfraDetailMainFragment.this.serverId).findFirst();
                if (infraServer != null) {
                    InfraDetailMainFragment.this.showCpuDetail(infraServer);
                }
                realm.close();
                return Unit.INSTANCE;
            }
        };
        Activity activity = getActivity();
        // The callback above reads serverId only when invoked, so it sees the value set here.
        this.serverId = activity.getIntent().getIntExtra("oid", 0);
        SharedPreferences pref = activity.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        String serverUrl = pref.getString("https://service.valvadex.io/", "https://service.example/");
        // From this point apiClient is non-null, which makes later onResume calls return early.
        this.apiClient = ValvaDexApi.ApiFactory.create(serverUrl);
        // Range 0 matches the time1 button marked selected just below.
        this.timeRange = 0;
        Button button = (Button) this.findCachedView(R.id.time1);
        button.setSelected(true);
        ((Button) this.findCachedView(R.id.time1)).setOnClickListener(new RangeClickListener(0, this));
        ((Button) this.findCachedView(R.id.time2)).setOnClickListener(new RangeClickListener(1, this));
        ((Button) this.findCachedView(R.id.time3)).setOnClickListener(new RangeClickListener(2, this));
        ((Button) this.findCachedView(R.id.time4)).setOnClickListener(new RangeClickListener(3, this));
        // Without a title view, the "Details" heading is skipped; the buttons are already wired.
        if (this.findCachedView(R.id.textViewDetailTitle) == null) {
            return;
        }
        TextView title = (TextView) this.findCachedView(R.id.textViewDetailTitle);
        title.setText("Details");
    }

    /**
     * For timeRange 0 to 3, exactly one button is selected; any other value leaves all four
     * unselected.
     */
    public final void updateTimeButtons() {
        Button button = (Button) this.findCachedView(R.id.time1);
        button.setSelected(this.timeRange == 0);
        button = (Button) this.findCachedView(R.id.time2);
        button.setSelected(this.timeRange == 1);
        button = (Button) this.findCachedView(R.id.time3);
        button.setSelected(this.timeRange == 2);
        button = (Button) this.findCachedView(R.id.time4);
        button.setSelected(this.timeRange == 3);
    }

    /**
     * Returns before touching the detail view when the title view is missing, for example once the
     * fragment's view is gone.
     */
    public final void showCpuDetail(InfraServer infraServer) {
        if (this.findCachedView(R.id.textViewDetailTitle) == null) {
            return;
        }
        TextView title = (TextView) this.findCachedView(R.id.textViewDetailTitle);
        title.setText("CPU Detail");
        StringBuilder sb = new StringBuilder();
        sb.append("CPU : ").append(infraServer.getOs_cpuvendor()).append("<br>");
        sb.append("Cores : ").append(infraServer.getCpu_cores()).append("<br>");
        TextView detail = (TextView) this.findCachedView(R.id.textViewDetail);
        Spanned spanned = Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY);
        detail.setText(spanned);
    }

    /**
     * Throws with the name "chartDrawer" instead of returning null.
     */
    public static final DetailPresenter getChartDrawer(InfraDetailMainFragment fragment) {
        // Both InfraFragment callbacks read the presenter through here, right after assigning it.
        DetailPresenter drawer = fragment.chartDrawer;
        if (drawer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartDrawer");
        }

        return drawer;
    }

    /**
     * Returns null while getView is null; otherwise the view is looked up once per id and then
     * served from viewCache.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
