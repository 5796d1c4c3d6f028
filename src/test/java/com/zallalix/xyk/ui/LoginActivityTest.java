/*
 * Fills the login form and taps login, then checks three outcomes: good credentials store the user
 * and close the screen, a wrong password shows the server's message and stores nothing, and blank
 * fields are each refused with their own toast.
 */
package com.zallalix.xyk.ui;

import android.widget.EditText;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity login(String account, String password) {
        // A fresh LoginActivity is built on each call, so one test can try to log in more than
        // once.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void goodPasswordSavesUserAndCloses() {
        LoginActivity activity = login("demo", "123456");
        waitFor(activity::isFinishing);
        assertTrue(UserInfoManager.isLogin(activity));
        assertEquals("演示用户", UserInfoManager.getUserName(activity));
        // The saved token is the one the server holds for demo.
        assertEquals(server.account("demo").token, UserInfoManager.getToken());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = login("demo", "wrong");
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoManager.isLogin(activity));
    }

    @Test
    public void emptyFieldsAreRefused() {
        // A lone space counts as an empty account.
        login(" ", "123456");
        assertEquals("请输入账号", latestToast());
        login("demo", "");
        assertEquals("请输入密码", latestToast());
        assertFalse(UserInfoManager.isLogin(app));
    }
}
