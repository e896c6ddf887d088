package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's content: the shipped data file (read-only pools of articles, lives, topics,
 * channels, modules, regions, TV rooms, the app config) plus what the app writes, kept in memory
 * so later reads return it (view counts, log points, users and their tokens, SMS codes, comments,
 * likes, follows, posts, channel subscriptions). Also the rules the app relies on: a wrong SMS
 * code is refused, an unknown or expired token gets {@link #CODE_TOKEN_INVALID}.
 */
public class Store {

    public static final int CODE_OK = 0;
    /** The code the app checks for a token that is unknown or expired (it sends the user to login). */
    public static final int CODE_TOKEN_INVALID = 1003;
    /** A wrong or stale SMS code. */
    public static final int CODE_WRONG_SMS_CODE = 1004;
    /** The message the app recognises a successful login by. */
    public static final String MESSAGE_OK = "处理成功";
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    private final JSONObject data;
    private final Random random = new Random();

    /** Views counted since start, per content id (added to the data file's base counts). */
    public final Map<String, Integer> views = new ConcurrentHashMap<>();
    /** Every log point and action log the app sent, in order. */
    public final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Written by the app: users by id, sessions by token, SMS codes by codeKey. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** The last code sent to each phone (what the phone's SMS inbox would show). */
    private final Map<String, String> lastSmsCodes = new ConcurrentHashMap<>();
    /** Comments, newest last; likes and follows as "userId|targetId" keys; posts; subscriptions. */
    public final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, Boolean> likes = new ConcurrentHashMap<>();
    public final Map<String, Boolean> follows = new ConcurrentHashMap<>();
    public final List<JSONObject> posts = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, List<String>> subscriptions = new ConcurrentHashMap<>();
    /** Reports of content (举报), in order; counters (shares, …) as "id|countType"; uploaded files by name. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static class Session {
        String userId;
        long expiresAt;
    }

    public Store(JSONObject data) {
        this.data = data;
    }

    /** Reads stubserver/data.json from the class path. */
    public static Store load() {
        return new Store(readData("data.json"));
    }

    /** Adds the lists of a module's data file (stubserver/name) that the data does not hold yet; answers the file's data. */
    public JSONObject addData(String name) {
        JSONObject mine = readData(name);
        for (String key : mine.keySet()) {
            if (!data.containsKey(key)) {
                data.put(key, mine.get(key));
            }
        }
        return mine;
    }

    /** Reads one of the stand-in's data files (stubserver/name) from the class path. */
    static JSONObject readData(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                throw new IllegalStateException("stubserver/" + name + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the shipped data ----

    public JSONObject data() {
        return data;
    }

    /** A top-level list of the data file (empty when absent). */
    public JSONArray pool(String name) {
        JSONArray a = data.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The item of a pool whose "_id", "docid" or "liveRoomId" is id, or null. */
    public JSONObject find(String pool, String id) {
        if (id == null) {
            return null;
        }
        for (Object o : pool(pool)) {
            JSONObject item = (JSONObject) o;
            if (id.equals(item.getString("_id")) || id.equals(item.getString("docid"))
                    || id.equals(item.getString("liveRoomId"))) {
                return item;
            }
        }
        return null;
    }

    /** The items of a pool whose field equals value (all items when value is empty). */
    public List<JSONObject> where(String pool, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : pool(pool)) {
            JSONObject item = (JSONObject) o;
            if (value == null || value.isEmpty() || value.equals(item.getString(field))) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- views ----

    public void addView(String id) {
        if (id != null && !id.isEmpty()) {
            views.merge(id, 1, Integer::sum);
        }
    }

    /** The data file's base count of the content with this id plus the views counted since. */
    public int viewCount(String id) {
        int base = 0;
        for (String pool : new String[]{"articles", "lives", "topics", "shortVideos", "picsCollections", "qchManuscripts"}) {
            JSONObject item = find(pool, id);
            if (item != null) {
                base = item.getIntValue("viewCount");
                break;
            }
        }
        return base + views.getOrDefault(id, 0);
    }

    // ---- users, SMS codes, tokens ----

    /** Issues a new code for the phone; returns {codeKey, code}. The code is also printed (no SMS here). */
    public String[] sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        String codeKey = UUID.randomUUID().toString();
        smsCodes.put(codeKey, new String[]{phone, code});
        lastSmsCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return new String[]{codeKey, code};
    }

    /**
     * Logs in with an SMS code: the code must be the one issued under codeKey for this phone, and
     * is used up. Creates the user on first login. Returns the user (with its new token) or null
     * when the code is wrong.
     */
    public JSONObject loginBySmsCode(String phone, String code, String codeKey) {
        if (!useSmsCode(phone, code, codeKey)) {
            return null;
        }
        JSONObject user = userByPhone(phone);
        if (user == null) {
            user = new JSONObject(true);
            user.put("_id", "u" + (users.size() + 1));
            user.put("phone", phone);
            user.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.put("thumbnail", "");
            users.put(user.getString("_id"), user);
        }
        user.put("token", newToken(user.getString("_id")));
        return user;
    }

    /**
     * Checks an SMS code: it must be the one issued under codeKey for this phone. A right code is
     * used up; a wrong one leaves the issued code in place. Returns whether it was right.
     */
    public boolean useSmsCode(String phone, String code, String codeKey) {
        String[] issued = codeKey == null ? null : smsCodes.get(codeKey);
        if (issued == null || phone == null || !issued[0].equals(phone) || !issued[1].equals(code)) {
            return false;
        }
        smsCodes.remove(codeKey);
        return true;
    }

    /** The last code sent to the phone, or null (read as the user reads the SMS). */
    public String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    public String newToken(String userId) {
        Session s = new Session();
        s.userId = userId;
        s.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return token;
    }

    /** The user a token belongs to, or null when the token is unknown or expired. */
    public JSONObject userForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return users.get(s.userId);
    }

    /** Lets a token run out now (for checks of the expired-token path). */
    public void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    // ---- comments ----

    /** Keeps a comment on a content id and returns it as stored. */
    public JSONObject addComment(String docId, JSONObject user, String content, String parentId) {
        JSONObject c = new JSONObject(true);
        c.put("_id", "c" + (comments.size() + 1));
        c.put("docId", docId);
        c.put("content", content);
        c.put("pid", parentId == null ? "" : parentId);
        c.put("userId", user.getString("_id"));
        c.put("userName", user.getString("nickName"));
        c.put("userThumbnail", user.getString("thumbnail"));
        c.put("ctime", System.currentTimeMillis());
        c.put("likeNum", 0);
        comments.add(c);
        return c;
    }

    /** The comments of a content id, newest first. */
    public List<JSONObject> comments(String docId) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("docId").equals(docId)) {
                    out.add(0, c);
                }
            }
        }
        return out;
    }

    // ---- answers ----

    public static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", CODE_OK);
        r.put("message", MESSAGE_OK);
        r.put("data", data);
        return r;
    }

    public static JSONObject fail(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    /**
     * One page of a list as the app's doc models read it: {results, currentPage, pageNum,
     * totalRecord}. Pages count from 1; a page past the end has no results.
     */
    public static JSONObject page(List<?> items, int currentPage, int pageNum) {
        int page = Math.max(1, currentPage);
        int size = pageNum <= 0 ? items.size() : pageNum;
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject doc = new JSONObject(true);
        doc.put("results", new ArrayList<>(items.subList(from, to)));
        doc.put("currentPage", page);
        doc.put("pageNum", size);
        doc.put("totalRecord", items.size());
        return doc;
    }
}
