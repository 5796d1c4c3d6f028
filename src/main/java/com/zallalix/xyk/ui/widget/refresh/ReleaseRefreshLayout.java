package com.zallalix.xyk.ui.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A SwipeRefreshLayout that calls onPulledToRefresh as soon as the user lets go past the refresh
 * distance, whether the drag came to it directly or through its scrolling child, rather than when
 * the spinner's animation ends (which needs frames drawn).
 */
public abstract class ReleaseRefreshLayout extends SwipeRefreshLayout {

    public ReleaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void onPulledToRefresh();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            onPulledToRefresh();
        }
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean wasRefreshing = isRefreshing();
        super.onStopNestedScroll(target);
        if (!wasRefreshing && isRefreshing()) {
            onPulledToRefresh();
        }
    }
}
