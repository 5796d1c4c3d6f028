package com.zallalix.xyk.util;

import android.text.TextUtils;
import android.widget.EditText;

public class ViewUtil {

    /**
     * True, with the tip as a toast, when the field holds nothing but spaces.
     */
    public static boolean checkEditEmpty(EditText editText, String tip) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            T.showShort(tip);
            return true;
        }
        return false;
    }
}
