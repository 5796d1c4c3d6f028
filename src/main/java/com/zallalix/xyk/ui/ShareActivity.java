/*
 * Requests the invite link when the screen is created, shows it in tvShareUrl and keeps it in
 * shareUrl. The copy button passes shareUrl to Utility.copy.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.Utility;

/**
 * The user's invite link from the server, with a button that copies it.
 */
public class ShareActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Starts as an empty string. A tap before the reply arrives, or after the request fails,
     * copies that empty string and still shows 已复制.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initTopBar("邀请好友");
        getView(R.id.btnCopy).setOnClickListener(this);
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                T.showNetworkError(e);
            }

            @Override
            public void onNext(String url) {
                // Stored before display, so the copy button and the shown text hold the same link.
                shareUrl = url;
                setText(R.id.tvShareUrl, url);
            }
        };
        ApiInterface.getShareUrl(new BaseRequest(), new MySubcriber<>(this, callback, true, "加载中"));
    }

    @Override
    public void onClick(View v) {
        Utility.copy(this, shareUrl);
        T.showShort("已复制");
    }
}
