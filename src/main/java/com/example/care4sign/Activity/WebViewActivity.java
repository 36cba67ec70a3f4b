/*
 * Loads the eSign page in a WebView and returns a result once signing reaches the trace URL.
 * onCreate first reads the eSign URL, the trace URL and the subscriber list from the launching
 * intent. It then loads the page and installs the settings, a chrome client and a navigation
 * client. The chrome client grants a page's permission request only when its origin has the eSign
 * URL's scheme, host and port. The navigation listener checks each request, and once a URL starts
 * with the trace URL it sets result code 7 with ESIGN_STATUS SUCCESS and finishes.
 */
package com.example.care4sign.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.care4sign.R;
import com.example.care4sign.Xsd.CustomWebViewClient;
import com.example.care4sign.Xsd.SubscriberDetails;

import java.util.ArrayList;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private SweetAlertDialog pDialog;
    private String eSignUrl;
    private String traceUrl;
    private ArrayList<SubscriberDetails> subscriberDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);


        getSupportActionBar().hide();

        webView = findViewById(R.id.webview);
        // If the caller omits ESIGN_URL, eSignUrl stays null, and the permission check below then
        // denies every request.
        eSignUrl = getIntent().getStringExtra("ESIGN_URL");
        traceUrl = getIntent().getStringExtra("TRACE_URL");
        // The list arrives through Java serialization, which is why SubscriberDetails implements
        // Serializable.
        subscriberDetails = (ArrayList<SubscriberDetails>) getIntent().getSerializableExtra("SUBSCRIBER_DETAILS");

        pDialog = new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));

        pDialog.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));

        pDialog.setTitleText("Please Wait...");
        pDialog.setCancelable(false);


        webviewURL();
        setWebViewSettings(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Logs each requested resource under the tag "Ekycotp" before the grant or deny
                // decision is made.
                for (String res : request.getResources()) {
                    Log.d("Ekycotp", res);
                }


                // Grants the requested resources only to pages from the origin of the eSign URL
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // PermissionRequest and its grant and deny calls exist from API 21, the
                        // Lollipop level checked here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (eSignUrl != null && isSameOrigin(request.getOrigin(), Uri.parse(eSignUrl))) {
                                // Passes the same resource array back, so a matching origin
                                // receives every resource it asked for, not a subset.
                                request.grant(request.getResources());
                            } else {
                                request.deny();
                            }
                        }
                    }
                });
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {

            }
        });


        webView.setWebViewClient(new CustomWebViewClient(new CustomWebViewClient.NavigatingListener() {
            @Override
            public boolean onNavigating(WebResourceRequest request) throws Exception {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // Reaching the trace URL means signing finished
                if (request.getUrl().toString().startsWith(traceUrl)) {
                    // runOnUiThread runs the block at once when already on the main thread and
                    // posts it otherwise, so setResult and finish happen on the main thread.
                    WebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("ESIGN_STATUS", "SUCCESS");
                            // setResult must come before finish for the caller to receive code 7
                            // and the ESIGN_STATUS extra.
                            setResult(7, returnIntent);
                            finish();
                        }
                    });

                }


                return false;
            }
        }));
    }

    /**
     * Left empty without calling super, so the back key never closes this screen; the trace URL
     * branch is the shown path that closes it with a result.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Origins match only when scheme and host agree ignoring case and the effective ports are
     * equal. A null Uri, a null scheme or host on a, or a null scheme or host on b makes it false.
     * For example, two https URIs on the same host, one with no port and one with port 443, both
     * resolve to 443 and match.
     */
    private static boolean isSameOrigin(Uri a, Uri b) {
        if (a == null || b == null || a.getScheme() == null || a.getHost() == null) {
            return false;
        }
        return a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && effectivePort(a) == effectivePort(b);
    }

    /**
     * An explicit port wins; otherwise https gives 443 and http gives 80. Any other scheme without
     * a port gives -1, so two such URIs compare as equal ports.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return 443;
        }
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            return 80;
        }
        return -1;
    }


    /**
     * JavaScript and DOM storage are on for the eSign page. Wide viewport with overview mode fits
     * the page to the screen width. Pinch zoom stays available while the zoom buttons are hidden.
     * Remote debugging of the page is on only in a debuggable build.
     */
    private void setWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }


    /**
     * Replaces the progress dialog built in onCreate with a plain SweetAlertDialog. loadUrl starts
     * the load and returns without waiting, so the dialog is shown and dismissed within this call.
     */
    private void webviewURL() {

        pDialog = new SweetAlertDialog(WebViewActivity.this);
        pDialog.setTitle("Processing. Please wait!!!");
        pDialog.setCancelable(false);
        pDialog.show();

        webView.loadUrl(eSignUrl);
        pDialog.dismiss();

    }
}
