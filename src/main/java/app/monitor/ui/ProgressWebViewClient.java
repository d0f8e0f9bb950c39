package app.monitor.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class ProgressWebViewClient extends WebViewClient {
    public final ProgressBar progressBar;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 8 is View.GONE.
        this.progressBar.setVisibility(8);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation inside this WebView.
        view.loadUrl(url);

        return true;
    }

    public ProgressWebViewClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
        // 0 is View.VISIBLE, so the bar shows from construction until the page finishes loading.
        this.progressBar.setVisibility(0);
    }
}
