/*
 * Lists APM servers stored in Realm and asks the service for the current agents, once on start and
 * again on each swipe-to-refresh. onActivityCreated reads the shared preferences, installs the
 * refresh listener, opens a Realm and gives the adapter all stored ApmServer rows. It then queues
 * a getMobileAgents request whose ApmServerCallback receives that same adapter. Both requests
 * build the API client from the stored base URL and send the stored pcode and a wa= cookie value.
 * The Realm and the view cache are released in onDestroyView.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.realm.RealmResults;
import io.realm.Realm;

import app.list.ApmServerAdapter;
import app.settings.ApmServerCallback;
import app.settings.query.ValvaDexApi;

import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.ApmServer;

import java.util.HashMap;

/**
 1. 서버 리스트 Fragment
 */
public final class ApmServerListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Shared by the list view and every ApmServerCallback created here. The refresh listener reads
     * this field when the swipe happens, not when the listener is made.
     */
    public ApmServerAdapter serverAdapter;
    public SharedPreferences prefs;
    /**
     * Maps view id to view; findCachedView fills it and onDestroyView empties it.
     */
    public HashMap viewCache;
    /** Holds the adapter's results; opened with the list and released with its view. */
    public Realm realm;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        ((SwipeRefreshLayout) findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Reads pcode and cookie again on each swipe, so changes to them take effect on the
            // next refresh. Throws NullPointerException if prefs or the adapter is unset.
            @Override
            public final void onRefresh() {
                SharedPreferences sharedPreferences = ApmServerListFragment.this.prefs;
                if (sharedPreferences != null) {
                    // The base URL is the stored service address, or this default.
                    String baseUrl = sharedPreferences.getString("https://service.valvadex.io/", "https://service.monitor.example/");
                    ValvaDexApi api = ValvaDexApi.ApiFactory.create(baseUrl);
                    ApmServerAdapter currentAdapter = ApmServerListFragment.this.serverAdapter;
                    if (currentAdapter != null) {
                        String pcode = sharedPreferences.getString("pcode", "");
                        // With no stored cookie the value is just wa=, and a missing pcode is sent
                        // as an empty string.
                        String cookie = "wa=" + sharedPreferences.getString("cookie", "");
                        api.getMobileAgents(cookie, pcode).enqueue(new ApmServerCallback(currentAdapter));
                        ApmServerAdapter refreshedAdapter = ApmServerListFragment.this.serverAdapter;
                        if (refreshedAdapter == null) {
                            throw null;
                        }
                        // The list is refreshed and the spinner stopped right after the request is
                        // queued. enqueue does not wait for the answer, which goes to the
                        // callback.
                        refreshedAdapter.notifyDataSetChanged();
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ApmServerListFragment.this.findCachedView(R.id.refresh_layout);
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    throw null;
                }
                throw null;
            }
        });
        Realm realm = Realm.getDefaultInstance();
        this.realm = realm;
        // Queries every stored ApmServer row, sorted by name and then by status.
        RealmResults<ApmServer> sortedServers = realm.where(ApmServer.class).findAll().sort("name").sort("status");
        FragmentActivity fragmentActivity = getActivity();
        this.serverAdapter = new ApmServerAdapter(fragmentActivity);
        this.serverAdapter.apmServerResult = sortedServers;
        ((ListView) findCachedView(R.id.apm_list_view)).setAdapter(this.serverAdapter);
        ((ListView) findCachedView(R.id.apm_list_view)).setEmptyView(findCachedView(android.R.id.empty));
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            String baseUrl = preferences.getString("https://service.valvadex.io/", "https://service.monitor.example/");
            ValvaDexApi api = ValvaDexApi.ApiFactory.create(baseUrl);
            ApmServerAdapter apmServerAdapter = this.serverAdapter;
            if (apmServerAdapter != null) {
                String pcode = preferences.getString("pcode", "");
                String cookie = "wa=" + preferences.getString("cookie", "");
                // The first fetch happens here, with the same parameters as a refresh but without
                // touching the spinner.
                api.getMobileAgents(cookie, pcode).enqueue(new ApmServerCallback(apmServerAdapter));
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Closed together with the view, because the adapter's results come from this Realm.
        this.realm.close();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_apm_serverlist, viewGroup, false);
    }

    /**
     * Returns a cached hit first. Otherwise it searches the fragment's view and caches the result.
     * It returns null and caches nothing when there is no view.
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
        throw new kotlin.NotImplementedError("An operation is not implemented: " + "not implemented");
    }
}
