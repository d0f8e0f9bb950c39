package app.monitor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.valvadex.app.ValvaDex.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Inflates the main chart layout and hands chart work to a callback set by the host.
 */
public final class InfraFragment extends Fragment   {
    public HashMap viewCache;
    public Function0<Unit> callback;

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
        if (parent == null) {
            return null;
        }
        View findViewById = parent.findViewById(id);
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
        return inflater.inflate(R.layout.fragment_infra_detail_main_chart, container, false);
    }

    // Runs the callback set by the host
    @Override
    public void onStart() {
        super.onStart();
        // The host sets callback before this fragment starts. A copy that the system restores after
        // the screen turns has none, and draws nothing until the host replaces it.
        Function0<Unit> chartCallback = this.callback;
        if (chartCallback != null) {
            chartCallback.invoke();
        }
    }
}
