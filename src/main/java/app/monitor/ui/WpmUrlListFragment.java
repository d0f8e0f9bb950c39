/*
 * Lists stored WPM URLs from the local Realm, sorted by name, and refreshes them from the server.
 * The Realm opened in the constructor backs wpmUrls and the adapter and is closed in onDestroy.
 * onActivityCreated reads the preferences and the pcode argument and wires up the refresh gesture
 * and the list view. It must run before reloadData, which onResume and the refresh gesture call.
 * reloadData asks the server for agent oids through ConfigStore and hands the adapter to
 * UrlSyncCallback. Views are looked up through a cache that onDestroyView clears.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.UrlListAdapter;
import app.settings.ConfigStore;
import app.settings.UrlSyncCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.WpmUrl;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class WpmUrlListFragment extends Fragment implements AdapterView.OnItemClickListener,
    RadioGroup.OnCheckedChangeListener {
  /**
   * Opened in the constructor and closed in onDestroy; wpmUrls is queried on it.
   */
  public final Realm realm;
  public RealmResults<WpmUrl> wpmUrls;
  public UrlListAdapter adapter;

  public SharedPreferences prefs;

  /**
   * Stays 0 when there are no arguments or no pcode key, since getInt returns 0 for a missing key.
   */
  public int pcode;
  /**
   * Maps view ids to views found under getView().
   */
  public HashMap viewCache;

  public WpmUrlListFragment() {
    this.realm = Realm.getDefaultInstance();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.realm.close();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_wpm_urllist, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    // prefs must be set here, because reloadData reads them from onResume.
    SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(
        "VALVADEX", Context.MODE_PRIVATE);
    this.prefs = sharedPreferences;
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      this.pcode = arguments.getInt("pcode");
    }

    ((SwipeRefreshLayout) this.findCachedView(R.id.refresh_layout))
        .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public final void onRefresh() {
            // The refreshing indicator is cleared right after the request is queued, not when the
            // request completes.
            WpmUrlListFragment.this.reloadData();
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) WpmUrlListFragment.this.findCachedView(R.id.refresh_layout);
            refreshLayout.setRefreshing(false);
          }
        });
    // The query covers every WpmUrl in the default Realm, in ascending name order.
    RealmResults<WpmUrl> results = this.realm.where(WpmUrl.class).findAll()
        .sort("name");
    this.wpmUrls = results;
    System.out.println("wpmUrl : " + this.wpmUrls);
    FragmentActivity fragmentActivity = this.getActivity();
    UrlListAdapter listAdapter = new UrlListAdapter(fragmentActivity);
    this.adapter = listAdapter;
    listAdapter.urls = this.wpmUrls;
    this.adapter.pcode = this.pcode;
    ListView listView = (ListView) this.findCachedView(R.id.wpm_list_view);
    listView.setAdapter(this.adapter);
    listView = (ListView) this.findCachedView(R.id.wpm_list_view);
    // The empty view shows whenever the adapter has no rows.
    listView.setEmptyView(this.findCachedView(android.R.id.empty));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cached views belong to the destroyed layout, so they are cleared before onCreateView
    // inflates a new one.
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A miss calls findViewById and caches the result. Before the view exists, the method returns
    // null and caches nothing. A null lookup is cached but reads back as a miss, so it is tried
    // again.
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    this.reloadData();
  }

  public final void reloadData() {
    SharedPreferences preferences = this.prefs;
    ConfigStore store = new ConfigStore(preferences);
    UrlListAdapter adapter = this.adapter;
    // This pcode is the string from preferences, separate from the int pcode argument given to the
    // adapter.
    String pcode = store.preferences.getString("pcode", "");
    String cookie = "wa=" + store.preferences.getString("cookie", "");
    Ref.ObjectRef holder = new Ref.ObjectRef();
    store.api.getAgentOids(cookie, pcode).enqueue(new UrlSyncCallback(store, holder, cookie, pcode, adapter));
    // Assigned after enqueue. Retrofit on Android posts responses to the main thread, which is
    // still running this method, so the field is set before any response handling can read it.
    store.callback = new Function0<Unit>() {
      @Override
      public Unit invoke() {
        WpmUrlListFragment.this.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
      }
    };
  }
}
