/*
 * Draws a column of index letters and turns touches on it into jumps in a list. setmSourceDatas
 * fills and sorts the rows through DataHelper and then builds the letters. A touch maps its y to a
 * letter and shows that letter in the hint view. It then scrolls the layout manager to the first
 * row with that tag, shifted by the header count. The hint view, layout manager and header count
 * come from chained setters; while any of them is unset, its part of the response is skipped.
 */
package com.zallalix.xyk.ui.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyinFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letters down the right side of a list. Touching one shows it in the pressed-hint view and
 * scrolls the list to the first row of that letter. The letters are the given tags of the header
 * rows, then A-Z and # (or, with a real index, only the letters the rows have).
 */
public class IndexBar extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final DataHelper mDataHelper = new DataHelper();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as A-Z and #, until setmSourceDatas replaces it.
     */
    private List<String> mIndexDatas = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    /**
     * Read only inside setmSourceDatas, so it has to be set before the rows are given.
     */
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (char c : LETTERS.toCharArray()) {
            mIndexDatas.add(String.valueOf(c));
        }
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * The rows before the first one of the source data.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public DataHelper getDataHelper() {
        return mDataHelper;
    }

    /**
     * Sorts the rows (see DataHelper) and takes their letters.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        mDataHelper.sortSourceDatas(sourceDatas);
        List<String> index = new ArrayList<>();
        for (BaseIndexPinyinBean bean : sourceDatas) {
            // Without a real index, only rows with a given letter add their tags here, ahead of
            // A-Z and #. For example, one row tagged Top gives Top, A, ..., Z, #. With a real
            // index, each distinct tag appears once, in sorted row order.
            if ((isNeedRealIndex || !bean.isNeedToPinyin()) && !index.contains(bean.getBaseIndexTag())) {
                index.add(bean.getBaseIndexTag());
            }
        }
        // The loop condition makes this add nothing when a real index is on.
        for (int i = 0; !isNeedRealIndex && i < LETTERS.length(); i++) {
            index.add(LETTERS.substring(i, i + 1));
        }
        mIndexDatas = index;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal band of the height. The baseline sits half a text size below
        // the band's middle, which roughly centres the letter.
        float cell = (float) getHeight() / mIndexDatas.size();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(i == mPressedIndex ? 0xffd84e43 : 0xff666666);
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, cell * i + (cell + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a band: with 27 letters in a 540 px bar, y = 100 gives 100 * 27 / 540
                // = 5, the letter F. The clamp makes touches above or below the bar pick the first
                // or last letter.
                int index = (int) (event.getY() * mIndexDatas.size() / getHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                // Only a change of letter re-runs the hint and the scroll, so moving within one
                // band does nothing more.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    pressed(mIndexDatas.get(index));
                }
                setBackgroundColor(0x33000000);
                break;
            // Up, cancel and any other action clear the press and hide the hint.
            default:
                mPressedIndex = -1;
                setBackgroundColor(0);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                break;
        }
        invalidate();
        // Consumes every event, so the bar keeps receiving the move and up events of the gesture.
        return true;
    }

    private void pressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        // Scrolls to the first matching row of the sorted data, plus the header rows above it. A
        // letter with no rows leaves the list where it is.
        for (int i = 0; mSourceDatas != null && mLayoutManager != null && i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }

    /**
     * Fills each row's pinyin and index letter and sorts the rows: rows with a given letter first
     * (in their order), then by pinyin, the rows not starting with a letter (#) last.
     */
    public static class DataHelper {

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) {
                    StringBuilder sb = new StringBuilder();
                    for (String p : CNPinyinFactory.toPinyins(bean.getTarget())) {
                        sb.append(p);
                    }
                    bean.setBaseIndexPinyin(sb.toString());
                    bean.setBaseIndexTag(CNPinyinFactory.indexTag(sb.toString()));
                }
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    int c = Integer.compare(rank(a), rank(b));
                    // Rows with a given letter (rank 0) compare equal, so the stable
                    // Collections.sort keeps them in their order. Other rows compare by pinyin
                    // within their rank.
                    return c != 0 || rank(a) == 0 ? c : a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }

        private static int rank(BaseIndexPinyinBean bean) {
            // A name starting with 张 gets pinyin starting ZHANG, tag Z and rank 1. A name starting
            // with a digit gets tag # and rank 2, so it sorts last.
            return !bean.isNeedToPinyin() ? 0 : "#".equals(bean.getBaseIndexTag()) ? 2 : 1;
        }
    }
}
