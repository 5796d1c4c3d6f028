/*
 * Builds a full-width popup that lists the given draw times vertically through
 * TencentFFCLogAdapter on a white background. It only builds the view: the caller shows it, and a
 * touch outside dismisses it.
 */
package com.zallalix.xyk.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedpacketOpenInfo;
import com.zallalix.xyk.ui.adapter.TencentFFCLogAdapter;

import java.util.List;

/**
 * A drop-down listing the recent draws, one row a period; a tap outside closes it.
 */
public class TencentFFCOpenLogDialog extends PopupWindow {

    public TencentFFCOpenLogDialog(Context context, List<RedpacketOpenInfo.OpenTime> openTime) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_tencent_ffc_log, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView rvLog = (RecyclerView) getContentView().findViewById(R.id.rvLog);
        rvLog.setLayoutManager(new LinearLayoutManager(context));
        rvLog.setAdapter(new TencentFFCLogAdapter(context, openTime));
        // The white background paints behind the rows and is also what lets a touch outside close
        // the popup.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
    }
}
