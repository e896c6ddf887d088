package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The circles, UGC and masters modules' handlers: circles and their members (join, leave, speak
 * status, my circles), circle dynamics (recommended, per circle, detail, publish), UGC posts (feed
 * by column and topic, my posts, one post, publish, like counts, app posts), UGC topics and their
 * classes, and the masters (anchor labels and their posts).
 * <p>
 * Data: stubserver/circles.json, merged into the store's data. Memberships live in the data's
 * "circleMembers" (joins and exits change it); what users publish is kept in {@link Store#posts}
 * with a "kind" (dynamic, ugc, appPost), so the delete-own-dynamic handler finds it. Likes and
 * comments are the store's shared ones.
 */
class CircleHandlers {

    static void register(StubServer s) {
        s.getStore().addData("circles.json");
        // circles and members
        s.handle("/api/xy/circle/v1/queryAllCircle", CircleHandlers::queryAllCircle);
        s.handle("/api/xy/circle/v1/getCirclesByFansId", CircleHandlers::circlesOfMember);
        s.handle("/api/xy/circle/v1/getCircleById", CircleHandlers::circleById);
        s.handle("/api/xy/circle/v1/listCircleMember", CircleHandlers::listCircleMember);
        s.handle("/api/xy/circle/v1/applyCircleMember", CircleHandlers::applyCircleMember);
        s.handle("/api/xy/circle/v1/exitCircleMember", CircleHandlers::exitCircleMember);
        s.handle("/api/xy/circle/v1/queryCircleSpeakStatus", CircleHandlers::circleSpeakStatus);
        // dynamics
        s.handle("/api/xy/actions/v1/getDynamicsByCompanyGroup", CircleHandlers::recommendedDynamics);
        s.handle("/api/xy/actions/v1/getDynamicsOfCircleByOrder", CircleHandlers::dynamicsOfCircle);
        s.handle("/api/xy/actions/v1/queryContentByDocId", CircleHandlers::dynamicDetail);
        s.handle("/api/xy/actions/v1/createActions", CircleHandlers::createDynamic);
        // UGC posts and topics
        s.handle("/api/xy/ugc/v1/queryToBUserId", CircleHandlers::toBUserId);
        s.handle("/api/xy/ugc/v1/createCatalogue", CircleHandlers::createUgc);
        s.handle("/api/xy/ugc/v1/queryContentList", CircleHandlers::ugcList);
        s.handle("/api/xy/ugc/v1/queryByUserIdUGC", CircleHandlers::myUgc);
        s.handle("/api/xy/ugc/v1/queryCatalogueById", CircleHandlers::ugcById);
        s.handle("/api/xy/ugc/v1/querySupportNumBatch", CircleHandlers::likeCounts);
        s.handle("/api/xy/ugc/v1/queryTopicPage", CircleHandlers::topicPage);
        s.handle("/api/xy/ugc/v1/queryTopicDetail", CircleHandlers::topicDetail);
        s.handle("/api/xy/ugc/v1/queryTopicPv", CircleHandlers::topicPv);
        s.handle("/api/xy/ugc/v1/queryTopicClassifyList", CircleHandlers::topicClassifies);
        // masters (anchor labels) and their posts; a post under a label from the app
        s.handle("/api/xy/app/v1/queryModuleLabel4Page", CircleHandlers::labelPage);
        s.handle("/api/xy/app/v1/queryPost4page", CircleHandlers::postPage);
        s.handle("/api/xy/app/v1/queryPostByModuleId", CircleHandlers::postsOfModule);
        s.handle("/api/xy/toc/v1/createAppPost", CircleHandlers::createAppPost);
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject condition(Request r) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        return c == null ? new JSONObject() : c;
    }

    private static JSONObject page(Request r, List<JSONObject> items) {
        return Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The item of a pool whose field equals value, or null. */
    private static JSONObject findBy(Store store, String pool, String field, String value) {
        List<JSONObject> hits = value == null ? new ArrayList<JSONObject>() : store.where(pool, field, value);
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** The user of the request: the userId the app's common parameters carry, when the store knows it. */
    private static JSONObject requestUser(Request r, Store store) {
        String userId = r.query.get("userId");
        return userId == null ? null : store.users.get(userId);
    }

    private static JSONObject mustLogin() {
        return Store.fail(401, "请先登录");
    }

    /** What users published of one kind, newest last. */
    private static List<JSONObject> written(Store store, String kind) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                if (kind.equals(p.getString("kind"))) {
                    out.add(p);
                }
            }
        }
        return out;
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

    // ---- circles and members ----

    private static List<JSONObject> memberships(Store store) {
        return store.where("circleMembers", "status", "1");
    }

    private static JSONObject membership(Store store, String circleId, String memberId) {
        for (JSONObject m : memberships(store)) {
            if (m.getString("circleId").equals(circleId) && m.getString("memberId").equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    /** All circles, or those whose keyWord field contains keyValue; one page. */
    static Object queryAllCircle(Request r, Store store) {
        String field = r.param("keyWord", "circleName");
        String value = r.param("keyValue", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("circles", "", null)) {
            String v = c.getString(field);
            if (value.isEmpty() || (v != null && v.contains(value))) {
                out.add(c);
            }
        }
        return Store.ok(page(r, out));
    }

    /** The circles conditionParam.memberId joined (their membership records with the circle's fields), newest join first. */
    static Object circlesOfMember(Request r, Store store) {
        String memberId = condition(r).getString("memberId");
        if (empty(memberId) || !store.users.containsKey(memberId)) {
            return mustLogin();
        }
        List<JSONObject> out = new ArrayList<>();
        // isManager "1": only the circles memberId manages (the user centre's 圈子管理)
        boolean managerOnly = "1".equals(condition(r).getString("isManager"));
        for (JSONObject m : memberships(store)) {
            JSONObject circle = findBy(store, "circles", "_id", m.getString("circleId"));
            if (memberId.equals(m.getString("memberId")) && circle != null
                    && (!managerOnly || "1".equals(m.getString("isManager")))) {
                JSONObject row = circle.clone();
                row.put("_id", m.getString("_id"));
                row.put("circleId", circle.getString("_id"));
                row.put("joinTime", m.getString("joinTime"));
                row.put("memberNum", store.where("circleMembers", "circleId", circle.getString("_id")).stream()
                        .filter(x -> "1".equals(x.getString("status"))).count());
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((JSONObject m) -> m.getString("joinTime")).reversed());
        return Store.ok(page(r, out));
    }

    static Object circleById(Request r, Store store) {
        JSONObject circle = findBy(store, "circles", "_id", r.param("id"));
        return circle == null ? Store.fail(404, "圈子不存在") : Store.ok(circle);
    }

    /** The members of conditionParam.circleId, most fans first, with whether the request's user follows each. */
    static Object listCircleMember(Request r, Store store) {
        String circleId = condition(r).getString("circleId");
        String userId = r.query.get("userId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : memberships(store)) {
            if (m.getString("circleId").equals(circleId)) {
                JSONObject row = m.clone();
                String memberId = m.getString("memberId");
                row.put("fanCount", m.getIntValue("fanCount") + followers(store, memberId));
                row.put("pvCount", m.getIntValue("pvCount") + store.views.getOrDefault(memberId, 0));
                row.put("isAttention", userId != null && store.follows.containsKey(userId + "|" + memberId) ? 1 : 0);
                out.add(row);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("fanCount")).reversed());
        return Store.ok(page(r, out));
    }

    private static int followers(Store store, String id) {
        int n = 0;
        for (String key : store.follows.keySet()) {
            if (key.endsWith("|" + id)) {
                n++;
            }
        }
        return n;
    }

    /** Joins memberId (a known user) to circleId: the circle must be open to joining, and the user not a member yet. */
    static Object applyCircleMember(Request r, Store store) {
        String circleId = r.param("circleId");
        JSONObject user = store.users.get(r.param("memberId", "-"));
        if (user == null) {
            return mustLogin();
        }
        JSONObject circle = findBy(store, "circles", "_id", circleId);
        if (circle == null) {
            return Store.fail(404, "圈子不存在");
        }
        if ("0".equals(circle.getString("enableJoin"))) {
            return Store.fail(403, "该圈子暂不开放加入");
        }
        if (membership(store, circleId, user.getString("_id")) != null) {
            return Store.fail(409, "您已加入该圈子");
        }
        JSONArray members = store.data().getJSONArray("circleMembers");
        JSONObject m = new JSONObject(true);
        m.put("_id", "cm" + (members.size() + 1) + "-" + user.getString("_id"));
        m.put("circleId", circleId);
        m.put("memberId", user.getString("_id"));
        m.put("memberName", user.getString("nickName"));
        m.put("memberPhoto", user.getString("thumbnail"));
        m.put("identity", 0);
        m.put("fanCount", 0);
        m.put("pvCount", 0);
        m.put("status", "1");
        m.put("speakStatus", 1);
        m.put("joinTime", now());
        members.add(m);
        return Store.ok(m);
    }

    /** memberId leaves circleId; refused when it is not a member. */
    static Object exitCircleMember(Request r, Store store) {
        JSONObject m = membership(store, r.param("circleId"), r.param("memberId", "-"));
        if (m == null) {
            return Store.fail(404, "您还未加入该圈子");
        }
        store.data().getJSONArray("circleMembers").remove(m);
        return Store.ok(null);
    }

    /** Whether memberId belongs to circleId, and its speak status there (0: muted). */
    static Object circleSpeakStatus(Request r, Store store) {
        JSONObject m = membership(store, r.param("circleId"), r.param("memberId", "-"));
        JSONObject data = new JSONObject(true);
        data.put("isMember", m != null);
        data.put("speakStatus", m == null ? 1 : m.getIntValue("speakStatus"));
        return Store.ok(data);
    }

    // ---- dynamics ----

    /** The data file's dynamics and the published ones. */
    private static List<JSONObject> allDynamics(Store store) {
        List<JSONObject> all = store.where("dynamics", "", null);
        all.addAll(written(store, "dynamic"));
        return all;
    }

    private static JSONObject findDynamic(Store store, String docid) {
        for (JSONObject d : allDynamics(store)) {
            if (d.getString("docid").equals(docid)) {
                return d;
            }
        }
        return null;
    }

    /** A dynamic as the lists and the detail read it: counts, the user's like, the author under each name the app reads. */
    private static JSONObject dynamicView(JSONObject d, Store store, String userId) {
        JSONObject v = d.clone();
        String docid = d.getString("docid");
        int likes = QicaiyunHandlers.likeCount(store, docid);
        boolean liked = userId != null && store.likes.containsKey(userId + "|" + docid);
        v.put("support", likes);
        v.put("likeNum", likes);
        v.put("liked", liked);
        v.put("checkFlag", liked);
        v.put("commentNum", store.comments(docid).size());
        JSONArray images = d.getJSONArray("images");
        JSONArray videos = d.getJSONArray("videos");
        v.put("imageCount", images == null ? 0 : images.size());
        v.put("videoCount", videos == null ? 0 : videos.size());
        JSONObject user = new JSONObject(true);
        user.put("name", d.getString("author"));
        user.put("thumbnail", d.getString("authorThumbnail"));
        user.put("identity", 0);
        v.put("user", user);
        v.put("fansName", d.getString("author"));
        v.put("fansThumbnail", d.getString("authorThumbnail"));
        v.put("cuserId", d.getString("userid"));
        return v;
    }

    private static List<JSONObject> released(List<JSONObject> dynamics, JSONObject condition) {
        List<JSONObject> out = new ArrayList<>();
        String isRelease = condition.getString("isRelease");
        String circleId = condition.getString("circleId");
        for (JSONObject d : dynamics) {
            if ((isRelease == null || isRelease.equals(d.getString("isRelease")))
                    && (circleId == null || circleId.equals(d.getString("circleId")))) {
                out.add(d);
            }
        }
        return out;
    }

    private static List<JSONObject> views(List<JSONObject> dynamics, Store store, Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : dynamics) {
            out.add(dynamicView(d, store, r.query.get("userId")));
        }
        return out;
    }

    /** Released dynamics of every circle, newest first; one page. */
    static Object recommendedDynamics(Request r, Store store) {
        List<JSONObject> list = released(allDynamics(store), condition(r));
        list.sort(Comparator.comparing((JSONObject d) -> d.getString("pushtime")).reversed());
        return Store.ok(page(r, views(list, store, r)));
    }

    /** Released dynamics of conditionParam.circleId: the pinned ones first, then newest first; one page. */
    static Object dynamicsOfCircle(Request r, Store store) {
        if (empty(condition(r).getString("circleId"))) {
            return Store.fail(400, "缺少圈子id");
        }
        List<JSONObject> list = released(allDynamics(store), condition(r));
        list.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("isTop")).reversed()
                .thenComparing(Comparator.comparing((JSONObject d) -> d.getString("pushtime")).reversed()));
        return Store.ok(page(r, views(list, store, r)));
    }

    static Object dynamicDetail(Request r, Store store) {
        JSONObject d = findDynamic(store, r.param("docid"));
        if (d == null) {
            return Store.fail(404, "该动态已删除");
        }
        return Store.ok(dynamicView(d, store, r.query.get("userId")));
    }

    /**
     * A dynamic in circleId by the request's user, who must be a member not muted there. Text or
     * media is needed. A circle with audit "yes" keeps it unreleased (isRelease "no") until reviewed.
     */
    static Object createDynamic(Request r, Store store) {
        JSONObject user = requestUser(r, store);
        if (user == null) {
            return mustLogin();
        }
        JSONObject circle = findBy(store, "circles", "_id", r.param("circleId"));
        if (circle == null) {
            return Store.fail(404, "圈子不存在");
        }
        JSONObject m = membership(store, circle.getString("_id"), user.getString("_id"));
        if (m == null) {
            return Store.fail(403, "请先加入圈子");
        }
        if (m.getIntValue("speakStatus") == 0) {
            return Store.fail(403, "您已被禁言");
        }
        String text = r.param("srcontent", "");
        JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
        JSONArray videos = r.json == null ? null : r.json.getJSONArray("videos");
        if (text.trim().isEmpty() && (images == null || images.isEmpty()) && (videos == null || videos.isEmpty())) {
            return Store.fail(400, "内容不能为空");
        }
        JSONObject d = new JSONObject(true);
        d.put("kind", "dynamic");
        d.put("docid", "dyn" + (store.posts.size() + 1));
        d.put("title", r.param("title", ""));
        d.put("srcontent", text);
        d.put("author", user.getString("nickName"));
        d.put("authorThumbnail", user.getString("thumbnail"));
        d.put("userid", user.getString("_id"));
        d.put("userId", user.getString("_id"));
        d.put("articleType", 0);
        d.put("contentType", "dazzle");
        d.put("src", r.param("src"));
        d.put("companyid", circle.getString("companyId"));
        d.put("circleId", circle.getString("_id"));
        d.put("circleName", circle.getString("circleName"));
        d.put("isRelease", "yes".equals(circle.getString("audit")) ? "no" : "yes");
        d.put("isTop", 0);
        d.put("pushtime", now());
        d.put("ctime", d.getString("pushtime"));
        JSONArray imageList = new JSONArray();
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject image = new JSONObject(true);
            image.put("iurl", images.getJSONObject(i).getString("url"));
            imageList.add(image);
        }
        JSONArray videoList = new JSONArray();
        for (int i = 0; videos != null && i < videos.size(); i++) {
            JSONObject video = new JSONObject(true);
            video.put("vurl", videos.getJSONObject(i).getString("url"));
            videoList.add(video);
        }
        d.put("images", imageList);
        d.put("videos", videoList);
        store.posts.add(d);
        JSONObject data = new JSONObject(true);
        data.put("docid", d.getString("docid"));
        data.put("isRelease", d.getString("isRelease"));
        return Store.ok(data);
    }

    // ---- UGC ----

    private static JSONObject action(Store store, String actionId) {
        return findBy(store, "ugcActions", "actionId", actionId);
    }

    /** The publishing account of the action (column) actionId. */
    static Object toBUserId(Request r, Store store) {
        JSONObject a = action(store, r.param("actionId"));
        if (a == null) {
            return Store.fail(404, "栏目不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("userId", a.getString("userId"));
        data.put("workMark", a.getString("workMark"));
        return Store.ok(data);
    }

    private static List<JSONObject> allUgc(Store store) {
        List<JSONObject> all = store.where("ugcPosts", "", null);
        all.addAll(written(store, "ugc"));
        return all;
    }

    /**
     * A post to the column of action src by fansId (a known user), with its text, pictures or video,
     * place and topics. It waits for review (isRelease "no"): it is in the user's own list, not in
     * the column's feed.
     */
    static Object createUgc(Request r, Store store) {
        JSONObject user = store.users.get(r.param("fansId", "-"));
        if (user == null) {
            return mustLogin();
        }
        JSONObject a = action(store, r.param("src"));
        if (a == null) {
            return Store.fail(404, "栏目不存在");
        }
        JSONObject detail = r.json == null ? null : r.json.getJSONObject("cDetail");
        if (detail == null) {
            return Store.fail(400, "缺少内容");
        }
        String text = detail.getString("contentHtml");
        JSONArray medias = r.json == null ? null : r.json.getJSONArray("medias");
        if (empty(text) && (medias == null || medias.isEmpty())) {
            return Store.fail(400, "内容不能为空");
        }
        JSONObject p = new JSONObject(true);
        p.put("kind", "ugc");
        p.put("docid", "ugc" + (store.posts.size() + 1));
        p.put("title", r.param("title", ""));
        p.put("srcontent", text == null ? "" : text);
        p.put("ugc_name", detail.getString("ugc_name"));
        p.put("ugc_headimgurl", detail.getString("ugc_headimgurl"));
        p.put("ugc_userId", user.getString("_id"));
        p.put("fansId", user.getString("_id"));
        p.put("ugc_location", detail.getString("ugc_location"));
        p.put("companyid", r.query.getOrDefault("companyId", "ysxw"));
        p.put("ctime", now());
        p.put("workMark", a.getString("workMark"));
        p.put("isRelease", "no");
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        for (int i = 0; medias != null && i < medias.size(); i++) {
            String url = medias.getString(i);
            JSONObject media = new JSONObject(true);
            if (url.toLowerCase().endsWith(".mp4")) {
                media.put("vurl", url);
                media.put("vh5url", url);
                videos.add(media);
            } else {
                media.put("iurl", url);
                images.add(media);
            }
        }
        p.put("images", images);
        p.put("videos", videos);
        JSONArray topics = new JSONArray();
        JSONArray given = detail.getJSONArray("topic");
        for (int i = 0; given != null && i < given.size(); i++) {
            topics.add(given.getJSONObject(i));
        }
        p.put("topic", topics);
        store.posts.add(p);
        return Store.ok(ugcView(p, store));
    }

    private static JSONObject ugcView(JSONObject p, Store store) {
        JSONObject v = p.clone();
        String docid = p.getString("docid");
        v.put("likeNum", QicaiyunHandlers.likeCount(store, docid));
        v.put("commentNum", store.comments(docid).size());
        v.put("author", p.getString("ugc_name"));
        return v;
    }

    private static boolean hasTopic(JSONObject post, String topicId) {
        JSONArray topics = post.getJSONArray("topic");
        for (int i = 0; topics != null && i < topics.size(); i++) {
            if (topicId.equals(topics.getJSONObject(i).getString("topicId"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> posts, Store store) {
        posts.sort(Comparator.comparing((JSONObject p) -> p.getString("ctime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            out.add(ugcView(p, store));
        }
        return out;
    }

    /** The released posts of column workMark (and of topicId when given), newest first; one page. */
    static Object ugcList(Request r, Store store) {
        String workMark = r.param("workMark");
        if (empty(workMark)) {
            return Store.fail(400, "缺少栏目");
        }
        String topicId = r.param("topicId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : allUgc(store)) {
            if (workMark.equals(p.getString("workMark")) && "yes".equals(p.getString("isRelease"))
                    && (empty(topicId) || hasTopic(p, topicId))) {
                list.add(p);
            }
        }
        return Store.ok(page(r, newestFirst(list, store)));
    }

    /** The request's user's own posts of column workMarks, reviewed or not, newest first; one page. */
    static Object myUgc(Request r, Store store) {
        JSONObject user = requestUser(r, store);
        if (user == null) {
            return mustLogin();
        }
        String workMarks = r.param("workMarks", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : allUgc(store)) {
            if (user.getString("_id").equals(p.getString("ugc_userId"))
                    && (workMarks.isEmpty() || workMarks.equals(p.getString("workMark")))) {
                list.add(p);
            }
        }
        return Store.ok(page(r, newestFirst(list, store)));
    }

    /** One post as its detail reads it: title (the poster), time, text, pictures. */
    static Object ugcById(Request r, Store store) {
        String id = r.param("id");
        for (JSONObject p : allUgc(store)) {
            if (p.getString("docid").equals(id)) {
                JSONObject data = new JSONObject(true);
                data.put("title", p.getString("ugc_name"));
                data.put("ctime", p.getString("ctime"));
                JSONObject detail = new JSONObject(true);
                detail.put("content", p.getString("srcontent"));
                data.put("cDetail", detail);
                JSONArray pictures = new JSONArray();
                JSONArray images = p.getJSONArray("images");
                for (int i = 0; images != null && i < images.size(); i++) {
                    JSONObject picture = new JSONObject(true);
                    picture.put("httpWan", images.getJSONObject(i).getString("iurl"));
                    pictures.add(picture);
                }
                data.put("slthbs", pictures);
                return Store.ok(data);
            }
        }
        return Store.fail(404, "内容不存在");
    }

    /** The like count of each id in beCountIds (comma separated). */
    static Object likeCounts(Request r, Store store) {
        JSONObject data = new JSONObject(true);
        for (String id : r.param("beCountIds", "").split(",")) {
            if (!id.isEmpty()) {
                data.put(id, QicaiyunHandlers.likeCount(store, id));
            }
        }
        return Store.ok(data);
    }

    /** Topics matching conditionParam (state, popularStatus, topicClassify.tcid) and keyValue in the keyWord field; one page. */
    static Object topicPage(Request r, Store store) {
        JSONObject c = condition(r);
        String field = r.param("keyWord", "title");
        String value = r.param("keyValue", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("ugcTopics", "", null)) {
            String v = t.getString(field);
            if ((c.getString("state") == null || c.getString("state").equals(t.getString("state")))
                    && (c.getString("popularStatus") == null || c.getString("popularStatus").equals(t.getString("popularStatus")))
                    && (c.getString("topicClassify.tcid") == null || c.getString("topicClassify.tcid").equals(t.getString("classifyId")))
                    && (value.isEmpty() || (v != null && v.contains(value)))) {
                out.add(t);
            }
        }
        return Store.ok(page(r, out));
    }

    static Object topicDetail(Request r, Store store) {
        JSONObject t = findBy(store, "ugcTopics", "id", r.param("id"));
        return t == null ? Store.fail(404, "话题不存在") : Store.ok(t);
    }

    /** Counts one view of topic beCountId and answers its views. */
    static Object topicPv(Request r, Store store) {
        String id = r.param("beCountId");
        if (findBy(store, "ugcTopics", "id", id) == null) {
            return Store.fail(404, "话题不存在");
        }
        store.addView(id);
        JSONObject data = new JSONObject(true);
        data.put("num", store.viewCount(id));
        return Store.ok(data);
    }

    static Object topicClassifies(Request r, Store store) {
        return Store.ok(store.where("ugcTopicClassifies", "", null));
    }

    // ---- masters ----

    /** Labels of conditionParam.labelType, newest first; one page. */
    static Object labelPage(Request r, Store store) {
        List<JSONObject> out = store.where("masterLabels", "labelType", condition(r).getString("labelType"));
        out.sort(Comparator.comparing((JSONObject l) -> l.getString("ctime")).reversed());
        return Store.ok(page(r, out));
    }

    private static List<JSONObject> allPosts(Store store) {
        List<JSONObject> all = store.where("masterPosts", "", null);
        for (JSONObject p : written(store, "appPost")) {
            if ("yes".equals(p.getString("isRelease"))) {
                all.add(p);
            }
        }
        all.sort(Comparator.comparing((JSONObject p) -> p.getString("pushtime")).reversed());
        return all;
    }

    /** The posts of labelId, or of conditionParam.type; newest first; one page (data is the list). */
    static Object postPage(Request r, Store store) {
        String labelId = r.param("labelId");
        String type = condition(r).getString("type");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : allPosts(store)) {
            if ((empty(labelId) || labelId.equals(p.getString("labelId")))
                    && (empty(type) || type.equals(p.getString("type")))) {
                out.add(dynamicView(p, store, r.query.get("userId")));
            }
        }
        return Store.ok(page(r, out).getJSONArray("results"));
    }

    /** The label moduleId (as moduleMap) and one page of its posts (postList). */
    static Object postsOfModule(Request r, Store store) {
        String moduleId = r.param("moduleId");
        JSONObject label = findBy(store, "masterLabels", "labelId", moduleId);
        if (label == null) {
            return Store.fail(404, "主播不存在");
        }
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : allPosts(store)) {
            if (moduleId.equals(p.getString("labelId"))) {
                posts.add(dynamicView(p, store, r.query.get("userId")));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("moduleMap", label);
        data.put("postList", page(r, posts).getJSONArray("results"));
        return Store.ok(data);
    }

    /**
     * A post under label labelId by the request's user. Text with a listed sensitive word is
     * refused with 10103. isCache "yes" publishes it at once, else it waits for review.
     */
    static Object createAppPost(Request r, Store store) {
        JSONObject user = requestUser(r, store);
        if (user == null) {
            return mustLogin();
        }
        JSONObject label = findBy(store, "masterLabels", "labelId", r.param("labelId"));
        if (label == null) {
            return Store.fail(404, "主播不存在");
        }
        String text = r.param("content", "");
        if (sensitive(store, text)) {
            return Store.fail(10103, "您输入的内容涉及敏感词");
        }
        JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
        if (text.trim().isEmpty() && (images == null || images.isEmpty())) {
            return Store.fail(400, "内容不能为空");
        }
        JSONObject p = new JSONObject(true);
        p.put("kind", "appPost");
        p.put("docid", "post" + (store.posts.size() + 1));
        p.put("labelId", label.getString("labelId"));
        p.put("type", label.getString("labelType"));
        p.put("title", text.length() > 20 ? text.substring(0, 20) : text);
        p.put("srcontent", text);
        p.put("author", user.getString("nickName"));
        p.put("authorThumbnail", user.getString("thumbnail"));
        p.put("userid", user.getString("_id"));
        p.put("userId", user.getString("_id"));
        p.put("articleType", 0);
        p.put("contentType", "master");
        p.put("companyid", r.query.getOrDefault("companyId", "ysxw"));
        p.put("isRelease", "yes".equals(r.param("isCache")) ? "yes" : "no");
        p.put("pushtime", now());
        p.put("ctime", p.getString("pushtime"));
        JSONArray imageList = new JSONArray();
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject image = new JSONObject(true);
            image.put("iurl", images.getString(i));
            imageList.add(image);
        }
        p.put("images", imageList);
        p.put("videos", new JSONArray());
        store.posts.add(p);
        return Store.ok(p);
    }
}
