package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.realm.Sort;
import io.realm.RealmResults;
import io.realm.Realm;

import app.list.InfraEventAdapter;
import app.settings.InfraEventCallback;
import app.settings.ServerSettings;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.InfraEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Shows the events of one object, picked by the "oid" intent extra, grouped by day in an
 * expandable list. Reaching the bottom of the list asks for a larger page.
 */
public final class InfraDetailEventFragment extends Fragment {
    public InfraEventAdapter adapter;
    public int oid;
    public SharedPreferences pref;
    public ServerSettings infraManager;

    public HashMap viewCache;

    // Looks up a view by id, caching it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        if (view != null) {
            return view;
        }
        View root = getView();
        // Without a view nothing is cached, so a later call can still find the view.
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    // Drops the cached views
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infra_detail_event, container, false);
    }

    // Sets up the event list and loads more events when it is scrolled to the end
    @Override
    public void onResume() {
        super.onResume();
        // Without the extra, oid is 0.
        this.oid = getActivity().getIntent().getIntExtra("oid", 0);
        Activity activity = getActivity();
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.pref = preferences;
        this.infraManager = new ServerSettings(this.pref);
        this.adapter = new InfraEventAdapter(this);
        ExpandableListView eventListView = (ExpandableListView) this.findCachedView(R.id.event_list_view);
        eventListView.setAdapter(this.adapter);
        this.loadEvents();
        InfraEventAdapter eventAdapter = this.adapter;
        int count = eventAdapter.getGroupCount();
        for (int i = 0; i < count; ++i) {
            ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
        }

        ((ExpandableListView) this.findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@Nullable AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(@Nullable AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the last visible row is the last row. totalItemCount !=
                // 0 keeps an empty list from starting a load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // The page size grows by 15 each time the end is reached while no request is
                    // waiting for its answer, until it is no longer below limit. For example, with
                    // limit 45, pageSize goes 15 → 30 → 45, and then no more loads happen.
                    if (InfraDetailEventFragment.getInfraManager(InfraDetailEventFragment.this).pageSize < InfraDetailEventFragment.getInfraManager(InfraDetailEventFragment.this).limit && !InfraDetailEventFragment.getInfraManager(InfraDetailEventFragment.this).loading) {
                        InfraDetailEventFragment.getInfraManager(InfraDetailEventFragment.this).pageSize += 15;
                        InfraDetailEventFragment.this.loadEvents();
                    }
                }
            }
        });
    }

    /**
     * Sends the request with the current pageSize, unless one is waiting for its
     * answer. It then rebuilds the groups at once from the events stored in Realm; the answer
     * calls it again to rebuild them with the events it stored.
     */
    public final void loadEvents() {
        // Requests a page of events; the answer is handled by the callback
        ServerSettings manager = this.infraManager;
        String serverPcode = manager.prefs.getString("pcode", "");
        // The stored cookie is sent as "wa=<value>", or as just "wa=" when none is stored.
        String cookie = "wa=" + manager.prefs.getString("cookie", "");
        String body = "{\"pageSize\":" + manager.pageSize + "}";
        if (!manager.loading) {
            manager.loading = true;
            manager.api.getEventHistory(cookie, serverPcode, body).enqueue(new InfraEventCallback(manager, this));
        }

        SharedPreferences preferences = this.pref;
        String pcode = preferences.getString("pcode", "");

        Realm realm = Realm.getDefaultInstance();
        RealmResults<InfraEvent> events = realm.where(InfraEvent.class).equalTo("pcode", pcode != null ? Integer.parseInt(pcode) : null).equalTo("oid", this.oid).sort("id", Sort.DESCENDING).findAll();
        LinkedHashMap sortedList = new LinkedHashMap();
        int eventCount = events.size();

        // One group per day, in the order the events come
        for (int i = 0; i < eventCount; ++i) {
            InfraEvent event = events.get(i);
            long createTime = event.getCreateTime();
            // The key is month.day and the English weekday, for example "03.14 Friday". There is
            // no year, so the same date in different years shares one group.
            String day = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(createTime));
            sortedList.put(day, new ArrayList());
        }

        int size = events.size();
        for (int i = 0; i < size; ++i) {
            InfraEvent event = events.get(i);
            long createTime = event.getCreateTime();
            String day = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(createTime));
            // Never null here, because the first pass added every key.
            ArrayList list = (ArrayList) sortedList.get(day);
            if (list != null) {
                list.add(events.get(i).getId());
            }
        }
        realm.close();

        InfraEventAdapter eventAdapter = this.adapter;
        eventAdapter.groupedEventIds = sortedList;
        // The keys are copied in insertion order, so groupKeys matches the order of
        // groupedEventIds.
        eventAdapter.groupKeys = new ArrayList(sortedList.keySet());

        // Notified before expanding, so the new groups exist when expandGroup runs.
        this.adapter.notifyDataSetChanged();

        int count = this.adapter.getGroupCount();
        for (int i = 0; i < count; ++i) {
            View eventListView = this.findCachedView(R.id.event_list_view);
            // Expanding is skipped when the list view cannot be found.
            if (eventListView != null) {
                ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
            }
        }
    }

    public static final ServerSettings getInfraManager(InfraDetailEventFragment fragment) {
        return fragment.infraManager;
    }
}
