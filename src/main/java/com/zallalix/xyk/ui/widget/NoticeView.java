/*
 * Shows one notice line at a time in a ViewFlipper, with one TextView per notice and a 3 s flip
 * interval. Each TextView carries its notice's index as its tag. A tap on the shown line hands
 * that index to the listener, if one is set.
 */
package com.zallalix.xyk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One line a notice, turning to the next every 3 s once flipping; a tap reports the line's index.
 */
public class NoticeView extends ViewFlipper implements View.OnClickListener {

    private OnNoticeClickListener onNoticeClickListener;

    public interface OnNoticeClickListener {
        void onNoticeClick(int position);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This only sets the interval; ViewFlipper flips only after startFlipping is called or
        // auto-start is on.
        setFlipInterval(3000);
    }

    public void addNotices(List<String> notices) {
        // Replaces any earlier lines, so the tags stay 0 to n-1 and match the new list. An empty
        // list leaves no lines.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        onNoticeClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onNoticeClickListener != null) {
            onNoticeClickListener.onNoticeClick((Integer) v.getTag());
        }
    }
}
