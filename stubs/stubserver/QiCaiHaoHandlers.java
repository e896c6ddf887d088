package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The qicaihao (七彩号 media-account programme) handlers: applying for an account (kept with
 * status 1, waiting for review; the public lists show status 2 only), the lists of accounts (hot,
 * by condition and sort) and of the accounts a user follows, following them (the store's shared
 * follows, as "userId|fansId"), the word list (文章, 小视频), writing a manuscript (mType "2"
 * submitted, "3" saved as a draft; only an approved account's owner may) and an account's
 * manuscripts (drafts only to their author).
 * <p>
 * Data: stubserver/qicaihao.json (accounts, their owners who can log in, the word list and the
 * manuscripts), merged into the store's data; what the app writes goes into the same pools.
 */
class QiCaiHaoHandlers {

    static final String MP = "/api/xy/mp/v1/";
    static final String MTYPE_SUBMITTED = "2";
    static final String MTYPE_DRAFT = "3";
    static final int STATUS_PENDING = 1;
    static final int STATUS_APPROVED = 2;

    static void register(StubServer s) {
        Store store = s.getStore();
        store.addData("qicaihao.json");
        for (Object o : store.pool("qcUsers")) {
            JSONObject user = ((JSONObject) o).clone();
            store.users.putIfAbsent(user.getString("_id"), user);
        }
        // accounts: apply, lists
        s.handle(MP + "uploadQCH", QiCaiHaoHandlers::apply);
        s.handle(MP + "queryColorfulList", QiCaiHaoHandlers::accounts);
        s.handle(MP + "queryFollowColorfulList", QiCaiHaoHandlers::followedAccounts);
        // follows (the same follows as the user centre's)
        s.handle(MP + "follow", (r, st) -> UserHandlers.follow(r, st, true));
        s.handle(MP + "unfollow", (r, st) -> UserHandlers.follow(r, st, false));
        s.handle(MP + "queryGZStatus", UserHandlers::followStatus);
        // manuscripts
        s.handle(MP + "queryMpWord", QiCaiHaoHandlers::words);
        s.handle(MP + "createCatalogue", QiCaiHaoHandlers::createManuscript);
        s.handle(MP + "queryQCYListById", QiCaiHaoHandlers::manuscripts);
    }

    // ---- accounts ----

    /** The account (or application) of a user, or null. */
    static JSONObject accountOf(Store store, String fansId) {
        for (JSONObject a : store.where("qchAccounts", "fansId", fansId == null ? "-" : fansId)) {
            return a;
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Keeps an application for the user (fansId) with status 1 (waiting for review). Refused for a
     * guest, with a required field or the attachments missing, when the user already applied, or
     * when another account has the nickname.
     */
    static Object apply(Request r, Store store) {
        JSONObject body = r.json;
        String fansId = r.param("fansId");
        if (body == null || fansId == null || store.users.get(fansId) == null) {
            return Store.fail(401, "请先登录");
        }
        for (String field : new String[]{"nickname", "colorfulCloudName", "colorfulCloudPhone", "colorfulCloudEmail", "colorfulCloudIdCard"}) {
            if (isEmpty(body.getString(field))) {
                return Store.fail(400, "申请资料填写不完整");
            }
        }
        JSONArray annex = body.getJSONArray("colorfulCloudAnnex");
        if (annex == null || annex.isEmpty()) {
            return Store.fail(400, "请上传证件照片");
        }
        if (accountOf(store, fansId) != null) {
            return Store.fail(409, "您已申请过七彩号，请勿重复提交");
        }
        String nickname = body.getString("nickname").trim();
        if (!store.where("qchAccounts", "nickname", nickname).isEmpty()) {
            return Store.fail(409, "该七彩号昵称已被使用");
        }
        JSONObject account = body.clone();
        account.put("_id", "q-" + fansId);
        account.put("nickname", nickname);
        account.put("status", STATUS_PENDING);
        account.put("volumeOfFollowed", 0);
        account.put("volumeOfAttention", 0);
        account.put("likeNum", 0);
        account.put("ctime", System.currentTimeMillis());
        store.pool("qchAccounts").add(account);
        JSONObject answer = Store.ok(account.getString("_id"));
        answer.put("message", "申请已提交，请等待审核");
        return answer;
    }

    /** The public view of an account: its counts with the follows made here, no applicant's details. */
    private static JSONObject view(Store store, JSONObject account) {
        String fansId = account.getString("fansId");
        int followers = 0;
        int follows = 0;
        for (String key : store.follows.keySet()) {
            if (key.endsWith("|" + fansId)) {
                followers++;
            }
            if (key.startsWith(fansId + "|")) {
                follows++;
            }
        }
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"_id", "fansId", "companyId", "nickname", "thumbnail", "colorfulCloudName", "status"}) {
            v.put(k, account.get(k));
        }
        v.put("contentNum", manuscriptsOf(store, fansId, null, false).size());
        v.put("volumeOfFollowed", account.getIntValue("volumeOfFollowed") + followers);
        v.put("volumeOfAttention", account.getIntValue("volumeOfAttention") + follows);
        v.put("likeNum", account.getIntValue("likeNum"));
        return v;
    }

    /** Sorts by the fields of "sort" ({field: -1} most first, {field: 1} least first), then pages. */
    private static JSONObject sortedPage(Request r, List<JSONObject> items) {
        JSONObject sort = r.json == null ? null : r.json.getJSONObject("sort");
        if (sort != null) {
            for (String field : sort.keySet()) {
                int direction = sort.getIntValue(field) < 0 ? -1 : 1;
                items.sort((a, b) -> direction * Long.compare(a.getLongValue(field), b.getLongValue(field)));
            }
        }
        return Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10));
    }

    /** The accounts matching every field of conditionParam (e.g. status 2), sorted and paged. */
    static Object accounts(Request r, Store store) {
        JSONObject condition = r.json == null ? null : r.json.getJSONObject("conditionParam");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("qchAccounts")) {
            JSONObject account = (JSONObject) o;
            boolean match = true;
            for (String field : condition == null ? new JSONObject().keySet() : condition.keySet()) {
                match &= String.valueOf(condition.get(field)).equals(String.valueOf(account.get(field)));
            }
            if (match) {
                out.add(view(store, account));
            }
        }
        return Store.ok(sortedPage(r, out));
    }

    /** The approved accounts conditionParam.fansId follows, sorted and paged; a guest is refused. */
    static Object followedAccounts(Request r, Store store) {
        JSONObject condition = r.json == null ? null : r.json.getJSONObject("conditionParam");
        String fansId = condition == null ? null : condition.getString("fansId");
        if (fansId == null || store.users.get(fansId) == null) {
            return Store.fail(401, "请先登录");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.pool("qchAccounts")) {
            JSONObject account = (JSONObject) o;
            if (account.getIntValue("status") == STATUS_APPROVED
                    && store.follows.containsKey(fansId + "|" + account.getString("fansId"))) {
                out.add(view(store, account));
            }
        }
        return Store.ok(sortedPage(r, out));
    }

    // ---- manuscripts ----

    /** The word list (文章, 小视频) a manuscript is filed under. */
    static Object words(Request r, Store store) {
        List<JSONObject> words = store.where("qchWords", "", null);
        return Store.ok(Store.page(words, 1, words.size()));
    }

    /**
     * Keeps a manuscript of the request's user (userId) under the word cbid/cbname: mType "2"
     * submits it, "3" saves it as a draft. Its media are the links it is sent, each kept as sent
     * (mp4/flv are videos, the rest images). Refused for a guest, a user without an approved
     * account, an unknown word, an empty title or no media.
     */
    static Object createManuscript(Request r, Store store) {
        String userId = r.param("userId");
        if (userId == null || store.users.get(userId) == null) {
            return Store.fail(401, "请先登录");
        }
        JSONObject account = accountOf(store, userId);
        if (account == null || account.getIntValue("status") != STATUS_APPROVED) {
            return Store.fail(403, "七彩号审核通过后才能发布文稿");
        }
        JSONObject body = r.json;
        JSONObject word = body == null ? null : store.find("qchWords", body.getString("cbid"));
        if (word == null || !word.getString("name").equals(body.getString("cbname"))) {
            return Store.fail(400, "词表不存在");
        }
        String mType = body.getString("mType");
        if (!MTYPE_SUBMITTED.equals(mType) && !MTYPE_DRAFT.equals(mType)) {
            return Store.fail(400, "文稿类型错误");
        }
        if (isEmpty(body.getString("title"))) {
            return Store.fail(400, "标题不能为空");
        }
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        JSONArray medias = body.getJSONArray("medias");
        for (int i = 0; medias != null && i < medias.size(); i++) {
            String link = medias.getString(i);
            if (link == null) {
                continue;
            }
            String lower = link.toLowerCase(Locale.ROOT);
            JSONObject media = new JSONObject(true);
            if (lower.endsWith("mp4") || lower.endsWith("flv")) {
                media.put("vurl", link);
                videos.add(media);
            } else {
                media.put("iurl", link);
                images.add(media);
            }
        }
        if (images.isEmpty() && videos.isEmpty()) {
            return Store.fail(400, "请添加图片或视频");
        }
        JSONObject detail = body.getJSONObject("cDetail");
        long now = System.currentTimeMillis();
        JSONObject m = new JSONObject(true);
        m.put("docid", "qm-" + (store.pool("qchManuscripts").size() + 1) + "-" + Long.toString(now, 36));
        m.put("fansId", userId);
        m.put("title", body.getString("title").trim());
        m.put("vocabulary", word.getString("name"));
        m.put("cbid", word.getString("_id"));
        m.put("mType", mType);
        m.put("content", detail == null ? "" : detail.getString("content"));
        m.put("contentHtml", detail == null ? "" : detail.getString("contentHtml"));
        m.put("thumbnail", images.isEmpty() ? "" : images.getJSONObject(0).getString("iurl"));
        m.put("images", images);
        m.put("videos", videos);
        m.put("ctime", now);
        m.put("pushtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        m.put("viewCount", 0);
        store.pool("qchManuscripts").add(m);
        JSONObject answer = Store.ok(m);
        answer.put("message", MTYPE_DRAFT.equals(mType) ? "保存成功" : "提交成功");
        return answer;
    }

    /** An account's manuscripts, newest first, of one word when given; drafts only when withDrafts. */
    static List<JSONObject> manuscriptsOf(Store store, String fansId, String workMark, boolean withDrafts) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.where("qchManuscripts", "fansId", fansId == null ? "-" : fansId)) {
            if ((workMark == null || workMark.equals(m.getString("vocabulary")))
                    && (withDrafts || MTYPE_SUBMITTED.equals(m.getString("mType")))) {
                JSONObject copy = m.clone();
                copy.put("viewCount", store.viewCount(m.getString("docid")));
                out.add(copy);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        return out;
    }

    /** The manuscripts of fansId (of the word workMark when given); the author also sees drafts. */
    static Object manuscripts(Request r, Store store) {
        String fansId = r.param("fansId", "");
        String workMark = r.param("workMark", null);
        boolean own = fansId.equals(r.param("userId"));
        List<JSONObject> items = manuscriptsOf(store, fansId, workMark, own);
        return Store.ok(Store.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", items.size())));
    }
}
