/*
 * Stand-in for the app's game server (a game server is not rebuilt here). A small HTTP server on
 * 127.0.0.1 that answers each call of com.zallalix.xyk.network.ApiInterface (POST /api/{name},
 * JSON body, login token in the "token" header) in the shapes of ObjectResponse / ArrayResponse,
 * resultCode 0 for success. Its state lives in memory and every reply is computed from that state
 * and the request: a demo account (demo / 123456) and a few other players, their points, and what
 * the area route classes beside this one keep.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {

    public static final String DEMO_ACCOUNT = "demo";
    public static final String DEMO_PASSWORD = "123456";

    /** What a route answers: the reply's data. It throws Refusal for a non-zero resultCode. */
    public interface Route {
        Object answer(JsonObject req, Account user);
    }

    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A player. Points are in hundredths, as the app reads them. */
    public static class Account {
        public int id;
        public String account;
        public String password;
        public String nickName;
        public String userPhoto = "";
        public long point;
        public String token;
        public String withdrawPassword = "";
        public String dailiQQ = "";
        public String dailiWechat = "";
        public String dailiLive800 = "";

        Account(int id, String account, String password, String nickName, long point) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.nickName = nickName;
            this.point = point;
        }

        /** The user as UserInfo reads it. */
        public Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", id);
            info.put("account", account);
            info.put("nickName", nickName);
            info.put("userPhoto", userPhoto);
            info.put("point", point);
            info.put("token", token);
            info.put("isSetWithdrawpassword", withdrawPassword.isEmpty() ? 0 : 1);
            info.put("dailiQQ", dailiQQ);
            info.put("dailiWechat", dailiWechat);
            info.put("dailiLive800", dailiLive800);
            return info;
        }
    }

    public final Gson gson = new Gson();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer http;

    public StandInServer() {
        Account demo = addAccount(DEMO_ACCOUNT, DEMO_PASSWORD, "演示用户", 100000);
        demo.dailiQQ = "10001";
        demo.dailiWechat = "daili_demo";
        addAccount("player2", "123456", "张三", 50000);
        addAccount("player3", "123456", "李四", 20000);

        routeOpen("login", (req, user) -> {
            Account account = accounts.get(string(req, "account"));
            if (account == null || !account.password.equals(string(req, "password"))) {
                throw new Refusal(1, "账号或密码错误");
            }
            account.token = UUID.randomUUID().toString();
            return account.info();
        });
        route("getUserInfo", (req, user) -> user.info());
        route("checkUserLogin", (req, user) -> "ok");

        // Home tab and main screen
        HomeRoutes.register(this);

        // Red-packet rooms
        RoomRoutes.register(this);

        // Orders
        OrderRoutes.register(this);

        // Customer service and account screens
        AccountRoutes.register(this);

        // Friends
        FriendRoutes.register(this);
    }

    public Account addAccount(String account, String password, String nickName, long point) {
        Account a = new Account(10000 + accounts.size() + 1, account, password, nickName, point);
        accounts.put(account, a);
        return a;
    }

    public Account account(String account) {
        return accounts.get(account);
    }

    public Account accountById(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** A call that needs a valid login token. */
    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** The route registered under name. */
    public Route routeOf(String name) {
        return routes.get(name);
    }

    /** A call that answers without a login. */
    public void routeOpen(String name, Route route) {
        routes.put(name, route);
        open.add(name);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base address ApiInterface takes. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply = new JsonObject();
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            Route route = routes.get(name);
            if (route == null) {
                throw new Refusal(404, "未知接口：" + name);
            }
            Account user = byToken(exchange.getRequestHeaders().getFirst("token"));
            if (user == null && !open.contains(name)) {
                throw new Refusal(401, "非法登录，请重新登录");
            }
            reply.addProperty("resultCode", 0);
            reply.addProperty("resultDesc", "成功");
            reply.add("data", gson.toJsonTree(route.answer(req, user)));
        } catch (Refusal refusal) {
            reply.addProperty("resultCode", refusal.code);
            reply.addProperty("resultDesc", refusal.getMessage());
        }
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public static String string(JsonObject req, String key) {
        return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "";
    }

    public static int integer(JsonObject req, String key, int fallback) {
        String value = string(req, key);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
