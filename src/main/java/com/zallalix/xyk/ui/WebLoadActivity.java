/*
 * Loads params_url into a WebView with JavaScript enabled, and shows params_title in the top bar.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;

/**
 * Shows the web page of extra params_url under the title of extra params_title.
 */
public class WebLoadActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        initTopBar(getIntent().getStringExtra("params_title"));
        WebView webView = (WebView) getView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("params_url"));
    }
}
