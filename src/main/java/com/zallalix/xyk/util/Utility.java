/*
 * Puts the given text on the system clipboard as a plain-text clip with no label, in place of the
 * current clip.
 */
package com.zallalix.xyk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Utility {

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
