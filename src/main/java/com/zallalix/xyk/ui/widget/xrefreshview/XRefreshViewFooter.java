/*
 * A padded, centred text row that spans the list's width and starts hidden. setState hides it for
 * STATE_HIDDEN and otherwise shows the text for the state.
 */
package com.zallalix.xyk.ui.widget.xrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The load-more row of an XRefreshView's list; the XRefreshView sets its state.
 */
public class XRefreshViewFooter extends TextView {

    static final int STATE_READY = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_COMPLETE = 2;
    static final int STATE_HIDDEN = 3;

    public XRefreshViewFooter(Context context) {
        super(context);
        // Converts 12 dp to pixels with the screen density; e.g. a density of 3.0 gives 36 px on
        // each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setState(STATE_HIDDEN);
    }

    void setState(int state) {
        setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
        if (state == STATE_LOADING) {
            setText("正在加载...");
        } else if (state == STATE_COMPLETE) {
            setText("没有更多数据了");
        } else {
            // READY and HIDDEN share this text; for HIDDEN only the visibility differs.
            setText("上拉加载更多");
        }
    }
}
