package com.zallalix.xyk;

import android.content.Context;
import android.os.Looper;

import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.util.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and points the app's host setting at it, as the
 * README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        String url = server.start();
        app.getSharedPreferences(HostUtil.PREFS, Context.MODE_PRIVATE).edit().putString(HostUtil.KEY_HOSTS, url).commit();
        HostUtil.loadHost(app);
        UserInfoManager.clearUserInfo(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the demo account in on the server and saves it as the app's user. */
    protected UserInfo loginDemo() {
        StandInServer.Account demo = server.account(StandInServer.DEMO_ACCOUNT);
        demo.token = "token-" + demo.id;
        UserInfo info = server.gson.fromJson(server.gson.toJson(demo.info()), UserInfo.class);
        UserInfoManager.saveUserInfo(app, info);
        return info;
    }

    /** The toast of a call failNext made fail. */
    protected static final String FAILED = "服务器繁忙";

    /** Makes the next call of name fail; the calls after it are answered again. */
    protected void failNext(String name) {
        StandInServer.Route real = server.routeOf(name);
        server.route(name, (req, user) -> {
            server.route(name, real);
            throw new StandInServer.Refusal(500, FAILED);
        });
    }

    /** Runs the main looper until the condition holds, while IO threads talk to the server. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
