/*
 * Shows stored event history grouped by day in an expandable list and pages in more while
 * scrolling. onActivityCreated builds an EventHistoryLoader from the "VALVADEX" preferences and an
 * EventListAdapter, asks the loader to load, then calls loadEvents. loadEvents reads the
 * EventHistory rows for the stored pcode from Realm, groups their ids by day and gives the map to
 * the adapter. Every group is expanded after each rebuild. Reaching the list's end raises the
 * loader's pageSize by 15 and repeats the same load-then-read pair. Views come through
 * findCachedView, whose cache onDestroyView and clearCache both empty.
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

import app.list.EventListAdapter;
import app.settings.EventHistoryLoader;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.EventHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class EventListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds the day map and key list that loadEvents builds; the expandable list reads its groups
     * from it.
     */
    public EventListAdapter adapter;
    public SharedPreferences pref;
    /**
     * Its pageSize, limit and loading fields decide in the scroll listener whether another page is
     * requested.
     */
    public EventHistoryLoader eventManager;
    public HashMap viewCache;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_db_eventlist, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        SharedPreferences sharedPref = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.pref = sharedPref;
        this.eventManager = new EventHistoryLoader(this.pref);
        this.adapter = new EventListAdapter(this);
        ExpandableListView listView = (ExpandableListView) this.findCachedView(R.id.event_list_view);
        listView.setAdapter(this.adapter);
        // this.loadEvents then reads Realm straight away, showing whatever EventHistory rows it
        // holds at this point.
        this.eventManager.loadEvents(this);
        this.loadEvents();
        // Expands each day group so its events show without a tap.
        int groupCount = this.adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
        }
        // Requests more events when the list is scrolled to its end
        ((ExpandableListView) this.findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the list's last row; the non-zero check stops
                // an empty list, where 0 + 0 == 0, from requesting a page.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    int pageSize = EventListFragment.this.eventManager.pageSize;
                    // More events are requested only while pageSize is below the service's total
                    // and no request is waiting for its answer, and each request adds 15. For
                    // example, with a total of 40, 15 becomes 30 and then 45, after which
                    // scrolling requests nothing more.
                    if (pageSize < EventListFragment.this.eventManager.limit && !EventListFragment.this.eventManager.loading) {
                        EventListFragment.this.eventManager.pageSize += 15;
                        EventListFragment.this.eventManager.loadEvents(EventListFragment.this);
                        EventListFragment.this.loadEvents();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void loadEvents() {
        // pcode must be stored as a decimal integer; any non-numeric value makes parseInt throw
        // NumberFormatException. Nothing loads without a stored pcode.
        String pcode = this.pref.getString("pcode", "");
        if (pcode == null || pcode.length() == 0) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<EventHistory> query = realm.where(EventHistory.class);
        Intrinsics.checkNotNull(pcode);
        // pcode is compared as an integer, so stored values "0042" and "42" select the same rows.
        query.equalTo("pcode", Integer.parseInt(pcode));
        // Descending ids decide which day group comes first, since groups keep the order in which
        // their first event is met.
        query.sort("id", Sort.DESCENDING);
        RealmResults<EventHistory> results = query.findAll();

        // Groups the event ids by the day they happened
        LinkedHashMap sortedList = new LinkedHashMap();
        int size = results.size();
        // The first pass makes an empty list for each day key; a repeated day just replaces an
        // empty list. For example, ids 9, 8 and 7 on days A, A and B give keys A then B. The
        // second pass then fills A with [9, 8] and B with [7].
        for (int i = 0; i < size; i++) {
            EventHistory eventHistory = results.get(i);
            Intrinsics.checkNotNull(eventHistory);
            Date date = new Date(eventHistory.getEventTime());
            // The key has month, day and English weekday but no year, so the same date in
            // different years shares a group. Date reads the event time as milliseconds, and
            // formatting uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH);
            String datestr = format.format(date);
            sortedList.put(datestr, new ArrayList());
        }

        int size1 = results.size();
        for (int i = 0; i < size1; i++) {
            EventHistory eventHistory = results.get(i);
            Intrinsics.checkNotNull(eventHistory);
            Date date = new Date(eventHistory.getEventTime());
            SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE", Locale.ENGLISH);
            ArrayList ids = (ArrayList) sortedList.get(format.format(date));
            // The first pass created every key this format can produce for these rows, so ids is
            // not null here.
            if (ids != null) {
                EventHistory eventHistory2 = results.get(i);
                Intrinsics.checkNotNull(eventHistory2);
                ids.add(Integer.valueOf(eventHistory2.getId()));
            }
        }
        EventListAdapter listAdapter = this.adapter;
        listAdapter.sortedList = sortedList;
        // Copied from the map's keys so group positions follow the same first-seen day order.
        listAdapter.keyList = new ArrayList(sortedList.keySet());
        this.adapter.notifyDataSetChanged();
        // The map and key list hold only Strings and Integer ids, so closing this Realm does not
        // invalidate them.
        realm.close();
        int groupCount = this.adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // findCachedView gives null once the view is gone, and the expansion is skipped then.
            if (this.findCachedView(R.id.event_list_view) != null) {
                ((ExpandableListView) this.findCachedView(R.id.event_list_view)).expandGroup(i);
            }
        }
    }

    @Override
    public void clearCache() {
        // Empties the same view cache as onDestroyView, so the next findCachedView searches the
        // current view again.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Checks the cache first, then findViewById on the root, caching the result. Returns null when
     * the fragment has no view, and a cached null is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

}
