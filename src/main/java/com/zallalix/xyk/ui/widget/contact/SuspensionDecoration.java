/*
 * Item decoration for a list whose data rows follow mHeaderViewCount header rows. getItemOffsets
 * leaves a title-height gap above each row that starts a new tag, and onDraw paints the title bar
 * into that gap. onDrawOver paints the top visible row's tag at the list's top. That pinned bar
 * slides up when the next row starts a new tag and the top row's bottom has moved inside the bar.
 * Header rows and any row outside the data list get no title.
 */
package com.zallalix.xyk.ui.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a title (the row's suspension tag) above the first row of each run of rows with the same
 * tag, and keeps the title of the topmost row pinned at the top of the list; the next title pushes
 * it up.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends BaseIndexPinyinBean> mDatas;
    private int mTitleHeight;
    private int mColorTitleBg = 0xffefefef;
    private int mColorTitleFont = 0xff333333;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // Defaults to a 30 dp title bar and 16 sp text; the setters can change both.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * The rows before the first one of the data.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    private String tagAt(int position) {
        // With 2 header rows, position 2 is data row 0. Header positions, positions past the data
        // and NO_POSITION (-1) all give null.
        int i = position - mHeaderViewCount;
        return mDatas == null || i < 0 || i >= mDatas.size() ? null : mDatas.get(i).getSuspensionTag();
    }

    private boolean hasTitle(int position) {
        String tag = tagAt(position);
        // The first data row always has a title; a later row has one only when its tag differs
        // from the row above. Tags A, A, B give titles at data rows 0 and 2.
        return tag != null && (position == mHeaderViewCount || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set, which pushes the row down by the title height so the bar
        // drawn in onDraw does not cover it.
        outRect.set(0, hasTitle(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasTitle(position)) {
                drawTitle(c, parent, child.getTop() - mTitleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View first = parent.getChildAt(0);
        String tag = first == null ? null : tagAt(parent.getChildAdapterPosition(first));
        if (tag != null) {
            int top = parent.getPaddingTop();
            // Pushes the pinned bar up when the next row starts a new section. With the top row's
            // bottom at 20 px, a 90 px bar and no top padding, the bar is drawn from -70, so its
            // bottom meets the next title.
            if (hasTitle(parent.getChildAdapterPosition(first) + 1) && first.getBottom() < top + mTitleHeight) {
                top = first.getBottom() - mTitleHeight;
            }
            drawTitle(c, parent, top, tag);
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        // The text is indented half a title height from the left. Its baseline sits half a text
        // size below the bar's middle, raised by the paint's descent.
        c.drawText(tag, parent.getPaddingLeft() + mTitleHeight / 2f, top + (mTitleHeight + mPaint.getTextSize()) / 2 - mPaint.descent(), mPaint);
    }
}
