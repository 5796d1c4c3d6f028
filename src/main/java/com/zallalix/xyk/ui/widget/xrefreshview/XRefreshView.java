/*
 * Moves the inflated children into a frame, finds the first RecyclerView inside the first of them,
 * and attaches an EndPullDetector to it for load-more. A released pull-down or setAutoRefresh
 * reaches startRefresh, which calls onRefresh; stopRefresh then hides the header at once or after
 * the pinned time. Load-more goes through startLoadMore and ends with stopLoadMore or
 * setLoadComplete. Each state change calls updateViews, which follows the list's current adapter
 * with an observer, sets the footer state and swaps the content and the empty view by row count.
 */
package com.zallalix.xyk.ui.widget.xrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallalix.xyk.ui.widget.refresh.EndPullDetector;
import com.zallalix.xyk.ui.widget.refresh.ReleaseRefreshLayout;
import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-down refresh around the view it holds in its layout, and load-more at the end of the
 * RecyclerView found in it: automatic when the user scrolls onto the last row (setAutoLoadMore),
 * or when the user drags up at the end and lets go (enableReleaseToLoadMore). The load-more row is
 * the adapter's XRefreshViewFooter; an empty view replaces the list while it has no rows.
 */
public class XRefreshView extends ReleaseRefreshLayout {

