/*
 * Shows the events stored in Realm for the current pcode as an expandable list with one group per
 * day. onActivityCreated builds the EventHistoryLoader and an EventListAdapter, calls the loader
 * with this fragment and then calls loadEvents. loadEvents groups event ids by day label and gives
 * the new map to the adapter. Each loadEvents call opens and closes its own Realm, so no Realm
 * stays open between calls. A scroll listener repeats the loader call and the regrouping whenever
 * the end of the list is reached and the loader allows another page.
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

import io.realm.Sort;
import io.realm.RealmResults;
import io.realm.Realm;

import app.list.EventListAdapter;
import app.settings.EventHistoryLoader;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.EventHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

/**
 1. 이벤트 리스트 Fragment
 */
public final class DbEventListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Filled by findCachedView and emptied by clearCache, which BaseFragment.onDestroyView also
     * calls.
     */
    public HashMap viewCache;
    /**
     * Built with this fragment; it receives a new day map on every loadEvents call.
     */
    public EventListAdapter dbAdapter;
    /**
     * Holds the paging state the scroll listener reads: pageSize, limit and loading.
     */
    public EventHistoryLoader eventManager;
    public SharedPreferences prefs;

    /**
     * Needs the view from onCreateView, since findCachedView returns null without it. Each unset
     * field met below ends in throw null, which throws NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        this.eventManager = new EventHistoryLoader(sharedPreferences);
        this.dbAdapter = new EventListAdapter(this);
        ExpandableListView expandableListView = (ExpandableListView) findCachedView(R.id.event_list_view);
        EventListAdapter eventListAdapter = this.dbAdapter;
        if (eventListAdapter != null) {
            expandableListView.setAdapter(eventListAdapter);
            EventHistoryLoader eventHistoryLoader = this.eventManager;
            if (eventHistoryLoader != null) {
                // The loader is called first, then the list is regrouped at once from what Realm
                // already holds.
                eventHistoryLoader.loadEvents(this);
                loadEvents();
                EventListAdapter eventListAdapter2 = this.dbAdapter;
                if (eventListAdapter2 != null) {
                    // Expands every group, so days start open: 3 groups expand 0, 1 and 2, and 0
                    // groups expand none.
                    int groupCount = eventListAdapter2.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        ((ExpandableListView) findCachedView(R.id.event_list_view)).expandGroup(i);
                    }
                    ((ExpandableListView) findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override // android.widget.AbsListView.OnScrollListener
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override // android.widget.AbsListView.OnScrollListener
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Reached the end of the list: request the next page
                            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                                // Example: with 30 rows, 22 as the first visible and 8 visible, 22
                                // + 8 = 30, so this branch runs.
                                EventHistoryLoader loader = DbEventListFragment.getEventManager(DbEventListFragment.this);
                                Objects.requireNonNull(DbEventListFragment.getEventManager(DbEventListFragment.this));
                                // Another page is asked for while the service holds more events than
                                // asked for, and no request is waiting for its answer.
                                if (loader.pageSize < loader.limit && !loader.loading) {
                                    // Raised before the loader call. From 15 with limit 30 it goes
                                    // to 30, and then 30 is not below 30, so paging stops.
                                    DbEventListFragment.getEventManager(DbEventListFragment.this).pageSize += 15;
                                    DbEventListFragment dbEventListFragment = DbEventListFragment.this;
                                    EventHistoryLoader loader2 = DbEventListFragment.this.eventManager;
                                    if (loader2 != null) {
                                        // Same order as at start-up: the loader, then the regroup.
                                        loader2.loadEvents(dbEventListFragment);
                                        dbEventListFragment.loadEvents();
                                        return;
                                    }
                                    throw null;
                                }
                            }
                        }
                    });
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override // app.monitor.ui.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        // super.onDestroyView already calls clearCache, so it runs twice with no further effect.
        super.onDestroyView();
        clearCache();
    }

    /**
     * Static accessor for the scroll listener. It throws NullPointerException when the loader is
     * unset.
     */
    public static final EventHistoryLoader getEventManager(DbEventListFragment dbEventListFragment) {
        EventHistoryLoader eventHistoryLoader = dbEventListFragment.eventManager;
        if (eventHistoryLoader != null) {
            return eventHistoryLoader;
        }
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_db_eventlist, viewGroup, false);
    }

    @Override // app.monitor.ui.BaseFragment
    public void loadEvents() {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            String pcode = sharedPreferences.getString("pcode", "");
            if (pcode == null || pcode.length() == 0) {
                return;
            }
            // Uses a Realm of its own for each call and closes it after grouping. Only ids and day
            // labels leave this method, so no Realm object is used after the close.
            Realm realm = Realm.getDefaultInstance();
            // Ordered by id descending, so group order follows the day of the highest id first,
            // not eventTime.
            RealmResults<EventHistory> results = realm.where(EventHistory.class).equalTo("pcode", Integer.parseInt(pcode)).sort("id", Sort.DESCENDING).findAll();
            // Group event ids by day
            LinkedHashMap sortedList = new LinkedHashMap();
            int size = results.size();
            // First pass creates one empty list per day label. A repeated label keeps its first
            // position in the LinkedHashMap.
            for (int i = 0; i < size; i++) {
                EventHistory eventHistory = results.get(i);
                Date date = new Date(eventHistory.getEventTime());
                // Labels hold month, day and English weekday name, taken in the device's default
                // time zone, with no year, so the same date in different years shares a group.
                String day = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(date);
                sortedList.put(day, new ArrayList());
            }
            int size2 = results.size();
            // Second pass appends ids in id-descending order. Example: ids 9 and 7 on one day and
            // 8 on the day before give two groups, the first holding 9 then 7, the second holding
            // 8.
            for (int i2 = 0; i2 < size2; i2++) {
                EventHistory eventHistory2 = results.get(i2);
                Date date2 = new Date(eventHistory2.getEventTime());
                ArrayList arrayList = (ArrayList) sortedList.get(new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH).format(date2));
                if (arrayList != null) {
                    EventHistory eventHistory3 = results.get(i2);
                    arrayList.add(Integer.valueOf(eventHistory3.getId()));
                }
            }
            realm.close();
            EventListAdapter eventListAdapter = this.dbAdapter;
            if (eventListAdapter != null) {
                // The adapter keeps this map, and keyList is a separate list of its keys in group
                // order.
                eventListAdapter.sortedList = sortedList;
                eventListAdapter.keyList = new ArrayList<>(sortedList.keySet());
                EventListAdapter eventListAdapter2 = this.dbAdapter;
                if (eventListAdapter2 != null) {
                    eventListAdapter2.notifyDataSetChanged();
                    EventListAdapter eventListAdapter3 = this.dbAdapter;
                    if (eventListAdapter3 != null) {
                        int groupCount = eventListAdapter3.getGroupCount();
                        // Groups are expanded again after notifyDataSetChanged. The null check
                        // skips this when there is no view.
                        for (int i3 = 0; i3 < groupCount; i3++) {
                            if (((ExpandableListView) findCachedView(R.id.event_list_view)) != null) {
                                ((ExpandableListView) findCachedView(R.id.event_list_view)).expandGroup(i3);
                            }
                        }
                        return;
                    }
                    throw null;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override // app.monitor.ui.BaseFragment
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns a cached view when present. Otherwise it searches the fragment's view and caches
     * what it finds, even null, which is looked up again next time. It returns null without
     * caching when there is no view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
