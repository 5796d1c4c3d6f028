/*
 * Puts the subclass's rows and an optional trailing load-more view into one list. Positions below
 * getAdapterItemCount are data rows. The one position after them exists only when a load-more view
 * is set; it has its own view type and is never bound.
 */
package com.zallalix.xyk.ui.widget.xrefreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter for an XRefreshView's list: subclasses give their rows (getAdapterItemCount,
 * onCreateViewHolder / onBindViewHolder with isItem true); a load-more view set with
 * setCustomLoadMoreView is shown as one more row after them, in a holder from getViewHolder.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Data rows always report type 0 from getItemViewType, so a subclass's three-argument
     * onCreateViewHolder receives viewType 0.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    @Override
    public int getItemCount() {
        // For example, 4 data rows give 5 with a load-more view and 4 without one.
        return getAdapterItemCount() + (customLoadMoreView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdapterItemCount() ? 0 : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The single load-more view is wrapped as it is, not inflated.
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getAdapterItemCount()) {
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
