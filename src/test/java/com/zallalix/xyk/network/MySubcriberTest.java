/*
 * Sends real calls through ApiInterface and MySubcriber to the local server and records everything
 * the HttpResultCallback receives, errors and data alike, in results. Each test polls until the
 * first entry arrives, then checks what MySubcriber made of the answer. A refused call becomes an
 * ApiException carrying the server's code and message. A stale token clears the login and posts
 * exactly one LoginExpireEvent. A good call delivers the data.
 */
package com.zallalix.xyk.network;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.entity.LoginExpireEvent;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.LoginRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MySubcriberTest extends AppTestBase {

    private final List<Object> results = new ArrayList<>();
    private final List<LoginExpireEvent> events = new ArrayList<>();

    private final HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            results.add(e);
        }

        @Override
        public void onNext(UserInfo userInfo) {
            results.add(userInfo);
        }
    };

    @Subscribe
    public void onEvent(LoginExpireEvent event) {
        events.add(event);
    }

    @Test
    public void refusedCallBecomesApiExceptionWithServerMessage() {
        LoginRequest req = new LoginRequest();
        req.account = "nobody";
        req.password = "x";
        ApiInterface.login(req, new MySubcriber<>(callback));
        waitFor(() -> !results.isEmpty());
        ApiException e = (ApiException) results.get(0);
        assertEquals(1, e.getCode());
        assertEquals("账号或密码错误", e.getMsg());
    }

    @Test
    public void expiredLoginClearsUserAndPostsEvent() {
        loginDemo();
        // Changing the token on the server after saving the user makes the app's token stale.
        server.account("demo").token = "another-device";
        // Registered only for this call and unregistered in finally, so a failed wait leaves no
        // subscriber behind for later tests.
        EventBus.getDefault().register(this);
        try {
            ApiInterface.getUserInfo(new BaseRequest(), new MySubcriber<>(app, callback, false, ""));
            waitFor(() -> !results.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(results.get(0) instanceof ApiException);
        assertFalse(UserInfoManager.isLogin(app));
        assertEquals(1, events.size());
        assertEquals("非法登录，请重新登录", events.get(0).tips);
    }

    @Test
    public void loggedInCallReturnsData() {
        loginDemo();
        ApiInterface.getUserInfo(new BaseRequest(), new MySubcriber<>(callback));
        waitFor(() -> !results.isEmpty());
        // 100000 is the demo account's balance on the server.
        assertEquals(100000, ((UserInfo) results.get(0)).point);
    }
}
