/*
 * A full-width popup whose three text entries all go to one click handler. showAtBottom anchors it
 * to the bottom of the activity's decor view, and the two setters register callbacks, which may be
 * left unset. Any tap closes the popup first, then passes the tapped entry's text to the matching
 * callback; the cancel entry only closes it.
 */
package com.zallalix.xyk.ui.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalix.xyk.R;

/**
 * The records screen's bottom menu: received packets, sent packets, or cancel. Each entry hands
 * its own text to its listener as the new title.
 */
public class RedTakeAndCreateWindow extends PopupWindow implements View.OnClickListener {

    public interface OnTakeRedpacketClick {
        void onTakeClick(String title);
    }

    public interface OnCreateRedpacketClick {
        void onCreateClick(String title);
    }

    private final Activity activity;
    private OnTakeRedpacketClick onTakeRedpacketClick;
    private OnCreateRedpacketClick onCreateRedpacketClick;

    public RedTakeAndCreateWindow(Activity activity) {
        // The last argument makes the popup focusable, so it takes key input and a back press
        // closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.window_red_take_create, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        getContentView().findViewById(R.id.tvMenuTake).setOnClickListener(this);
        getContentView().findViewById(R.id.tvMenuCreate).setOnClickListener(this);
        getContentView().findViewById(R.id.tvMenuCancel).setOnClickListener(this);
        // A background is needed for touches outside to close the popup, and colour 0 keeps that
        // background transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void showAtBottom() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnTakeRedpacketClick(OnTakeRedpacketClick listener) {
        onTakeRedpacketClick = listener;
    }

    public void setOnCreateRedpacketClick(OnCreateRedpacketClick listener) {
        onCreateRedpacketClick = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The entry's shown text becomes the title, so changing a label in the layout changes what
        // the listeners receive.
        String title = ((TextView) v).getText().toString();
        if (v.getId() == R.id.tvMenuTake && onTakeRedpacketClick != null) {
            onTakeRedpacketClick.onTakeClick(title);
        } else if (v.getId() == R.id.tvMenuCreate && onCreateRedpacketClick != null) {
            onCreateRedpacketClick.onCreateClick(title);
        }
    }
}
