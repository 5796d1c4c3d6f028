/*
 * Hosts the five main tab fragments in one container and swaps them by replacing its content when
 * a bottom radio button is clicked. Tab touches are screened first: for a logged-out user, an
 * ACTION_UP on a guarded tab opens LoginActivity and is consumed, so the tab never switches. A
 * LoginExpireEvent raises a non-cancelable dialog that leads to login. onResume sends logged-out
 * users back to the home tab, and back presses need two taps within 1.5 seconds before the
 * activities are closed.
 */
package com.zallalix.xyk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallalix.xyk.entity.ChangeMainFragmentEvent;
import com.zallalix.xyk.entity.LoginExpireEvent;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.ui.LoginActivity;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.base.BaseMainActivity;
import com.zallalix.xyk.ui.fragment.HomeFragment;
import com.zallalix.xyk.ui.fragment.KefuFragment;
import com.zallalix.xyk.ui.fragment.MineFragment;
import com.zallalix.xyk.ui.fragment.QiangDanFragment;
import com.zallalix.xyk.ui.fragment.ShouDanFragment;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMainActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so it is shared by every MainActivity instance; the first back press sets it and a
     * Timer thread clears it 1500 ms later.
     */
    private static boolean isExit = false;
    /**
     * 0x100 is 256; a RESULT_OK for this request opens LoginActivity and returns to the home tab
     * in onActivityResult.
     */
    public static final int REQ_PERSONAL_CENTER = 0x100;
    private int curFragment = 0;


    private RadioGroup rgTabs;

    private RadioButton rbShouYe;
    /**
     * Built once in initTabLayout with index 0 Home, 1 QiangDan, 2 ShouDan, 3 Kefu and 4 Mine; the
     * same instances are put back on every switch.
     */
    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * One dialog serves every login-expiry event, which lets isShowing stop a second event from
     * replacing the view on screen.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UserInfo userInfo = UserInfoManager.getUserInfo(this);

        // clearUserInfo runs only when no user info can be read; when info is present nothing is
        // touched.
        if (userInfo == null) {
            UserInfoManager.clearUserInfo(this);
        }

        rbShouYe = (RadioButton) getView(R.id.rbShouYe);

        dialog = new AlertDialog.Builder(this).create();
        // Must follow setContentView, since it looks up the tab views and shows fragment 0 in
        // R.id.realtabcontent.
        initTabLayout();

        UserInfoManager.setIsShowVersion(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setChecked does not fire the click listener, so the fragment is switched explicitly and
        // the radio state is then synced; a logged-in user keeps the current tab.
        if (!UserInfoManager.isLogin(this)) {
            changeFragment(0);
            rbShouYe.setChecked(true);
        }
    }

    @Subscribe
    public void onEvent(LoginExpireEvent event) {
        // A second expiry event that arrives while the dialog is up is ignored, so the tip on
        // screen stays unchanged.
        if (!dialog.isShowing()) {
            View dialogView = View.inflate(this, R.layout.dlg_login_expire, null);
            TextView tvTip = dialogView.findViewById(R.id.tvTip);
            TextView tvSure = dialogView.findViewById(R.id.tvSure);

            dialog.setView(dialogView);
            tvTip.setText(event.tips);

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    dialog.dismiss();
                }
            });

            // Back and outside taps cannot close it; only tvSure dismisses it, after starting
            // LoginActivity.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Subscribe
    public void onEvent(ChangeMainFragmentEvent event) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTabLayout() {

        rgTabs = (RadioGroup) getView(R.id.rgTabs);

        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new QiangDanFragment());
        fragments.add(new ShouDanFragment());
        fragments.add(new KefuFragment());
        fragments.add(new MineFragment());

        // Only these five tabs get the login guard in onTouch; rbAdd and rbDynamic get click
        // handling alone.
        getView(R.id.rbShouYe).setOnTouchListener(this);
        getView(R.id.rbMine).setOnTouchListener(this);
        getView(R.id.rbQiangDan).setOnTouchListener(this);
        getView(R.id.rbShouDan).setOnTouchListener(this);
        getView(R.id.rbKefu).setOnTouchListener(this);

        getView(R.id.rbAdd).setOnClickListener(this);
        getView(R.id.rbShouYe).setOnClickListener(this);
        getView(R.id.rbDynamic).setOnClickListener(this);
        getView(R.id.rbMine).setOnClickListener(this);
        getView(R.id.rbQiangDan).setOnClickListener(this);
        getView(R.id.rbShouDan).setOnClickListener(this);
        getView(R.id.rbKefu).setOnClickListener(this);

        changeFragment(0);
    }

    private void changeFragment(int position) {
        curFragment = position;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container holds and adds the chosen one; a
        // position outside 0 to 4 throws from fragments.get.
        fragmentTransaction.replace(R.id.realtabcontent, fragments.get(position)).commit();
    }


    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    private void exitBy2Click() {
        // The first press arms the exit and opens the 1.5 s window; a press while isExit is still
        // true takes the else branch.
        if (!isExit) {
            isExit = true; // 准备退出
            T.showShort("再按一次退出程序");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 如果1.5秒内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            removeALLActivity();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is screened, since that is when a click would fire; down and move events
        // pass through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!UserInfoManager.isLogin(this)) {
                    if (R.id.rbShouYe == v.getId()
                            || R.id.rbQiangDan == v.getId()
                            || R.id.rbShouDan == v.getId()
                            || R.id.rbKefu == v.getId()
                            || R.id.rbMine == v.getId()
                            || R.id.rbFriend == v.getId()) {
                        T.showShort("您当前未登录，请先登录");
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // Returning true consumes the up event, so the view performs no click and
                        // onClick does not switch the tab.
                        return true;
                    }
                }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    // performClick checks the home radio and runs onClick, which calls
                    // changeFragment(0).
                    getView(R.id.rbShouYe).performClick();
                    break;
                case REQ_PERSONAL_CENTER:
                    // Login opens first and the home tab is selected underneath it, so leaving
                    // login lands on home.
                    startActivity(new Intent(this, LoginActivity.class));
                    getView(R.id.rbShouYe).performClick();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Several ids share a fragment: rbFriend and rbAdd show index 1, rbDynamic shows index 2
        // and rbRecharge shows index 4. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.rbShouYe:
                changeFragment(0);
                break;
            case R.id.rbQiangDan:
                changeFragment(1);
                break;
            case R.id.rbShouDan:
                changeFragment(2);
                break;
            case R.id.rbKefu:
                changeFragment(3);
                break;
            case R.id.rbFriend:
                changeFragment(1);
                break;
            case R.id.rbRecharge:
                changeFragment(4);
                break;
            case R.id.rbAdd:
                changeFragment(1);
                break;
            case R.id.rbDynamic:
                changeFragment(2);
                break;
            case R.id.rbMine:
                changeFragment(4);
                break;
        }
    }


}
