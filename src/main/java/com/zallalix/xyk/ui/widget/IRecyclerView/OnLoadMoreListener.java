/*
 * IRecyclerView calls this when the list's end is reached with load-more enabled.
 */
package com.zallalix.xyk.ui.widget.IRecyclerView;

public interface OnLoadMoreListener {
    void onLoadMore();
}