    /**
     * The empty defaults let an owner override only what it needs; onLoadMore is called here only
     * with isSilence false.
     */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private final FrameLayout frame;
    private final int touchSlop;
    private View content;
    private RecyclerView recyclerView;
    private View emptyView;
    private SimpleXRefreshListener listener;
    /**
     * Milliseconds, as handed to postDelayed; 0 hides the header at once.
     */
    private long pinnedTime;
    private boolean moveForHorizontal;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = true;
    /**
     * Kept apart from the spinner's isRefreshing: stopRefresh clears it at once, even while the
     * header stays pinned.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private float downX, downY;
    private boolean horizontalMove;
    /**
     * The adapter the observer is registered on, compared with the list's adapter on every
     * updateViews.
     */
    private RecyclerView.Adapter watched;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    /**
     * Removed whenever a refresh starts or stops, so a delayed hide from an earlier stopRefresh
     * cannot close the header of a newer refresh.
     */
    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        frame = new FrameLayout(context);
    }

    @Override
    protected void onPulledToRefresh() {
        startRefresh(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the refresh spinner; the layout's own children move into the frame.
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            frame.addView(child);
        }
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = frame.getChildAt(0);
        recyclerView = findList(content);
        if (recyclerView != null) {
            // Without a RecyclerView in the content nothing detects the end, so load-more never
            // starts.
            new EndPullDetector(recyclerView) {
                @Override
                protected void onEnd(boolean byScroll) {
                    // Binds as byScroll ? autoLoadMore : (releaseToLoadMore &&
                    // recyclerViewPullUp); startLoadMore still applies its own checks.
                    if (byScroll ? autoLoadMore : releaseToLoadMore && recyclerViewPullUp) {
                        startLoadMore();
                    }
                }
            };
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public boolean canChildScrollUp() {
        // Asks the content, not the list. While the content is GONE because there are no rows,
        // this is false and a pull-down can start over the empty view.
        return content != null && content.getVisibility() == VISIBLE && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A gesture whose sideways travel first passes both the touch slop and its vertical travel
        // stays marked until the next ACTION_DOWN and is left to the children; e.g. dx 30 px and
        // dy 10 px with a slop of 16 px give horizontalMove true.
        if (moveForHorizontal) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                horizontalMove = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !horizontalMove) {
                float dx = Math.abs(e.getX() - downX);
                horizontalMove = dx > touchSlop && dx > Math.abs(e.getY() - downY);
            }
            if (horizontalMove) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until onFinishInflate has found a RecyclerView, so call it after inflation.
     */
    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * How long the refresh header stays after a successful refresh.
     */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /**
     * true: a sideways drag stays with the children and never starts a refresh.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateViews();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /**
     * true: the load-more row stays, saying there is no more, once loading is complete.
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
        updateViews();
    }

    /**
     * The old empty view is removed first, so the frame holds at most one.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            frame.removeView(emptyView);
        }
        emptyView = view;
        frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        updateViews();
    }

    /**
     * false does nothing; it does not stop a running refresh.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            setRefreshing(true);
            startRefresh(false);
        }
    }

    private void startRefresh(boolean pullDown) {
        removeCallbacks(hideHeader);
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(pullDown);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /**
     * success false hides the header at once; true keeps it for the pinned time.
     */
    public void stopRefresh(boolean success) {
        refreshing = false;
        removeCallbacks(hideHeader);
        // For example, success with pinnedTime 500 leaves the header up for 500 ms before
        // hideHeader turns the spinner off; a failure or a pinnedTime of 0 hides it now.
        if (success && pinnedTime > 0) {
            postDelayed(hideHeader, pinnedTime);
        } else {
            setRefreshing(false);
        }
    }

    private void startLoadMore() {
        // The row check keeps a list with no data rows from asking for more.
        if (!pullLoadEnable || loadingMore || loadComplete || refreshing || listener == null || rowCount() == 0) {
            return;
        }
        loadingMore = true;
        updateViews();
        listener.onLoadMore(false);
    }

    /**
     * Ends a load-more and redraws the list, with rows the owner added to the adapter's data.
     */
    public void stopLoadMore() {
        loadingMore = false;
        updateViews();
        // This also fires the observer's onChanged, so updateViews runs again with the new row
        // count.
        if (watched != null) {
            watched.notifyDataSetChanged();
        }
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        // Completion also ends a running load, and no load starts again until
        // setLoadComplete(false).
        if (complete) {
            loadingMore = false;
        }
        updateViews();
    }

    private int rowCount() {
        // Only data rows count here: e.g. 10 rows plus the footer give 10, and a list holding just
        // the footer counts as empty.
        if (watched instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) watched).getAdapterItemCount();
        }
        return watched == null ? 0 : watched.getItemCount();
    }

    /**
     * Follows the list's adapter and shows the load-more row's state and the empty view.
     */
    private void updateViews() {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // The adapter may be set or replaced after inflation, so on each call the observer moves
        // to the current one.
        if (adapter != watched) {
            if (watched != null) {
                watched.unregisterAdapterDataObserver(observer);
            }
            watched = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
        }
        int rows = rowCount();
        // Only an XRefreshViewFooter is driven; other load-more views are left as they are.
        if (watched instanceof BaseRecyclerAdapter
                && ((BaseRecyclerAdapter) watched).getCustomLoadMoreView() instanceof XRefreshViewFooter) {
            int state;
            // Hidden wins when load-more is off or there are no rows, then completion, then
            // loading or ready; e.g. enabled with 5 rows, not complete and not loading gives
            // STATE_READY.
            if (!pullLoadEnable || rows == 0) {
                state = XRefreshViewFooter.STATE_HIDDEN;
            } else if (loadComplete) {
                state = pullUpWhenLoadCompleted ? XRefreshViewFooter.STATE_COMPLETE : XRefreshViewFooter.STATE_HIDDEN;
            } else {
                state = loadingMore ? XRefreshViewFooter.STATE_LOADING : XRefreshViewFooter.STATE_READY;
            }
            ((XRefreshViewFooter) ((BaseRecyclerAdapter) watched).getCustomLoadMoreView()).setState(state);
        }
        // With no rows the empty view replaces all of the content, not only the list.
        if (emptyView != null && content != null) {
            emptyView.setVisibility(rows == 0 ? VISIBLE : GONE);
            content.setVisibility(rows == 0 ? GONE : VISIBLE);
        }
    }
}
