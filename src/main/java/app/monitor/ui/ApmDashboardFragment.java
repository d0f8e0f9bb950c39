/*
 * Shows a project's web dashboard in an embedded WebView. Once the activity exists, the fragment
 * reads the project code from its arguments and builds the page URL from a stored base address. It
 * then wipes the cookie store and plants one session cookie for that URL. Next it turns on
 * JavaScript and DOM storage, attaches a ProgressWebViewClient that hides the progress bar when
 * the page finishes, and loads the page. Views are looked up through a per-fragment cache, which
 * onDestroyView empties so that views from a destroyed layout are never handed out again.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import io.valvadex.app.ValvaDex.R;

import java.util.HashMap;

public final class ApmDashboardFragment extends Fragment {
    /**
     * Stays 0 when the fragment has no arguments.
     */
    public int projectCode;
    /**
     * Maps view ids to views found in the current layout; filled lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        // The cache may still be null if no view was ever looked up.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apm_dashboard, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt yields 0 when "pcode" is absent.
            this.projectCode = arguments.getInt("pcode");
        }

        Activity activity = getActivity();
        SharedPreferences storage = activity.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
        // The int is formatted through %s, so project code 42 gives
        // "v2/project/apm/42/mobile/dashboard".
        String path = String.format("v2/project/apm/%s/mobile/dashboard", this.projectCode);
        // The base is stored under a key that is itself a URL string, and the fallback applies
        // when nothing is stored; the path is appended without a separator, so the base must end
        // with a slash.
        String finalUrl = storage.getString("https://service.valvadex.io/", "https://service.example/") + path;
        // An absent stored cookie yields the bare "wa=".
        String cookieString = "wa=" + storage.getString("cookie", "");
        CookieManager cookieManager = CookieManager.getInstance();
        // All existing cookies are dropped first, so the page sees only this one session cookie.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(finalUrl, cookieString);
        CookieManager.getInstance().flush();
        // Works here because onCreateView has already produced the root view that getView returns.
        WebView webView = (WebView) this.findCachedView(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        webView.loadUrl(finalUrl);
    }

    /**
     * Returns null while the fragment has no view; otherwise it finds the view once and serves
     * later calls for the same id from the map.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
