/*
 * A holder for the wrapper adapter's header rows that adds nothing to the base ViewHolder.
 */
package com.zallalix.xyk.ui.widget.contact;

import android.view.View;

/**
 * A header row of HeaderRecyclerAndFooterWrapperAdapter.
 */
public class ViewHolder extends com.zallalix.xyk.ui.adapter.base.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
