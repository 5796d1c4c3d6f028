/*
 * Part of the stand-in for the app's game server: the customer-service contacts and the user's
 * account screens (recharge accounts, limits and records, account changes, earnings, downlines,
 * transfer log, invite link). State is per server; lists are newest first and paged by the
 * request's page number and size.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static standin.StandInServer.integer;
import static standin.StandInServer.string;

public class AccountRoutes {

    public static class RechargeAccount {
        public int id;
        public String type;
        public String bankName;
        public String accountNo;
        public String accountName;
    }

    public static class Recharge {
        public int point;
        public long createTime = System.currentTimeMillis();
        public int status;
        public int accountId;
        public String realName;
    }

    public static class Change {
        public int point;
        public long createTime;
        public String pointDesc;
    }

    private static final Map<StandInServer, AccountRoutes> BY_SERVER = new WeakHashMap<>();
    private static final long DAY = 24 * 3600 * 1000L;

    public String kefuWeixin = "kefu_wx";
    public final List<String> kefuLive800 = new ArrayList<>(Arrays.asList("about:blank#live800-1", "about:blank#live800-2"));
    public final List<String> kefuQQ = new ArrayList<>(Arrays.asList("800001", "800002"));
    public final List<String> kefuContent = new ArrayList<>(Arrays.asList("客服在线时间 09:00-24:00"));
    public final List<RechargeAccount> rechargeAccounts = new ArrayList<>();
    /** Limits in hundredths; the window in HH:mm. */
    public int pointMin = 1000, pointMax = 5000000;
    public String beginTime = "00:00", endTime = "23:59";
    /** Per user id, newest first. */
    public final Map<Integer, List<Recharge>> recharges = new HashMap<>();
    public final Map<Integer, List<Change>> changes = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> earnings = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> transfers = new HashMap<>();
    /** Player id to the id of the player who invited them. */
    public final Map<Integer, Integer> inviter = new LinkedHashMap<>();

    public static AccountRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StandInServer s) {
        AccountRoutes a = new AccountRoutes();
        BY_SERVER.put(s, a);
        a.addRechargeAccount("1", "中国工商银行", "6222020200112233445", "王收款");
        a.addRechargeAccount("1", "中国建设银行", "6217000011112222333", "李收款");
        StandInServer.Account demo = s.account(StandInServer.DEMO_ACCOUNT);
        StandInServer.Account p2 = s.account("player2");
        StandInServer.Account p3 = s.account("player3");
        long now = System.currentTimeMillis();
        a.addRecharge(demo.id, 20000, 1, now - 2 * DAY);
        a.addRecharge(demo.id, 5000, 2, now - DAY);
        a.addChange(demo.id, 20000, "充值", now - DAY);
        a.addChange(demo.id, -1000, "发红包", now - 60000);
        a.addChange(demo.id, 350, "抢红包", now);
        a.inviter.put(p2.id, demo.id);
        a.inviter.put(p3.id, p2.id);
        a.addEarning(demo.id, p2, 150, now - DAY);
        a.addTransfer(demo.id, p2, -2000, "转出", now - DAY);
        a.addTransfer(demo.id, p3, 1500, "转入", now);

        s.route("getKefuInfo", (req, user) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("kefu_weixin", a.kefuWeixin);
            info.put("kefu_live800", a.kefuLive800);
            info.put("kefu_qq", a.kefuQQ);
            info.put("kefu_content", a.kefuContent);
            return info;
        });
        s.route("getAccountList", (req, user) -> {
            List<RechargeAccount> list = new ArrayList<>();
            for (RechargeAccount r : a.rechargeAccounts) {
                if (r.type.equals(string(req, "type"))) {
                    list.add(r);
                }
            }
            return list;
        });
        s.route("getRechargeTip", (req, user) -> {
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("point_min", a.pointMin);
            tip.put("point_max", a.pointMax);
            tip.put("begin_time", a.beginTime);
            tip.put("end_time", a.endTime);
            return tip;
        });
        s.route("recharge", (req, user) -> {
            int point = integer(req, "point", 0);
            if (point < a.pointMin || point > a.pointMax) {
                throw new StandInServer.Refusal(1, "充值金额不在可充值范围内");
            }
            if (string(req, "realName").isEmpty()) {
                throw new StandInServer.Refusal(1, "请填写转账卡号真实姓名");
            }
            RechargeAccount to = null;
            for (RechargeAccount r : a.rechargeAccounts) {
                if (r.id == integer(req, "accountId", 0)) {
                    to = r;
                }
            }
            if (to == null) {
                throw new StandInServer.Refusal(1, "收款账户不存在");
            }
            Recharge r = a.addRecharge(user.id, point, 0, System.currentTimeMillis());
            r.accountId = to.id;
            r.realName = string(req, "realName");
            return "提交成功";
        });
        s.route("getRechargeRecord", (req, user) -> page(a.recharges.get(user.id), req, "pageNo", "pageSize"));
        s.route("getAccountRecord", (req, user) -> {
            long from = day(string(req, "startDate"), 0);
            long to = day(string(req, "endDate"), DAY);
            List<Change> list = new ArrayList<>();
            for (Change c : a.changes.getOrDefault(user.id, new ArrayList<>())) {
                if (c.createTime >= from && c.createTime < to) {
                    list.add(c);
                }
            }
            return page(list, req, "pageNo", "pageSize");
        });
        s.route("getFenXiao", (req, user) -> page(a.earnings.get(user.id), req, "page_no", "page_size"));
        s.route("getXiaXianList", (req, user) -> {
            int level = integer(req, "level", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : a.inviter.keySet()) {
                if (a.levelBelow(id, user.id) == level) {
                    StandInServer.Account d = s.accountById(id);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("account", d.account);
                    info.put("nickName", d.nickName);
                    list.add(info);
                }
            }
            return page(list, req, "pageNo", "pageSize");
        });
        s.route("getTransferLog", (req, user) -> {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("list", page(a.transfers.get(user.id), req, "pageNo", "pageSize"));
            return log;
        });
        s.route("getShareUrl", (req, user) -> "http://localhost/register?inviteCode=" + user.id);
    }

    /** How many steps up from the player the user is, or 0 when not above them. */
    int levelBelow(int player, int user) {
        int l = 0;
        for (Integer up = inviter.get(player); up != null; up = inviter.get(up)) {
            l++;
            if (up == user) {
                return l;
            }
        }
        return 0;
    }

    public RechargeAccount addRechargeAccount(String type, String bankName, String accountNo, String accountName) {
        RechargeAccount r = new RechargeAccount();
        r.id = rechargeAccounts.size() + 1;
        r.type = type;
        r.bankName = bankName;
        r.accountNo = accountNo;
        r.accountName = accountName;
        rechargeAccounts.add(r);
        return r;
    }

    public Recharge addRecharge(int userId, int point, int status, long time) {
        Recharge r = new Recharge();
        r.point = point;
        r.status = status;
        r.createTime = time;
        newestFirst(recharges, userId, r);
        return r;
    }

    public Change addChange(int userId, int point, String desc, long time) {
        Change c = new Change();
        c.point = point;
        c.pointDesc = desc;
        c.createTime = time;
        newestFirst(changes, userId, c);
        return c;
    }

    public void addEarning(int userId, StandInServer.Account from, int point, long time) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("account", from.account);
        e.put("point", point);
        e.put("createTime", time);
        newestFirst(earnings, userId, e);
    }

    public void addTransfer(int userId, StandInServer.Account other, int point, String desc, long time) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("otherUserId", other.id);
        t.put("otherUserAccount", other.account);
        t.put("point", point);
        t.put("pointDesc", desc);
        t.put("createTime", time);
        newestFirst(transfers, userId, t);
    }

    private static <T> void newestFirst(Map<Integer, List<T>> lists, int userId, T item) {
        lists.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, item);
    }

    private static <T> List<T> page(List<T> list, com.google.gson.JsonObject req, String noKey, String sizeKey) {
        List<T> all = list == null ? new ArrayList<>() : list;
        int size = integer(req, sizeKey, 10);
        int from = Math.max(0, (integer(req, noKey, 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Start of the day yyyy-MM-dd plus offset; no day: no bound. */
    private static long day(String date, long offset) {
        if (date.isEmpty()) {
            return offset == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime() + offset;
        } catch (ParseException e) {
            throw new StandInServer.Refusal(1, "日期格式错误");
        }
    }
}
