/*
 * Shows the locally stored infrastructure servers in a list. A segmented group of sort buttons and
 * a search box filter and sort that list through the shared adapter. The fragment opens a Realm in
 * its constructor and closes it in onDestroy. onActivityCreated must run before the other
 * handlers, because it sets the preferences and the adapter that they read. Each reload, on resume
 * or on pull-to-refresh, deletes the stored servers and queues a network request whose callback
 * receives the pcode and the adapter. Tapping a row opens the detail screen with the row id as the
 * server id.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.infra.metrics.SortType;
import app.list.InfraServerAdapter;
import app.settings.InfraServerCallback;
import app.settings.query.ValvaDexApi;

import io.realm.RealmResults;
import io.realm.Realm;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.activity.InfraDetailActivity;
import io.valvadex.app.ValvaDex.model.InfraServer;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class InfraServerListFragment extends Fragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
   /**
    * Set in onActivityCreated. Each read checks it first and throws
    * UninitializedPropertyAccessException through Intrinsics if it is still null.
    */
   public InfraServerAdapter adapter;
   /**
    * Realm results for every stored server, sorted in onActivityCreated and handed to the adapter
    * as its data.
    */
   public RealmResults<InfraServer> infraServers;
   /**
    * Maps view ids to views already looked up. It is cleared in onDestroyView, so lookups after a
    * new view is inflated go to that new view.
    */
   public HashMap viewCache;
   /**
    * Default Realm opened by the constructor and closed in onDestroy, so it is held for the whole
    * life of the fragment, not only of its view.
    */
   public final Realm realm;
   /**
    * The app's private preferences file, read for the base URL, pcode and cookie by
    * reloadInfraServers.
    */
   public SharedPreferences preferences;

   /**
    * Looks up a view once in the fragment's view and keeps it by id; returns null while there is
    * no view. A null lookup result is stored too, and it is looked up again on the next call.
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
      // MODE_PRIVATE keeps the file to this app; the event list fragment opens the same file name.
      SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "this.activity!!.applicat\u2026nts.VALVADEX, MODE_PRIVATE)");
      this.preferences = prefs;

      ((SwipeRefreshLayout)this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

         @Override
         public final void onRefresh() {
            // The spinner is stopped as soon as the request is queued, not when its answer
            // arrives.
            InfraServerListFragment.this.reloadInfraServers();
            SwipeRefreshLayout layout = (SwipeRefreshLayout)InfraServerListFragment.this.findCachedView(R.id.refresh_layout);
            Intrinsics.checkNotNullExpressionValue(layout, "refresh_layout");
            layout.setRefreshing(false);
         }
      });

      // Query all stored servers
      RealmResults<InfraServer> allServers = this.realm.where(InfraServer.class).findAll();
      Intrinsics.checkNotNullExpressionValue(allServers, "realm.where(InfraServer::class.java).findAll()");
      this.infraServers = allServers;
      // sort returns new results rather than reordering in place, so the field is replaced with
      // the sorted results.
      RealmResults<InfraServer> sorted = allServers.sort("oname").sort("status");
      Intrinsics.checkNotNullExpressionValue(sorted, "infraServers.sort(\"oname\").sort(\"status\")");
      this.infraServers = sorted;
      InfraServerAdapter newAdapter = new InfraServerAdapter(getActivity());
      this.adapter = newAdapter;
      RealmResults<InfraServer> servers = this.infraServers;
      if(servers == null) {
         Intrinsics.throwUninitializedPropertyAccessException("infraServers");
      }

      Objects.requireNonNull(newAdapter);
      Intrinsics.checkNotNullParameter(servers, "servers");
      // The results are assigned straight to the adapter's servers field rather than copied into
      // it.
      newAdapter.servers = servers;
      ListView listView = (ListView)this.findCachedView(R.id.infra_list_view);
      newAdapter = this.adapter;
      if(newAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // After the adapter is attached, the list gets its empty view and this fragment as row-click
      // handler. The sort buttons then start with status as the only checked one, and the
      // segmented group's listener is set last.
      listView.setAdapter(newAdapter);
      ((ListView)this.findCachedView(R.id.infra_list_view)).setEmptyView(this.findCachedView(android.R.id.empty));
      ((ListView)this.findCachedView(R.id.infra_list_view)).setOnItemClickListener(this);
      ((RadioButton)this.findCachedView(R.id.button_status)).setChecked(true);
      ((RadioButton)this.findCachedView(R.id.button_name)).setChecked(false);
      ((RadioButton)this.findCachedView(R.id.button_cpu)).setChecked(false);
      ((RadioButton)this.findCachedView(R.id.button_memory)).setChecked(false);
      ((RadioButton)this.findCachedView(R.id.button_disk)).setChecked(false);
      ((SegmentedGroup)this.findCachedView(R.id.segmented)).setOnCheckedChangeListener(this);
      ((RadioButton)this.findCachedView(R.id.button_status)).setChecked(true);
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The current search text is kept when the sort changes, so switching buttons re-filters
      // with the same query.
      SearchView searchView = (SearchView)this.findCachedView(R.id.searchViewDb);
      Intrinsics.checkNotNullExpressionValue(searchView, "searchViewDb");
      String queryText = searchView.getQuery().toString();
      InfraServerAdapter current;
      // Each of the five buttons maps to one SortType, and any other id changes nothing. Name
      // returns instead of breaking, which ends the method the same way.
      switch(checkedId) {
      case R.id.button_status:
         current = this.adapter;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         current.filterAndSort(queryText, SortType.STATUS);
         break;
      case R.id.button_cpu:
         current = this.adapter;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         current.filterAndSort(queryText, SortType.CPU);
         break;
      case R.id.button_memory:
         current = this.adapter;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         current.filterAndSort(queryText, SortType.MEMORY);
         break;
      case R.id.button_disk:
         current = this.adapter;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         current.filterAndSort(queryText, SortType.DISK);
         break;
      case R.id.button_name:
         current = this.adapter;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
         }

         current.filterAndSort(queryText, SortType.ONAME);
         return;
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the cached views lets the next inflated view be looked up fresh; the map itself
      // is kept for reuse.
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Activity activity = getActivity();
      Intrinsics.checkNotNull(activity);
      Intent intent = new Intent(activity.getApplicationContext(), InfraDetailActivity.class);
      // The long row id from the adapter is narrowed to int for the oid extra, which keeps only
      // its low 32 bits.
      intent.putExtra("oid", (int)id);
      this.startActivity(intent);
   }

   @Override
   public void onResume() {
      super.onResume();
      ((SearchView)this.findCachedView(R.id.searchViewDb)).setQueryHint("Search");
      ((SearchView)this.findCachedView(R.id.searchViewDb)).setOnQueryTextListener(
              new SearchView.OnQueryTextListener() {
                 @Override
                 public boolean onQueryTextSubmit(String query) {
                     // RadioGroup.check fires onCheckedChanged only if status was not already
                     // checked, sorting by status with the search box text. The call below then
                     // filters by the submitted text and sorts by name, so name order is what
                     // remains.
                     Intrinsics.checkNotNullParameter(query, "query");
                     ((SegmentedGroup)InfraServerListFragment.this.findCachedView(R.id.segmented)).check(R.id.button_status);
                     InfraServerAdapter current = InfraServerListFragment.this.adapter;
                     if (current == null) {
                         Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     }

                     current.filterAndSort(query, SortType.ONAME);
                     // Returning false lets the SearchView also run its default submit action.
                     return false;
                 }

                 @Override
                 public boolean onQueryTextChange(String newText) {
                    // Only clearing the box re-filters here, with an empty query sorted by name.
                    // Typed text filters the list only on submit.
                    boolean isEmpty = newText == null || newText.length() == 0;
                    if (isEmpty) {
                        InfraServerAdapter current = InfraServerListFragment.this.adapter;
                        if (current == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        }
                        Intrinsics.checkNotNull(newText);
                        current.filterAndSort(newText, SortType.ONAME);
                    }
                     return false;
                 }
              });
      // Runs on every resume, so returning to this screen always deletes the stored servers and
      // sends a new request.
      this.reloadInfraServers();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_infra_serverlist, container, false);
   }

   public InfraServerListFragment() {
      Realm defaultRealm = Realm.getDefaultInstance();
      Intrinsics.checkNotNullExpressionValue(defaultRealm, "Realm.getDefaultInstance()");
      this.realm = defaultRealm;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Balances getDefaultInstance in the constructor; this instance and its results must not be
      // used afterwards.
      this.realm.close();
   }

   /**
    * Clears every stored InfraServer, then queues a request for the server list using the stored
    * base URL, pcode and cookie. InfraServerCallback receives the answer together with the pcode
    * and the adapter. This needs preferences and adapter, both set by onActivityCreated.
    */
   public final void reloadInfraServers() {
      // Drop the stored servers before requesting fresh ones
      Realm db = Realm.getDefaultInstance(); db.beginTransaction(); db.delete(InfraServer.class); db.commitTransaction();
      // The deletion uses its own Realm instance, and the transaction is committed before that
      // instance is closed.
      db.close();
      SharedPreferences prefs = this.preferences;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("preferences");
      }

      Intrinsics.checkNotNullParameter(prefs, "sharedPreferences");
      // The base URL is read from preferences under a fixed key, with a built-in default when none
      // is stored.
      String baseUrl = prefs.getString("https://service.valvadex.io/", "https://service.monitor.example/");
      Intrinsics.checkNotNull(baseUrl);
      ValvaDexApi api = ValvaDexApi.ApiFactory.create(baseUrl);
      InfraServerAdapter current = this.adapter;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      Intrinsics.checkNotNullParameter(current, "adapter");
      // A missing pcode or cookie becomes an empty string. The request then carries an empty
      // pcode, and the first argument is just "wa=".
      String pcode = prefs.getString("pcode", "");
      Intrinsics.checkNotNull(pcode);
      // enqueue is asynchronous, so this method returns before any answer arrives.
      api.getSmRoot("wa=" + prefs.getString("cookie", ""), pcode).enqueue(new InfraServerCallback(pcode, current));
      InfraServerAdapter latest = this.adapter;
      if(latest == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // This refresh runs right away, before the answer arrives, so it reflects only the deletion
      // above.
      latest.notifyDataSetChanged();
   }
}
