/*
 * Shows stored event history as an expandable list grouped by day, loading more as the user
 * scrolls to the end. onActivityCreated builds an EventHistoryLoader from the app preferences and
 * an EventAdapter, then starts the first fetch. fetchEvents asks the loader to load and sets its
 * onLoaded callback to loadEvents. loadEvents reads the events for the stored pcode from Realm,
 * groups their ids by formatted day and hands the groups to the adapter. The eventsByDate map is
 * shared with the adapter and keeps its keys across loads, and the Realm opened in the constructor
 * is closed in onDestroy.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.list.EventAdapter;
import app.settings.EventHistoryLoader;

import io.realm.RealmResults;
import io.realm.Realm;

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
import java.util.Set;

import app.toast.ToastHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WpmEventListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
   public EventAdapter eventAdapter;
   /**
    * Holds the paging state that the scroll listener reads and changes: pageSize, limit, the
    * loading flag and the onLoaded callback.
    */
   public EventHistoryLoader eventManager;
   /**
    * Maps a day label to event ids. As a LinkedHashMap it keeps groups in the order their day was
    * first added, and the adapter is given this same map.
    */
   public final Map<String, ArrayList<Integer>> eventsByDate;
   /**
    * Maps view ids to looked-up views; cleared in onDestroyView and in clearCache.
    */
   public HashMap viewCache;
   public final Realm realm;
   public SharedPreferences preferences;

   /**
    * Searches each id once in the fragment's view and keeps the result, null included. It returns
    * null while the fragment has no view, and a stored null is looked up again on the next call.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         if(getView() == null) {
            return null;
         }

         cached = getView().findViewById(id);
         view = cached;
         this.viewCache.put(Integer.valueOf(id), cached);
      }

      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Activity activity = getActivity();
      Intrinsics.checkNotNull(activity);
      Context appContext = activity.getApplicationContext();
      int group = 0;
      SharedPreferences prefs = appContext.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "this.activity!!.applicat\u2026nts.VALVADEX, MODE_PRIVATE)");
      this.preferences = prefs;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("preferences");
      }

      // The loader is built from the preferences, so it must be created after they are loaded and
      // before any fetch.
      this.eventManager = (new EventHistoryLoader(prefs));
      EventAdapter newAdapter = new EventAdapter(getActivity());
      this.eventAdapter = newAdapter;
      ExpandableListView listView = (ExpandableListView)this.findCachedView(R.id.event_list_view);
      BaseExpandableListAdapter listAdapter = this.eventAdapter;
      if(listAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventAdapter");
      }

      listView.setAdapter(listAdapter);
      // The first fetch runs only while the fragment is attached to an activity.
      if(getActivity() != null) {
         this.fetchEvents();
      }

      newAdapter = this.eventAdapter;
      if(newAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventAdapter");
      }

      // Expands groups 0 through count minus 1: with 3 groups that is 0, 1 and 2. With no groups
      // lastGroup is -1 and the loop is skipped; groups from later loads are expanded by
      // loadEvents.
      int lastGroup = newAdapter.getGroupCount() - 1;
      if(lastGroup >= 0) {
         while(true) {
            ((ExpandableListView)this.findCachedView(R.id.event_list_view)).expandGroup(group);
            if(group == lastGroup) {
               break;
            }

            ++group;
         }
      }

      ((ExpandableListView)this.findCachedView(R.id.event_list_view)).setOnScrollListener(new AbsListView.OnScrollListener() {

         // The test below holds when the last row is visible: with 20 rows, a first visible index
         // of 14 and 6 visible rows add up to 20. A total of 0 is excluded, so an empty list never
         // triggers paging.
         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Request the next page once the end of the list is reached
            if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
               int pageSize = WpmEventListFragment.requireEventManager(WpmEventListFragment.this).pageSize;
               Objects.requireNonNull(WpmEventListFragment.requireEventManager(WpmEventListFragment.this));
               // Paging continues only while pageSize is below the service's total and no request
               // is waiting for its answer, and each step adds 15 before fetching. With a total of
               // 40, two more fetches run (30, then 45), and then paging stops.
               if(pageSize < WpmEventListFragment.requireEventManager(WpmEventListFragment.this).limit && !WpmEventListFragment.requireEventManager(WpmEventListFragment.this).loading) {
                  WpmEventListFragment.requireEventManager(WpmEventListFragment.this).pageSize += 15;
                  WpmEventListFragment.this.fetchEvents();
               }
            }

         }

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
         }
      });
   }

   @Override
   public void onDestroyView() {
      // The cache is cleared so the next view's ids are looked up again.
      super.onDestroyView();
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }

   /**
    * Rebuilds the day groups from Realm and pushes them into the adapter; it runs through the
    * loader's onLoaded callback set in fetchEvents. It returns at once when no pcode is stored.
    */
   @Override
   public void loadEvents() {
      SharedPreferences prefs = this.preferences;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("preferences");
      }

      String pcode = prefs.getString("pcode", "");
      if(pcode == null || pcode.length() == 0) {
         return;
      }

      // pcode is stored as text but matched as an int, so text that is not a number makes parseInt
      // throw NumberFormatException.
      RealmQuery<EventHistory> query = this.realm.where(EventHistory.class); Intrinsics.checkExpressionValueIsNotNull(query, "this.where(T::class.java)"); RealmResults<EventHistory> events = query.equalTo("pcode", Integer.parseInt(pcode)).findAll();
      Intrinsics.checkNotNullExpressionValue(events, "event");
      int count = events.size();

      int index;
      // First pass: puts a new empty list under each event's day. This also empties lists left
      // from an earlier load for those days, so the second pass adds no id twice. Days from
      // earlier loads that no longer occur keep their old lists.
      for(index = 0; index < count; ++index) {
         EventHistory event = events.get(index);
         Intrinsics.checkNotNull(event);
         long eventTime = event.getEventTime();
         Date date = new Date(eventTime);
         Locale locale = Locale.ENGLISH;
         // The label is a two-digit month, a dot, a two-digit day and the English weekday name. It
         // is formatted in the default time zone from the event time taken as epoch milliseconds.
         SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE", locale);
         Map byDate = this.eventsByDate;
         String day = format.format(date);
         Intrinsics.checkNotNullExpressionValue(day, "format.format(date)");
         byDate.put(day, new ArrayList());
      }

      count = events.size();

      // Second pass: appends each event's id under its day in query order, so two events on one
      // day with ids 7 and 9 give that day the list [7, 9].
      for(index = 0; index < count; ++index) {
         EventHistory event = events.get(index);
         Intrinsics.checkNotNull(event);
         long eventTime = event.getEventTime();
         Date date = new Date(eventTime);
         Locale locale = Locale.ENGLISH;
         SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE", locale);
         ArrayList ids = (ArrayList)this.eventsByDate.get(format.format(date));
         // Every day was added in the first pass from the same results, so this lookup finds a
         // list for each event.
         if(ids != null) {
            EventHistory current = events.get(index);
            Intrinsics.checkNotNull(current);
            ids.add(Integer.valueOf(current.getId()));
         }
      }

      EventAdapter currentAdapter = this.eventAdapter;
      if(currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventAdapter");
      }

      Map grouped = this.eventsByDate;
      Objects.requireNonNull(currentAdapter);
      Intrinsics.checkNotNullParameter(grouped, "groupedEventIds");
      // The adapter gets the map itself, plus a list of its keys copied at this point. Keys added
      // by a later load reach the adapter only when this runs again.
      currentAdapter.groupedEventIds = grouped;
      Set keys = grouped.keySet();
      currentAdapter.groupKeys = new ArrayList(keys);
      BaseExpandableListAdapter listAdapter = this.eventAdapter;
      if(listAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventAdapter");
      }

      listAdapter.notifyDataSetChanged();
      EventAdapter countAdapter = this.eventAdapter;
      if(countAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventAdapter");
      }

      int groupCount = countAdapter.getGroupCount();

      // Expands every group again, because this load may have added groups; skipped while there is
      // no view.
      for(index = 0; index < groupCount; ++index) {
         if(this.findCachedView(R.id.event_list_view) != null) {
            ((ExpandableListView)this.findCachedView(R.id.event_list_view)).expandGroup(index);
         }
      }

      // An empty result shows a short toast, only while an activity with an application context is
      // attached.
      if(events.size() == 0 && getActivity() != null) {
         Activity activity = getActivity();
         Intrinsics.checkNotNull(activity);
         Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
         if(activity.getApplicationContext() != null) {
            Activity current = getActivity();
            Intrinsics.checkNotNull(current);
            Intrinsics.checkNotNullExpressionValue(current, "activity!!");
            ToastHelper.makeToast(current.getApplicationContext(), "No Event Data", Toast.LENGTH_SHORT, true).show();
         }
      }

   }

   @Override
   public void clearCache() {
      // Clears only the view cache; eventsByDate is left as it is.
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_apm_eventlist, container, false);
   }

   public WpmEventListFragment() {
      // Opens the default Realm that loadEvents queries; it stays open until onDestroy.
      Realm defaultRealm = Realm.getDefaultInstance();
      Intrinsics.checkNotNullExpressionValue(defaultRealm, "Realm.getDefaultInstance()");
      this.realm = defaultRealm;
      this.eventsByDate = new LinkedHashMap<>();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.realm.close();
   }

   /**
    * Lets the scroll listener read the loader. It throws UninitializedPropertyAccessException if
    * onActivityCreated has not created the loader yet.
    */
   public static final EventHistoryLoader requireEventManager(WpmEventListFragment fragment) {
      EventHistoryLoader manager = fragment.eventManager;
      if(manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventManager");
      }

      return manager;
   }

   /**
    * Starts a load through the loader with this fragment, then sets the loader's onLoaded callback
    * to one that calls loadEvents. Each call replaces the previous callback with a new instance.
    */
   public final void fetchEvents() {
      EventHistoryLoader manager = this.eventManager;
      if(manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventManager");
      }

      manager.loadEvents(this);
      manager = this.eventManager;
      if(manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("eventManager");
      }

      // Rebuilds the list once the loader has delivered its events
      final class OnLoadedCallback extends Lambda<Unit> implements Function0<Unit> {
         @Override
         public Unit invoke() {
            WpmEventListFragment.this.loadEvents();
            return Unit.INSTANCE;
         }

         public OnLoadedCallback() {
            // super(0) gives the lambda an arity of zero, matching Function0.
            super(0);
         }
      }
      manager.onLoaded = new OnLoadedCallback();
   }
}
