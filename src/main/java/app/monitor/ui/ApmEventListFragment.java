/*
 * Shows stored event history for the current pcode as an expandable list with one group per day,
 * newest day first. onActivityCreated builds the EventHistoryLoader and the adapter, and calls the
 * loader with this fragment. loadEvents then reads the matching EventHistory rows from the Realm
 * opened with the fragment, groups their ids by day into sortedEvents and hands that map to the
 * adapter. A scroll listener repeats the loader call and the regrouping each time the list is
 * scrolled to its end and the loader allows another page. Views are looked up through
 * findCachedView, and the Realm stays open until onDestroy.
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
import android.widget.Toast;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import app.settings.EventHistoryLoader;
import app.list.EventHistoryListAdapter;
import app.toast.ToastHelper;
import androidx.fragment.app.FragmentActivity;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.EventHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 1. 이벤트 리스트 Fragment
 */
public final class ApmEventListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Views looked up by id. findCachedView fills it on demand and clearCache empties it,
     * so views from a discarded layout are not handed out again.
     */
    public HashMap viewCache;
    /**
     * Receives the fragment's own sortedEvents map in loadEvents, so the adapter and the fragment
     * share one map.
     */
    public EventHistoryListAdapter apmAdapter;
    /**
     * Holds the paging state the scroll listener reads: pageSize, limit and loading.
     */
    public EventHistoryLoader eventManager;
    public SharedPreferences prefs;
    /**
     * Opened when the fragment object is created, before any view exists, and used by every
     * loadEvents call.
     */
    public final Realm realm = Realm.getDefaultInstance();
    /**
     * Maps day label to event ids in insertion order, which keeps the newest day first. Nothing in
     * this class clears it: each loadEvents call gives a fresh list to every day it finds, and
     * days no longer found keep their old lists.
     */
    public final Map<String, ArrayList<Integer>> sortedEvents = new LinkedHashMap();

    /**
     * Runs after onCreateView, so findCachedView finds the list in the inflated layout. Each unset
     * field met below ends in throw null, which throws NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = getActivity();
        // The loader is built on this same preferences instance.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        this.eventManager = new EventHistoryLoader(sharedPreferences);
        FragmentActivity fragmentActivity = getActivity();
        this.apmAdapter = new EventHistoryListAdapter(fragmentActivity);
        ExpandableListView expandableListView = (ExpandableListView) findCachedView(R.id.event_list_view);
        EventHistoryListAdapter eventHistoryListAdapter = this.apmAdapter;
        if (eventHistoryListAdapter != null) {
            expandableListView.setAdapter(eventHistoryListAdapter);
            EventHistoryLoader eventHistoryLoader = this.eventManager;
            if (eventHistoryLoader != null) {
                // The loader is called first with this fragment, then loadEvents fills the list
                // from what Realm holds for the stored pcode at this point.
                eventHistoryLoader.loadEvents(this);
                loadEvents();
                EventHistoryListAdapter eventHistoryListAdapter2 = this.apmAdapter;
                if (eventHistoryListAdapter2 != null) {
                    // Holds the last group index. With 3 groups it is 2 and the loop expands
                    // groups 0, 1 and 2. With no groups it is -1 and nothing is expanded.
                    int groupCount = eventHistoryListAdapter2.getGroupCount() - 1;
                    if (groupCount >= 0) {
                        int i = 0;
                        while (true) {
                            ((ExpandableListView) findCachedView(R.id.event_list_view)).expandGroup(i);
                            if (i == groupCount) {
                                break;
                            }
                            i++;
                        }
                    }
                    ((ExpandableListView) findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override // android.widget.AbsListView.OnScrollListener
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override // android.widget.AbsListView.OnScrollListener
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Reached the end of the list: request the next page
                            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                                // With 20 rows, 12 as the first visible and 8 visible, 12 + 8 =
                                // 20, so this branch runs. While the list is empty it never runs.
                                EventHistoryLoader loader = ApmEventListFragment.getEventManager(ApmEventListFragment.this);
                                Objects.requireNonNull(ApmEventListFragment.getEventManager(ApmEventListFragment.this));
                                // A further request is made only while pageSize is below the service's
                                // total and no request is waiting for its answer, and each request
                                // raises it by 15.
                                if (loader.pageSize < loader.limit && !loader.loading) {
                                    // With pageSize 15 and limit 40 it becomes 30, then 45, and
                                    // then the check fails, so two more loader calls are made.
                                    ApmEventListFragment.getEventManager(ApmEventListFragment.this).pageSize += 15;
                                    ApmEventListFragment apmEventListFragment = ApmEventListFragment.this;
                                    EventHistoryLoader loader2 = ApmEventListFragment.this.eventManager;
                                    if (loader2 != null) {
                                        // Same pair of calls as at start-up: the loader first,
                                        // then an immediate regroup from Realm.
                                        loader2.loadEvents(apmEventListFragment);
                                        apmEventListFragment.loadEvents();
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
        // super.onDestroyView clears the cache too, so it is cleared twice. Clearing an empty map
        // again has no effect.
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the open at construction; after this, the queries in loadEvents can no longer
        // run on this instance.
        this.realm.close();
    }

    /**
     * Needed because BaseFragment.onDestroyView calls clearCache and the base version throws. This
     * one only empties the map, and does nothing if no view was ever looked up.
     */
    @Override // app.monitor.ui.BaseFragment
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Static accessor used by the anonymous scroll listener. It returns the loader, or throws
     * NullPointerException when none has been set.
     */
    public static final EventHistoryLoader getEventManager(ApmEventListFragment apmEventListFragment) {
        EventHistoryLoader eventHistoryLoader = apmEventListFragment.eventManager;
        if (eventHistoryLoader != null) {
            return eventHistoryLoader;
        }
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_apm_eventlist, viewGroup, false);
    }

    @Override // app.monitor.ui.BaseFragment
    public void loadEvents() {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            String pcode = sharedPreferences.getString("pcode", "");
            boolean hasPcode = true;
            if (pcode == null || pcode.length() == 0) {
                hasPcode = false;
            }
            if (hasPcode) {
                // Sorting by eventTime descending makes the first pass meet the newest day first,
                // which fixes the group order in the LinkedHashMap.
                RealmResults<EventHistory> eventHistories = this.realm.where(EventHistory.class).equalTo("pcode", Integer.parseInt(pcode)).findAll().sort("eventTime", Sort.DESCENDING);
                // Group event ids by day, newest first
                int size = eventHistories.size();
                // First pass creates one empty list per day label, so a day filled by an earlier
                // call starts over. Putting an existing key again keeps its place in the map.
                for (int i = 0; i < size; i++) {
                    EventHistory eventHistory = eventHistories.get(i);
                    Date date = new Date(eventHistory.getEventTime());
                    // Labels hold month, day and English weekday name, taken in the device's
                    // default time zone, with no year, so the same date in different years shares
                    // one group.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH);
                    this.sortedEvents.put(simpleDateFormat.format(date), new ArrayList<>());
                }
                int size2 = eventHistories.size();
                // Second pass appends ids in result order, so within a day ids run from latest to
                // earliest event. Example: events at 09:00 and 18:00 on one day and one the day
                // before give two groups, the first holding the 18:00 id and then the 09:00 id.
                for (int i2 = 0; i2 < size2; i2++) {
                    EventHistory eventHistory2 = eventHistories.get(i2);
                    Date date2 = new Date(eventHistory2.getEventTime());
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH);
                    ArrayList<Integer> arrayList = this.sortedEvents.get(simpleDateFormat2.format(date2));
                    if (arrayList != null) {
                        EventHistory eventHistory3 = eventHistories.get(i2);
                        arrayList.add(Integer.valueOf(eventHistory3.getId()));
                    }
                }
                EventHistoryListAdapter eventHistoryListAdapter = this.apmAdapter;
                if (eventHistoryListAdapter != null) {
                    Map<String, ArrayList<Integer>> map = this.sortedEvents;
                    Objects.requireNonNull(eventHistoryListAdapter);
                    // The adapter gets the fragment's map itself, while keyList is a separate list
                    // of its keys in group order.
                    eventHistoryListAdapter.sortedList = map;
                    eventHistoryListAdapter.keyList = new ArrayList<>(map.keySet());
                    EventHistoryListAdapter eventHistoryListAdapter2 = this.apmAdapter;
                    if (eventHistoryListAdapter2 != null) {
                        eventHistoryListAdapter2.notifyDataSetChanged();
                        EventHistoryListAdapter eventHistoryListAdapter3 = this.apmAdapter;
                        if (eventHistoryListAdapter3 != null) {
                            // Groups are expanded again after the refresh. The null check skips
                            // this when the view is gone, since findCachedView then returns null.
                            int groupCount = eventHistoryListAdapter3.getGroupCount();
                            for (int i3 = 0; i3 < groupCount; i3++) {
                                if (((ExpandableListView) findCachedView(R.id.event_list_view)) != null) {
                                    ((ExpandableListView) findCachedView(R.id.event_list_view)).expandGroup(i3);
                                }
                            }
                            // Tell the user when there is nothing to show
                            if (eventHistories.size() == 0 && getActivity() != null) {
                                Activity activity = getActivity();
                                if (activity.getApplicationContext() != null) {
                                    Activity activity2 = getActivity();
                                    ToastHelper.makeToast(activity2.getApplicationContext(), "No Event Data", Toast.LENGTH_SHORT, true).show();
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
            return;
        }
        throw null;
    }

    /**
     * Returns the cached view if present. On a miss it searches the fragment's view and caches the
     * result. Without a view it returns null and caches nothing. A cached null is looked up again on
     * the next call.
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
