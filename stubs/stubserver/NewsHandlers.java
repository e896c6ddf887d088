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

/**
 * The news module's handlers beyond the start: the "联播" channel (programmes, a programme's
 * labels, a special label's contents, a live label's streams), saving the user's channel order,
 * and search. Data: stubserver/news.json (merged into the store's data), plus the shared pools.
 */
class NewsHandlers {

    static void register(StubServer s) {
        JSONObject mine = load();
        for (String key : mine.keySet()) {
            if (!s.getStore().data().containsKey(key)) {
                s.getStore().data().put(key, mine.get(key));
            }
        }
        // 联播: programmes, their labels, label contents and live streams (YunnanConfig)
        s.handle("/api/xy/toc/v1/queryYunnanModules", NewsHandlers::hookups);
        s.handle("/api/xy/toc/v1/queryYunnanModuleDatas", NewsHandlers::hookupLabels);
        s.handle("/api/xy/toc/v1/queryContentByZtId", NewsHandlers::specialContents);
        s.handle("/api/xy/live/v1/queryYunnanLiveData", NewsHandlers::hookupLives);
        // channel editing: the user's own channel order (read back by getSubscribe)
        s.handle("/api/xy/toc/v1/updateSubscribe", NewsHandlers::updateSubscribe);
        // search (articles, videos, picture sets)
        s.handle("/api/xy/toc/v1/search", NewsHandlers::search);
    }

    private static JSONObject load() {
        try (InputStream in = NewsHandlers.class.getResourceAsStream("/stubserver/news.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/news.json is not on the class path");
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
                JSONObject c = (JSONObject) h.clone();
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
                JSONObject c = (JSONObject) a.clone();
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
                JSONObject c = (JSONObject) item.clone();
                if (c.containsKey("viewCount")) {
                    c.put("viewCount", store.viewCount(StartHandlers.idOf(c)));
                }
                hits.add(c);
            }
        }
        return Store.ok(Store.page(hits, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }
}
