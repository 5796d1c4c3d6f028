/*
 * IRecyclerView calls this when a pull-down or setRefreshing(true) starts a reload.
 */
package com.zallalix.xyk.ui.widget.IRecyclerView;

public interface OnRefreshListener {
    void onRefresh();
}
