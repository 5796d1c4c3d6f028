/*
 * A bottom-anchored, full-width menu with a record entry and a cancel entry. Any tap dismisses it,
 * and the record entry then opens RedpacketTakeRecordActivity for the room the hosting activity
 * was started with.
 */
package com.zallalix.xyk.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.RedpacketTakeRecordActivity;
import com.zallalix.xyk.util.Constant;

/**
 * The send screen's bottom menu: the room's packet records, or cancel.
 */
public class RedpacketMenuWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;

    public RedpacketMenuWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.window_redpacket_menu, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        getContentView().findViewById(R.id.tvMenuRecord).setOnClickListener(this);
        getContentView().findViewById(R.id.tvMenuCancel).setOnClickListener(this);
        // A transparent background lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void showAtBottom() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tvMenuRecord) {
            Intent intent = new Intent(activity, RedpacketTakeRecordActivity.class);
            // The room id is copied from the hosting activity's own intent under the same key; if
            // that intent has none, null is put and the record screen gets no room id.
            intent.putExtra(Constant.KEY_ROOM_ID, activity.getIntent().getStringExtra(Constant.KEY_ROOM_ID));
            activity.startActivity(intent);
        }
    }
}
