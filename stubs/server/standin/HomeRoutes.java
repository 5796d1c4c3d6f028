/*
 * Part of the stand-in for the app's game server: the home tab's calls (banners, notices with
 * their read marks, winners' lines, the newest client, the room lists). State is per server.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import static standin.StandInServer.string;

public class HomeRoutes {

    public static class Banner {
        public int id;
        public String place = "1";
        public String bannerName;
        public String bannerImgurl = "";
        public String url;
        public int isGo;
        public String content;
    }

    public static class Notice {
        public int id;
        public String type = "1";
        public String title;
        public String content;
        public long createTime = System.currentTimeMillis();
        public final Set<Integer> readBy = new HashSet<>();
    }

    public static class Version {
        public int versionNo = 1;
        public String content = "修复已知问题";
        public String downloadUrl = "about:blank";
    }

    public static class Room {
        public int id;
        public String type;
        public String roomName;
        public int userCurrentCount;
        public int userMaxCount = 100;
    }

    private static final Map<StandInServer, HomeRoutes> BY_SERVER = new WeakHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    /** The newest client of each client type ("1": Android). */
    public final Map<String, Version> versions = new LinkedHashMap<>();
    public String homeIndex = "<p>欢迎光临</p>";

    public static HomeRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StandInServer s) {
        HomeRoutes h = new HomeRoutes();
        BY_SERVER.put(s, h);
        h.addBanner("新手指南", 2, "", "<p>先充值，再进房间抢红包</p>");
        h.addBanner("活动", 1, "about:blank", "");
        h.addNotice("系统公告", "<p>欢迎使用</p>");
        h.addNotice("恭喜 张三 中奖", "").type = "2";
        h.versions.put("1", new Version());
        for (String name : new String[]{"1:10-100", "1:20-200", "2:50-500", "2:100-1000", "3:500-5000"}) {
            Room r = new Room();
            r.id = h.rooms.size() + 1;
            r.type = name.split(":")[0];
            r.roomName = name.split(":")[1];
            h.rooms.add(r);
        }

        s.routeOpen("getBannerList", (req, user) ->
                h.banners.stream().filter(b -> b.place.equals(string(req, "place"))).collect(Collectors.toList()));
        s.routeOpen("getNoticeList", (req, user) -> {
            int pageSize = StandInServer.integer(req, "pageSize", 10);
            int skip = (StandInServer.integer(req, "pageNo", 1) - 1) * pageSize;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Notice n : h.notices) {
                if (n.type.equals(string(req, "type")) && skip-- <= 0 && list.size() < pageSize) {
                    list.add(h.info(n, user));
                }
            }
            return list;
        });
        s.routeOpen("getNoticeDetails", (req, user) -> {
            for (Notice n : h.notices) {
                if (String.valueOf(n.id).equals(string(req, "noticeId"))) {
                    if (user != null) {
                        n.readBy.add(user.id);
                    }
                    return h.info(n, user);
                }
            }
            throw new StandInServer.Refusal(1, "公告不存在");
        });
        s.routeOpen("getNoticeScrolling", (req, user) ->
                h.notices.stream().filter(n -> "2".equals(n.type)).map(n -> n.title).collect(Collectors.toList()));
        s.routeOpen("getHomeIndex", (req, user) -> h.homeIndex);
        s.routeOpen("getVersionInfo", (req, user) -> {
            Version v = h.versions.get(string(req, "clientType"));
            if (v == null) {
                throw new StandInServer.Refusal(1, "不支持的客户端类型");
            }
            return v;
        });
        s.routeOpen("getRoomList", (req, user) ->
                h.rooms.stream().filter(r -> r.type.equals(string(req, "type"))).collect(Collectors.toList()));
    }

    public Banner addBanner(String name, int isGo, String url, String content) {
        Banner b = new Banner();
        b.id = banners.size() + 1;
        b.bannerName = name;
        b.isGo = isGo;
        b.url = url;
        b.content = content;
        banners.add(b);
        return b;
    }

    public Notice addNotice(String title, String content) {
        Notice n = new Notice();
        n.id = notices.size() + 1;
        n.title = title;
        n.content = content;
        notices.add(n);
        return n;
    }

    private Map<String, Object> info(Notice n, StandInServer.Account user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", n.id);
        info.put("title", n.title);
        info.put("content", n.content);
        info.put("createTime", n.createTime);
        info.put("status", user != null && n.readBy.contains(user.id) ? 1 : 0);
        return info;
    }
}
