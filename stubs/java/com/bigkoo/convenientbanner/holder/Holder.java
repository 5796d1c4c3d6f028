/*
 * Stand-in for the ConvenientBanner library (not served by any registry): the view of one banner
 * page, made by createView and filled by UpdateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
