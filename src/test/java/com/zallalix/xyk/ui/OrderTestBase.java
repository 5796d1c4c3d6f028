package com.zallalix.xyk.ui;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.network.bean.OrderInfoQiang;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.OrderRoutes;

/** The demo user logged in, with the order side of the stand-in server at hand. */
public abstract class OrderTestBase extends AppTestBase {

    protected OrderRoutes orders() {
        return OrderRoutes.of(server);
    }

    protected int demoId() {
        return server.account("demo").id;
    }

    /** Puts an address of the demo user's on the server. */
    protected void addAddress(String name) {
        List<Map<String, Object>> saved = orders().addressesOf(demoId());
        Map<String, Object> a = new HashMap<>();
        a.put("id", 100 + saved.size());
        a.put("userName", name);
        a.put("mobile", "1390000000" + saved.size());
        a.put("province", "广东");
        a.put("city", "广州");
        a.put("area", "天河");
        a.put("detail", "一号");
        saved.add(a);
    }

    /** A server order as the app reads it. */
    protected OrderInfoQiang asApp(OrderRoutes.Order order) {
        return server.gson.fromJson(server.gson.toJson(order), OrderInfoQiang.class);
    }
}
