package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.model.Msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The live module's handlers: live rooms (details, stats, likes, follows of the anchor, chat
 * comments, notices, goods, replays), the anchor side (the anchor's room, ending a live, muting
 * fans) and the radio programme schedule.
 * <p>
 * Data: stubserver/live.json, merged into the store's data. A room of "liveRooms" with the id of an
 * item of the start's "lives" pool takes that item's fields it does not set itself. What the app
 * writes stays in the data, so tests can read it: likes ("likes" of a room), comments (the
 * store's comments, docId = room id, with identity and publishStatus), rooms anchors create
 * ("liveRooms"), muted fans ("forbidden" of a room) and the ended state ("liveStatus" "end").
 * <p>
 * Rules: a token that is sent for writing must be known and unexpired ({@link Store#CODE_TOKEN_INVALID});
 * a comment must be written in the name of the token's user ({@link #CODE_TOKEN_NO_PASS}) who is
 * not muted in the room ({@link #CODE_FANS_FORBIDDEN}); only a room's anchor may end it or mute in
 * it; comments of a room with "commentReview" wait for review (publishStatus "no") and are not
 * listed. A comment that needs no review is handed to the room's message bus (a chat message,
 * type 1), as the message service passes it on to everyone in the room.
 */
class LiveHandlers {

    /** The token is valid but belongs to another user than the one the comment is written as. */
    static final int CODE_TOKEN_NO_PASS = 1002;
    /** The user is muted in the room. */
    static final int CODE_FANS_FORBIDDEN = 1006;

    private static final String LIVE = "/api/xy/live/v1/";

    static void register(StubServer s) {
        Store store = s.getStore();
        store.addData("live.json");
        for (Object o : store.pool("liveRooms")) {
            JSONObject room = (JSONObject) o;
            JSONObject base = store.find("lives", room.getString("liveRoomId"));
            if (base != null) {
                for (Map.Entry<String, Object> e : base.entrySet()) {
                    room.putIfAbsent(e.getKey(), e.getValue());
                }
            }
        }
        // rooms and their live state
        s.handle(LIVE + "getRoomDetails", LiveHandlers::roomDetails);
        s.handle(LIVE + "getRoomInfo", LiveHandlers::roomInfo);
        s.handle(LIVE + "getLiveStatsInfo", LiveHandlers::stats);
        s.handle(LIVE + "getSupportNum", LiveHandlers::supportNum);
        s.handle(LIVE + "createSupport", LiveHandlers::createSupport);
        s.handle(LIVE + "getFansInfo", LiveHandlers::fansInfo);
        s.handle(LIVE + "createFollow", (r, st) -> follow(r, st, true));
        s.handle(LIVE + "cancelFollow", (r, st) -> follow(r, st, false));
        s.handle(LIVE + "getLiveRooms", LiveHandlers::roomsByStatus);
        s.handle(LIVE + "queryLivePage", LiveHandlers::livePage);
        // chat, notices, goods, replays
        s.handle(LIVE + "getComments", LiveHandlers::comments);
        s.handle(LIVE + "createComment", LiveHandlers::createComment);
        s.handle(LIVE + "getRoomNotice", LiveHandlers::roomNotice);
        s.handle(LIVE + "getChatNotice", LiveHandlers::chatNotice);
        s.handle(LIVE + "queryCommodity", LiveHandlers::roomGoods);
        s.handle(LIVE + "getReview", LiveHandlers::reviews);
        // the anchor side
        s.handle(LIVE + "getCheckRoom", LiveHandlers::anchorRoom);
        s.handle(LIVE + "createRoom", LiveHandlers::createRoom);
        s.handle(LIVE + "endLive", LiveHandlers::endLive);
        s.handle(LIVE + "getMyCommoditys", LiveHandlers::anchorGoods);
        s.handle(LIVE + "forbiddenFans", (r, st) -> forbid(r, st, true));
        s.handle(LIVE + "relieveForbiddenFans", (r, st) -> forbid(r, st, false));
        s.handle(LIVE + "queryForbiddenFans", LiveHandlers::forbiddenFans);
        s.handle(LIVE + "getRankingList", LiveHandlers::ranking);
        s.handle(LIVE + "getWatchers", LiveHandlers::watchers);
        // radio programme schedule
        s.handle("/api/xy/tv/v1/queryTvRadioPrograms", LiveHandlers::radioPrograms);
    }

    // ---- rooms ----

    /** A live room of live.json (or one an anchor created), else a room of the shared "lives" pool; null when unknown. */
    private static JSONObject room(Store store, String id) {
        JSONObject room = store.find("liveRooms", id);
        return room != null ? room : store.find("lives", id);
    }

    /** A room's details; each request counts one view. */
    static Object roomDetails(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        store.addView(room.getString("liveRoomId"));
        return Store.ok(roomView(room, store));
    }

    static Object roomInfo(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        return room == null ? Store.fail(404, "直播间不存在") : Store.ok(roomView(room, store));
    }

    /** The room as the app reads it: its fields with the visits counted so far. */
    private static JSONObject roomView(JSONObject room, Store store) {
        JSONObject view = new JSONObject(true);
        for (Map.Entry<String, Object> e : room.entrySet()) {
            if (!"forbidden".equals(e.getKey()) && !"likes".equals(e.getKey())) {
                view.put(e.getKey(), e.getValue());
            }
        }
        view.put("totalVisits", visits(room, store));
        view.put("totalViewers", visits(room, store));
        return view;
    }

    private static int visits(JSONObject room, Store store) {
        return room.getIntValue("viewCount") + store.views.getOrDefault(room.getString("liveRoomId"), 0);
    }

    static Object stats(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("totalVisits", visits(room, store));
        return Store.ok(data);
    }

    static Object supportNum(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("num", room.getIntValue("supportNum") + room.getIntValue("likes"));
        return Store.ok(data);
    }

    /** One like of the room (guests may like too). */
    static Object createSupport(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        synchronized (room) {
            room.put("likes", room.getIntValue("likes") + 1);
        }
        return supportNum(r, store);
    }

    static Object fansInfo(Request r, Store store) {
        JSONObject fans = fans(store, r.param("fansId"));
        return fans == null ? Store.fail(404, "用户不存在") : Store.ok(fans);
    }

    /** A fan of the data file, else a user of the app, as {fansId, name, thumbnail}; null when unknown. */
    private static JSONObject fans(Store store, String fansId) {
        if (fansId == null) {
            return null;
        }
        for (Object o : store.pool("liveFans")) {
            if (fansId.equals(((JSONObject) o).getString("fansId"))) {
                return (JSONObject) o;
            }
        }
        JSONObject user = store.users.get(fansId);
        if (user == null) {
            return null;
        }
        JSONObject fans = new JSONObject(true);
        fans.put("fansId", fansId);
        fans.put("name", user.getString("nickName"));
        fans.put("thumbnail", user.getString("thumbnail"));
        return fans;
    }

    /** Follows (or unfollows) the anchor for the token's user; kept as "userId|anchorId". */
    static Object follow(Request r, Store store, boolean add) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(Store.CODE_TOKEN_INVALID, "Token已过期或无效");
        }
        String anchorId = r.param("anchorId", "");
        if (anchorId.isEmpty() || anchorId.equals(user.getString("_id"))) {
            return Store.fail(400, "不能关注该主播");
        }
        String key = user.getString("_id") + "|" + anchorId;
        if (add) {
            store.follows.put(key, true);
        } else {
            store.follows.remove(key);
        }
        return Store.ok(null);
    }

    /** One page of the rooms whose status code (0 预告, 1 直播中, 2 已结束) is the one asked for. */
    static Object roomsByStatus(Request r, Store store) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : store.where("liveRooms", "status", r.param("status", ""))) {
            rooms.add(roomView(room, store));
        }
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /**
     * One page of the rooms of a kind: type "video" (stream rooms), conditionParam.cuserType
     * (organization / anchor); with sort.supportLive the rooms on air come first.
     */
    static Object livePage(Request r, Store store) {
        JSONObject body = r.json == null ? new JSONObject() : r.json;
        JSONObject condition = body.getJSONObject("conditionParam");
        String cuserType = condition == null ? null : condition.getString("cuserType");
        boolean liveFirst = body.getJSONObject("sort") != null && body.getJSONObject("sort").containsKey("supportLive");
        List<JSONObject> on = new ArrayList<>();
        List<JSONObject> off = new ArrayList<>();
        for (Object o : store.pool("liveRooms")) {
            JSONObject room = (JSONObject) o;
            if ("video".equals(body.getString("type")) && !"stream".equals(room.getString("type"))) {
                continue;
            }
            if (cuserType != null && !cuserType.equals(room.getString("cuserType"))) {
                continue;
            }
            (liveFirst && "live".equals(room.getString("liveStatus")) ? on : off).add(roomView(room, store));
        }
        on.addAll(off);
        return Store.ok(Store.page(on, body.getIntValue("currentPage"), body.getIntValue("pageNum")));
    }

    // ---- chat, notices, goods, replays ----

    /** One page of the room's published comments, newest first (the app's, then the data file's). */
    static Object comments(Request r, Store store) {
        String roomId = r.param("id", r.param("roomId", ""));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.comments(roomId)) {
            if (!"no".equals(c.getString("publishStatus"))) {
                out.add(chatMsg(c));
            }
        }
        List<JSONObject> seeded = new ArrayList<>();
        for (JSONObject c : store.where("liveComments", "roomId", roomId)) {
            seeded.add(0, c);
        }
        out.addAll(seeded);
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** A kept comment as the chat list reads it. */
    private static JSONObject chatMsg(JSONObject c) {
        JSONObject m = new JSONObject(true);
        m.put("commentId", c.getString("_id"));
        m.put("content", c.getString("content"));
        m.put("doCommentId", c.getString("userId"));
        m.put("doCommentName", c.getString("userName"));
        m.put("doCommentPortrait", c.getString("userThumbnail"));
        m.put("identity", c.getString("identity"));
        m.put("beCommentedId", c.getString("beCommentedId"));
        m.put("beCommentedName", c.getString("beCommentedName"));
        m.put("ctime", c.get("ctime"));
        return m;
    }

    /** Keeps a comment (JSON body: sid, content, doCommentId, reply fields) of the token's user. */
    static Object createComment(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(Store.CODE_TOKEN_INVALID, "Token已过期或无效");
        }
        JSONObject body = r.json == null ? new JSONObject() : r.json;
        if (!user.getString("_id").equals(body.getString("doCommentId"))) {
            return Store.fail(CODE_TOKEN_NO_PASS, "Token验证未通过");
        }
        JSONObject room = room(store, body.getString("sid"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        JSONArray forbidden = room.getJSONArray("forbidden");
        if (forbidden != null && forbidden.contains(user.getString("_id"))) {
            return Store.fail(CODE_FANS_FORBIDDEN, "您已被禁言");
        }
        String content = body.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return Store.fail(400, "评论内容不能为空");
        }
        JSONObject c = store.addComment(room.getString("liveRoomId"), user, content, body.getString("pid"));
        c.put("identity", body.getString("identity"));
        c.put("beCommentedId", body.getString("beCommentedId"));
        c.put("beCommentedName", body.getString("beCommentedName"));
        c.put("publishStatus", room.getBooleanValue("commentReview") ? "no" : "yes");
        if ("yes".equals(c.getString("publishStatus"))) {
            JSONObject message = chatMsg(c);
            message.put("type", 1);
            YSIMPushManager.getInstance().sendMessage(new Msg(room.getString("liveRoomId"), user.getString("_id"),
                    user.getString("nickName"), message.toJSONString()));
        }
        JSONObject data = new JSONObject(true);
        data.put("commentId", c.getString("_id"));
        data.put("publishStatus", c.getString("publishStatus"));
        return Store.ok(data);
    }

    /** The room's notice (room id in the "roomId" header); data null when the room has none. */
    static Object roomNotice(Request r, Store store) {
        String roomId = r.header("roomId");
        JSONObject room = room(store, roomId == null ? r.param("roomId") : roomId);
        if (room == null || room.getString("notice") == null) {
            return Store.ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("content", room.getString("notice"));
        return Store.ok(data);
    }

    /** The first line of a company's live chats (id: the company); data null when it has none. */
    static Object chatNotice(Request r, Store store) {
        String companyId = r.param("id", "");
        List<JSONObject> notices = companyId.isEmpty() ? new ArrayList<JSONObject>() : store.where("chatNotices", "companyId", companyId);
        if (notices.isEmpty()) {
            return Store.ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("content", notices.get(0).getString("content"));
        return Store.ok(data);
    }

    static Object roomGoods(Request r, Store store) {
        JSONObject room = room(store, r.param("roomId"));
        return room == null ? Store.fail(404, "直播间不存在") : Store.ok(goods(store, room));
    }

    private static List<JSONObject> goods(Store store, JSONObject room) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = room.getJSONArray("goods");
        if (ids != null) {
            for (Object id : ids) {
                out.addAll(store.where("liveGoods", "commodityId", String.valueOf(id)));
            }
        }
        return out;
    }

    static Object reviews(Request r, Store store) {
        List<JSONObject> videos = store.where("liveReviews", "roomId", r.param("roomId", "-"));
        if ("desc".equals(r.param("sortType"))) {
            List<JSONObject> desc = new ArrayList<>();
            for (JSONObject v : videos) {
                desc.add(0, v);
            }
            videos = desc;
        }
        return Store.ok(Store.page(videos, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- the anchor side ----

    /** The room of the token's user; null when the token is bad (the answer is then set in out[0]). */
    private static JSONObject anchor(Request r, Store store, Object[] out) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            out[0] = Store.fail(Store.CODE_TOKEN_INVALID, "Token已过期或无效");
        }
        return user;
    }

    private static JSONObject roomOf(Store store, JSONObject user) {
        List<JSONObject> rooms = store.where("liveRooms", "cuserId", user.getString("_id"));
        return rooms.isEmpty() ? null : rooms.get(rooms.size() - 1);
    }

    private static JSONObject liveInfo(JSONObject room) {
        JSONObject info = new JSONObject(true);
        info.put("roomId", room.getString("liveRoomId"));
        info.put("roomName", room.getString("roomName"));
        return info;
    }

    static Object anchorRoom(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        return Store.ok(room == null ? null : liveInfo(room));
    }

    /** Creates the room of the token's user (JSON body: roomName), or answers the one it has. */
    static Object createRoom(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        synchronized (store.pool("liveRooms")) {
            JSONObject room = roomOf(store, user);
            if (room == null) {
                String name = r.param("roomName", user.getString("nickName") + "的直播间");
                String id = "a" + (store.pool("liveRooms").size() + 1);
                room = new JSONObject(true);
                room.put("_id", id);
                room.put("liveRoomId", id);
                room.put("roomName", name);
                room.put("type", "stream");
                room.put("viewType", "landscape");
                room.put("liveStatus", "live");
                room.put("status", 1);
                room.put("isOpen", "yes");
                room.put("companyId", "ysxw");
                room.put("cuserId", user.getString("_id"));
                room.put("cuserName", user.getString("nickName"));
                room.put("cuserType", "anchor");
                room.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                JSONArray menu = new JSONArray();
                menu.add("comment");
                menu.add("like");
                room.put("menu", menu);
                JSONArray lives = new JSONArray();
                JSONObject camera = new JSONObject(true);
                camera.put("name", "主机位");
                camera.put("stream", "{base}stream/" + id + ".m3u8");
                lives.add(camera);
                room.put("lives", lives);
                store.data().getJSONArray("liveRooms").add(room);
            }
            return Store.ok(liveInfo(room));
        }
    }

    /** Ends the live of a room; only the room's anchor may. */
    static Object endLive(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = room(store, r.param("roomId"));
        if (room == null) {
            return Store.fail(404, "直播间不存在");
        }
        if (!user.getString("_id").equals(room.getString("cuserId"))) {
            return Store.fail(403, "只有主播本人可以结束直播");
        }
        room.put("liveStatus", "end");
        room.put("status", 2);
        return Store.ok(null);
    }

    static Object anchorGoods(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        return Store.ok(room == null ? new ArrayList<JSONObject>() : goods(store, room));
    }

    /** Mutes (or unmutes) fansId in the room of the token's user. */
    static Object forbid(Request r, Store store, boolean add) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        if (room == null) {
            return Store.fail(404, "您还没有直播间");
        }
        String fansId = r.param("fansId", "");
        if (fansId.isEmpty() || fansId.equals(user.getString("_id"))) {
            return Store.fail(400, "不能禁言该用户");
        }
        synchronized (room) {
            JSONArray forbidden = room.getJSONArray("forbidden");
            if (forbidden == null) {
                forbidden = new JSONArray();
                room.put("forbidden", forbidden);
            }
            forbidden.remove(fansId);
            if (add) {
                forbidden.add(fansId);
            }
        }
        return Store.ok(null);
    }

    static Object forbiddenFans(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        return Store.ok(fansList(store, room == null ? null : room.getJSONArray("forbidden")));
    }

    private static List<JSONObject> fansList(Store store, List<Object> ids) {
        List<JSONObject> out = new ArrayList<>();
        if (ids != null) {
            for (Object id : ids) {
                JSONObject fans = fans(store, String.valueOf(id));
                if (fans != null) {
                    out.add(fans);
                }
            }
        }
        return out;
    }

    /** The fans who gave the most gifts in the anchor's room ("ranking" of the room). */
    static Object ranking(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        return Store.ok(fansList(store, room == null ? null : room.getJSONArray("ranking")));
    }

    /** The fans who took part in the anchor's room: everyone who commented in it, once each. */
    static Object watchers(Request r, Store store) {
        Object[] out = new Object[1];
        JSONObject user = anchor(r, store, out);
        if (user == null) {
            return out[0];
        }
        JSONObject room = roomOf(store, user);
        List<Object> ids = new ArrayList<>();
        if (room != null) {
            for (JSONObject c : store.comments(room.getString("liveRoomId"))) {
                if (!ids.contains(c.getString("userId")) && !user.getString("_id").equals(c.getString("userId"))) {
                    ids.add(c.getString("userId"));
                }
            }
        }
        return Store.ok(fansList(store, ids));
    }

    // ---- radio programmes ----

    /**
     * The programmes of radio room rid on a day (date yyyy-MM-dd, default today): status "2" for
     * those over (with a replay address), "1" for the one on air, "0" for those to come.
     */
    static Object radioPrograms(Request r, Store store) {
        String date = r.param("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        String rid = r.param("rid", "");
        for (JSONObject p : store.where("radioPrograms", "rid", rid)) {
            Date start;
            Date end;
            try {
                start = full.parse(date + " " + p.getString("start"));
                end = "24:00".equals(p.getString("end")) ? new Date(full.parse(date + " 00:00").getTime() + 24L * 3600 * 1000)
                        : full.parse(date + " " + p.getString("end"));
            } catch (ParseException e) {
                return Store.fail(400, "日期格式错误");
            }
            JSONObject programme = new JSONObject(true);
            String time = p.getString("start").replace(":", "");
            programme.put("_id", rid + "-" + date + "-" + time);
            programme.put("rid", rid);
            programme.put("companyId", r.param("companyId"));
            programme.put("programDate", date);
            programme.put("programName", p.getString("programName"));
            programme.put("programTime", p.getString("start"));
            programme.put("programStartTime", server.format(start));
            programme.put("programEndTime", server.format(end));
            if (end.getTime() <= now) {
                programme.put("status", "2");
                programme.put("backUrl", "{base}stream/" + rid + "-" + date + "-" + time + ".m3u8");
            } else if (start.getTime() <= now) {
                programme.put("status", "1");
            } else {
                programme.put("status", "0");
            }
            out.add(programme);
        }
        return Store.ok(out);
    }
}
