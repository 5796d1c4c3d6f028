/*
 * Sets up the announcement list screen: onCreate sets the layout and the top bar title and loads
 * no data.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;

public class GongGaoListActivity extends BaseTopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonggao_list);
		initTopBar("通告消息");
		
	}

	
}
