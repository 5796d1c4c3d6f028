/*
 * Part of the stand-in for the app's game server: the friends calls. Each player may have a
 * parent (the one above them); the root is the top of that chain when it is not the parent
 * itself, and the children are the players whose parent is the user. Transfers move points
 * between accounts and need the user's transfer password.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FriendRoutes {

    /** Player id to the id of their parent. */
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final StandInServer s;

    private FriendRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        FriendRoutes f = new FriendRoutes(s);
        StandInServer.Account demo = s.account(StandInServer.DEMO_ACCOUNT);
        StandInServer.Account zhangsan = s.account("player2");
        StandInServer.Account lisi = s.account("player3");
        f.parents.put(lisi.id, zhangsan.id);
        f.parents.put(demo.id, lisi.id);
        String[][] children = {{"wangwu", "王五"}, {"zhaoliu", "赵六"}, {"anan", "安安"}, {"bob", "Bob"}, {"wuyi", "吴一"}, {"7788", ""}};
        for (String[] c : children) {
            f.parents.put(s.addAccount(c[0], "123456", c[1], 1000).id, demo.id);
        }

        s.route("getFriendInfos", (req, user) -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            Integer parent = f.parents.get(user.id);
            Integer root = parent;
            while (root != null && f.parents.get(root) != null) {
                root = f.parents.get(root);
            }
            reply.put("root", root == null || root.equals(parent) ? null : friend(s.accountById(root)));
            reply.put("parent", parent == null ? null : friend(s.accountById(parent)));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : f.parents.entrySet()) {
                if (e.getValue() == user.id) {
                    list.add(friend(s.accountById(e.getKey())));
                }
            }
            reply.put("children", list);
            return reply;
        });
        s.route("queryFriend", (req, user) -> {
            String key = StandInServer.string(req, "key");
            for (StandInServer.Account a : s.accounts.values()) {
                if (a.account.equals(key) || String.valueOf(a.id).equals(key)) {
                    return friend(a);
                }
            }
            return null;
        });
        s.route("getFriendDetailInfo", (req, user) -> {
            StandInServer.Account friend = f.account(StandInServer.integer(req, "friendId", 0));
            // from the rooms: packets sent and the mine payments they earned, packets taken and the points taken
            long[] stats = new long[4];
            RoomRoutes rooms = RoomRoutes.of(s);
            synchronized (rooms) {
                for (RoomRoutes.Packet p : rooms.packets) {
                    for (RoomRoutes.Take t : p.takes) {
                        stats[1] += p.sender == friend && t.poison ? Math.round(p.point * p.bili) : 0;
                        stats[2] += t.user == friend ? 1 : 0;
                        stats[3] += t.user == friend ? t.point : 0;
                    }
                    stats[0] += p.sender == friend ? 1 : 0;
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("point", friend.point);
            reply.put("redPackageCount", stats[0]);
            reply.put("createDailiFuli", stats[1]);
            reply.put("redPackageDetailCount", stats[2]);
            reply.put("takeDailiFuli", stats[3]);
            return reply;
        });
        s.route("transferPoint", (req, user) -> {
            if (user.withdrawPassword.isEmpty()) {
                throw new StandInServer.Refusal(1, "请先设置转账密码");
            }
            if (!user.withdrawPassword.equals(StandInServer.string(req, "withdrawPassword"))) {
                throw new StandInServer.Refusal(1, "转账密码错误");
            }
            StandInServer.Account friend = f.account(StandInServer.integer(req, "toUserId", 0));
            long point;
            try {
                point = Long.parseLong(StandInServer.string(req, "point"));
            } catch (NumberFormatException e) {
                point = 0;
            }
            if (point <= 0) {
                throw new StandInServer.Refusal(1, "转账分数有误");
            }
            if (point > user.point) {
                throw new StandInServer.Refusal(1, "余额不足");
            }
            user.point -= point;
            friend.point += point;
            long now = System.currentTimeMillis();
            AccountRoutes.add(AccountRoutes.of(s).transfers, user.id, "otherUserId", friend.id, "otherUserAccount", friend.account,
                    "point", -point, "pointDesc", "转出", "createTime", now);
            AccountRoutes.add(AccountRoutes.of(s).transfers, friend.id, "otherUserId", user.id, "otherUserAccount", user.account,
                    "point", point, "pointDesc", "转入", "createTime", now);
            return "转分成功";
        });
        s.route("editWithdrawPwd", (req, user) -> {
            String password = StandInServer.string(req, "withdrawPassword");
            if (password.isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入新转账密码");
            }
            user.withdrawPassword = password;
            return "设置成功";
        });
    }

    private StandInServer.Account account(int id) {
        StandInServer.Account a = s.accountById(id);
        if (a == null) {
            throw new StandInServer.Refusal(1, "用户不存在");
        }
        return a;
    }

    private static Map<String, Object> friend(StandInServer.Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", a.id);
        info.put("account", a.account);
        info.put("nickName", a.nickName);
        info.put("userPhoto", a.userPhoto);
        return info;
    }
}
