/*
 * Shows one red packet's details from the RedpacketTakeInfo passed in the launching intent: the
 * sender's avatar, name and issue number, the mine point, how many shares were taken and the list
 * of everyone who took one. onCreate reads the extras first, then initView fills every view from
 * that object, then initListener wires the back button and the record button. Which amount and tip
 * appear depends on takeInfo.status and on whether the current user's id appears in the detail
 * list. The record button opens RedpacketTakeRecordActivity for the same room id.
 */
package com.zallalix.xyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.ui.adapter.RedpacketDetailsAdapter;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.CircleImageView;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NumberUtils;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class RedpacketDetailActivity extends BaseTopActivity implements View.OnClickListener {
    private CircleImageView rivAvatar;
    /**
     * Deserialized from the intent extras in onCreate; initView reads every displayed value from
     * it, so it must be set before initView runs.
     */
    private RedpacketTakeInfo redpacketTakeInfo;

    private RecyclerView rvRedpacketDetails;
    private RedpacketDetailsAdapter adapter;
    /**
     * Not used for display; only forwarded to RedpacketTakeRecordActivity by the record button.
     */
    private String roomId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            redpacketTakeInfo = (RedpacketTakeInfo) bundle.getSerializable(Constant.KEY_REDPACKET_TAKE_INFO);
            // Falls back to "0" when the key is missing; if the intent has no extras at all,
            // roomId stays null.
            roomId = bundle.getString(Constant.KEY_ROOM_ID , "0");
        }
        initView();
        initListener();
    }

    private void initListener() {
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.tvRedpacketRecord).setOnClickListener(this);
    }


    private void initView() {

        rivAvatar = (CircleImageView) getView(R.id.rivAvatar);
        PicassoUtils.loadImageView(this, redpacketTakeInfo.redPackage.user_photo, rivAvatar);
        // Shown as "第N期", so a choice_no of 12 gives "第12期".
        setText(R.id.tvChoiceNo, "第" + redpacketTakeInfo.redPackage.choice_no + "期");

        rvRedpacketDetails = (RecyclerView) getView(R.id.rvRedpacketDetails);

        if (redpacketTakeInfo != null) {
            //设置雷点
            setText(R.id.tvLei, "雷点：" + getLeiName(redpacketTakeInfo.redPackage.choice_index) + getLeiNum(redpacketTakeInfo.redPackage.choice_index_no));
            //设置用户名
            setText(R.id.tvUserName, redpacketTakeInfo.redPackage.user_name);
            //设置红包领取信息
            if (redpacketTakeInfo.redPackageDetails != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvRedpacketDetails.setLayoutManager(linearLayoutManager);
                // The detail list is copied in reverse, so the last entry shows first: [A, B, C]
                // becomes [C, B, A].
                List<RedpacketTakeInfo.RedpacketDetailInfo> data = new ArrayList<>();
                for (int i = redpacketTakeInfo.redPackageDetails.size() - 1; i >= 0; i--) {
                    data.add(redpacketTakeInfo.redPackageDetails.get(i));
                }
                adapter = new RedpacketDetailsAdapter(this, data);
                // The adapter also gets the mine number, so each row can be judged against it.
                adapter.setChoice_index_no(redpacketTakeInfo.redPackage.choice_index_no);
                rvRedpacketDetails.setAdapter(adapter);
            }
            //设置领取个数
            setText(R.id.tvCount, "领取" + (redpacketTakeInfo.redPackage.count - redpacketTakeInfo.redPackage.left_count) + "/" + redpacketTakeInfo.redPackage.count + "个");

            // Status 1 shows the amount from takeInfo.detail; status 0 looks the user up in the
            // detail list; any other status leaves the amount and tip views as the layout set
            // them.
            int status = redpacketTakeInfo.takeInfo.status;
            if (status == 1) {
                //设置金额
                setText(R.id.tvPoint, NumberUtils.getTwoPoint(redpacketTakeInfo.takeInfo.detail.point / 100.0) + "元");
                // Amounts are stored in hundredths, so a point of 1250 becomes 12.5 before
                // NumberUtils.getTwoPoint formats it.
                getView(R.id.tvMsgTip).setVisibility(View.GONE);
                getView(R.id.llUserSend).setVisibility(View.VISIBLE);
                getView(R.id.llPoint).setVisibility(View.VISIBLE);
            } else if (status == 0) {
                List<RedpacketTakeInfo.RedpacketDetailInfo> infos = redpacketTakeInfo.redPackageDetails;
                // The current user's id is compared with each detail's user_id to find their
                // share.
                int userId = UserInfoManager.getUserId(this);
                // 当前用户已领取时显示其领取金额，否则显示红包金额和提示
                for(int i = 0 ; i < infos.size() ; i++){
                    if(userId == infos.get(i).user_id){
                        getView(R.id.tvMsgTip).setVisibility(View.GONE);
                        setText(R.id.tvPoint, NumberUtils.getTwoPoint(infos.get(i).point / 100.0) + "元");
                        // Returning on a match keeps later, non-matching entries from showing the
                        // tip again and from replacing the user's amount with the packet total.
                        return;
                    }else{
                        getView(R.id.tvMsgTip).setVisibility(View.VISIBLE);
                        setText(R.id.tvPoint, NumberUtils.getTwoPoint(redpacketTakeInfo.redPackage.point / 100.0) + "元");
                    }
                }
                // Reached only when no entry matches the user, including an empty list; the tip
                // then shows the server message under the packet's total amount.
                setText(R.id.tvMsgTip,redpacketTakeInfo.takeInfo.detail.msg);
                return;
            }
        }
    }


    /**
     * The back button closes this screen; the record button starts a new record screen for the
     * same room.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvRedpacketRecord:
                Intent intent = new Intent(this, RedpacketTakeRecordActivity.class);
                intent.putExtra(Constant.KEY_ROOM_ID, roomId);
                startActivity(intent);
                break;
        }
    }

    /**
     * "0" to "3" each map to their own label; any other value, null included, falls back to "个位".
     */
    private String getLeiName(String choice_index) {
        return "0".equals(choice_index) ? "万位" : ("1".equals(choice_index) ? "千位" : ("2".equals(choice_index) ? "百位" : "3".equals(choice_index) ? "十位" : "个位"));
    }

    /**
     * Null or empty gives an empty suffix, so only the position label is shown.
     */
    private String getLeiNum(String choice_index_no) {
        return TextUtils.isEmpty(choice_index_no) ? "" : "   中雷号码：" + choice_index_no;
    }
}
