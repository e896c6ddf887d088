package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The handlers the app's start calls: app config, channels, list pages and their modules, view
 * counts, hot words, regions, the live tab's pages, TV/radio lists and log points.
 */
class StartHandlers {

    static void register(StubServer s) {
        // app config (SplashActivity, HomeActivity, comment config, theme)
        s.handle("/api/xy/toc/v1/queryConfig", StartHandlers::queryConfig);
        // channels (news TabConfig, channel editing)
        s.handle("/api/xy/toc/v1/getSubscribe", StartHandlers::subscribe);
        s.handle("/api/xy/toc/v1/getUpdateInfo", StartHandlers::subscribe);
        // list pages: module layout, module data (the Yunnan/七彩号 and live pages use the same)
        s.handle("/api/xy/toc/v2/queryModelsConfig", StartHandlers::modelsConfig);
        s.handle("/api/xy/toc/v2/queryYunnanModelsConfig", StartHandlers::modelsConfig);
        s.handle("/api/xy/toc/v2/queryZhiBoModelsConfig", StartHandlers::modelsConfig);
        s.handle("/api/xy/toc/v2/queryDatas", StartHandlers::datas);
        s.handle("/api/xy/toc/v2/queryYunnanDatas", StartHandlers::datas);
        s.handle("/api/xy/toc/v1/queryPvUvNumBatch", StartHandlers::pvUvBatch);
        // hot words, regions
        s.handle("/api/xy/toc/v1/queryTopContent", StartHandlers::topContent);
        s.handle("/api/xy/toc/v1/queryRegion", StartHandlers::regions);
        // live tab, TV and radio
        s.handle("/api/xy/toc/v1/queryHidePage", StartHandlers::livePages);
        s.handle("/api/xy/tv/v1/queryTvRegion", StartHandlers::tvRegions);
        s.handle("/api/xy/tv/v1/queryTvRooms", StartHandlers::tvRooms);
        s.handle("/api/xy/tv/v1/queryRadioCompany", StartHandlers::radioCompanies);
        s.handle("/api/xy/tv/v1/queryBroadcastList", StartHandlers::broadcastList);
        // pictures the data file links to ({base}img/<name>.png)
        s.handle("/img/*", StartHandlers::picture);
        // log points and action logs
        s.handle("/log", StartHandlers::logPoint);
        for (String action : new String[]{"Pv", "Share", "Login", "Comment", "Like", "Keep", "Attention", "Recommend"}) {
            s.handle("/api/xy/log/v1/addActionLogBy" + action, StartHandlers::actionLog);
        }
    }

    /** The config of the product the request names (else of its company, else the default one). */
    static Object queryConfig(Request r, Store store) {
        JSONObject chosen = null;
        for (String field : new String[]{"productId", "companyId"}) {
            String value = r.param(field);
            if (chosen == null && value != null && !value.isEmpty()) {
                List<JSONObject> hits = store.where("configs", field, value);
                chosen = hits.isEmpty() ? null : hits.get(0);
            }
        }
        if (chosen == null) {
            List<JSONObject> defaults = store.where("configs", "default", "true");
            chosen = defaults.isEmpty() ? null : defaults.get(0);
        }
        return chosen == null ? Store.fail(404, "没有该产品的配置") : Store.ok(chosen);
    }

