package com.zallalix.xyk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zallalix.xyk.R;

/**
 * Shown while a tapped packet is being opened.
 */
public class OpenRedpacketDialog extends Dialog {

    public OpenRedpacketDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_open_redpacket);
    }
}
