/*
 * Builds a dialog with no title bar from the dlg_custom layout and fills its title and message
 * texts. Taps on its OK button go to the given listener as the positive button of this dialog.
 */
package com.zallalix.xyk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zallalix.xyk.R;

/**
 * A title, a message and one OK button that calls the listener.
 */
public class CustomDialog extends Dialog {

    private Button btnOk;

    public CustomDialog(Context context, String title, String message, final DialogInterface.OnClickListener okListener) {
        super(context);
        // Must come before setContentView, because Dialog does not allow window features to be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_custom);
        ((TextView) findViewById(R.id.tvDlgTitle)).setText(title);
        ((TextView) findViewById(R.id.tvDlgMessage)).setText(message);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not dismiss the dialog; the listener has to do that itself.
                okListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public Button getOkView() {
        return btnOk;
    }
}
