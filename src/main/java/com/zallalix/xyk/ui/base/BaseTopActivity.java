/*
 * Registers with PcddApp's activity list like BaseFragmentActivity, but not with EventBus.
 * initTopBar must run after setContentView with a layout holding tvTitle, btnTopRight2 and ivBack,
 * since it looks them up among the activity's views.
 */
package com.zallalix.xyk.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.R;
import com.zallalix.xyk.app.PcddApp;

/**
 * A screen with the top bar of layout_top_bar: a title, a back button and a hidden right button.
 */
public class BaseTopActivity extends AppCompatActivity {

    protected View btnTopRight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PcddApp) getApplication()).addActivity_(this);
    }

    @Override
    protected void onDestroy() {
        ((PcddApp) getApplication()).removeActivity_(this);
        super.onDestroy();
    }

    protected void initTopBar(String title) {
        setText(R.id.tvTitle, title);
        // Kept in a protected field so subclasses can show and wire the right button after
        // initTopBar.
        btnTopRight2 = getView(R.id.btnTopRight2);
        getView(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
