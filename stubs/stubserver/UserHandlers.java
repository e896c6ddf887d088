package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The user centre's calls (usercenter, medianumber): SMS codes, login by password, by SMS code and
 * by a third-party account, registering, binding a phone, resetting the password, the profile and
 * its edits, third-party bindings, logging off; media-account profiles, follows (media accounts and
 * audio columns) and a media account's contents; feedback; favourites (收藏); the circles a user manages, their
 * invites and the administration of a circle (pending dynamics, comments and join requests).
 * <p>
 * Rules: a wrong or used SMS code is refused ({@link Store#CODE_WRONG_SMS_CODE}); a wrong password
 * or an unknown phone is refused; a banned account (isDel "1") may not log in; a token that is sent
 * must be known and unexpired ({@link Store#CODE_TOKEN_INVALID}); only a circle's managers (an
 * active membership marked isManager "1") may administer it; text with a word on sensitiveWords
 * is refused (10103).
 * <p>
 * Data: stubserver/user.json, merged into the store's data (users go into {@link Store#users},
 * follows into {@link Store#follows} as "userId|targetId" and "userId|column:columnId"). Circles,
 * memberships and dynamics are the circles module's (CircleHandlers: circles, circleMembers,
 * dynamics and the dynamics in {@link Store#posts}); this module adds its manager membership and
 * dynamics waiting for review to them. What the app writes stays in the pools, so tests can read
 * it: feedbacks, collections, ucCircleComments, ucCircleApplies, ucCircleInvites, dynamics,
 * circleMembers. Passwords are kept as the MD5 the app's login sends (register and reset send the
 * password itself, which is digested here).
 */
public class UserHandlers {

    /** Content that contains a sensitive word. */
    static final int CODE_SENSITIVE = 10103;
    static final String MSG_THIRD_UNKNOWN = "第三方用户不存在";
    static final String MSG_BANNED = "该用户已被禁止登录";

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    static void register(StubServer s) {
        Store store = s.getStore();
        store.addData("user.json");
        for (Object o : store.pool("ucUsers")) {
            JSONObject user = ((JSONObject) o).clone();
            store.users.putIfAbsent(user.getString("_id"), user);
        }
        // the circle this module's users manage, and dynamics waiting for review, join the circles
        // module's pools (CircleHandlers registers first and owns them)
        appendTo(store, "circleMembers", "circleManagerMembers");
        appendTo(store, "dynamics", "circleReviewDynamics");
        for (Object o : store.pool("ucFollows")) {
            JSONObject f = (JSONObject) o;
            String target = f.containsKey("columnId") ? "column:" + f.getString("columnId") : f.getString("attentionFansId");
            store.follows.put(f.getString("fansId") + "|" + target, true);
        }
        String fans = "/api/xy/fans/";
        // login, register, password, SMS codes
        s.handle(fans + "v1/getYzm", UserHandlers::sendCode);
        s.handle(fans + "v1/login", UserHandlers::login);
        s.handle(fans + "v1/loginFansByPhoneCode", UserHandlers::loginByCode);
        s.handle(fans + "v1/regist", UserHandlers::regist);
        s.handle(fans + "v1/modifyPassword", UserHandlers::modifyPassword);
        // profile, bindings, log off
        s.handle(fans + "v1/queryFansById", UserHandlers::queryFansById);
        s.handle(fans + "v1/updateInfo", UserHandlers::updateInfo);
        s.handle(fans + "v1/bindThirdPlatform", (r, st) -> bindThird(r, st, true));
        s.handle(fans + "v1/unbindThirdPlatform", (r, st) -> bindThird(r, st, false));
        s.handle(fans + "v1/logOff", UserHandlers::logOff);
        // media accounts: profile, follows, contents
        s.handle(fans + "v2/queryColorfulFansDetail", UserHandlers::fansDetail);
        s.handle(fans + "v2/attention", (r, st) -> follow(r, st, true));
        s.handle(fans + "v2/unsubscribe", (r, st) -> follow(r, st, false));
        s.handle(fans + "v2/queryColorfulFansAttentionStatus", UserHandlers::followStatus);
        s.handle(fans + "v2/queryAttentionBloggerList", UserHandlers::followedAccounts);
        s.handle(fans + "v2/queryAttentionColumnList", UserHandlers::followedColumns);
        s.handle(fans + "v2/queryColorfulFansContent", UserHandlers::fansContent);
        // feedback
        s.handle("/api/xy/toc/v1/createFeedBack", UserHandlers::feedback);
        // favourites (收藏): detail pages add, check and cancel; 我的收藏 lists them
        s.handle("/api/xy/app/v1/createFollowByApp", UserHandlers::collect);
        s.handle("/api/xy/app/v1/checkFollow", UserHandlers::checkCollected);
        s.handle("/api/xy/app/v1/cancelFollowByApp", UserHandlers::cancelCollect);
        s.handle("/api/xy/app/v1/queryFollowByApp", UserHandlers::collections);
        // circles the user manages or is invited to, and their administration
        String circle = "/api/xy/circle/v1/";
        s.handle(circle + "countInvitesByMemberId", UserHandlers::countInvites);
        s.handle(circle + "queryInvitesByMemberId", UserHandlers::invites);
        s.handle(circle + "countAllCirclesInfoNumByMemberId", UserHandlers::countPendingOfManager);
        s.handle(circle + "queryUntreatedDynamicCount", (r, st) -> pendingCount(r, st, "dynamics"));
        s.handle(circle + "queryUntreatedCommentsCount", (r, st) -> pendingCount(r, st, "ucCircleComments"));
        s.handle(circle + "queryUntreatedMemberCount", (r, st) -> pendingCount(r, st, "ucCircleApplies"));
        s.handle(circle + "getDynamicsByCircleId", UserHandlers::circleDynamics);
        s.handle(circle + "releaseContent", (r, st) -> releaseDynamic(r, st, true));
        s.handle(circle + "disRecallContent", (r, st) -> releaseDynamic(r, st, false));
        s.handle(circle + "changeTopContent", UserHandlers::changeTop);
        s.handle(circle + "queryUntreatedComments", (r, st) -> pendingItems(r, st, "ucCircleComments"));
        s.handle(circle + "auditComment", (r, st) -> audit(r, st, "ucCircleComments"));
        s.handle(circle + "queryUntreatedMembers", (r, st) -> pendingItems(r, st, "ucCircleApplies"));
        s.handle(circle + "auditMember", (r, st) -> audit(r, st, "ucCircleApplies"));
    }

    /** Adds the items of my pool to another module's pool (when that pool is loaded). */
    private static void appendTo(Store store, String pool, String mine) {
        JSONArray target = store.data().getJSONArray(pool);
        if (target == null) {
            return;
        }
        for (Object o : store.pool(mine)) {
            if (!target.contains(o)) {
                target.add(o);
            }
        }
    }

    static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject tokenRefused() {
        return Store.fail(Store.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private static JSONObject wrongCode() {
        return Store.fail(Store.CODE_WRONG_SMS_CODE, "验证码错误");
    }

    /**
     * The user a request acts for: the token's user when a token is sent (null when it is unknown or
     * expired), else the user named by userId (the app's common query parameter) or the given field.
     */
    private static JSONObject actingUser(Request r, Store store, String idField) {
        String token = r.token();
        if (token != null && !token.isEmpty()) {
            return store.userForToken(token);
        }
        String id = r.param(idField);
        if (id == null || id.isEmpty()) {
            id = r.query.get("userId");
        }
        return id == null ? null : store.users.get(id);
    }

    private static boolean sensitive(Store store, String text) {
        if (text == null) {
            return false;
        }
        for (Object word : store.pool("sensitiveWords")) {
            if (text.contains(String.valueOf(word))) {
                return true;
            }
        }
        return false;
    }

    /** The user as the app's UserInfo.DataBean reads it (with its token when it has one). */
    static JSONObject userView(JSONObject user) {
        JSONObject v = new JSONObject(true);
        v.put("_id", user.getString("_id"));
        v.put("name", user.getString("nickName"));
        for (String k : new String[]{"phone", "email", "sex", "birthday", "thumbnail", "userDesc", "token"}) {
            v.put(k, user.getString(k) == null ? "" : user.getString(k));
        }
        v.put("identity", user.getIntValue("identity"));
        v.put("isDel", user.getString("isDel") == null ? "0" : user.getString("isDel"));
        // 1 = 资料已审核通过
        v.put("checkState", 1);
        JSONArray third = user.getJSONArray("thirdPartyPlatform");
        v.put("thirdPartyPlatform", third == null ? new JSONArray() : third);
        return v;
    }

    private static JSONObject loggedIn(Store store, JSONObject user) {
        user.put("token", store.newToken(user.getString("_id")));
        return Store.ok(userView(user));
    }

    // ---- SMS codes, login, register ----

    /** Sends a code to a well-formed phone; answers the codeKey the later call must bring. */
    static Object sendCode(Request r, Store store) {
        String phone = r.param("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return Store.fail(400, "手机号码格式不正确");
        }
        JSONObject data = new JSONObject(true);
        data.put("codeKey", store.sendSmsCode(phone)[0]);
        return Store.ok(data);
    }

    /** Logs in by phone and password digest (type phoneLogin) or by a bound third-party account. */
    static Object login(Request r, Store store) {
        if ("thirdPartyPlatformLogin".equals(r.param("type"))) {
            JSONObject third = r.json == null ? null : r.json.getJSONObject("thirdPartyPlatform");
            JSONObject user = third == null ? null : userByThird(store, third.getString("source"), third.getString("id"));
            if (user == null) {
                return Store.fail(1002, MSG_THIRD_UNKNOWN);
            }
            return "1".equals(user.getString("isDel")) ? Store.fail(1005, MSG_BANNED) : loggedIn(store, user);
        }
        String phone = r.param("phone");
        JSONObject user = phone == null ? null : store.userByPhone(phone);
        if (user == null) {
            return Store.fail(1001, "该手机号未注册");
        }
        if ("1".equals(user.getString("isDel"))) {
            return Store.fail(1005, MSG_BANNED);
        }
        String given = r.param("mmMd5");
        if (given == null || !given.equals(user.getString("mmMd5"))) {
            return Store.fail(1006, "密码错误");
        }
        return loggedIn(store, user);
    }

    static JSONObject userByThird(Store store, String source, String id) {
        if (source == null || id == null) {
            return null;
        }
        for (JSONObject u : store.users.values()) {
            JSONArray third = u.getJSONArray("thirdPartyPlatform");
            for (int i = 0; third != null && i < third.size(); i++) {
                JSONObject t = third.getJSONObject(i);
                if (source.equals(t.getString("source")) && id.equals(t.getString("id"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** Logs in with an SMS code (creates the account on the first login); a wrong code is refused. */
    static Object loginByCode(Request r, Store store) {
        String phone = r.param("phone");
        JSONObject existing = phone == null ? null : store.userByPhone(phone);
        if (existing != null && "1".equals(existing.getString("isDel"))) {
            return Store.fail(1005, MSG_BANNED);
        }
        JSONObject user = store.loginBySmsCode(phone, r.param("code"), r.param("codeKey"));
        if (existing == null && user != null) {
            // a new account belongs to the company of the app it signed up with
            user.put("companyId", r.param("companyId", ""));
        }
        return user == null ? wrongCode() : Store.ok(userView(user));
    }

    /**
     * Registers a phone with a password (type phoneLogin), or binds a phone to a third-party
     * account after its first login (type thirdPartyPlatformLogin: the phone's account gets the
     * binding, a new account is made when the phone has none). Both need the SMS code.
     */
    static Object regist(Request r, Store store) {
        String phone = r.param("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return Store.fail(400, "手机号码格式不正确");
        }
        boolean third = "thirdPartyPlatformLogin".equals(r.param("type"));
        JSONObject user = store.userByPhone(phone);
        if (!third && user != null) {
            return Store.fail(1007, "该手机号已注册");
        }
        if (!third && (r.param("mmMd5") == null || r.param("mmMd5").length() < 6)) {
            return Store.fail(400, "密码不能少于6位");
        }
        if (!store.useSmsCode(phone, r.param("code"), r.param("codeKey"))) {
            return wrongCode();
        }
        if (user == null) {
            user = new JSONObject(true);
            user.put("_id", "uc-" + phone);
            user.put("phone", phone);
            user.put("nickName", r.param("name", "用户" + phone.substring(7)));
            user.put("thumbnail", r.param("thumbnail", ""));
            user.put("sex", r.param("sex", ""));
            user.put("isDel", "0");
            user.put("companyId", r.param("companyId", ""));
            store.users.put(user.getString("_id"), user);
        }
        if (third) {
            addThird(user, r.json == null ? null : r.json.getJSONObject("thirdPartyPlatform"));
        } else {
            user.put("mmMd5", md5(r.param("mmMd5")));
        }
        return loggedIn(store, user);
    }

    /** Sets a new password for a registered phone, with the SMS code. */
    static Object modifyPassword(Request r, Store store) {
        String phone = r.param("phone");
        JSONObject user = phone == null ? null : store.userByPhone(phone);
        if (user == null) {
            return Store.fail(1001, "该手机号未注册");
        }
        String password = r.param("mmMd5");
        if (password == null || password.length() < 6) {
            return Store.fail(400, "密码不能少于6位");
        }
        if (!store.useSmsCode(phone, r.param("code"), r.param("codeKey"))) {
            return wrongCode();
        }
        user.put("mmMd5", md5(password));
        return Store.ok(null);
    }

    // ---- profile ----

    static Object queryFansById(Request r, Store store) {
        JSONObject user = store.users.get(r.param("id", ""));
        if (user == null) {
            return Store.fail(404, "用户不存在");
        }
        JSONObject view = userView(user);
        view.remove("token");
        return Store.ok(view);
    }

    /**
     * Changes the acting user's profile fields that the request names (name, thumbnail, userDesc,
     * sex, birthday, email, phone). Sensitive text is refused; a phone must be well-formed and free.
     */
    static Object updateInfo(Request r, Store store) {
        JSONObject user = actingUser(r, store, "id");
        if (user == null) {
            return tokenRefused();
        }
        JSONObject changes = new JSONObject(true);
        for (String k : new String[]{"name", "thumbnail", "userDesc", "sex", "birthday", "email", "phone"}) {
            String v = r.param(k);
            if (v != null) {
                changes.put(k, v);
            }
        }
        if (sensitive(store, changes.getString("name")) || sensitive(store, changes.getString("userDesc"))) {
            return Store.fail(CODE_SENSITIVE, "内容涉及敏感词");
        }
        String phone = changes.getString("phone");
        if (phone != null) {
            JSONObject owner = store.userByPhone(phone);
            if (!PHONE.matcher(phone).matches()) {
                return Store.fail(400, "手机号码格式不正确");
            }
            if (owner != null && owner != user) {
                return Store.fail(1007, "该手机号已被其他账号使用");
            }
        }
        for (String k : changes.keySet()) {
            user.put("name".equals(k) ? "nickName" : k, changes.get(k));
        }
        JSONObject view = userView(user);
        view.remove("token");
        return Store.ok(view);
    }

    private static void addThird(JSONObject user, JSONObject third) {
        if (third == null || third.getString("source") == null) {
            return;
        }
        JSONArray list = user.getJSONArray("thirdPartyPlatform");
        if (list == null) {
            list = new JSONArray();
            user.put("thirdPartyPlatform", list);
        }
        list.removeIf(o -> third.getString("source").equals(((JSONObject) o).getString("source")));
        list.add(third);
    }

    /** Binds (or unbinds) a third-party account to the user "id"; one account may belong to one user. */
    static Object bindThird(Request r, Store store, boolean bind) {
        JSONObject user = actingUser(r, store, "id");
        if (user == null) {
            return tokenRefused();
        }
        JSONObject third = r.json == null ? null : r.json.getJSONObject("thirdPartyPlatform");
        if (third == null || third.getString("source") == null) {
            return Store.fail(400, "缺少第三方账号");
        }
        if (bind) {
            JSONObject owner = userByThird(store, third.getString("source"), third.getString("id"));
            if (owner != null && owner != user) {
                return Store.fail(1008, "该账号已绑定其他用户");
            }
            addThird(user, third);
        } else {
            JSONArray list = user.getJSONArray("thirdPartyPlatform");
            if (list == null || !list.removeIf(o -> third.getString("source").equals(((JSONObject) o).getString("source")))) {
                return Store.fail(404, "未绑定该账号");
            }
        }
        return Store.ok(userView(user));
    }

    /** Removes the token's user's account after an SMS code to its phone; its follows go with it. */
    static Object logOff(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        if (!store.useSmsCode(user.getString("phone"), r.param("code"), r.param("codeKey"))) {
            return wrongCode();
        }
        String id = user.getString("_id");
        store.users.remove(id);
        store.follows.keySet().removeIf(k -> k.startsWith(id + "|"));
        return Store.ok(null);
    }

    // ---- media accounts and follows ----

    private static JSONObject profileOf(Store store, String fansId) {
        for (Object o : store.pool("mediaNumProfiles")) {
            if (fansId.equals(((JSONObject) o).getString("fansId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    private static int followerCount(Store store, String targetId) {
        int n = 0;
        for (String key : store.follows.keySet()) {
            if (key.endsWith("|" + targetId)) {
                n++;
            }
        }
        return n;
    }

    /** The contents a media account published: its listed articles and its short videos. */
    static List<JSONObject> contentsOf(Store store, String fansId, String type) {
        List<JSONObject> out = new ArrayList<>();
        if (type == null || "article".equals(type)) {
            JSONArray ids = profileOf(store, fansId).getJSONArray("articles");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject a = store.find("articles", ids.getString(i));
                if (a != null) {
                    out.add(a);
                }
            }
        }
        if (type == null || "video".equals(type)) {
            out.addAll(store.where("shortVideos", "userid", fansId));
        }
        return out;
    }

    /**
     * The profile of a media account (mediaNums, with its profile) or of a user: name, picture,
     * counts of contents, likes, followers (the data's base plus follows made here) and follows.
     */
    static Object fansDetail(Request r, Store store) {
        String id = r.param("_id", "");
        JSONObject account = store.find("mediaNums", id);
        JSONObject d = new JSONObject(true);
        if (account != null) {
            JSONObject profile = profileOf(store, account.getString("fansId"));
            String fansId = account.getString("fansId");
            d.put("_id", account.getString("_id"));
            d.put("fansId", fansId);
            d.put("colorfulCloudName", account.getString("nickname"));
            d.put("thumbnail", account.getString("thumbnail"));
            d.put("colorfulCloudBackGround", profile.getString("colorfulCloudBackGround"));
            d.put("backImgLinkUrl", profile.getString("backImgLinkUrl"));
            d.put("userDesc", profile.getString("userDesc"));
            d.put("identity", profile.getIntValue("identity"));
            d.put("companyId", account.getString("companyId"));
            d.put("companyid", account.getString("companyId"));
            d.put("contentNum", contentsOf(store, fansId, null).size());
            d.put("likeNum", profile.getIntValue("likeNum"));
            d.put("volumeOfFollowed", account.getIntValue("volumeOfFollowed") + followerCount(store, fansId));
            d.put("volumeOfAttention", profile.getIntValue("volumeOfAttention"));
            return Store.ok(d);
        }
        JSONObject user = store.users.get(id);
        if (user == null) {
            return Store.fail(404, "用户不存在");
        }
        int contents = 0;
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                if (id.equals(p.getString("userId"))) {
                    contents++;
                }
            }
        }
        int attention = 0;
        for (String key : store.follows.keySet()) {
            if (key.startsWith(id + "|")) {
                attention++;
            }
        }
        d.put("_id", id);
        d.put("fansId", id);
        d.put("name", user.getString("nickName"));
        d.put("colorfulCloudName", user.getString("nickName"));
        d.put("thumbnail", user.getString("thumbnail"));
        d.put("userDesc", user.getString("userDesc"));
        d.put("identity", user.getIntValue("identity"));
        d.put("contentNum", contents);
        d.put("likeNum", 0);
        d.put("volumeOfFollowed", followerCount(store, id));
        d.put("volumeOfAttention", attention);
        return Store.ok(d);
    }

    /** fansId (the user) follows or stops following attentionFansId; a guest may not. */
    static Object follow(Request r, Store store, boolean add) {
        String fansId = r.param("fansId", "");
        String target = r.param("attentionFansId", "");
        if (store.users.get(fansId) == null) {
            return Store.fail(401, "请先登录");
        }
        if (target.isEmpty() || target.equals(fansId)) {
            return Store.fail(400, "不能关注该账号");
        }
        String key = fansId + "|" + target;
        if (add) {
            store.follows.put(key, true);
            return Store.ok(followRecord(fansId, target));
        }
        return Store.ok(store.follows.remove(key) != null ? 1 : 0);
    }

    private static JSONObject followRecord(String fansId, String target) {
        JSONObject f = new JSONObject(true);
        f.put("fansId", fansId);
        f.put("attentionFansId", target);
        return f;
    }

    /** The follow record when fansId follows attentionFansId, else data null. */
    static Object followStatus(Request r, Store store) {
        String fansId = r.param("fansId", "");
        String target = r.param("attentionFansId", "");
        return Store.ok(store.follows.containsKey(fansId + "|" + target) ? followRecord(fansId, target) : null);
    }

    /** The media accounts a user follows, most followed first, one page. */
    static Object followedAccounts(Request r, Store store) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        String fansId = c == null ? "" : c.getString("fansId");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("mediaNums")) {
            JSONObject account = (JSONObject) o;
            String id = account.getString("fansId");
            if (store.follows.containsKey(fansId + "|" + id)) {
                JSONObject info = new JSONObject(true);
                info.put("_id", account.getString("_id"));
                info.put("fansId", id);
                info.put("colorfulCloudName", account.getString("nickname"));
                info.put("thumbnail", account.getString("thumbnail"));
                info.put("volumeOfFollowed", account.getIntValue("volumeOfFollowed") + followerCount(store, id));
                info.put("identity", profileOf(store, id).getIntValue("identity"));
                info.put("focus", true);
                out.add(info);
            }
        }
        Collections.sort(out, (a, b) -> b.getIntValue("volumeOfFollowed") - a.getIntValue("volumeOfFollowed"));
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The audio columns the user (userId) follows. */
    static Object followedColumns(Request r, Store store) {
        String userId = r.param("userId", "");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("audioColumns")) {
            JSONObject column = (JSONObject) o;
            if (store.follows.containsKey(userId + "|column:" + column.getString("columnId"))) {
                out.add(column);
            }
        }
        return Store.ok(out);
    }

    /** A media account's contents of one type, newest first, one page. */
    static Object fansContent(Request r, Store store) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        if (c == null || c.getString("fansId") == null) {
            return Store.fail(400, "缺少fansId");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : contentsOf(store, c.getString("fansId"), c.getString("contentType"))) {
            JSONObject copy = item.clone();
            String id = item.getString("docid");
            copy.put("pushtime", item.getString("pushTime"));
            copy.put("pv", store.viewCount(id));
            items.add(copy);
        }
        Collections.sort(items, (a, b) -> String.valueOf(b.getString("pushtime")).compareTo(String.valueOf(a.getString("pushtime"))));
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- feedback ----

    /** Keeps a feedback (type, text, phone, pictures) of the user userId. */
    static Object feedback(Request r, Store store) {
        String desc = r.param("desc");
        String phone = r.param("phone");
        if (desc == null || desc.trim().isEmpty()) {
            return Store.fail(400, "反馈内容不能为空");
        }
        if (phone == null || phone.length() < 11) {
            return Store.fail(400, "请输入正确的手机号");
        }
        JSONObject f = new JSONObject(true);
        JSONArray all = store.pool("feedbacks");
        f.put("_id", "fb" + (all.size() + 1));
        f.put("userId", r.query.get("userId"));
        for (String k : new String[]{"type", "desc", "phone", "cuserName", "thumbnail"}) {
            f.put(k, r.param(k));
        }
        JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
        f.put("images", images == null ? new JSONArray() : images);
        f.put("ctime", System.currentTimeMillis());
        all.add(f);
        return Store.ok(f);
    }

    // ---- favourites ----

    private static JSONObject collected(Store store, String userId, String id) {
        for (Object o : store.pool("collections")) {
            JSONObject c = (JSONObject) o;
            if (userId.equals(c.getString("userId")) && id.equals(c.getString("beFollowedId"))) {
                return c;
            }
        }
        return null;
    }

    /** Keeps a favourite of the user (userId): the content's id, title, type and its others (cover, link). */
    static Object collect(Request r, Store store) {
        JSONObject user = actingUser(r, store, "userId");
        if (user == null) {
            return Store.fail(401, "请先登录");
        }
        String id = r.param("beFollowedId");
        if (id == null || id.isEmpty()) {
            return Store.fail(400, "缺少beFollowedId");
        }
        String userId = user.getString("_id");
        JSONArray all = store.pool("collections");
        all.remove(collected(store, userId, id));
        JSONObject c = new JSONObject(true);
        c.put("userId", userId);
        c.put("beFollowedId", id);
        c.put("beFollowedName", r.param("beFollowedName"));
        c.put("beFollowedType", r.param("beFollowedType", "collection"));
        c.put("createTime", System.currentTimeMillis());
        c.put("others", r.json == null ? null : r.json.getJSONObject("others"));
        all.add(c);
        return Store.ok(c);
    }

    static Object checkCollected(Request r, Store store) {
        JSONObject user = actingUser(r, store, "userId");
        String id = r.param("beFollowedId", "");
        JSONObject data = new JSONObject(true);
        data.put("checkFlag", user != null && collected(store, user.getString("_id"), id) != null);
        return Store.ok(data);
    }

    static Object cancelCollect(Request r, Store store) {
        JSONObject user = actingUser(r, store, "userId");
        if (user == null) {
            return Store.fail(401, "请先登录");
        }
        JSONObject c = collected(store, user.getString("_id"), r.param("beFollowedId", ""));
        if (c == null) {
            return Store.fail(404, "未收藏");
        }
        store.pool("collections").remove(c);
        return Store.ok(null);
    }

    /** The user's favourites of one beFollowedType, newest first, one page. */
    static Object collections(Request r, Store store) {
        JSONObject user = actingUser(r, store, "userId");
        if (user == null) {
            return Store.fail(401, "请先登录");
        }
        String type = r.param("beFollowedType", "collection");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("collections")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("_id").equals(c.getString("userId")) && type.equals(c.getString("beFollowedType"))) {
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- circles: mine, invites, administration ----

    private static JSONObject circle(Store store, String id) {
        return id == null ? null : store.find("circles", id);
    }

    /** Whether the user manages the circle: an active membership of it marked isManager "1". */
    private static boolean manages(Store store, String circleId, JSONObject user) {
        return user != null && managedCircles(store, user.getString("_id")).contains(circleId);
    }

    private static List<String> managedCircles(Store store, String memberId) {
        List<String> out = new ArrayList<>();
        for (Object o : store.pool("circleMembers")) {
            JSONObject m = (JSONObject) o;
            if (memberId.equals(m.getString("memberId")) && "1".equals(m.getString("status")) && "1".equals(m.getString("isManager"))) {
                out.add(m.getString("circleId"));
            }
        }
        return out;
    }

    /** Every circle dynamic: the data's and the ones users published (kept by the circles module in posts). */
    private static List<JSONObject> allDynamics(Store store) {
        List<JSONObject> all = store.where("dynamics", "", null);
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                if ("dynamic".equals(p.getString("kind"))) {
                    all.add(p);
                }
            }
        }
        return all;
    }

    private static JSONObject findDynamic(Store store, String docid) {
        for (JSONObject d : allDynamics(store)) {
            if (d.getString("docid") != null && d.getString("docid").equals(docid)) {
                return d;
            }
        }
        return null;
    }

    private static List<JSONObject> dynamicsOf(Store store, String circleId, String isRelease) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : allDynamics(store)) {
            if (circleId.equals(d.getString("circleId")) && isRelease.equals(d.getString("isRelease"))) {
                out.add(d);
            }
        }
        return out;
    }

    private static List<JSONObject> pending(Store store, String pool, String circleId, String statusField, String pendingValue) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool(pool)) {
            JSONObject item = (JSONObject) o;
            if ((circleId == null || circleId.equals(item.getString("circleId"))) && pendingValue.equals(item.getString(statusField))) {
                out.add(item);
            }
        }
        return out;
    }

    private static List<JSONObject> pending(Store store, String pool, String circleId) {
        return "dynamics".equals(pool) ? dynamicsOf(store, circleId, "no") : pending(store, pool, circleId, "status", "pending");
    }

    private static JSONObject sum(int n) {
        JSONObject data = new JSONObject(true);
        data.put("sum", n);
        return data;
    }

    static Object countInvites(Request r, Store store) {
        return Store.ok(sum(invitesOf(store, r.param("memberId", "")).size()));
    }

    private static List<JSONObject> invitesOf(Store store, String memberId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject invite : pending(store, "ucCircleInvites", null, "status", "pending")) {
            if (memberId.equals(invite.getString("memberId"))) {
                out.add(invite);
            }
        }
        return out;
    }

    /** The pending invites of memberId, one page. */
    static Object invites(Request r, Store store) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        String memberId = c != null && c.getString("memberId") != null ? c.getString("memberId") : r.param("memberId", "");
        return Store.ok(Store.page(invitesOf(store, memberId), r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Everything waiting in the circles memberId manages (dynamics, comments, join requests). */
    static Object countPendingOfManager(Request r, Store store) {
        int n = 0;
        for (String circleId : managedCircles(store, r.param("memberId", ""))) {
            for (String pool : new String[]{"dynamics", "ucCircleComments", "ucCircleApplies"}) {
                n += pending(store, pool, circleId).size();
            }
        }
        return Store.ok(sum(n));
    }

    static Object pendingCount(Request r, Store store, String pool) {
        if (circle(store, r.param("circleId")) == null) {
            return Store.fail(404, "圈子不存在");
        }
        return Store.ok(sum(pending(store, pool, r.param("circleId")).size()));
    }

    /** A circle's dynamics, released ("yes") or waiting ("no"), pinned first then newest, one page; with their author as "user". */
    static Object circleDynamics(Request r, Store store) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        if (c == null || circle(store, c.getString("circleId")) == null) {
            return Store.fail(404, "圈子不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : dynamicsOf(store, c.getString("circleId"), c.getString("isRelease") == null ? "yes" : c.getString("isRelease"))) {
            JSONObject v = d.clone();
            JSONObject author = new JSONObject(true);
            author.put("name", d.getString("author"));
            author.put("thumbnail", d.getString("authorThumbnail"));
            v.put("user", author);
            JSONArray images = d.getJSONArray("images");
            JSONArray videos = d.getJSONArray("videos");
            v.put("imageCount", images == null ? 0 : images.size());
            v.put("videoCount", videos == null ? 0 : videos.size());
            list.add(v);
        }
        Collections.sort(list, (a, b) -> a.getIntValue("isTop") != b.getIntValue("isTop")
                ? b.getIntValue("isTop") - a.getIntValue("isTop") : String.valueOf(b.getString("ctime")).compareTo(String.valueOf(a.getString("ctime"))));
        return Store.ok(Store.page(list, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Publishes (release) or recalls a dynamic of a circle the token's user manages; a recalled one is unpinned. */
    static Object releaseDynamic(Request r, Store store, boolean release) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        JSONObject dynamic = findDynamic(store, r.param("docid"));
        if (dynamic == null) {
            return Store.fail(404, "动态不存在");
        }
        if (!manages(store, dynamic.getString("circleId"), user)) {
            return Store.fail(403, "没有管理权限");
        }
        if (release == "yes".equals(dynamic.getString("isRelease"))) {
            return Store.fail(400, release ? "动态已发布" : "动态未发布");
        }
        dynamic.put("isRelease", release ? "yes" : "no");
        if (!release) {
            dynamic.put("isTop", 0);
        }
        return Store.ok(null);
    }

    /** Pins (isTop 1) or unpins a released dynamic; the user (userId) must manage its circle. */
    static Object changeTop(Request r, Store store) {
        JSONObject user = actingUser(r, store, "userId");
        if (user == null) {
            return tokenRefused();
        }
        JSONObject dynamic = findDynamic(store, r.param("docId"));
        if (dynamic == null || !"yes".equals(dynamic.getString("isRelease"))) {
            return Store.fail(404, "动态不存在");
        }
        if (!manages(store, dynamic.getString("circleId"), user)) {
            return Store.fail(403, "没有管理权限");
        }
        dynamic.put("isTop", "1".equals(r.param("isTop")) ? 1 : 0);
        return Store.ok(null);
    }

    /** The waiting comments or join requests of a circle. */
    static Object pendingItems(Request r, Store store, String pool) {
        if (circle(store, r.param("circleId")) == null) {
            return Store.fail(404, "圈子不存在");
        }
        return Store.ok(pending(store, pool, r.param("circleId")));
    }

    /** Passes or refuses a waiting comment or join request; a passed request makes the user a member. */
    static Object audit(Request r, Store store, String pool) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        JSONObject item = store.find(pool, r.param("id"));
        if (item == null || !"pending".equals(item.getString("status"))) {
            return Store.fail(404, "没有待审核的该条");
        }
        if (!manages(store, item.getString("circleId"), user)) {
            return Store.fail(403, "没有管理权限");
        }
        boolean pass = "pass".equals(r.param("status"));
        item.put("status", pass ? "pass" : "refuse");
        JSONArray members = store.data().getJSONArray("circleMembers");
        if (pass && "ucCircleApplies".equals(pool) && members != null) {
            JSONObject m = new JSONObject(true);
            m.put("_id", "cm-" + item.getString("_id"));
            m.put("circleId", item.getString("circleId"));
            m.put("memberId", item.getString("memberId"));
            m.put("memberName", item.getString("userName"));
            m.put("identity", 0);
            m.put("status", "1");
            m.put("speakStatus", 1);
            m.put("joinTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            members.add(m);
        }
        return Store.ok(null);
    }
}