    /**
     * The channels of a menu: pages are the user's own order when the user saved one, else the
     * menu's default channels; subscribeColumns are the menu's other channels.
     */
    static Object subscribe(Request r, Store store) {
        String menuId = r.param("menuId", "default");
        String userId = r.param("userId", "");
        List<JSONObject> menu = store.where("channels", "menuId", menuId);
        List<String> chosenIds = store.subscriptions.get(userId + "|" + menuId);
        List<JSONObject> pages = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        if (chosenIds != null) {
            for (String id : chosenIds) {
                for (JSONObject c : menu) {
                    if (id.equals(c.getString("_id")) || id.equals(c.getString("pageId"))) {
                        pages.add(c);
                    }
                }
            }
            for (JSONObject c : menu) {
                if (!pages.contains(c)) {
                    (c.getBooleanValue("fixed") ? pages : others).add(c);
                }
            }
        } else {
            for (JSONObject c : menu) {
                (c.getBooleanValue("subscribed") || c.getBooleanValue("fixed") ? pages : others).add(c);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("id", menuId + (userId.isEmpty() ? "" : "-" + userId));
        data.put("menuId", menuId);
        data.put("companyId", r.param("companyId"));
        data.put("productId", r.param("productId"));
        data.put("pages", pages);
        data.put("subscribeColumns", others);
        return Store.ok(data);
    }

    /** The module layout of a page: each module's id, type, source and name, without its items. */
    static Object modelsConfig(Request r, Store store) {
        if (r.param("pageId") == null) {
            return Store.fail(400, "缺少pageId");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.where("modules", "pageId", r.param("pageId", ""))) {
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"_id", "pageId", "type", "src", "moduleName", "moduleStyle"}) {
                if (m.containsKey(k)) {
                    c.put(k, m.get(k));
                }
            }
            c.put("pNo", 1);
            out.add(c);
        }
        return Store.ok(out);
    }

    /**
     * The data of the modules the request lists as "id_pNo_pageCount,…": per module id, its page
     * of items (docs {results, currentPage, pageNum, totalRecord}) or, for single-object modules
     * (custom picture, custom title, text notice), the object itself as docs.
     */
    static Object datas(Request r, Store store) {
        JSONObject data = new JSONObject(true);
        String modules = r.param("modules", "");
        for (String spec : modules.split(",")) {
            String[] parts = spec.split("_");
            if (parts.length < 1 || parts[0].isEmpty()) {
                continue;
            }
            JSONObject module = store.find("modules", parts[0]);
            if (module == null) {
                continue;
            }
            int pageNo = parts.length > 1 ? parseInt(parts[1], 1) : 1;
            int pageCount = parts.length > 2 ? parseInt(parts[2], 10) : 10;
            data.put(parts[0], moduleData(module, pageNo, pageCount, store));
        }
        return Store.ok(data);
    }

