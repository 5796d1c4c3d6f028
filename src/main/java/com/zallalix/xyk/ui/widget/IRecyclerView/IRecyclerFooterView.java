/*
 * A centred text row that spans the list's width and stays hidden until setLoadingVisible shows
 * it.
 */
package com.zallalix.xyk.ui.widget.IRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The last row of an IRecyclerView's list: "加载中..." while more rows load.
 */
public class IRecyclerFooterView extends TextView {

    public IRecyclerFooterView(Context context) {
        super(context);
        // 12 dp in pixels; at density 3 the padding is 36 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setText("加载中...");
        // RecyclerView layout params, since IRecyclerView places this view as a row of its
        // RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * View.VISIBLE or View.GONE.
     */
    public void setLoadingVisible(int visibility) {
        setVisibility(visibility);
    }
}
