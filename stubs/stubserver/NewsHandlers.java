package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news module's handlers beyond the start: the "联播" channel (programmes, a programme's
 * labels, a special label's contents, a live label's streams), saving the user's channel order,
 * and search; reading an article or a video (detail, views, closed comments, read-aloud audio,
 * related articles, the video's follow state), browse history, comments
 * (publishing with its rules, trees, hot ones, likes), the live tab's lists and live search,
 * topics, and the 便民 services. Data: stubserver/news.json (merged into the store's data, its
 * rooms and topics laid into the shared pools), plus the shared pools.
 */
class NewsHandlers {

    static void register(StubServer s) {
        JSONObject mine = s.getStore().addData("news.json");
        // 联播: programmes, their labels, label contents and live streams (YunnanConfig)
        s.handle("/api/xy/toc/v1/queryYunnanModules", NewsHandlers::hookups);
        s.handle("/api/xy/toc/v1/queryYunnanModuleDatas", NewsHandlers::hookupLabels);
        s.handle("/api/xy/toc/v1/queryContentByZtId", NewsHandlers::specialContents);
        s.handle("/api/xy/live/v1/queryYunnanLiveData", NewsHandlers::hookupLives);
        // channel editing: the user's own channel order (read back by getSubscribe)
        s.handle("/api/xy/toc/v1/updateSubscribe", NewsHandlers::updateSubscribe);
        // search (articles, videos, picture sets)
        s.handle("/api/xy/toc/v1/search", NewsHandlers::search);
        // the rest of news: data of news.json laid into the shared pools
        joinPools(s.getStore(), mine);
        // reading an article / a video: detail, views, comments closed, read-aloud, related, counts
        s.handle("/api/xy/content/v1/queryContentByDocId", NewsHandlers::contentByDocId);
        s.handle("/api/xy/toc/v1/queryPvUv", NewsHandlers::pvUv);
        s.handle("/api/xy/toc/v1/queryArticleIsNoComment", NewsHandlers::noCommentDocs);
        s.handle("/api/xy/toc/v1/broadcastContent", NewsHandlers::broadcastContent);
        s.handle("/api/xy/toc/v1/queryRecommend", NewsHandlers::recommend);
        s.handle("/api/xy/toc/v1/queryContentNum", NewsHandlers::contentNum);
        // browse history (kept with the favourites UserHandlers serves, as beFollowedType "browse")
        s.handle("/api/xy/toc/v1/createContentView", NewsHandlers::addBrowse);
        // comments: publish, tree, hot, like, flat lists
        s.handle("/api/xy/toc/v1/createComment", NewsHandlers::createComment);
        s.handle(QicaiyunHandlers.COMMENT_API + "/v1/comment/queryTreeComment", NewsHandlers::treeComments);
        s.handle(QicaiyunHandlers.COMMENT_API + "/v1/comment/queryPopularRecommendationComment", NewsHandlers::hotComments);
        s.handle(QicaiyunHandlers.COMMENT_API + "/v1/comment/incCommentLikeNum", NewsHandlers::likeComment);
        s.handle(QicaiyunHandlers.COMMENT_API + "/v2/comment/queryCommentByJsonEfficient", NewsHandlers::flatComments);
        s.handle("/api/xy/app/v1/queryCommentsByApp", NewsHandlers::flatComments);
        // live tab lists, company labels, live search, the old live detail
        s.handle("/api/xy/live/v1/queryWaitLiveRoom", NewsHandlers::waitLives);
        s.handle("/api/xy/live/v1/queryCompanyLabel", NewsHandlers::companyLabels);
        s.handle("/api/xy/live/v1/queryLiveRoomByLiveStatus", NewsHandlers::livesByStatus);
        s.handle("/api/xy/live/v1/queryLiveRoomByCompanyLabelId", NewsHandlers::livesByCompanyLabel);
        s.handle("/api/xy/live/v1/searchLiveRoomByLiveStatus", NewsHandlers::searchLives);
        s.handle("/api/xy/live/v1/getLiveById", NewsHandlers::liveById);
        // topics: detail, their (sub) topic articles, work-mark articles
        s.handle("/api/xy/toc/v1/queryTopicContent", NewsHandlers::topicContent);
        s.handle("/api/xy/toc/v1/querySpecialDocList", NewsHandlers::topicDocs);
        s.handle("/api/xy/toc/v1/querySubSpecialDocList", NewsHandlers::topicDocs);
        s.handle("/api/xy/toc/v1/queryReleaseContent", NewsHandlers::releaseContent);
        // 便民 services
        s.handle("/api/xy/toc/v1/queryAppLabel4page", NewsHandlers::appLabels);
    }

    /**
     * Lays news.json's additions into the shared pools: more rooms (newsLives) into lives, more
     * topics (newsTopics) into topics, and each topicDetails entry's fields (articles, sub topics,
     * person) onto the topic of that id.
     */
    private static void joinPools(Store store, JSONObject mine) {
        appendTo(store, "lives", mine.getJSONArray("newsLives"));
        appendTo(store, "topics", mine.getJSONArray("newsTopics"));
        JSONObject details = mine.getJSONObject("topicDetails");
        for (String id : details == null ? Collections.<String>emptySet() : details.keySet()) {
            JSONObject topic = store.find("topics", id);
            if (topic != null) {
                topic.putAll(details.getJSONObject(id));
            }
        }
    }

    private static void appendTo(Store store, String pool, JSONArray items) {
        JSONArray target = store.data().getJSONArray(pool);
        if (target == null) {
            target = new JSONArray();
            store.data().put(pool, target);
        }
        for (int i = 0; items != null && i < items.size(); i++) {
            if (store.find(pool, StartHandlers.idOf(items.getJSONObject(i))) == null) {
                target.add(items.getJSONObject(i));
            }
        }
    }

    private static JSONObject condition(Request r) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        return c == null ? new JSONObject() : c;
    }

    /** The programmes of the wanted type (conditionParam.type), newest first, one page. */
    static Object hookups(Request r, Store store) {
        String type = condition(r).getString("type");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("hookups")) {
            JSONObject h = (JSONObject) o;
            if (type == null || type.equals(h.getString("type"))) {
                JSONObject c = h.clone();
                c.remove("labels");
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The labels (special / live) of one programme (conditionParam.moduleId), one page. */
    static Object hookupLabels(Request r, Store store) {
        String moduleId = condition(r).getString("moduleId");
        if (moduleId == null || moduleId.isEmpty()) {
            return Store.fail(400, "缺少moduleId");
        }
        JSONObject hookup = store.find("hookups", moduleId);
        List<JSONObject> labels = new ArrayList<>();
        if (hookup != null && hookup.getJSONArray("labels") != null) {
            for (Object o : hookup.getJSONArray("labels")) {
                labels.add((JSONObject) o);
            }
        }
        return Store.ok(Store.page(labels, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The contents of a special label (ztid), from the article pool, one page. */
    static Object specialContents(Request r, Store store) {
        JSONObject special = store.find("hookupSpecials", r.param("ztid"));
        if (special == null) {
            return Store.fail(404, "专题不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        JSONArray ids = special.getJSONArray("items");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject a = store.find("articles", ids.getString(i));
            if (a != null) {
                JSONObject c = a.clone();
                c.put("pushtime", a.getString("pushTime"));
                JSONArray images = new JSONArray();
                if (a.getString("thumbnail") != null && !a.getString("thumbnail").isEmpty()) {
                    JSONObject image = new JSONObject();
                    image.put("iurl", a.getString("thumbnail"));
                    images.add(image);
                }
                c.put("images", images);
                items.add(c);
            }
        }
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The live rooms of a live label (labelId), one page. */
    static Object hookupLives(Request r, Store store) {
        JSONObject room = store.find("hookupLives", r.param("labelId"));
        List<JSONObject> rooms = new ArrayList<>();
        if (room != null) {
            rooms.add(room);
        }
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Keeps the user's channel order (pageIds) for the menu; getSubscribe returns it from then on. */
    static Object updateSubscribe(Request r, Store store) {
        String userId = r.param("userId", "");
        if (userId.isEmpty()) {
            return Store.fail(400, "请先登录");
        }
        JSONArray pageIds = r.json == null ? null : r.json.getJSONArray("pageIds");
        if (pageIds == null) {
            return Store.fail(400, "缺少pageIds");
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pageIds.size(); i++) {
            ids.add(pageIds.getString(i));
        }
        store.subscriptions.put(userId + "|" + r.param("menuId", "default"), ids);
        return Store.ok(ids.size());
    }

    /**
     * Contents whose title holds the keywords, of one article type (1 article, 2 picture set,
     * 3 video), one page; an empty keyword is refused.
     */
    static Object search(Request r, Store store) {
        String keywords = r.param("keywords", "").trim();
        if (keywords.isEmpty()) {
            return Store.fail(400, "请输入搜索内容");
        }
        String articleType = r.param("articleType", "1");
        String pool = "3".equals(articleType) ? "shortVideos" : "2".equals(articleType) ? "picsCollections" : "articles";
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : store.pool(pool)) {
            JSONObject item = (JSONObject) o;
            String title = item.getString("title");
            if (title != null && title.contains(keywords)) {
                JSONObject c = item.clone();
                if (c.containsKey("viewCount")) {
                    c.put("viewCount", store.viewCount(StartHandlers.idOf(c)));
                }
                hits.add(c);
            }
        }
        return Store.ok(Store.page(hits, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- news module, the rest: content detail, reading and related items ----

    /** An item of the content pools (articles, videos, picture sets, lives) by its id, or null. */
    static JSONObject content(Store store, String id) {
        for (String pool : new String[]{"articles", "shortVideos", "picsCollections", "lives"}) {
            JSONObject item = store.find(pool, id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The detail fields of news.json (body, voice, work mark, author) laid over the item, with live counts. */
    static JSONObject detail(Store store, JSONObject item) {
        JSONObject d = item.clone();
        String id = StartHandlers.idOf(item);
        JSONObject extra = store.data().getJSONObject("contentDetails") == null ? null
                : store.data().getJSONObject("contentDetails").getJSONObject(id);
        if (extra != null) {
            d.putAll(extra);
        }
        d.remove("voiceUrl");
        if (!d.containsKey("pushtime") && d.containsKey("pushTime")) {
            d.put("pushtime", d.getString("pushTime"));
        }
        d.put("docid", id);
        // the author's card when a media account wrote it
        String author = d.getString("userid");
        JSONObject media = author == null || author.isEmpty() ? null : store.find("mediaNums", author);
        if (media != null) {
            d.put("fansName", media.getString("nickname"));
            d.put("fansThumbnail", media.getString("thumbnail"));
            int followers = 0;
            for (String key : store.follows.keySet()) {
                if (key.endsWith("|" + author)) {
                    followers++;
                }
            }
            d.put("volumeOfFollowed", media.getIntValue("volumeOfFollowed") + followers);
        }
        d.put("viewCount", store.viewCount(id));
        d.put("likeNum", QicaiyunHandlers.likeCount(store, id));
        d.put("commentNum", publishedComments(store, id, null).size());
        return d;
    }

    /** The detail of one content (docid); unknown ids get 404. */
    static Object contentByDocId(Request r, Store store) {
        String docid = r.param("docid", r.param("docId", ""));
        if (docid.isEmpty()) {
            return Store.fail(400, "缺少docid");
        }
        JSONObject item = content(store, docid);
        return item == null ? Store.fail(404, "内容不存在") : Store.ok(detail(store, item));
    }

    /** The views of one content (beCountId): pv, and uv as the distinct viewers are not tracked, equal to pv. */
    static Object pvUv(Request r, Store store) {
        String id = r.param("beCountId", "");
        if (id.isEmpty()) {
            return Store.fail(400, "缺少beCountId");
        }
        JSONObject data = new JSONObject(true);
        data.put("pv", store.viewCount(id));
        data.put("uv", store.viewCount(id));
        return Store.ok(data);
    }

    /** Of the docids asked about, those whose comments are closed (news.json noCommentDocs). */
    static Object noCommentDocs(Request r, Store store) {
        JSONArray asked = r.json == null ? null : r.json.getJSONArray("docids");
        List<String> closed = new ArrayList<>();
        JSONArray pool = store.pool("noCommentDocs");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            if (pool.contains(asked.getString(i))) {
                closed.add(asked.getString(i));
            }
        }
        return Store.ok(closed);
    }

    /** The read-aloud audio of an article (its voiceUrl in news.json); data is null when it has none. */
    static Object broadcastContent(Request r, Store store) {
        String docid = r.param("docid", "");
        JSONObject details = store.data().getJSONObject("contentDetails");
        JSONObject extra = details == null ? null : details.getJSONObject(docid);
        if (content(store, docid) == null) {
            return Store.fail(404, "内容不存在");
        }
        String url = extra == null ? null : extra.getString("voiceUrl");
        if (url == null || url.isEmpty()) {
            return Store.ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("url", url);
        return Store.ok(data);
    }

    /**
     * Related articles of docId: the other articles of the same source, then of the same company,
     * at most pageNum (default 5), with their current view counts.
     */
    static Object recommend(Request r, Store store) {
        String docId = r.param("docId", "");
        JSONObject self = store.find("articles", docId);
        if (self == null) {
            return Store.fail(404, "内容不存在");
        }
        List<JSONObject> sameSource = new ArrayList<>();
        List<JSONObject> sameCompany = new ArrayList<>();
        for (Object o : store.pool("articles")) {
            JSONObject a = (JSONObject) o;
            if (docId.equals(a.getString("docid"))) {
                continue;
            }
            if (a.getString("source") != null && a.getString("source").equals(self.getString("source"))) {
                sameSource.add(a);
            } else if (a.getString("companyid") != null && a.getString("companyid").equals(self.getString("companyid"))) {
                sameCompany.add(a);
            }
        }
        sameSource.addAll(sameCompany);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : sameSource.subList(0, Math.min(r.intParam("pageNum", 5), sameSource.size()))) {
            JSONObject c = a.clone();
            c.put("viewCount", store.viewCount(a.getString("docid")));
            c.put("pushtime", a.getString("pushTime"));
            out.add(c);
        }
        return Store.ok(out);
    }

    /** Video detail counts: attention is 0 when attentionFansId follows the author fansId, else 1. */
    static Object contentNum(Request r, Store store) {
        String docid = r.param("docid", "");
        JSONObject item = content(store, docid);
        if (item == null) {
            return Store.fail(404, "内容不存在");
        }
        String user = r.param("attentionFansId", "");
        String author = r.param("fansId", "");
        JSONObject data = new JSONObject(true);
        data.put("attention", !user.isEmpty() && store.follows.containsKey(user + "|" + author) ? 0 : 1);
        data.put("likeNum", QicaiyunHandlers.likeCount(store, docid));
        data.put("commentNum", publishedComments(store, docid, null).size());
        data.put("viewCount", store.viewCount(docid));
        return Store.ok(data);
    }

    // ---- browse history ----

    /**
     * Keeps a browse record of the user in the query (userId) in the favourites pool
     * ("collections", beFollowedType browse), newest first: a second visit moves it to the front.
     * A guest's visit is not kept.
     */
    static Object addBrowse(Request r, Store store) {
        String userId = r.param("userId", "");
        String id = r.param("beFollowedId", "");
        if (!store.users.containsKey(userId)) {
            return Store.fail(401, "请先登录");
        }
        if (id.isEmpty()) {
            return Store.fail(400, "缺少beFollowedId");
        }
        JSONArray all = store.pool("collections");
        if (store.data().getJSONArray("collections") == null) {
            store.data().put("collections", all);
        }
        synchronized (all) {
            all.removeIf(o -> userId.equals(((JSONObject) o).getString("userId"))
                    && id.equals(((JSONObject) o).getString("beFollowedId"))
                    && "browse".equals(((JSONObject) o).getString("beFollowedType")));
            JSONObject c = new JSONObject(true);
            c.put("userId", userId);
            c.put("beFollowedId", id);
            c.put("beFollowedName", r.param("beFollowedName", ""));
            c.put("beFollowedType", "browse");
            c.put("createTime", System.currentTimeMillis());
            c.put("others", r.json == null ? null : r.json.getJSONObject("others"));
            all.add(c);
            return Store.ok(c);
        }
    }

    // ---- comments (comment host: COMMENT_API + /v1/comment/..., and toc createComment) ----

    /** The app config of the company/product (else the default one), as queryConfig answers it. */
    static JSONObject config(Request r, Store store) {
        for (String field : new String[]{"productId", "companyId"}) {
            String value = r.query.get(field);
            if (value != null && !value.isEmpty()) {
                List<JSONObject> hits = store.where("configs", field, value);
                if (!hits.isEmpty()) {
                    return hits.get(0);
                }
            }
        }
        List<JSONObject> defaults = store.where("configs", "default", "true");
        return defaults.isEmpty() ? new JSONObject() : defaults.get(0);
    }

    /** Whether comments wait for review before they are shown (config comment.state "1"). */
    static boolean commentsReviewed(JSONObject config) {
        JSONObject comment = config.getJSONObject("comment");
        return comment != null && "1".equals(comment.getString("state"));
    }

    /**
     * The published comments of content sid (newest first): with pid null or equal to sid the
     * first-level ones, else the replies in the thread of comment pid (scid), oldest first.
     */
    static List<JSONObject> publishedComments(Store store, String sid, String pid) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                if (!sid.equals(c.getString("sid")) || !"yes".equals(c.getString("publishStatus"))) {
                    continue;
                }
                boolean firstLevel = c.getString("scid") == null || c.getString("scid").isEmpty();
                if (pid == null || pid.equals(sid)) {
                    if (firstLevel) {
                        out.add(0, c);
                    }
                } else if (pid.equals(c.getString("scid"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** A comment as the app reads it: with its current reply count. */
    static JSONObject commentView(Store store, JSONObject c) {
        JSONObject v = c.clone();
        if (c.getString("scid") == null || c.getString("scid").isEmpty()) {
            int replies = publishedComments(store, c.getString("sid"), c.getString("commentId")).size();
            v.put("subordinateNum", replies);
            v.put("subordinateQualifiedNum", replies);
        }
        v.put("isLike", false);
        return v;
    }

    /**
     * Publishes a comment of the user in the query (doCommentId must be that user): on content sid,
     * as a reply when pid is a comment (scid its thread). Refused: no user, a user who may not
     * speak, empty content, a sensitive word (10103). Under review (config comment.state "1") it is
     * kept with publishStatus "no" and shown only once approved.
     */
    static Object createComment(Request r, Store store) {
        String userId = r.param("doCommentId", r.query.getOrDefault("userId", ""));
        JSONObject user = store.users.get(userId);
        if (user == null) {
            return Store.fail(400, "请先登录");
        }
        if (store.pool("forbiddenPhones").contains(user.getString("phone"))) {
            return Store.fail(403, "您已被禁言");
        }
        String sid = r.param("sid", "");
        String content = r.param("content", "").trim();
        JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
        if (sid.isEmpty()) {
            return Store.fail(400, "缺少sid");
        }
        if (content.isEmpty() && (images == null || images.isEmpty())) {
            return Store.fail(400, "评论内容为空");
        }
        for (Object word : store.pool("sensitiveWords")) {
            if (content.contains(String.valueOf(word))) {
                return Store.fail(10103, "您输入的内容涉及敏感词");
            }
        }
        String pid = r.param("pid", sid);
        JSONObject parent = null;
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                if (pid.equals(c.getString("commentId"))) {
                    parent = c;
                }
            }
        }
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject(true);
        String id = "cm" + now + "-" + (store.comments.size() + 1);
        c.put("_id", id);
        c.put("commentId", id);
        c.put("sid", sid);
        c.put("docId", sid);
        c.put("pid", pid);
        String scid = "";
        if (parent != null) {
            String parentThread = parent.getString("scid");
            scid = parentThread == null || parentThread.isEmpty() ? parent.getString("commentId") : parentThread;
            // shown as "content//@被回复人：replyContent"
            c.put("replyContent", parent.getString("content"));
        }
        c.put("content", content);
        c.put("scid", scid);
        c.put("stype", r.param("stype", "content"));
        c.put("ptype", r.param("ptype", r.param("stype", "content")));
        c.put("doCommentId", userId);
        c.put("userId", userId);
        c.put("doCommentName", user.getString("nickName"));
        c.put("doCommentPortrait", user.getString("thumbnail"));
        c.put("beCommentedId", parent != null ? parent.getString("doCommentId") : r.param("beCommentedId", ""));
        c.put("beCommentedName", parent != null ? parent.getString("doCommentName") : r.param("beCommentedName", ""));
        c.put("images", images == null ? new JSONArray() : images);
        c.put("others", r.json == null ? null : r.json.getJSONObject("others"));
        c.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(now)));
        c.put("ctime_Long", now);
        c.put("commentLikeNum", 0);
        c.put("status", 1);
        c.put("companyId", r.query.getOrDefault("companyId", ""));
        boolean reviewed = commentsReviewed(config(r, store));
        c.put("publishStatus", reviewed ? "no" : "yes");
        store.comments.add(c);
        JSONObject data = new JSONObject(true);
        data.put("commentId", id);
        data.put("publishStatus", c.getString("publishStatus"));
        return Store.ok(data);
    }

    /** One page of the comment tree of sid/pid (pageNum, currentPage; or the ones older than commentTimeStamp). */
    static Object treeComments(Request r, Store store) {
        String sid = r.param("sid", "");
        if (sid.isEmpty()) {
            return Store.fail(400, "缺少sid");
        }
        List<JSONObject> all = publishedComments(store, sid, r.param("pid"));
        String before = r.param("commentTimeStamp");
        int pageNum = r.intParam("pageNum", 10);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : all) {
            items.add(commentView(store, c));
        }
        JSONObject page;
        if (before != null && !before.isEmpty()) {
            long ts = Long.parseLong(before);
            List<JSONObject> older = new ArrayList<>();
            for (JSONObject c : items) {
                if (c.getLongValue("ctime_Long") < ts) {
                    older.add(c);
                }
            }
            page = Store.page(older, 1, pageNum);
            page.put("currentPage", r.intParam("currentPage", 1));
            page.put("totalRecord", items.size());
        } else {
            page = Store.page(items, r.intParam("currentPage", 1), pageNum);
        }
        return Store.ok(page);
    }

    /** The most liked first-level comments of sid (at least one like), at most three. */
    static Object hotComments(Request r, Store store) {
        List<JSONObject> liked = new ArrayList<>();
        for (JSONObject c : publishedComments(store, r.param("sid", ""), null)) {
            if (c.getIntValue("commentLikeNum") > 0) {
                liked.add(commentView(store, c));
            }
        }
        Collections.sort(liked, (a, b) -> b.getIntValue("commentLikeNum") - a.getIntValue("commentLikeNum"));
        JSONObject data = new JSONObject(true);
        data.put("results", new ArrayList<>(liked.subList(0, Math.min(3, liked.size()))));
        data.put("totalRecord", liked.size());
        return Store.ok(data);
    }

    /** One more like on comment commentId of sid; answers the new count. */
    static Object likeComment(Request r, Store store) {
        String commentId = r.param("commentId", "");
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                if (commentId.equals(c.getString("commentId")) && r.param("sid", "").equals(c.getString("sid"))) {
                    c.put("commentLikeNum", c.getIntValue("commentLikeNum") + 1);
                    return Store.ok(c.getIntValue("commentLikeNum"));
                }
            }
        }
        return Store.fail(404, "评论不存在");
    }

    /** A flat page of the comments of sid (every level, newest first); data is the list. */
    static Object flatComments(Request r, Store store) {
        String sid = r.param("sid");
        if (sid == null && r.json != null && r.json.getJSONObject("conditionParam") != null) {
            sid = r.json.getJSONObject("conditionParam").getString("sid");
        }
        if (sid == null || sid.isEmpty()) {
            return Store.fail(400, "缺少sid");
        }
        List<JSONObject> all = new ArrayList<>();
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                if (sid.equals(c.getString("sid")) && "yes".equals(c.getString("publishStatus"))) {
                    all.add(0, commentView(store, c));
                }
            }
        }
        JSONObject page = Store.page(all, r.intParam("currentPage", 1), r.intParam("pageNum", 10));
        JSONObject answer = Store.ok(page.getJSONArray("results"));
        answer.put("totalRecord", all.size());
        return answer;
    }

    // ---- live rooms: the live tab's lists, company labels, search, the old live detail ----

    /** The lives of the shared pool (with the rooms news.json adds), current view counts. */
    static List<JSONObject> lives(Store store) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("lives")) {
            JSONObject c = ((JSONObject) o).clone();
            c.put("viewCount", store.viewCount(c.getString("liveRoomId")));
            out.add(c);
        }
        return out;
    }

    static List<JSONObject> livesWithStatus(Store store, String statuses) {
        List<String> wanted = java.util.Arrays.asList(statuses.split(","));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : lives(store)) {
            if (wanted.contains(l.getString("liveStatus"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** Upcoming rooms (liveStatus wait), soonest first: count of all, results at most limit (all without). */
    static Object waitLives(Request r, Store store) {
        List<JSONObject> waiting = livesWithStatus(store, "wait");
        Collections.sort(waiting, (a, b) -> a.getString("startTime").compareTo(b.getString("startTime")));
        int limit = r.intParam("limit", waiting.size());
        JSONObject data = new JSONObject(true);
        data.put("count", waiting.size());
        data.put("results", new ArrayList<>(waiting.subList(0, Math.min(limit, waiting.size()))));
        return Store.ok(data);
    }

    /** The company labels of the live tab. */
    static Object companyLabels(Request r, Store store) {
        return Store.ok(store.pool("companyLabels"));
    }

    /** One page of the rooms whose liveStatus is one of liveStatus (comma separated), latest start first. */
    static Object livesByStatus(Request r, Store store) {
        String statuses = r.param("liveStatus", "");
        if (statuses.isEmpty()) {
            return Store.fail(400, "缺少liveStatus");
        }
        List<JSONObject> rooms = livesWithStatus(store, statuses);
        Collections.sort(rooms, (a, b) -> b.getString("startTime").compareTo(a.getString("startTime")));
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** One page of the rooms of the company a label stands for (not the cancelled ones). */
    static Object livesByCompanyLabel(Request r, Store store) {
        JSONObject label = null;
        for (Object o : store.pool("companyLabels")) {
            if (r.param("companyLabelId", "").equals(((JSONObject) o).getString("companyLabelId"))) {
                label = (JSONObject) o;
            }
        }
        if (label == null) {
            return Store.fail(404, "标签不存在");
        }
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject l : lives(store)) {
            if (label.getString("companyId").equals(l.getString("companyId")) && !"cancel".equals(l.getString("liveStatus"))) {
                rooms.add(l);
            }
        }
        Collections.sort(rooms, (a, b) -> b.getString("startTime").compareTo(a.getString("startTime")));
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Rooms whose name holds roomName (optionally of the liveStatus list), one page; an empty name is refused. */
    static Object searchLives(Request r, Store store) {
        String name = r.param("roomName", "").trim();
        if (name.isEmpty()) {
            return Store.fail(400, "请输入搜索内容");
        }
        String statuses = r.param("liveStatus", "");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject l : statuses.isEmpty() ? lives(store) : livesWithStatus(store, statuses)) {
            if (l.getString("roomName") != null && l.getString("roomName").contains(name)) {
                hits.add(l);
            }
        }
        return Store.ok(Store.page(hits, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The old live detail page's room (id): the room with its description and tab menu. */
    static Object liveById(Request r, Store store) {
        JSONObject room = store.find("lives", r.param("id", ""));
        if (room == null) {
            return Store.fail(404, "直播不存在");
        }
        JSONObject c = room.clone();
        c.put("viewCount", store.viewCount(room.getString("liveRoomId")));
        if (!c.containsKey("menu")) {
            JSONArray menu = new JSONArray();
            menu.add("imgText".equals(c.getString("type")) ? "imgText" : "comment");
            if (!"imgText".equals(c.getString("type"))) {
                menu.add("imgText");
            } else {
                menu.add("comment");
            }
            c.put("menu", menu);
        }
        if (!c.containsKey("desc") && c.getJSONObject("shareConfig") != null) {
            c.put("desc", c.getJSONObject("shareConfig").getString("desc"));
        }
        return Store.ok(c);
    }

    // ---- topics (专题, 人物专题, 课程专题) ----

    /** A topic (id; src 3 topic, 4 column) with its sub topics; unknown ids get 404. */
    static Object topicContent(Request r, Store store) {
        JSONObject topic = store.find("topics", r.param("id", ""));
        if (topic == null) {
            return Store.fail(404, "专题不存在");
        }
        JSONObject c = topic.clone();
        c.remove("items");
        // the sub topics as the app reads them (SubSpecialBean: subId, subName), without their articles
        JSONArray subs = topic.getJSONArray("subSpecial");
        if (subs != null) {
            JSONArray shown = new JSONArray();
            for (int i = 0; i < subs.size(); i++) {
                JSONObject sub = subs.getJSONObject(i).clone();
                sub.remove("items");
                shown.add(sub);
            }
            c.put("subSpecial", shown);
        }
        c.put("viewCount", store.viewCount(topic.getString("_id")));
        return Store.ok(c);
    }

    /** The articles of a topic, or of one of its sub topics (id), one page, as list items. */
    static Object topicDocs(Request r, Store store) {
        String id = r.param("id", "");
        JSONArray ids = null;
        for (Object o : store.pool("topics")) {
            JSONObject t = (JSONObject) o;
            if (id.equals(t.getString("_id"))) {
                ids = t.getJSONArray("items");
            }
            JSONArray subs = t.getJSONArray("subSpecial");
            for (int i = 0; subs != null && i < subs.size(); i++) {
                if (id.equals(subs.getJSONObject(i).getString("subId"))) {
                    ids = subs.getJSONObject(i).getJSONArray("items");
                }
            }
        }
        if (ids == null) {
            return Store.fail(404, "专题不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject c = content(store, ids.getString(i));
            if (c != null) {
                JSONObject v = c.clone();
                v.put("viewCount", store.viewCount(StartHandlers.idOf(c)));
                if (!v.containsKey("pushtime")) {
                    v.put("pushtime", v.getString("pushTime"));
                }
                items.add(v);
            }
        }
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The published articles carrying a work mark (cbid), one page. */
    static Object releaseContent(Request r, Store store) {
        String cbid = r.param("cbid", "");
        JSONObject details = store.data().getJSONObject("contentDetails");
        List<JSONObject> items = new ArrayList<>();
        for (Object o : store.pool("articles")) {
            JSONObject a = (JSONObject) o;
            JSONObject extra = details == null ? null : details.getJSONObject(a.getString("docid"));
            JSONArray marks = extra == null ? null : extra.getJSONArray("cibiao");
            for (int i = 0; marks != null && i < marks.size(); i++) {
                if (cbid.equals(marks.getJSONObject(i).getString("cbid"))) {
                    JSONObject v = a.clone();
                    v.put("viewCount", store.viewCount(a.getString("docid")));
                    v.put("pushtime", a.getString("pushTime"));
                    items.add(v);
                }
            }
        }
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- 便民 services ----

    /** The services of one category (conditionParam.remark), one page. */
    static Object appLabels(Request r, Store store) {
        String remark = condition(r).getString("remark");
        List<JSONObject> items = store.where("appLabels", "remark", remark == null ? "" : remark);
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }
}
