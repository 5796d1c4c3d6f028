/*
 * Builds the 我的 tab from fragment_mine and routes each entry to its screen through one shared
 * click handler. init sets the fragment itself as the listener for nine text views, and onClick
 * switches on the tapped view's id to start the matching activity. Each entry opens with a plain
 * startActivity except settings, which the host activity starts for a result.
 */
package com.zallalix.xyk.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zallalix.xyk.MainActivity;
import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.FriendsActivity;
import com.zallalix.xyk.ui.QiangDanListActivity;
import com.zallalix.xyk.ui.AccountingRecordActivity;
import com.zallalix.xyk.ui.FenXiaoActivity;
import com.zallalix.xyk.ui.GongGaoListActivity;
import com.zallalix.xyk.ui.RechargeRecordActivity;
import com.zallalix.xyk.ui.TransferLogActivity;
import com.zallalix.xyk.ui.XiaXianActivity;
import com.zallalix.xyk.ui.SettingActivity;
import com.zallalix.xyk.ui.base.BaseFragment;

/**
 * The 我的 tab: one entry for each of the user's own screens.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View rootView) {
        // getView here is BaseFragment's lookup in the root view, which is already set when init
        // runs.
        getView(R.id.tvRechargeRecord).setOnClickListener(this);
        getView(R.id.tvAccountRecord).setOnClickListener(this);
        getView(R.id.tvFenXiao).setOnClickListener(this);
        getView(R.id.tvXiaXian).setOnClickListener(this);
        getView(R.id.tvTransferLog).setOnClickListener(this);
        getView(R.id.tvFriends).setOnClickListener(this);
        getView(R.id.tvGongGao).setOnClickListener(this);
        getView(R.id.tvShouDanList).setOnClickListener(this);
        getView(R.id.tvSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values needs them to be compile-time constants, which holds in an app
        // module but not in a library module.
        switch (v.getId()) {
            case R.id.tvRechargeRecord://充值记录
                startActivity(new Intent(activity, RechargeRecordActivity.class));
                break;
            case R.id.tvAccountRecord://账变记录
                startActivity(new Intent(activity, AccountingRecordActivity.class));
                break;
            case R.id.tvFenXiao://我的收益
                startActivity(new Intent(activity, FenXiaoActivity.class));
                break;
            case R.id.tvXiaXian://我的下线
                startActivity(new Intent(activity, XiaXianActivity.class));
                break;
            case R.id.tvTransferLog://转账记录
                startActivity(new Intent(activity, TransferLogActivity.class));
                break;
            case R.id.tvFriends://我的好友
                startActivity(new Intent(activity, FriendsActivity.class));
                break;
            case R.id.tvGongGao://通告消息
                startActivity(new Intent(activity, GongGaoListActivity.class));
                break;
            case R.id.tvShouDanList://收单列表
                startActivity(new Intent(activity, QiangDanListActivity.class));
                break;
            case R.id.tvSetting://设置
                // Started through activity rather than the fragment, so the result for
                // MainActivity.REQ_PERSONAL_CENTER goes to the host activity's onActivityResult,
                // not to this fragment.
                activity.startActivityForResult(new Intent(activity, SettingActivity.class), MainActivity.REQ_PERSONAL_CENTER);
                break;
        }
    }
}
