package com.zallalix.xyk.ui.widget.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells a list's widget when the user reaches the end of the list: by scrolling onto its last row
 * (byScroll true), or by dragging upwards at the end and letting go (byScroll false), which also
 * works when the rows do not fill the list.
 */
public abstract class EndPullDetector extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

    private final int touchSlop;
    private float downY;
    private boolean pulled;

    public EndPullDetector(RecyclerView list) {
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        list.addOnScrollListener(this);
        list.addOnItemTouchListener(this);
    }

    protected abstract void onEnd(boolean byScroll);

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        if (dy > 0 && !list.canScrollVertically(1)) {
            onEnd(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - e.getY() > touchSlop && !list.canScrollVertically(1)) {
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulled) {
                    pulled = false;
                    onEnd(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulled = false;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
