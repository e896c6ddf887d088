package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The app shell's calls (qicaiyun ServiceImp's services and the home screen): likes (old pushUp and
 * new createLikeByApp paths), counters and comment totals, channel stay logs, the user's speak
 * status, reports, deleting one's own comment or dynamic, file upload (and the uploaded files),
 * and the app version check. Its data (forbidden phones, published versions, report types) is
 * stubserver/qicaiyun.json, merged into the store's data so tests can change it.
 */
public class QicaiyunHandlers {

    /** The comment host's path prefix for the default company and product (OnAirConsts.pathCommonParam()). */
    static final String COMMENT_API = "/comment/api/ysxw/A6277359910C4238A2EE061A287550AD";

    static void register(StubServer s) {
        s.getStore().addData("qicaiyun.json");
        // likes
        s.handle(COMMENT_API + "/v2/pushUp/checkPushUp", QicaiyunHandlers::checkLike);
        s.handle(COMMENT_API + "/v2/pushUp/createPushUp", (r, st) -> like(r, st, true));
        s.handle(COMMENT_API + "/v2/pushUp/deletePushUp", (r, st) -> like(r, st, false));
        s.handle("/api/xy/toc/v1/createLikeByApp", (r, st) -> like(r, st, true));
        s.handle("/api/xy/app/v2/cancelLikeByApp", (r, st) -> like(r, st, false));
        // counters (shares, views, …) and totals (comments, likes)
        s.handle("/comment/api/statistic/v1/addCount", QicaiyunHandlers::addCount);
        s.handle("/comment/api/statistic/v1/queryStatisticNum", QicaiyunHandlers::statisticNum);
        // channel stay log
        s.handle("/api/xy/log/v1/addActionLogByStay", StartHandlers::actionLog);
        // user: speak status; reports; deleting own comments and dynamics
        s.handle("/api/xy/fans/v1/querySpeakStatus", QicaiyunHandlers::speakStatus);
        s.handle("/api/xy/toc/v1/createReport", QicaiyunHandlers::report);
        s.handle(COMMENT_API + "/v1/comment/deleteComment", QicaiyunHandlers::deleteComment);
        s.handle("/api/xy/content/v1/trashContent", QicaiyunHandlers::trashContent);
        // upload (UploadUtils posts to OnAirConsts.DOWNLOAD_URL) and the uploaded files
        s.handle("/download", QicaiyunHandlers::upload);
        s.handle("/files/*", QicaiyunHandlers::file);
        // app update
        s.handle("/api/xy/app/v1/queryAppVersion", QicaiyunHandlers::appVersion);
    }

    private static JSONObject tokenRefused() {
        return Store.fail(Store.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
    }

    // ---- likes ----

    /** The likes of a content id: the data file's base (likeNum) plus the users who liked it since. */
    static int likeCount(Store store, String id) {
        int base = 0;
        for (String pool : new String[]{"articles", "shortVideos", "lives", "topics", "picsCollections", "dynamics", "ugcPosts", "masterPosts"}) {
            JSONObject item = store.find(pool, id);
            if (item != null) {
                base = item.getIntValue("likeNum");
                break;
            }
        }
        int n = 0;
        for (String key : store.likes.keySet()) {
            if (key.endsWith("|" + id)) {
                n++;
            }
        }
        return base + n;
    }

    /** Whether the token's user liked beCountId, and the like count (a guest has liked nothing). */
    static Object checkLike(Request r, Store store) {
        String id = r.param("beCountId");
        if (id == null || id.isEmpty()) {
            return Store.fail(400, "缺少beCountId");
        }
        JSONObject user = store.userForToken(r.token());
        JSONObject data = new JSONObject(true);
        data.put("isSupport", user != null && store.likes.containsKey(user.getString("_id") + "|" + id));
        data.put("num", likeCount(store, id));
        return Store.ok(data);
    }

    /** Likes (or takes back the like of) beCountId for the token's user; answers the new count. */
    static Object like(Request r, Store store, boolean add) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        String id = r.param("beCountId");
        if (id == null || id.isEmpty()) {
            return Store.fail(400, "缺少beCountId");
        }
        String key = user.getString("_id") + "|" + id;
        if (add) {
            store.likes.put(key, true);
        } else {
            store.likes.remove(key);
        }
        JSONObject data = new JSONObject(true);
        data.put("num", likeCount(store, id));
        return Store.ok(data);
    }

    // ---- counters ----

    static boolean isViewCount(String countType) {
        return countType != null && (countType.equalsIgnoreCase("pv") || countType.endsWith("Pv") || countType.equals("read"));
    }

    /** The total of one count type of a content id. */
    static int total(Store store, String id, String countType) {
        if ("comment".equals(countType)) {
            return store.comments(id).size();
        }
        if ("support".equals(countType)) {
            return likeCount(store, id);
        }
        if (isViewCount(countType)) {
            return store.viewCount(id);
        }
        return store.counts.getOrDefault(id + "|" + countType, 0);
    }

