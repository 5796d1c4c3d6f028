/*
 * Creates its own RecyclerView inside the refresh layout and attaches an EndPullDetector to it to
 * start load-more. The loadingMore flag keeps refresh and load-more apart: a pull-down during a
 * load is cancelled, and end events are ignored while refreshing. Both stay locked until the owner
 * calls setPullLoadMoreCompleted.
 */
package com.zallalix.xyk.ui.widget.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that reloads when pulled down and asks for more rows when the user reaches its end. The
 * owner ends both with setPullLoadMoreCompleted().
 */
public class PullLoadMoreRecyclerView extends ReleaseRefreshLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    /**
     * Set when onLoadMore is called and cleared only by setPullLoadMoreCompleted.
     */
    private boolean loadingMore;
    /**
     * Whether a drag up may ask for more rows while the rows do not fill the list.
     */
    private boolean lessDataLoadMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new EndPullDetector(recyclerView) {
            @Override
            protected void onEnd(boolean byScroll) {
                // At the end the list cannot scroll down, so being unable to scroll up as well
                // means the rows do not overflow it; e.g. three short rows in a tall list give
                // filled false, and then only lessDataLoadMore lets the drag load.
                boolean filled = recyclerView.canScrollVertically(-1);
                if (listener == null || loadingMore || isRefreshing() || (!filled && !lessDataLoadMore)) {
                    return;
                }
                loadingMore = true;
                listener.onLoadMore();
            }
        };
    }

    @Override
    protected void onPulledToRefresh() {
        // With no listener, or during a load-more, the spinner is turned off at once, so onRefresh
        // and onLoadMore are not in flight together.
        if (listener != null && !loadingMore) {
            listener.onRefresh();
        } else {
            setRefreshing(false);
        }
    }

    public void setLinearLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLessDataLoadMore(boolean lessDataLoadMore) {
        this.lessDataLoadMore = lessDataLoadMore;
    }

    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        setRefreshing(false);
    }
}
