package com.example.care4sign.Xsd;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that asks its NavigatingListener about each navigation; the listener's answer
 * decides whether the WebView leaves the page alone (true) or loads it (false).
 */
public class CustomWebViewClient extends WebViewClient {

    public interface NavigatingListener {
        boolean onNavigating(WebResourceRequest request) throws Exception;
    }

    private final NavigatingListener listener;

    public CustomWebViewClient(NavigatingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            // true means the app has handled the navigation and the WebView stays on its page.
            return listener.onNavigating(request);
        } catch (Exception e) {
            Log.e("CustomWebViewClient", "navigation listener failed", e);
            // A listener that throws is logged, and the WebView loads the URL as usual.
            return false;
        }
    }
}
