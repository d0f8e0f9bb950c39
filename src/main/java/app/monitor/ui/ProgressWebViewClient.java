/*
 * Keeps every link the page follows inside the same WebView, and hides the given progress bar once
 * a page finishes loading.
 */
package app.monitor.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class ProgressWebViewClient extends WebViewClient {
    public final ProgressBar progressBar;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hidden at every page finish and never shown again, so later navigations show no bar.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView that this code handled the navigation, which it does by
        // loading the URL itself.
        view.loadUrl(url);

        return true;
    }

    public ProgressWebViewClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
        // The bar shows from construction until the page finishes loading.
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
