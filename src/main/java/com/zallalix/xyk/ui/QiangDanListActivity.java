/*
 * Shows the list layout under a top bar titled with the screen's label and hides the rlTitle view.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;

public class QiangDanListActivity extends BaseTopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangdan_list);
        initTopBar("收单列表");
        getView(R.id.rlTitle).setVisibility(View.GONE);
    }
}
