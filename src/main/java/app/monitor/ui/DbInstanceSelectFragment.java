/*
 * Shows the database instances held in Realm as a selectable list. On activity creation, it calls
 * deleteAll for DbInstance and builds a DbInstanceLoader from the "VALVADEX" preferences. In the
 * loader's onLoaded callback, it fills the list from a Realm query through a DbInstanceAdapter and
 * sets an empty view. It then registers the fragment itself as the list's item click listener and
 * checks the status radio button. Views are looked up through findCachedView, whose cache
 * onDestroyView clears. One Realm instance lives from construction to onDestroy.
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
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.DbInstanceAdapter;
import app.settings.DbInstanceLoader;

import app.realm.RealmExtensionsKt;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.DbInstance;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DbInstanceSelectFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Rebuilt each time the loader answers while the view exists; null before that.
     */
    public DbInstanceAdapter adapter;
    public SharedPreferences pref;
    /**
     * Boxed view id to View for the current hierarchy; filled lazily by findCachedView.
     */
    public HashMap viewCache;
    /**
     * Taken on the constructing thread and closed in onDestroy; the adapter's RealmResults depend
     * on it staying open while the list is visible.
     */
    public final Realm realm;

    public DbInstanceSelectFragment(int selectType) {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Used when the system recreates the fragment; selectType is not read.
     */
    public DbInstanceSelectFragment() {
        this(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing comes after the view is gone, so the list no longer reads results from this
        // Realm.
        this.realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_db_instance_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RealmExtensionsKt.deleteAll(new DbInstance());
        Activity activity = this.getActivity();
        Intrinsics.checkNotNull(activity);
        SharedPreferences sharedPref = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.pref = sharedPref;
        ((SwipeRefreshLayout) this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) DbInstanceSelectFragment.this.findCachedView(R.id.refresh_layout);
                // A pull gesture only stops the spinner; no reload is started.
                refreshLayout.setRefreshing(false);
            }
        });
        DbInstanceLoader loader = new DbInstanceLoader(this.pref);
        loader.loadDbInstances();
        // Fills the list from Realm once the loader has finished
        loader.onLoaded = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The answer may come after this fragment's view is gone, as when another tab or a
                // recreation replaced it; there is no list to fill then.
                if (DbInstanceSelectFragment.this.getView() == null) {
                    return Unit.INSTANCE;
                }
                Realm realm = DbInstanceSelectFragment.this.realm;
                // Live results from the fragment's own Realm, valid only until onDestroy closes
                // it.
                RealmResults<DbInstance> dbInstances = realm.where(DbInstance.class).findAll().sort("server_name").sort("status", Sort.DESCENDING);
                FragmentActivity activity = DbInstanceSelectFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                DbInstanceSelectFragment.this.adapter = new DbInstanceAdapter(activity, dbInstances);
                ListView listView = (ListView) DbInstanceSelectFragment.this.findCachedView(R.id.db_list_view);
                listView.setAdapter(DbInstanceSelectFragment.this.adapter);
                listView = (ListView) DbInstanceSelectFragment.this.findCachedView(R.id.db_list_view);
                listView.setEmptyView(DbInstanceSelectFragment.this.findCachedView(android.R.id.empty));
                listView = (ListView) DbInstanceSelectFragment.this.findCachedView(R.id.db_list_view);
                // The fragment receives item taps through its AdapterView.OnItemClickListener
                // implementation.
                listView.setOnItemClickListener(DbInstanceSelectFragment.this);
                RadioButton statusButton = (RadioButton) DbInstanceSelectFragment.this.findCachedView(R.id.button_status);
                statusButton.setChecked(true);
                return Unit.INSTANCE;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            // These views came from the destroyed hierarchy; keeping them would hand stale views
            // to a recreated view.
            this.viewCache.clear();
        }

    }

    /**
     * Returns the cached view for id, or searches the current root with findViewById and caches
     * the result. Returns null when no view exists. A stored null is read back as a miss, so that
     * id is searched again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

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

}
