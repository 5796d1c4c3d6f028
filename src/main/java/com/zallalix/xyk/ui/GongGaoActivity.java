/*
 * Shows one announcement whose title, HTML content and creation time arrive as intent extras under
 * the three public keys.
 */
package com.zallalix.xyk.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.DateUtil;

public class GongGaoActivity extends BaseTopActivity {

	private String title;
	private String content;
	private long create_time;
	public static final String PARAMS_TITLE ="params_title";
	public static final String CONTENT ="content";
	public static final String CREAT_TIME ="createTime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonggao);
		title= getIntent().getStringExtra(PARAMS_TITLE);
		content = getIntent().getStringExtra(CONTENT);
		// If the time extra is missing, 0 is passed to DateUtil.getTime.
		create_time = getIntent().getLongExtra(CREAT_TIME,0);
		initTopBar("公告详情");
		
		CharSequence c;
		// API 24 and later need the flags overload of Html.fromHtml; older versions only have the
		// one-argument form. toString then removes the styling and keeps plain text.
		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			c=Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY);
		}else {
			c=Html.fromHtml(content);
		}
		setText(R.id.tvContent, c.toString());
		setText(R.id.tvCreatTime, DateUtil.getTime(create_time,0));
		setText(R.id.tvGongGaoTitle, title);
	}


}
