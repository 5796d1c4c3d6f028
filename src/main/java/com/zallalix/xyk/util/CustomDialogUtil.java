/*
 * Builds a CustomDialog from the title, message and OK listener, shows it at once and returns it
 * so the caller can dismiss or inspect it.
 */
package com.zallalix.xyk.util;

import android.content.Context;
import android.content.DialogInterface;

import com.zallalix.xyk.ui.widget.CustomDialog;

public class CustomDialogUtil {

    public static CustomDialog showTipsDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        CustomDialog dialog = new CustomDialog(context, title, message, okListener);
        dialog.show();
        return dialog;
    }
}