    /** Adds count (default 1) to beCountId's countType and answers the new total. */
    static Object addCount(Request r, Store store) {
        String id = r.param("beCountId");
        String countType = r.param("countType");
        if (id == null || id.isEmpty() || countType == null || countType.isEmpty()) {
            return Store.fail(400, "缺少beCountId或countType");
        }
        int count = r.intParam("count", 1);
        if (isViewCount(countType)) {
            for (int i = 0; i < count; i++) {
                store.addView(id);
            }
        } else if (!"comment".equals(countType) && !"support".equals(countType)) {
            store.counts.merge(id + "|" + countType, count, Integer::sum);
        }
        JSONObject data = new JSONObject(true);
        data.put("num", total(store, id, countType));
        return Store.ok(data);
    }

    /** The total of beCountId's countType (comment, support, views or a counter). */
    static Object statisticNum(Request r, Store store) {
        String id = r.param("beCountId");
        if (id == null || id.isEmpty()) {
            return Store.fail(400, "缺少beCountId");
        }
        JSONObject data = new JSONObject(true);
        data.put("num", total(store, id, r.param("countType", "comment")));
        return Store.ok(data);
    }

    // ---- user ----

    /** Whether the token's user may speak (comment, post): not when the phone is on the forbidden list. */
    static Object speakStatus(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        JSONObject data = new JSONObject(true);
        data.put("userId", user.getString("_id"));
        data.put("canSpeak", !store.pool("forbiddenPhones").contains(user.getString("phone")));
        return Store.ok(data);
    }

    /** Keeps a report of a content by the token's user; the reason must be one of reportTypes. */
    static Object report(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        String contentId = r.param("contentId");
        if (contentId == null || contentId.isEmpty()) {
            return Store.fail(400, "缺少举报内容");
        }
        if (!store.pool("reportTypes").contains(r.param("type"))) {
            return Store.fail(400, "举报原因不正确");
        }
        JSONObject report = new JSONObject(true);
        report.put("_id", "r" + (store.reports.size() + 1));
        for (String k : new String[]{"companyId", "contentId", "contentType", "type", "desc", "circleId"}) {
            report.put(k, r.param(k));
        }
        report.put("userId", user.getString("_id"));
        report.put("ctime", System.currentTimeMillis());
        store.reports.add(report);
        return Store.ok(report);
    }

    /** Deletes the token's user's own comment commentId, with the replies under it (pid or thread scid). */
    static Object deleteComment(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        String commentId = r.param("commentId");
        JSONObject target = null;
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                if (commentId != null && (commentId.equals(c.getString("_id")) || commentId.equals(c.getString("commentId")))) {
                    target = c;
                }
            }
        }
        if (target == null) {
            return Store.fail(404, "评论不存在");
        }
        String owner = target.containsKey("doCommentId") ? target.getString("doCommentId") : target.getString("userId");
        if (!user.getString("_id").equals(owner)) {
            return Store.fail(403, "只能删除自己的评论");
        }
        String id = target.getString("_id");
        synchronized (store.comments) {
            store.comments.removeIf(c -> c == null || id.equals(c.getString("_id")) || id.equals(c.getString("pid"))
                    || id.equals(c.getString("scid")));
        }
        return Store.ok(null);
    }

    /** Deletes the token's user's own dynamic (post) docid. */
    static Object trashContent(Request r, Store store) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return tokenRefused();
        }
        String docid = r.param("docid");
        synchronized (store.posts) {
            for (Iterator<JSONObject> it = store.posts.iterator(); it.hasNext(); ) {
                JSONObject post = it.next();
                if (docid != null && (docid.equals(post.getString("docid")) || docid.equals(post.getString("_id")))) {
                    String owner = post.containsKey("fansId") ? post.getString("fansId") : post.getString("userId");
                    if (!user.getString("_id").equals(owner)) {
                        return Store.fail(403, "只能删除自己发布的动态");
                    }
                    it.remove();
                    return Store.ok(null);
                }
            }
        }
        return Store.fail(404, "动态不存在");
    }

    // ---- files ----

    /** Keeps each uploaded file and answers its address (UploadImpl reads message and url). */
    static Object upload(Request r, Store store) {
        if (r.files.isEmpty()) {
            return Store.fail(400, "没有上传文件");
        }
        List<String> urls = new ArrayList<>();
        for (Request.Part part : r.files) {
            String name = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_"
                    + (part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
            store.files.put(name, part.data);
            urls.add("{base}files/" + name);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", Store.CODE_OK);
        answer.put("message", "upload success");
        answer.put("url", urls.get(0));
        return answer;
    }

    /** An uploaded file. */
    static Object file(Request r, Store store) {
        byte[] data = store.files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        return data != null ? data : Store.fail(404, "文件不存在");
    }

    // ---- app update ----

    /** The newest published version of the platform (data null when none is published). */
    static Object appVersion(Request r, Store store) {
        JSONObject newest = null;
        for (JSONObject v : store.where("appVersions", "platform", r.param("platform", "android"))) {
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                newest = v;
            }
        }
        return Store.ok(newest);
    }
}
