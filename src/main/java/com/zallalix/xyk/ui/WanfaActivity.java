/*
 * Reads the TITLE and CONTENT extras, puts TITLE in the top bar and renders CONTENT as HTML into
 * tvContent.
 */
package com.zallalix.xyk.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;

/**
 * Shows a title and its HTML content as text.
 */
public class WanfaActivity extends BaseTopActivity {

    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanfa);
        initTopBar(getIntent().getStringExtra(TITLE));
        String content = getIntent().getStringExtra(CONTENT);
        // A missing CONTENT extra is treated as empty text rather than passing null on.
        if (content == null) {
            content = "";
        }
        // From API 24 the flag form of fromHtml is used, because older systems only have the
        // one-argument method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(R.id.tvContent, Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(R.id.tvContent, Html.fromHtml(content));
        }
    }
}
