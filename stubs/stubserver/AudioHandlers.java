package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The audio programmes (音频栏目, news.page.audio): a column's episodes (sorted, paged), its play,
 * like and follow counts, following a column (kept in the store, the same follows the user
 * centre's "我关注的栏目" list reads), the column's message board (its comment tree), and the
 * column-sort pages (专题分类). Data: stubserver/audio.json; episodes join the shared "articles"
 * pool, so their detail, views and likes are those of any other content.
 */
class AudioHandlers {

    static void register(StubServer s) {
        JSONObject mine = s.getStore().addData("audio.json");
        JSONArray articles = s.getStore().data().getJSONArray("articles");
        if (articles == null) {
            articles = new JSONArray();
            s.getStore().data().put("articles", articles);
        }
        for (Object o : mine.getJSONArray("audioEpisodes")) {
            JSONObject episode = (JSONObject) o;
            if (s.getStore().find("articles", episode.getString("docid")) == null) {
                articles.add(episode);
            }
        }
        String toc = "/api/xy/toc/v1/";
        s.handle(toc + "queryWordMarkDocList", AudioHandlers::episodes);
        s.handle(toc + "queryWordMarkDocLike", AudioHandlers::likeCount);
        s.handle(toc + "queryWordMarkDocPv", AudioHandlers::playCount);
        s.handle(toc + "queryAttentionColumnStatistics", AudioHandlers::followCount);
        s.handle(toc + "checkAttentionColumnStatus", AudioHandlers::followStatus);
        s.handle(toc + "addAttentionColumn", (r, st) -> follow(r, st, true));
        s.handle(toc + "removeAttentionColumn", (r, st) -> follow(r, st, false));
        s.handle(toc + "queryColumnSortData", AudioHandlers::columnSort);
        // the column's message board is the comment tree of the column id (sid)
        s.handle(QicaiyunHandlers.COMMENT_API + "/v1/comment/queryStoryMessageBoard", NewsHandlers::treeComments);
    }

    private static List<JSONObject> episodesOf(Store store, String columnId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("articles", "columnId", columnId == null ? "-" : columnId)) {
            out.add(a);
        }
        return out;
    }

    private static JSONObject column(Store store, String columnId) {
        for (Object o : store.pool("audioColumns")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("columnId").equals(columnId)) {
                return c;
            }
        }
        return null;
    }

    /** One page of a column's episodes (id), oldest first, or newest first when isDesc is 1. */
    static Object episodes(Request r, Store store) {
        String columnId = r.param("id", "");
        if (column(store, columnId) == null) {
            return Store.fail(404, "栏目不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : episodesOf(store, columnId)) {
            JSONObject copy = e.clone();
            copy.put("viewCount", store.viewCount(e.getString("docid")));
            copy.put("likeNum", QicaiyunHandlers.likeCount(store, e.getString("docid")));
            items.add(copy);
        }
        Collections.sort(items, (a, b) -> a.getString("pushTime").compareTo(b.getString("pushTime")));
        if ("1".equals(r.param("isDesc"))) {
            Collections.reverse(items);
        }
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The likes of all the column's episodes (data.like). */
    static Object likeCount(Request r, Store store) {
        String columnId = r.param("id", "");
        if (column(store, columnId) == null) {
            return Store.fail(404, "栏目不存在");
        }
        int likes = 0;
        for (JSONObject e : episodesOf(store, columnId)) {
            likes += QicaiyunHandlers.likeCount(store, e.getString("docid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("like", String.valueOf(likes));
        return Store.ok(data);
    }

    /** The plays (views) of all the column's episodes (data.pv). */
    static Object playCount(Request r, Store store) {
        String columnId = r.param("id", "");
        if (column(store, columnId) == null) {
            return Store.fail(404, "栏目不存在");
        }
        int plays = 0;
        for (JSONObject e : episodesOf(store, columnId)) {
            plays += store.viewCount(e.getString("docid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("pv", String.valueOf(plays));
        return Store.ok(data);
    }

    /** The column's followers: its base count plus the users who follow it now (data[0].count). */
    static Object followCount(Request r, Store store) {
        String columnId = r.param("columnId", "");
        if (column(store, columnId) == null) {
            return Store.fail(404, "栏目不存在");
        }
        int count = 0;
        for (JSONObject stat : store.where("audioColumnStats", "columnId", columnId)) {
            count += stat.getIntValue("followCount");
        }
        String suffix = "|column:" + columnId;
        for (String key : store.follows.keySet()) {
            if (key.endsWith(suffix)) {
                count++;
            }
        }
        JSONObject stat = new JSONObject(true);
        stat.put("columnId", columnId);
        stat.put("count", count);
        List<JSONObject> data = new ArrayList<>();
        data.add(stat);
        return Store.ok(data);
    }

    /** Whether the user (userId) follows the column (data true/false). */
    static Object followStatus(Request r, Store store) {
        String userId = r.param("userId", "");
        return Store.ok(store.follows.containsKey(userId + "|column:" + r.param("columnId", "")));
    }

    /** Follows or unfollows a column; only a signed-up user can, and only a column that exists. */
    static Object follow(Request r, Store store, boolean on) {
        String userId = r.param("userId", "");
        if (userId.isEmpty() || !store.users.containsKey(userId)) {
            return Store.fail(Store.CODE_TOKEN_INVALID, "请先登录");
        }
        String columnId = r.param("columnId", "");
        if (column(store, columnId) == null) {
            return Store.fail(404, "栏目不存在");
        }
        String key = userId + "|column:" + columnId;
        if (on) {
            store.follows.put(key, true);
        } else {
            store.follows.remove(key);
        }
        return Store.ok(on);
    }

    /** One page of the topics of a column-sort type (conditionParam.typeId). */
    static Object columnSort(Request r, Store store) {
        JSONObject condition = r.json == null ? null : r.json.getJSONObject("conditionParam");
        String typeId = condition == null ? null : condition.getString("typeId");
        if (typeId == null || typeId.isEmpty()) {
            return Store.fail(400, "缺少typeId");
        }
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject sort : store.where("columnSorts", "typeId", typeId)) {
            JSONArray ids = sort.getJSONArray("topicIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject topic = store.find("topics", ids.getString(i));
                if (topic != null) {
                    JSONObject copy = topic.clone();
                    copy.put("viewCount", store.viewCount(topic.getString("_id")));
                    topics.add(copy);
                }
            }
        }
        return Store.ok(Store.page(topics, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }
}
