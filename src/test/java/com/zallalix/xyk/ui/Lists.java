package com.zallalix.xyk.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalix.xyk.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user sees of the lists and does to them.
 */
public class Lists {

    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The rows of the list inside a view, less an XRefreshView's load-more row. */
    public static int rows(View view) {
        RecyclerView.Adapter adapter = list(view).getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) adapter).getAdapterItemCount();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The text of view id (0: the row itself) in row position, scrolled into sight. */
    public static String text(View view, int position, int id) {
        RecyclerView list = list(view);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    /** Scrolls to the end of the list, then drags upwards and lets go. */
    public static void pullUp(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(view).scrollBy(0, 1000000);
        drag(list(view), 300, 100);
    }

    /** Scrolls the list (if any) to its top and drags the view down (after the last header has gone). */
    public static void pullDown(View view) {
        if (list(view) != null) {
            list(view).scrollToPosition(0);
        }
        drag(view, 10, 600);
    }

    private static void drag(View view, int fromY, int toY) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
