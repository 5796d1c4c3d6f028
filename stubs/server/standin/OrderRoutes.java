/*
 * Part of the stand-in for the app's game server: the order side (grabbing, addresses, submitting,
 * order lists, unfreezing). It keeps each user's addresses and orders; amounts are in hundredths.
 * An order arrives on the second poll after a start. A submitted order takes its price from the
 * user's points and pays back price and commission; unfreezing a frozen order pays them back.
 */
package standin;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one OrderRoutes per server in a weak map and registers the order calls as closures over
 * it. At start the demo account gets one pending order, twelve returned ones a day apart and two
 * frozen ones. One nextId counter numbers both addresses and orders, so their ids never clash.
 * Grabbing needs getOrderStart first; the first getOrderInfo only counts the poll, and the second
 * drops the user from polls and makes a pending order. orderEnsure and orderUnfreeze only find an
 * order with the expected id, owner and status, so a repeated call is refused. Prices are 1000 ×
 * (id % 9 + 1), so order 4 costs 5000 with a commission of 250. Lists walk the orders backwards,
 * newest first, and "today" in index counts from midnight UTC.
 */
public class OrderRoutes {

    public static final int PENDING = 0, RETURNED = 3, FROZEN = 4;
    /** Commission as a fraction of the price. */
    public static final double FANYONG_BILI = 0.05;
    /** Fewer points than this cannot start grabbing. */
    public static final long MIN_START_POINT = 10000;

    private static final Map<StandInServer, OrderRoutes> ALL = new WeakHashMap<>();

    public static class Order {
        public int id;
        public int userId;
        public int status;
        public String orderNo;
        public String productPicProduct = "";
        public String productTitle;
        public String shopName;
        public long price;
        public long fanyong;
        public long createTime;
    }

    public final Map<Integer, List<Map<String, Object>>> addresses = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Polls made since each user's start; a user missing here is not grabbing. */
    public final Map<Integer, Integer> polls = new HashMap<>();
    private int nextId = 1;

    public static OrderRoutes of(StandInServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    static void register(StandInServer s) {
        OrderRoutes o = new OrderRoutes();
        synchronized (ALL) {
            ALL.put(s, o);
        }
        int demo = s.account(StandInServer.DEMO_ACCOUNT).id;
        long day = 24 * 3600 * 1000L;
        o.addOrder(demo, PENDING, 0);
        for (int i = 0; i < 12; i++) {
            o.addOrder(demo, RETURNED, day * (i + 1));
        }
        o.addOrder(demo, FROZEN, day);
        o.addOrder(demo, FROZEN, 2 * day);

        s.route("getOrderIndex", (req, user) -> o.index(user));
        s.route("getAddressList", (req, user) -> o.addressesOf(user.id));
        s.route("addAddress", (req, user) -> {
            Map<String, Object> a = new LinkedHashMap<>();
            for (String key : new String[]{"userName", "mobile", "province", "city", "area", "detail"}) {
                if (StandInServer.string(req, key).trim().isEmpty()) {
                    throw new StandInServer.Refusal(2, "请填写完整的收货地址");
                }
                a.put(key, StandInServer.string(req, key).trim());
            }
            a.put("id", o.nextId++);
            o.addressesOf(user.id).add(a);
            return "ok";
        });
        s.route("getOrderStart", (req, user) -> {
            if (user.point < MIN_START_POINT) {
                throw new StandInServer.Refusal(1, "余额不足" + MIN_START_POINT / 100 + "，请先充值");
            }
            o.polls.put(user.id, 0);
            return "ok";
        });
        s.route("getOrderInfo", (req, user) -> {
            Integer n = o.polls.get(user.id);
            if (n == null) {
                throw new StandInServer.Refusal(2, "尚未开始抢单");
            }
            if (n < 1) {
                o.polls.put(user.id, n + 1);
                throw new StandInServer.Refusal(1, "暂无订单");
            }
            o.polls.remove(user.id);
            return o.addOrder(user.id, PENDING, 0);
        });
        s.route("getOrderEnd", (req, user) -> {
            o.polls.remove(user.id);
            return "ok";
        });
        s.route("orderEnsure", (req, user) -> {
            Order order = o.order(user, StandInServer.integer(req, "orderId", 0), PENDING);
            int addressId = StandInServer.integer(req, "addressId", 0);
            if (o.addressesOf(user.id).stream().noneMatch(a -> a.get("id").equals(addressId))) {
                throw new StandInServer.Refusal(2, "收货地址不存在");
            }
            if (user.point < order.price) {
                throw new StandInServer.Refusal(1, "余额不足，请先充值");
            }
            order.status = RETURNED;
            user.point += order.fanyong;
            return "ok";
        });
        s.route("getOrderList", (req, user) -> {
            int status = StandInServer.integer(req, "status", 0);
            int size = StandInServer.integer(req, "pageSize", 10);
            int from = (StandInServer.integer(req, "pageNo", 1) - 1) * size;
            List<Order> mine = new ArrayList<>();
            for (int i = o.orders.size() - 1; i >= 0; i--) {
                Order order = o.orders.get(i);
                if (order.userId == user.id && order.status == status) {
                    mine.add(order);
                }
            }
            return mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
        });
        s.route("orderUnfreeze", (req, user) -> {
            Order order = o.order(user, StandInServer.integer(req, "orderId", 0), FROZEN);
            order.status = RETURNED;
            user.point += order.price + order.fanyong;
            return "ok";
        });
    }

    public List<Map<String, Object>> addressesOf(int userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** A new order of the user's, made age milliseconds ago. */
    public Order addOrder(int userId, int status, long age) {
        Order order = new Order();
        order.id = nextId++;
        order.userId = userId;
        order.status = status;
        order.createTime = System.currentTimeMillis() - age;
        order.orderNo = "D" + order.createTime + order.id;
        order.productTitle = "商品" + order.id;
        order.shopName = "店铺" + (order.id % 5 + 1);
        order.price = 1000 * (order.id % 9 + 1);
        order.fanyong = Math.round(order.price * FANYONG_BILI);
        orders.add(order);
        return order;
    }

    private Order order(StandInServer.Account user, int id, int status) {
        for (Order order : orders) {
            if (order.id == id && order.userId == user.id && order.status == status) {
                return order;
            }
        }
        throw new StandInServer.Refusal(2, "订单不存在或状态已变");
    }

    private Map<String, Object> index(StandInServer.Account user) {
        long dayStart = System.currentTimeMillis() / (24 * 3600 * 1000L) * (24 * 3600 * 1000L);
        long todayFanyong = 0, freezePoint = 0, teamFanyong = 0;
        int todayCount = 0, freezeCount = 0;
        for (Order order : orders) {
            if (order.userId != user.id) {
                continue;
            }
            boolean today = order.createTime >= dayStart;
            if (today) {
                todayCount++;
            }
            if (order.status == RETURNED) {
                teamFanyong += order.fanyong;
                todayFanyong += today ? order.fanyong : 0;
            } else if (order.status == FROZEN) {
                freezePoint += order.price;
                freezeCount++;
            }
        }
        Map<String, Object> index = new LinkedHashMap<>();
        index.put("orderFanyong", todayFanyong);
        index.put("orderFreezePoint", freezePoint);
        index.put("orderCount", todayCount);
        index.put("teamFanyong", teamFanyong);
        index.put("fanyongBili", FANYONG_BILI);
        index.put("orderFreezeCount", freezeCount);
        index.put("addresses", addressesOf(user.id));
        return index;
    }
}
