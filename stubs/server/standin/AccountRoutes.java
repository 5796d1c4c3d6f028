/*
 * Part of the stand-in for the app's game server: the customer-service contacts and the user's
 * account screens (recharge accounts, limits and records, account changes, earnings, downlines,
 * transfer log, invite link). State is per server; a user's lists are newest first, paged by the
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
import java.util.stream.Collectors;

import static standin.StandInServer.integer;
import static standin.StandInServer.string;

public class AccountRoutes {

    private static final Map<StandInServer, AccountRoutes> BY_SERVER = new WeakHashMap<>();
    private static final long DAY = 24 * 3600 * 1000L;

    public final Map<String, Object> kefu = row("kefu_weixin", "kefu_wx",
            "kefu_live800", Arrays.asList("about:blank#live800-1", "about:blank#live800-2"),
            "kefu_qq", Arrays.asList("800001", "800002"), "kefu_content", Arrays.asList("客服在线时间 09:00-24:00"));
    /** Limits in hundredths, the window in HH:mm. */
    public final Map<String, Object> tip = row("point_min", 1000, "point_max", 5000000, "begin_time", "00:00", "end_time", "23:59");
    public final List<Map<String, Object>> rechargeAccounts = new ArrayList<>();
    /** Per user id. */
    public final Map<Integer, List<Map<String, Object>>> recharges = new HashMap<>(), changes = new HashMap<>(),
            earnings = new HashMap<>(), transfers = new HashMap<>();
    /** Player id to the id of the player who invited them. */
    public final Map<Integer, Integer> inviter = new LinkedHashMap<>();

    public static AccountRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StandInServer s) {
        AccountRoutes a = new AccountRoutes();
        BY_SERVER.put(s, a);
        a.rechargeAccounts.add(row("id", 1, "type", "1", "bankName", "中国工商银行", "accountNo", "6222020200112233445", "accountName", "王收款"));
        a.rechargeAccounts.add(row("id", 2, "type", "1", "bankName", "中国建设银行", "accountNo", "6217000011112222333", "accountName", "李收款"));
        int demo = s.account(StandInServer.DEMO_ACCOUNT).id, p2 = s.account("player2").id, p3 = s.account("player3").id;
        long now = System.currentTimeMillis();
        add(a.recharges, demo, "point", 20000, "status", 1, "createTime", now - 2 * DAY);
        add(a.recharges, demo, "point", 5000, "status", 2, "createTime", now - DAY);
        add(a.changes, demo, "point", 20000, "pointDesc", "充值", "createTime", now - DAY);
        add(a.changes, demo, "point", -1000, "pointDesc", "发红包", "createTime", now);
        a.inviter.put(p2, demo);
        a.inviter.put(p3, p2);
        add(a.earnings, demo, "account", "player2", "point", 150, "createTime", now - DAY);
        add(a.transfers, demo, "otherUserId", p2, "otherUserAccount", "player2", "point", -2000, "pointDesc", "转出", "createTime", now - DAY);
        add(a.transfers, demo, "otherUserId", p3, "otherUserAccount", "player3", "point", 1500, "pointDesc", "转入", "createTime", now);

        s.route("getKefuInfo", (req, user) -> a.kefu);
        s.route("getAccountList", (req, user) -> a.rechargeAccounts.stream()
                .filter(r -> r.get("type").equals(string(req, "type"))).collect(Collectors.toList()));
        s.route("getRechargeTip", (req, user) -> a.tip);
        s.route("recharge", (req, user) -> {
            int point = integer(req, "point", 0);
            if (point < (int) a.tip.get("point_min") || point > (int) a.tip.get("point_max")) {
                throw new StandInServer.Refusal(1, "充值金额不在可充值范围内");
            }
            if (string(req, "realName").isEmpty()) {
                throw new StandInServer.Refusal(1, "请填写转账卡号真实姓名");
            }
            if (a.rechargeAccounts.stream().noneMatch(r -> r.get("id").equals(integer(req, "accountId", 0)))) {
                throw new StandInServer.Refusal(1, "收款账户不存在");
            }
            add(a.recharges, user.id, "point", point, "status", 0, "createTime", System.currentTimeMillis(),
                    "accountId", integer(req, "accountId", 0), "realName", string(req, "realName"));
            return "提交成功";
        });
        s.route("getRechargeRecord", (req, user) -> page(a.recharges.get(user.id), req, "pageNo", "pageSize"));
        s.route("getAccountRecord", (req, user) -> {
            long from = day(string(req, "startDate"), 0), to = day(string(req, "endDate"), DAY);
            return page(a.changes.getOrDefault(user.id, new ArrayList<>()).stream()
                    .filter(c -> from <= ((Number) c.get("createTime")).longValue())
                    .filter(c -> ((Number) c.get("createTime")).longValue() < to)
                    .collect(Collectors.toList()), req, "pageNo", "pageSize");
        });
        s.route("getFenXiao", (req, user) -> page(a.earnings.get(user.id), req, "page_no", "page_size"));
        s.route("getXiaXianList", (req, user) -> page(a.inviter.keySet().stream()
                .filter(id -> a.levelBelow(id, user.id) == integer(req, "level", 1))
                .map(id -> row("account", s.accountById(id).account, "nickName", s.accountById(id).nickName))
                .collect(Collectors.toList()), req, "pageNo", "pageSize"));
        s.route("getTransferLog", (req, user) -> row("list", page(a.transfers.get(user.id), req, "pageNo", "pageSize")));
        s.route("getShareUrl", (req, user) -> "http://localhost/register?inviteCode=" + user.id);
    }

    /** How many steps up from the player the user is, or 0 when not above them. */
    int levelBelow(int player, int user) {
        int l = 1;
        for (Integer up = inviter.get(player); up != null; up = inviter.get(up), l++) {
            if (up == user) {
                return l;
            }
        }
        return 0;
    }

    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** Puts a row first in the user's list. */
    public static Map<String, Object> add(Map<Integer, List<Map<String, Object>>> lists, int userId, Object... keyValues) {
        Map<String, Object> row = row(keyValues);
        lists.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, row);
        return row;
    }

    private static <T> List<T> page(List<T> list, com.google.gson.JsonObject req, String noKey, String sizeKey) {
        List<T> all = list == null ? new ArrayList<>() : list;
        int size = integer(req, sizeKey, 10);
        int from = Math.min(all.size(), Math.max(0, (integer(req, noKey, 1) - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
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
