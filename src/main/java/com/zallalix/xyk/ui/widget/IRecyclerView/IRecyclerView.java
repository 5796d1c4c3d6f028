/*
 * Wraps a RecyclerView in the pull-to-refresh layout and sends every other list call straight to
 * it. A pull, or setRefreshing(true) with a listener set, calls the refresh listener and clears
 * loadMoreAt. The end detector calls the load-more listener at most once per row count, and never
 * while refreshing. FooterAdapter passes the inner adapter's rows and change events through
 * unchanged and adds the shared footerView as one extra last row. Pulling stays disabled until a
 * refresh listener is set.
 */
package com.zallalix.xyk.ui.widget.IRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallalix.xyk.ui.widget.refresh.EndPullDetector;
import com.zallalix.xyk.ui.widget.refresh.ReleaseRefreshLayout;

/**
 * A list that reloads when pulled down (or on setRefreshing(true)) and, with load-more enabled,
 * asks for more rows when the user reaches its end. setIAdapter adds the load-more footer row
 * after the adapter's rows. Inside the class, OnRefreshListener alone would name
 * SwipeRefreshLayout's, so this package's is named in full.
 */
public class IRecyclerView extends ReleaseRefreshLayout {

    /**
     * View type of the footer row. Any inner row that returns this same type is also built as the
     * footer in onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView list;
    private final IRecyclerFooterView footerView;
    private com.zallalix.xyk.ui.widget.IRecyclerView.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    /**
     * Rows present when more rows were last asked for; asked again only once the rows change.
     */
    private int loadMoreAt = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerView = new IRecyclerFooterView(context);
        // Pull-to-refresh stays off until setOnRefreshListener gives a listener.
        setEnabled(false);
        // The detector on the list calls onEnd when the list's end is reached; the byScroll flag
        // is not used here.
        new EndPullDetector(list) {
            @Override
            protected void onEnd(boolean byScroll) {
                // With setIAdapter the count includes the footer row, so 20 data rows give 21.
                int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                // Asks once per row count. At 21 rows it asks and records 21, and further end
                // reports at 21 do nothing. It asks again once the rows change (say to 41) or a
                // refresh resets loadMoreAt to -1.
                if (loadMoreEnabled && loadMoreListener != null && !isRefreshing() && rows != loadMoreAt) {
                    loadMoreAt = rows;
                    loadMoreListener.onLoadMore();
                }
            }
        };
    }

    @Override
    protected void onPulledToRefresh() {
        // Cleared so that the reloaded list may ask for more again, even if its row count equals
        // the last one asked at.
        loadMoreAt = -1;
        refreshListener.onRefresh();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        list.setLayoutManager(layout);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return list.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        list.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        list.scrollToPosition(position);
    }

    public void setIAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(new FooterAdapter(adapter));
    }

    public View getLoadMoreFooterView() {
        return footerView;
    }

    /**
     * true shows the spinner and calls the refresh listener; false hides it.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Clears loadMoreAt just as a pull does.
        if (refreshing && refreshListener != null) {
            loadMoreAt = -1;
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(com.zallalix.xyk.ui.widget.IRecyclerView.OnRefreshListener listener) {
        refreshListener = listener;
        // Pulling is enabled only while a listener is set; null turns it off again.
        setEnabled(listener != null);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) {
            // Turning load-more back on clears the last asked row count, so the next end report
            // asks again.
            loadMoreAt = -1;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Because the footer comes after every inner row, inner positions stay the same, and the range
     * events below pass through with the same numbers.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is relayed as a full data change, not as a move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer row is still there when the inner adapter is empty: zero inner rows give
            // one row, the footer at 0.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The row at the inner count is the footer; with 5 inner rows the footer is position
            // 5.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer holder wraps the same footerView instance.
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer row is not bound; only setLoadingVisible changes what it shows.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
