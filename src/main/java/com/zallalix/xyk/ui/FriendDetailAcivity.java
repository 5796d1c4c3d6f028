/*
 * Shows a friend passed in the intent as a FriendsChildrenInfo and lets the user transfer points
 * to that friend. The friend's type picks the layout. Type 2 fetches balance and red-package
 * statistics and hides the agent contact block. Other types hide those statistics, and type 0
 * shows the agent's QQ, WeChat and Live800 rows, each only when UserInfoManager holds a value for
 * it. The transfer button checks the inputs and the withdraw-password flag, then sends a
 * TransferRequest. For type 2, a successful transfer fetches the details again so the shown
 * balance is updated.
 */
package com.zallalix.xyk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.FriendDetailInfo;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.network.request.FriendDetailRequest;
import com.zallalix.xyk.network.request.TransferRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.util.CheckUtil;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.PicassoUtils;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.Utility;

public class FriendDetailAcivity extends BaseTopActivity implements View.OnClickListener {
    /**
     * Copied from info.type in onCreate and used to choose the layout and whether to refresh after
     * a transfer.
     */
    private int type;
    private ImageView ivHead;
    private EditText etPoint;
    private FriendsChildrenInfo info;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        Bundle bundle = getIntent().getExtras();
        // initView reads info's fields with no null check, so the activity expects the extras to
        // carry a FriendsChildrenInfo under Constant.KEY_FRIEND_INFO.
        if (bundle != null) {
            info = (FriendsChildrenInfo) bundle.getSerializable(Constant.KEY_FRIEND_INFO);
            type = info.type;
        }
        initTopBar("好友详情");
        initView();
        initListener();
        // Type 2 is the only type whose statistics are fetched and shown; every other type hides
        // the balance, take and create sections.
        if (type == 2) {
            getFriendDetailInfo();
            getView(R.id.llDailiKefu).setVisibility(View.GONE);
        } else {
            getView(R.id.tvPoint).setVisibility(View.GONE);
            getView(R.id.llTakeInfo).setVisibility(View.GONE);
            getView(R.id.llCreateInfo).setVisibility(View.GONE);
            if (type == 0) {
                getView(R.id.llDailiKefu).setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats both null and "" as empty, so a contact row is hidden
                // unless it has a real value.
                if(TextUtils.isEmpty(UserInfoManager.getDailiQQ())){
                    getView(R.id.llQQ).setVisibility(View.GONE);
                }else {
                    getView(R.id.llQQ).setVisibility(View.VISIBLE);
                    setText(R.id.tvQQ,"QQ："+ UserInfoManager.getDailiQQ());
                }

                if(TextUtils.isEmpty(UserInfoManager.getDailiWechat())){
                    getView(R.id.llWechat).setVisibility(View.GONE);
                }else {
                    getView(R.id.llWechat).setVisibility(View.VISIBLE);
                    setText(R.id.tvWeChat,"微信："+ UserInfoManager.getDailiWechat());
                }
                if (TextUtils.isEmpty(UserInfoManager.getDailiLive800())) {
                    getView(R.id.llLive800).setVisibility(View.GONE);
                }else {
                    getView(R.id.llLive800).setVisibility(View.VISIBLE);
                }
            } else {
                getView(R.id.llDailiKefu).setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        etPassword = (EditText) getView(R.id.etPassword);
        etPoint = (EditText) getView(R.id.etPoint);
        ivHead = (ImageView) getView(R.id.ivHead);

        PicassoUtils.loadImageView(this,info.userPhoto,ivHead);
        setText(R.id.tvNickname, "昵称：" + info.nickName);
        setText(R.id.tvAccount, "账号：" + info.account);
        setText(R.id.tvId, "ID：" + info.id);
    }

    private void initListener() {
        getView(R.id.btnTransfer).setOnClickListener(this);
        getView(R.id.tvCopyWechat).setOnClickListener(this);
        getView(R.id.tvCopyQQ).setOnClickListener(this);
        getView(R.id.tvLive800).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCopyQQ:
                // The copy buttons read the values from UserInfoManager again when clicked, not
                // the text shown in the rows.
                Utility.copy(this, UserInfoManager.getDailiQQ());
                T.showShort("复制成功");
                break;
            case R.id.tvCopyWechat:
                Utility.copy(this, UserInfoManager.getDailiWechat());
                T.showShort("复制成功");
                break;
            case R.id.tvLive800:
                CheckUtil.startCusSvrLive800(this);
                break;
            case R.id.btnTransfer:
                String point = etPoint.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // The checks run in order: first the points, then the password, then the
                // password-set flag, so only the first problem found is reported.
                if (TextUtils.isEmpty(point)) {
                    T.showShort("转账分数不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    T.showShort("请输入转账密码");
                    return;
                }
                // A flag of 0 shows a dialog that opens EditWithdrawPwdActivity, and 1 sends the
                // transfer. Any other value does nothing.
                if (UserInfoManager.getIsSetWithdrawpassword() == 0) {
                    new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("您还未设置转账密码，请先设置转账密码")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(FriendDetailAcivity.this, EditWithdrawPwdActivity.class));
                                    dialog.dismiss();
                                }
                            })
                            .show();

                } else if(UserInfoManager.getIsSetWithdrawpassword() == 1){
                    transferPoint(point,password);
                }
                break;
            default:
                break;
        }
    }

    private void transferPoint(String point, String password) {
        TransferRequest req = new TransferRequest();
        // Appending "00" turns the typed amount into the server's unit by adding two zeros, for
        // example "5" becomes "500". This matches the division by 100.0 used when showing point
        // values.
        req.point = point+"00";
        req.withdrawPassword = password;
        req.type = info.type;
        req.toUserId = info.id;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FriendDetailAcivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                T.showShort("转分成功");
                // Only type 2 shows a balance on this screen, so only that type fetches the
                // details again after a transfer.
                if(type==2){
                    getFriendDetailInfo();
                }
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(this, callback, true, "");
        ApiInterface.transferPoint(req,s);
    }

    private void getFriendDetailInfo() {
        FriendDetailRequest req = new FriendDetailRequest();
        req.friendId = info.id;
        HttpResultCallback<FriendDetailInfo> callback = new HttpResultCallback<FriendDetailInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FriendDetailAcivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(FriendDetailInfo friendDetailInfo) {
                // A null body leaves the earlier text in place instead of clearing it.
                if (friendDetailInfo != null) {
                    // Values are divided by 100.0 for display, for example a point value of 12345
                    // shows as "余额：123.45".
                    setText(R.id.tvPoint,"余额："+friendDetailInfo.point/100.0);
                    setText(R.id.tvCreateCount, "发包数量：" + friendDetailInfo.redPackageCount + "个");
                    setText(R.id.tvCreateFuli, "发包福利：" + friendDetailInfo.createDailiFuli/100.0);
                    setText(R.id.tvTakeCount, "抢包数量：" + friendDetailInfo.redPackageDetailCount + "个");
                    setText(R.id.tvTakeFuli, "抢包福利：" + friendDetailInfo.takeDailiFuli/100.0);
                }
            }
        };
        MySubcriber<FriendDetailInfo> s = new MySubcriber<FriendDetailInfo>(this, callback, false, "");
        ApiInterface.getFriendDetailInfo(req,s);
    }
}
