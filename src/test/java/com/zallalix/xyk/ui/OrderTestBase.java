/*
 * Base for the order tests: before each test it logs in demo and keeps demo's id and the order
 * routes. openMain builds the main screen and records its controller so the after-step can destroy
 * it, and small helpers seed addresses, read texts and name the screen started next.
 */
package com.zallalix.xyk.ui;

import android.app.Activity;
import android.content.Intent;

import com.zallalix.xyk.MainActivity;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.OrderRoutes;

import static org.robolectric.Shadows.shadowOf;

/** The demo user logged in, with the order side of the stand-in server at hand. */
public abstract class OrderTestBase extends AppTestBase {

    protected OrderRoutes orders;
    /**
     * Null until openMain runs, which closeMain checks before destroying.
     */
    protected ActivityController<MainActivity> main;
    protected int demoId;

    @Before
    public void login() {
        demoId = loginDemo().id;
        orders = OrderRoutes.of(server);
    }

    /** The main screen on the given tab. */
    protected MainActivity openMain(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(tab).performClick();
        return main.get();
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.destroy();
        }
    }

    /** Puts an address of the demo user's on the server. */
    protected void addAddress(String name) {
        List<Map<String, Object>> saved = orders.addressesOf(demoId);
        Map<String, Object> a = new HashMap<>();
        // Id and mobile follow the count of saved addresses: the first gets id 100 and mobile
        // 13900000000, the second 101 and 13900000001.
        a.put("id", 100 + saved.size());
        a.put("userName", name);
        a.put("mobile", "1390000000" + saved.size());
        a.put("province", "p");
        a.put("city", "c");
        a.put("area", "a");
        a.put("detail", "d");
        saved.add(a);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // The short name is relative to the package, for example .ui.AddAddressActivity, and null
        // means no screen was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }
}
