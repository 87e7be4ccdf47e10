/*
 * showCertUI passes the URL and the force flag as extras; onCreate loads that URL in a WebView,
 * and onBackPressed reads the flag again from the same intent.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the real-name cert page; when forced, Back does not leave it.
 */
public class CertWebviewActivity extends Activity {

    public static void showCertUI(Activity activity, int time, String url, boolean isForce) {
        Intent intent = new Intent(activity, CertWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isForce", isForce);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }

    @Override
    public void onBackPressed() {
        // A missing extra reads as false, so Back then works as usual.
        if (!getIntent().getBooleanExtra("isForce", false)) {
            super.onBackPressed();
        }
    }
}
