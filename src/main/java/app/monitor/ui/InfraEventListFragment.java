/*
 * Shows the events stored for the saved "pcode" as an expandable list with one group per calendar
 * day. onActivityCreated builds a ServerSettings from the "VALVADEX" preferences, binds an
 * InfraEventAdapter and calls fetchServerEvents, which enqueues a history request answered through
 * InfraEventPageCallback and straight away rebuilds the groups from Realm through
 * loadEventsByDate. Scrolling to the bottom raises pageSize by 15 and fetches again, but only
 * while pageSize is below limit and ServerSettings.loading is false. Every rebuild ends by
 * expanding all groups.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.realm.Sort;
import io.realm.RealmResults;
import io.realm.Realm;

import app.list.InfraEventAdapter;
import app.settings.InfraEventPageCallback;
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

public final class InfraEventListFragment extends Fragment implements AdapterView.OnItemClickListener {
    public InfraEventAdapter adapter;
    public SharedPreferences pref;
    public ServerSettings infraManager;

    public HashMap viewCache;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public InfraEventListFragment() {
    }

    // Looks up a view by id, caching it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View parent = getView();
        // Without a view nothing is cached, so a later call can still find the view.
        if (parent == null) {
            return null;
        }
        View findViewById = parent.findViewById(id);
        // A missing id caches null, which later calls treat as a miss.
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    // Drops the cached views
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infra_eventlist, container, false);
    }

    // Sets up the event list and loads more events when it is scrolled to the end
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        Context context = activity.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.pref = preferences;
        // fetchServerEvents reads pcode and cookie through this object's prefs and keeps pageSize
        // and loading on it between scrolls.
        this.infraManager = new ServerSettings(this.pref);

        this.adapter = new InfraEventAdapter(this);
        // By onActivityCreated the layout from onCreateView is attached, so getView() is set and
        // the lookup finds the list.
        ExpandableListView eventListView = (ExpandableListView) this.findCachedView(R.id.event_list_view);
        eventListView.setAdapter(this.adapter);

        this.fetchServerEvents();
        InfraEventAdapter eventAdapter = this.adapter;
        int count = eventAdapter.getGroupCount();
        if (count > 0) {
            for(int i = 0; i < count;) {
                ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
                ++i;
            }
        }

        ((ExpandableListView) this.findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@Nullable AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(@Nullable AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is on screen when first plus visible equals total, e.g. 5 + 10 ==
                // 15; the nonzero check stops an empty list (0 + 0 == 0) from fetching.
                int lastVisible = firstVisibleItem + visibleItemCount;
                if (lastVisible == totalItemCount && totalItemCount != 0) {
                    // The page size grows by 15 per end reached, while it is below limit and no
                    // request is waiting for its answer. For example, with limit 45, pageSize goes
                    // 15 → 30 → 45, then stops.
                    if (InfraEventListFragment.getInfraManager(InfraEventListFragment.this).pageSize < InfraEventListFragment.getInfraManager(InfraEventListFragment.this).limit && !InfraEventListFragment.getInfraManager(InfraEventListFragment.this).loading) {
                        InfraEventListFragment.getInfraManager(InfraEventListFragment.this).pageSize += 15;
                        InfraEventListFragment.this.fetchServerEvents();
                    }
                }

            }
        });
    }

    /**
     * Enqueues a request for the current pageSize, then rebuilds the list from Realm without
     * waiting, so it shows the events stored before the answer arrives.
     */
    public final void fetchServerEvents() {
        // Requests a page of events; the answer is handled by the callback
        ServerSettings manager = this.infraManager;
        String pcode = manager.prefs.getString("pcode", "");
        String cookie = "wa=" + manager.prefs.getString("cookie", "");
        // With pageSize 30 the body is {"pageSize":30}.
        String body = "{\"pageSize\":" + manager.pageSize + "}";
        // Set without checking its old value; only the scroll listener checks it before calling
        // here.
        manager.loading = true;
        manager.api.getEventHistory(cookie, pcode, body).enqueue(new InfraEventPageCallback(manager, this));
        this.loadEventsByDate();
    }

    public final void loadEventsByDate() {
        SharedPreferences preferences = this.pref;
        // Integer.parseInt below needs this to be numeric; the "" default throws
        // NumberFormatException.
        String pcode = preferences.getString("pcode", "");

        Realm realm = Realm.getDefaultInstance();
        // Descending id order fixes both the order of the day groups and the order of ids inside
        // each one.
        RealmResults<InfraEvent> events = realm.where(InfraEvent.class).equalTo("pcode", Integer.parseInt(pcode)).sort("id", Sort.DESCENDING).findAll();

        LinkedHashMap sortedList = new LinkedHashMap();

        // One group per day, in the order the events come
        int size = events.size();
        // The first pass creates the day keys in first-seen order; for events on 03.02, 03.02 and
        // 03.01 the keys are "03.02 …" then "03.01 …". A repeated put keeps the key's place in the
        // LinkedHashMap.
        for (int i = 0; size > i; i++) {
            InfraEvent event = events.get(i);
            long createTime = event.getCreateTime();
            // The pattern has no year, so the same month and day in different years fall into one
            // group.
            String day = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(createTime));
            sortedList.put(day, new ArrayList());
        }

        size = events.size();
        // This bound is the same as i < size.
        for (int i = 0; size-1 >= i; i++) {
            InfraEvent event = events.get(i);
            long createTime = event.getCreateTime();
            String day = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(new Date(createTime));
            ArrayList list = (ArrayList) sortedList.get(day);
            if (list != null) {
                list.add(events.get(i).getId());
            }

        }
        // Only ids were copied out, so the adapter holds no Realm objects once the instance is
        // closed.
        realm.close();


        this.adapter.groupedEventIds = sortedList;

        // keySet of a LinkedHashMap keeps insertion order, so group positions match the day order
        // above.
        this.adapter.groupKeys = new ArrayList(sortedList.keySet());

        this.adapter.notifyDataSetChanged();

        InfraEventAdapter eventAdapter = this.adapter;
        // An empty result gives -1, and the expansion loop is skipped.
        int lastGroup = eventAdapter.getGroupCount() - 1;
        if (lastGroup >= 0) {
            for(int i = 0; i <= lastGroup;) {
                View eventListView = this.findCachedView(R.id.event_list_view);
                // Skips expansion when the fragment has no view, where findCachedView returns
                // null.
                if (eventListView != null) {
                    ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
                }
                if (i == lastGroup) {
                    return;
                }
                ++i;
            }
        }
    }

    @Override
    public void onItemClick(@Nullable AdapterView<?> parent, @Nullable View view, int position, long id) {
    }

    /**
     * Lets the anonymous scroll listener reach infraManager through its enclosing fragment.
     */
    public static final ServerSettings getInfraManager(InfraEventListFragment fragment) {
        return fragment.infraManager;
    }
}
