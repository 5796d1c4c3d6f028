package com.zallalix.xyk.ui.adapter.divider;

import android.content.Context;

/**
 * A line between the rows of a list; orientation 1 (LinearLayoutManager.VERTICAL) for a vertical
 * list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