    static JSONObject moduleData(JSONObject module, int pageNo, int pageCount, Store store) {
        JSONObject out = new JSONObject(true);
        out.put("code", Store.CODE_OK);
        out.put("moduleStyle", module.getIntValue("moduleStyle"));
        if (module.containsKey("doc")) {
            out.put("docs", module.getJSONObject("doc"));
            return out;
        }
        String pool = module.getString("pool");
        List<JSONObject> items = new ArrayList<>();
        JSONArray ids = module.getJSONArray("items");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject item = store.find(pool, ids.getString(i));
            if (item != null) {
                JSONObject copy = item.clone();
                String id = idOf(copy);
                if (copy.containsKey("viewCount")) {
                    copy.put("viewCount", store.viewCount(id));
                }
                items.add(copy);
            }
        }
        out.put("docs", Store.page(items, pageNo, pageCount));
        return out;
    }

    static String idOf(JSONObject item) {
        for (String k : new String[]{"docid", "liveRoomId", "_id"}) {
            String v = item.getString(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** View counts of the ids in beCountIds (comma separated) that are known or were viewed. */
    static Object pvUvBatch(Request r, Store store) {
        JSONObject counts = new JSONObject(true);
        for (String id : r.param("beCountIds", "").split(",")) {
            int n = id.isEmpty() ? 0 : store.viewCount(id);
            if (n > 0) {
                counts.put(id, n);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("pvResults", counts);
        return Store.ok(data);
    }

    /** Hot words: the titles of the most viewed articles (at most pageNum, default 5). */
    static Object topContent(Request r, Store store) {
        List<JSONObject> articles = new ArrayList<>();
        for (Object o : store.pool("articles")) {
            articles.add((JSONObject) o);
        }
        Collections.sort(articles, (a, b) -> store.viewCount(b.getString("docid")) - store.viewCount(a.getString("docid")));
        List<JSONObject> out = new ArrayList<>();
        int limit = r.intParam("pageNum", 5);
        for (JSONObject a : articles.subList(0, Math.min(limit, articles.size()))) {
            JSONObject w = new JSONObject(true);
            w.put("title", a.getString("title"));
            w.put("docId", a.getString("docid"));
            w.put("companyId", a.getString("companyid"));
            w.put("srclink", a.getString("srclink"));
            w.put("author", a.getString("author"));
            w.put("viewCount", store.viewCount(a.getString("docid")));
            out.add(w);
        }
        return Store.ok(out);
    }

    /** The regions (companies), one page of them (currentPage, pageNum). */
    static Object regions(Request r, Store store) {
        List<JSONObject> all = store.where("regions", "", null);
        JSONObject page = Store.page(all, r.intParam("currentPage", 1), r.intParam("pageNum", 999));
        JSONObject answer = Store.ok(page.getJSONArray("results"));
        answer.put("totalRecord", all.size());
        return answer;
    }

    /** The live tab's pages (电视, 广播) switched on for the product. */
    static Object livePages(Request r, Store store) {
        return Store.ok(store.where("livePages", "", null));
    }

    /** The regions that have rooms of the channel type (电视 / 广播), with the company of each. */
    static Object tvRegions(Request r, Store store) {
        Set<String> companies = new LinkedHashSet<>();
        for (JSONObject room : store.where("tvRooms", "type", r.param("type", ""))) {
            companies.add(room.getString("companyId"));
        }
        List<JSONObject> out = new ArrayList<>();
        for (String companyId : companies) {
            out.addAll(store.where("regions", "companyId", companyId));
        }
        return Store.ok(out);
    }

    /** The rooms of a channel type in one company, one page (currentPage, pageNum). */
    static Object tvRooms(Request r, Store store) {
        List<JSONObject> rooms = new ArrayList<>();
        String companyId = r.param("companyId", "");
        for (JSONObject room : store.where("tvRooms", "type", r.param("type", ""))) {
            if (companyId.equals(room.getString("companyId"))) {
                rooms.add(room);
            }
        }
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The radio companies that broadcast on the channel type. */
    static Object radioCompanies(Request r, Store store) {
        Map<String, JSONObject> byCompany = new LinkedHashMap<>();
        for (JSONObject room : store.where("tvRooms", "type", r.param("type", ""))) {
            String id = room.getString("radioCompanyId");
            JSONObject company = store.find("radioCompanies", id);
            if (company != null) {
                byCompany.put(id, company);
            }
        }
        return Store.ok(new ArrayList<>(byCompany.values()));
    }

    /**
     * The broadcasts of one radio company, one page. The radio page names the company by the
     * company it belongs to (relationCompanyId), so that id finds the company's broadcasts too.
     */
    static Object broadcastList(Request r, Store store) {
        String id = r.param("roomId", "-");
        List<JSONObject> rooms = new ArrayList<>(store.where("tvRooms", "radioCompanyId", id));
        for (JSONObject company : store.where("radioCompanies", "relationCompanyId", id)) {
            rooms.addAll(store.where("tvRooms", "radioCompanyId", company.getString("_id")));
        }
        return Store.ok(Store.page(rooms, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Keeps a log point (JSON body) as sent. */
    static Object logPoint(Request r, Store store) {
        JSONObject entry = r.json != null ? r.json.clone() : new JSONObject();
        entry.put("log", "point");
        store.logs.add(entry);
        return Store.ok(null);
    }

    /** Keeps an action log; a page view also counts one view of its docId. */
    static Object actionLog(Request r, Store store) {
        JSONObject entry = new JSONObject(true);
        String path = StubServer.normalize(r.path);
        entry.put("log", path.substring(path.lastIndexOf("addActionLogBy") + "addActionLogBy".length()));
        entry.putAll(r.query);
        entry.putAll(r.form);
        if (r.json != null) {
            entry.putAll(r.json);
        }
        store.logs.add(entry);
        if ("Pv".equals(entry.getString("log"))) {
            store.addView(entry.getString("docId"));
        }
        return Store.ok(null);
    }

    /** A plain picture for a linked image: one colour, picked from its name. */
    static Object picture(Request r, Store store) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
