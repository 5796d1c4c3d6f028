/*
 * Part of the stand-in for the app's game server (see StandInServer): the red-packet rooms. Time
 * runs in periods of a minute numbered from the clock; a period's packets are sent in its first
 * 40 seconds and taken until second 55, when the period's code is drawn. A packet's mine number is
 * the drawn digit at the position its sender chose; a taker whose share ends in that digit pays
 * the sender the packet times the rule's ratio. Rooms keep their chat (packets and draws); a
 * room's amount limits come from its name on the home grid ("10-100" yuan).
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import standin.StandInServer.Account;
import standin.StandInServer.Refusal;

public class RoomRoutes {

    static final long PERIOD = 60000, SEND_END = 40000, TAKE_END = 55000;
    private static final Map<StandInServer, RoomRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    /** A way to split packets: id, count of shares, ratio a mine costs. */
    static final double[][] RULES = {{1, 5, 1.6}, {2, 7, 1.5}, {3, 10, 1.2}};

    public static class Packet {
        public int id;
        public String roomId;
        public Account sender;
        public long period, point, createTime;
        public int choiceIndex, count;
        public double bili;
        public long[] shares;
        public final List<Take> takes = new ArrayList<>();
        /** The drawn digit at choiceIndex, -1 until the period is drawn. */
        public int mine = -1;
    }

    public static class Take {
        public Account user;
        public long point, time;
        public boolean poison;
    }

    static class Room {
        final List<Map<String, Object>> chat = new ArrayList<>();
        long lastDrawn;
    }

    /** Fixes the server's clock (milliseconds) when set; the real clock otherwise. */
    public Long fixedTime;
    public final List<Packet> packets = new ArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final StandInServer s;

    private RoomRoutes(StandInServer s) {
        this.s = s;
    }

    public static RoomRoutes of(StandInServer s) {
        return ALL.get(s);
    }

    static void register(StandInServer s) {
        RoomRoutes r = new RoomRoutes(s);
        ALL.put(s, r);
        s.route("getRedpacketInfo", (req, user) -> r.chat(req));
        s.route("getRedpacketOpenInfo", (req, user) -> r.openInfo(req));
        s.route("takeRedpacket", (req, user) -> r.take(StandInServer.integer(req, "redPackageId", 0), user));
        s.route("outRoom", (req, user) -> r.room(req) != null ? "ok" : null);
        s.route("getRedpacketRules", (req, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (double[] rule : RULES) {
                list.add(map("id", (int) rule[0], "count", (int) rule[1], "bili", rule[2]));
            }
            return list;
        });
        s.route("sendRedpacket", (req, user) -> r.send(req, user));
        s.route("getRedpacketTakeList", (req, user) -> r.records(req, user, false));
        s.route("getRedpacketCreateList", (req, user) -> r.records(req, user, true));
    }

    public long now() {
        return fixedTime != null ? fixedTime : System.currentTimeMillis();
    }

    private long period() {
        return now() / PERIOD;
    }

    private long elapsed() {
        return now() % PERIOD;
    }

    private long lastDrawnPeriod() {
        return elapsed() >= TAKE_END ? period() : period() - 1;
    }

    /** The period's five drawn digits, "d,d,d,d,d". */
    static String openCode(long period) {
        String digits = String.format("%05d", new Random(period * 31 + 7).nextInt(100000));
        return String.join(",", digits.split(""));
    }

    /** A room's amount limits in hundredths: the range its name on the home grid gives ("10-100" yuan). */
    private int[] limits(String roomId) {
        for (HomeRoutes.Room r : HomeRoutes.of(s) == null ? new ArrayList<HomeRoutes.Room>() : HomeRoutes.of(s).rooms) {
            if (String.valueOf(r.id).equals(roomId) && r.roomName.matches("\\d+-\\d+")) {
                return new int[]{Integer.parseInt(r.roomName.split("-")[0]) * 100, Integer.parseInt(r.roomName.split("-")[1]) * 100};
            }
        }
        return new int[]{1000, 50000};
    }

    private synchronized Room room(JsonObject req) {
        return room(StandInServer.string(req, "roomId"));
    }

    /** A room by id, made on first use, with the periods drawn since it was last asked. */
    private synchronized Room room(String id) {
        if (id.isEmpty()) {
            throw new Refusal(1, "房间号不能为空");
        }
        Room room = rooms.get(id);
        if (room == null) {
            room = new Room();
            room.lastDrawn = lastDrawnPeriod();
            rooms.put(id, room);
        }
        for (long p = Math.max(room.lastDrawn + 1, lastDrawnPeriod() - 9); p <= lastDrawnPeriod(); p++) {
            draw(id, room, p);
        }
        room.lastDrawn = Math.max(room.lastDrawn, lastDrawnPeriod());
        return room;
    }

    /** Draws a period in a room: mine numbers, what the takers who hit them pay, a chat row. */
    private void draw(String roomId, Room room, long period) {
        String code = openCode(period);
        for (Packet p : packets) {
            if (p.period == period && p.roomId.equals(roomId)) {
                p.mine = code.charAt(p.choiceIndex * 2) - '0';
                for (Take t : p.takes) {
                    t.poison = t.point % 10 == p.mine;
                    if (t.poison) {
                        t.user.point -= Math.round(p.point * p.bili);
                        p.sender.point += Math.round(p.point * p.bili);
                    }
                }
            }
        }
        room.chat.add(map("orderId", String.valueOf(room.chat.size() + 1), "noticeType", 1, "choiceNo", String.valueOf(period), "openCode", code));
    }

    private synchronized List<String> chat(JsonObject req) {
        List<Map<String, Object>> chat = room(req).chat;
        int after = StandInServer.integer(req, "orderId", 0);
        List<String> rows = new ArrayList<>();
        for (int i = after == 0 ? Math.max(0, chat.size() - 30) : after; i < chat.size(); i++) {
            rows.add(s.gson.toJson(chat.get(i)));
        }
        return rows;
    }

    private synchronized Map<String, Object> openInfo(JsonObject req) {
        room(req);
        boolean drawn = elapsed() >= TAKE_END;
        String code = openCode(period());
        List<Map<String, Object>> openTime = new ArrayList<>();
        for (long p = lastDrawnPeriod(); p > lastDrawnPeriod() - 10; p--) {
            openTime.add(map("choiceNo", String.valueOf(p), "openCode", openCode(p)));
        }
        return map("gameNum", String.valueOf(period()),
                "secondsCreate", (int) Math.max(0, (SEND_END - elapsed() + 999) / 1000),
                "secondsTake", (int) Math.max(0, (TAKE_END - elapsed() + 999) / 1000),
                "redPackageMaxPoint", limits(StandInServer.string(req, "roomId"))[1], "redPackageMinPoint", limits(StandInServer.string(req, "roomId"))[0],
                "firstResult", map("choiceNo", String.valueOf(period()), "gameResult", drawn ? code : "?,?,?,?,?", "openCode", drawn ? code : ""),
                "openTime", openTime);
    }

    private synchronized Object send(JsonObject req, Account user) {
        String roomId = StandInServer.string(req, "roomId");
        room(req);
        if (!String.valueOf(period()).equals(StandInServer.string(req, "choiceNo"))) {
            throw new Refusal(1, "期号已过期");
        }
        return send(user, roomId, StandInServer.integer(req, "point", 0), StandInServer.integer(req, "redPackageRuleId", 0), StandInServer.integer(req, "choiceIndex", -1));
    }

    /** A player sends a packet into a room's current period. */
    public synchronized Map<String, Object> send(Account user, String roomId, long point, int ruleId, int choiceIndex) {
        Room room = room(roomId);
        if (elapsed() >= SEND_END) {
            throw new Refusal(1, "本期发红包时间已结束");
        }
        int[] limits = limits(roomId);
        if (point < limits[0] || point > limits[1]) {
            throw new Refusal(1, "红包金额需在" + limits[0] / 100 + "-" + limits[1] / 100 + "元之间");
        }
        if (ruleId < 1 || ruleId > RULES.length) {
            throw new Refusal(1, "红包规则不存在");
        }
        if (choiceIndex < 0 || choiceIndex > 4) {
            throw new Refusal(1, "请选择雷点位置");
        }
        if (user.point < point) {
            throw new Refusal(1, "余额不足");
        }
        user.point -= point;
        Packet p = new Packet();
        p.id = packets.size() + 1;
        p.roomId = roomId;
        p.sender = user;
        p.period = period();
        p.point = point;
        p.createTime = now();
        p.choiceIndex = choiceIndex;
        p.count = (int) RULES[ruleId - 1][1];
        p.bili = RULES[ruleId - 1][2];
        p.shares = new long[p.count];
        Random random = new Random(p.id);
        long left = point;
        for (int i = 0; i < p.count - 1; i++) {
            left -= p.shares[i] = 1 + random.nextInt((int) (2 * left / (p.count - i)) - 1);
        }
        p.shares[p.count - 1] = left;
        packets.add(p);
        Map<String, Object> row = map("orderId", String.valueOf(room.chat.size() + 1), "noticeType", 0, "redPackageId", p.id,
                "userId", user.id, "nickName", user.nickName, "userPhoto", user.userPhoto, "choiceNo", String.valueOf(p.period),
                "choiceIndex", choiceIndex, "point", point, "count", p.count);
        room.chat.add(row);
        return row;
    }

    /** A player takes (or looks at) a packet. */
    public synchronized Map<String, Object> take(int id, Account user) {
        if (id < 1 || id > packets.size()) {
            throw new Refusal(1, "红包不存在");
        }
        Packet p = packets.get(id - 1);
        room(p.roomId);
        Take mine = null;
        for (Take t : p.takes) {
            if (t.user == user) {
                mine = t;
            }
        }
        int code = mine != null ? 1 : p.sender == user ? 2 : p.period != period() || elapsed() >= TAKE_END ? 3 : p.takes.size() == p.count ? 4 : 0;
        long got = 0;
        if (code == 0) {
            Take t = new Take();
            t.user = user;
            t.time = now();
            got = t.point = p.shares[p.takes.size()];
            user.point += got;
            p.takes.add(t);
        }
        String[] msgs = {"", "您已抢过该红包", "不能抢自己的红包", "本期抢红包时间已结束", "红包已抢完"};
        List<Map<String, Object>> details = new ArrayList<>();
        for (Take t : p.takes) {
            details.add(map("user_id", t.user.id, "username", t.user.nickName, "userPhoto", t.user.userPhoto, "point", t.point, "createTime", t.time));
        }
        return map("redPackage", map("user_name", p.sender.nickName, "user_photo", p.sender.userPhoto, "choice_no", String.valueOf(p.period),
                        "choice_index", String.valueOf(p.choiceIndex), "choice_index_no", p.mine < 0 ? "" : String.valueOf(p.mine),
                        "point", p.point, "count", p.count, "left_count", p.count - p.takes.size()),
                "redPackageDetails", details,
                "takeInfo", map("status", code == 0 ? 1 : 0, "detail", map("point", got, "code", code, "msg", msgs[code])));
    }

    /** The user's taken (or sent) packets in a room between two days, newest first, a page at a time. */
    private synchronized Map<String, Object> records(JsonObject req, Account user, boolean sent) {
        String roomId = StandInServer.string(req, "roomId");
        room(roomId);
        List<Map<String, Object>> rows = new ArrayList<>();
        long point = 0, poisonPoint = 0;
        int poisonCount = 0;
        for (int i = packets.size() - 1; i >= 0; i--) {
            Packet p = packets.get(i);
            if (!p.roomId.equals(roomId) || sent && (p.sender != user || !inRange(req, p.createTime))) {
                continue;
            }
            if (sent) {
                rows.add(map("id", p.id, "createTime", p.createTime, "point", p.point, "count", p.count, "leftCount", p.count - p.takes.size()));
                point += p.point;
            }
            for (Take t : p.takes) {
                if (!sent && t.user == user && inRange(req, t.time)) {
                    rows.add(map("redPackageId", p.id, "fromUserName", p.sender.nickName, "createTime", t.time, "point", t.point, "isPoison", t.poison ? 1 : 0));
                    point += t.point;
                } else if (!sent) {
                    continue;
                }
                poisonCount += t.poison ? 1 : 0;
                poisonPoint += t.poison ? Math.round(p.point * p.bili) : 0;
            }
        }
        int size = StandInServer.integer(req, "pageSize", 10);
        int from = Math.max(0, StandInServer.integer(req, "pageNo", 1) - 1) * size;
        return map("records", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))),
                "calc", map("point", point, "poisonPoint", poisonPoint, "count", rows.size(), "poisonCount", poisonCount));
    }

    private static boolean inRange(JsonObject req, long time) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        String start = StandInServer.string(req, "startDate"), end = StandInServer.string(req, "endDate");
        return date.compareTo(start) >= 0 && (end.isEmpty() || date.compareTo(end) <= 0);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
