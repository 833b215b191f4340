/*
 * Shows one web page full-screen. The URL, and optionally a title and subtitle, come from intent
 * extras. JavaScript is enabled, and a YCNativeWebInterface is registered under the name YCNative
 * before the page loads.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.YinzActivity;

/**
 * The web screen of the sign-in pages and the loyalty hub: loads its URL with the page bridge
 * YCNativeWebInterface registered as window.YCNative.
 */
public class YCWebViewActivity extends YinzActivity {

    public static final String URL = "url", TITLE = "title", SUBTITLE = "subtitle";

    WebView webView;

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, YCWebViewActivity.class).putExtra(URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new YCNativeWebInterface(this, webView), "YCNative");
        setContentView(webView);
        // The subtitle is applied only when a title extra is present.
        if (getIntent().hasExtra(TITLE)) {
            setTitle(getIntent().getStringExtra(TITLE));
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(SUBTITLE));
        }
        // Loaded last, because injected interfaces appear only from the next page load, so the
        // page can see YCNative from the start.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public String getAnalyticsMajorString() {
        return "WEB";
    }
}
