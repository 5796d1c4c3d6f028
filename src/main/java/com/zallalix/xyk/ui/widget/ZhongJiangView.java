/*
 * A NoticeView whose addZhongJiang passes the list straight to addNotices, so a tap reports the
 * index within that list.
 */
package com.zallalix.xyk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The winners' lines, turning like the notices.
 */
public class ZhongJiangView extends NoticeView {

    public ZhongJiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addZhongJiang(List<String> list) {
        addNotices(list);
    }
}
