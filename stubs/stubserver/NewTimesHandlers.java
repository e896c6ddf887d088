/*
 * Serves the volunteer-centre endpoints that register() maps to handler methods, answering from
 * JSON data loaded once per server. Centres, sorts, teams, activities and sources are read
 * straight from that data. Memberships, requests and activity sign-ups are deep copies held in
 * synchronized lists, and volunteer profiles sit in a map seeded from the fans, so writes from one
 * call are seen by later reads; handlers read these lists through snapshots. Joining, leaving,
 * registering, placing, dealing and rating first resolve the token user and fail with the
 * token-invalid code when there is none. In dealDemand and appraiseDemand a request moves from "1"
 * to "4" when claimed, from "4" to "2" when finished, and from "2" or "3" to "3" when rated.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of the volunteer centre (newtimes_center.page.utils.Api and ugc Api.appraiseDemands):
 * centre introduction, team sorts, teams and their members, joining and leaving a team, registering
 * as a volunteer, volunteer profiles and ranking, activities and my activities, and service requests
 * (place, list, detail, dispatched to me, claim/finish, rate). Content comes from
 * stubserver/newtimes.json; each server keeps its own copy of the mutable parts (teams' members,
 * volunteer profiles, requests) so what the app writes is read back. Lists are per centre (the
 * companyId query parameter the Api adds). The centre's seeded volunteers are added to the Store's
 * users, so a test logs in as one of them by phone.
 */
class NewTimesHandlers {

    /** A token that is missing, unknown or expired. */
    static final int CODE_TOKEN_INVALID = Store.CODE_TOKEN_INVALID;
    /** Joining a team needs a registered volunteer of the team's centre (the app opens registration). */
    static final int CODE_NOT_VOLUNTEER = 1005;
    static final int CODE_ALREADY = 1006;
    static final int CODE_NOT_MEMBER = 1007;
    static final int CODE_STATUS_CHANGED = 1008;
    static final int CODE_CANNOT_APPRAISE = 1009;

    private final Store store;
    private final JSONObject data;
    private final List<JSONObject> memberships;
    private final List<JSONObject> demands;
    private final List<JSONObject> applies;
    /** Volunteer profiles by user id: companyId, isVolunteer, identity, statisticInfo, realName, skill. */
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    private int demandSeq;

    private NewTimesHandlers(Store store, JSONObject data) {
        this.store = store;
        this.data = data;
        memberships = copy(data.getJSONArray("memberships"));
        demands = copy(data.getJSONArray("demands"));
        applies = copy(data.getJSONArray("activityApplies"));
        for (JSONObject fan : copy(data.getJSONArray("fans"))) {
            JSONObject user = new JSONObject(true);
            for (String k : new String[]{"_id", "phone", "nickName", "thumbnail"}) {
                user.put(k, fan.get(k));
            }
            store.users.putIfAbsent(fan.getString("_id"), user);
            profiles.put(fan.getString("_id"), fan);
        }
    }

    static void register(StubServer s) {
        NewTimesHandlers h = new NewTimesHandlers(s.getStore(), Store.readData("newtimes.json"));
        s.handle("/api/xy/toc/v1/queryToSourceName", h::sourceName);
        s.handle("/api/xy/practice/v1/queryCenterIntroduction", h::centerIntroduction);
        s.handle("/api/xy/volunteer/v1/queryTeamSorts", h::organSorts);
        s.handle("/api/xy/volunteer/v1/getTeamSorts", h::sortsOfType);
        s.handle("/api/xy/volunteer/v1/queryVolunteerTeam", h::teams);
        s.handle("/api/xy/volunteer/v1/queryVolunteerTeamById", h::teamById);
        s.handle("/api/xy/volunteer/v1/queryTeamMembers", h::teamMembers);
        s.handle("/api/xy/volunteer/v1/applyJoinTeam", h::joinTeam);
        s.handle("/api/xy/volunteer/v1/exitTeam", h::exitTeam);
        s.handle("/api/xy/volunteer/v1/queryMyTeams", h::myTeams);
        s.handle("/api/xy/volunteer/v1/applyVolunteer", h::applyVolunteer);
        s.handle("/api/xy/volunteer/v1/queryVolunteerByFansId", h::volunteerStatus);
        s.handle("/api/xy/volunteer/v1/queryFansById", h::fanById);
        s.handle("/api/xy/volunteer/v1/queryVolunteerRanking", h::ranking);
        s.handle("/api/xy/activity/v1/queryActivityList", h::activities);
        s.handle("/api/xy/activity/v1/queryMyActivity", h::myActivities);
        s.handle("/api/xy/demand/v1/createDemands", h::createDemand);
        s.handle("/api/xy/demand/v1/queryDemands", h::queryDemands);
        s.handle("/api/xy/demand/v1/queryDemandsById", h::demandById);
        s.handle("/api/xy/demand/v1/getMyDispatch", h::myDispatch);
        s.handle("/api/xy/demand/v1/getMyDispatchCount", h::myDispatchCount);
        s.handle("/api/xy/demand/v1/dealDemands", h::dealDemand);
        s.handle("/api/xy/demand/v1/appraiseDemands", h::appraiseDemand);
    }

    // ---- what the app reads about the centre ----

    /** The name of the column (source) whose id is actionId. */
    Object sourceName(Request r, Store s) {
        JSONObject source = first("sources", "_id", r.param("actionId"));
        if (source == null) {
            return Store.fail(404, "栏目不存在");
        }
        JSONObject out = new JSONObject(true);
        out.put("sourceName", source.getString("sourceName"));
        return Store.ok(out);
    }

    Object centerIntroduction(Request r, Store s) {
        JSONObject center = first("centers", "companyId", r.param("companyId"));
        return center == null ? Store.fail(404, "中心不存在") : Store.ok(center);
    }

    /** The organisation sorts (志愿组织的分类) of the centre. */
    Object organSorts(Request r, Store s) {
        return Store.ok(sorts(r.param("companyId", ""), "organ"));
    }

    /** The sorts of one type (place 实践所, station 实践站, service 服务类型) of the centre. */
    Object sortsOfType(Request r, Store s) {
        String type = r.param("type");
        if (type == null || type.isEmpty()) {
            return Store.fail(400, "缺少type");
        }
        return Store.ok(sorts(r.param("companyId", ""), type));
    }

    private List<JSONObject> sorts(String companyId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sort : list("sorts")) {
            if (companyId.equals(sort.getString("companyId")) && type.equals(sort.getString("type"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", sort.getString("id"));
                o.put("name", sort.getString("name"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * One page of the centre's teams: by conditionParam (sortType, sortId) or by name
     * (keyWord "name", keyValue). Each carries its member count and the asking user's applyStatus.
     */
    Object teams(Request r, Store s) {
        JSONObject body = r.json == null ? new JSONObject() : r.json;
        JSONObject condition = body.getJSONObject("conditionParam");
        String sortType = condition == null ? null : condition.getString("sortType");
        String sortId = condition == null ? null : condition.getString("sortId");
        String keyWord = body.getString("keyWord");
        String keyValue = body.getString("keyValue");
        String companyId = r.param("companyId", "");
        String userId = r.query.get("userId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject team : list("teams")) {
            if (!companyId.equals(team.getString("companyId"))) {
                continue;
            }
            if (sortType != null && !sortType.isEmpty() && !sortType.equals(team.getString("sortType"))) {
                continue;
            }
            if (sortId != null && !sortId.isEmpty() && !team.getJSONArray("sortIds").contains(sortId)) {
                continue;
            }
            if ("name".equals(keyWord) && keyValue != null && !team.getString("name").contains(keyValue)) {
                continue;
            }
            out.add(teamFor(team, userId));
        }
        return Store.ok(Store.page(out, body.getIntValue("currentPage"), body.getIntValue("pageNum")));
    }

    /** A team with the token user's relation to it (status -1 none, 0 pending, 1 member). */
    Object teamById(Request r, Store s) {
        JSONObject team = first("teams", "teamId", r.param("teamId"));
        if (team == null) {
            return Store.fail(404, "队伍不存在");
        }
        JSONObject user = store.userForToken(r.token());
        return Store.ok(teamFor(team, user == null ? null : user.getString("_id")));
    }

    /** One page of a team's members (joined ones), with the total. */
    Object teamMembers(Request r, Store s) {
        String teamId = r.param("teamId", "");
        if (first("teams", "teamId", teamId) == null) {
            return Store.fail(404, "队伍不存在");
        }
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject m : snapshot(memberships)) {
            if (teamId.equals(m.getString("teamId")) && m.getIntValue("status") == 1) {
                JSONObject user = store.users.get(m.getString("userId"));
                JSONObject member = new JSONObject(true);
                member.put("userId", m.getString("userId"));
                member.put("name", user == null ? "" : user.getString("nickName"));
                member.put("headImg", user == null ? "" : user.getString("thumbnail"));
                members.add(member);
            }
        }
        return Store.ok(Store.page(members, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    private JSONObject teamFor(JSONObject team, String userId) {
        JSONObject out = team.clone();
        int number = 0;
        JSONObject mine = null;
        for (JSONObject m : snapshot(memberships)) {
            if (team.getString("teamId").equals(m.getString("teamId"))) {
                if (m.getIntValue("status") == 1) {
                    number++;
                }
                if (userId != null && userId.equals(m.getString("userId"))) {
                    mine = m;
                }
            }
        }
        out.put("number", number);
        out.put("status", mine == null ? -1 : mine.getIntValue("status"));
        out.put("applyStatus", mine == null ? null : mine.getIntValue("status") == 1 ? "pass" : "check");
        return out;
    }

    // ---- joining, leaving, registering ----

    /** Asks to join a team: the user must be a volunteer of the team's centre; the request waits for review. */
    Object joinTeam(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        JSONObject team = first("teams", "teamId", r.param("teamId"));
        if (team == null) {
            return Store.fail(404, "队伍不存在");
        }
        String userId = user.getString("_id");
        if (!isVolunteerOf(userId, team.getString("companyId"))) {
            return Store.fail(CODE_NOT_VOLUNTEER, "请先注册成为志愿者");
        }
        synchronized (memberships) {
            if (membership(team.getString("teamId"), userId) != null) {
                return Store.fail(CODE_ALREADY, "已申请加入该队伍");
            }
            JSONObject m = new JSONObject(true);
            m.put("teamId", team.getString("teamId"));
            m.put("userId", userId);
            m.put("status", 0);
            memberships.add(m);
        }
        return Store.ok(null);
    }

    Object exitTeam(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        synchronized (memberships) {
            JSONObject m = membership(r.param("teamId", ""), user.getString("_id"));
            if (m == null) {
                return Store.fail(CODE_NOT_MEMBER, "未加入该队伍");
            }
            memberships.remove(m);
        }
        return Store.ok(null);
    }

    /** The token user's teams (joined and pending), one page. */
    Object myTeams(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : snapshot(memberships)) {
            if (user.getString("_id").equals(m.getString("userId"))) {
                JSONObject team = first("teams", "teamId", m.getString("teamId"));
                if (team != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("status", m.getIntValue("status"));
                    o.put("team", teamFor(team, user.getString("_id")));
                    out.add(o);
                }
            }
        }
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** Registers the token user as a volunteer of the centre (name and phone required, once per centre). */
    Object applyVolunteer(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        String name = r.param("name", "");
        String phone = r.param("phone", "");
        if (name.trim().isEmpty() || phone.trim().isEmpty()) {
            return Store.fail(400, "请填写姓名和联系电话");
        }
        String companyId = r.param("companyId", "");
        String userId = user.getString("_id");
        synchronized (profiles) {
            if (isVolunteerOf(userId, companyId)) {
                return Store.fail(CODE_ALREADY, "您已是本中心的志愿者");
            }
            JSONObject profile = profile(userId);
            profile.put("companyId", companyId);
            profile.put("isVolunteer", "yes");
            profile.put("realName", name);
            profile.put("volunteerPhone", phone);
            profile.put("skillId", r.param("skillId"));
            profile.put("skillName", r.param("skillName"));
            if (statistic(profile, companyId) == null) {
                JSONObject st = new JSONObject(true);
                st.put("companyId", companyId);
                st.put("score", 0);
                st.put("joinHours", 0.0);
                profile.getJSONArray("statisticInfo").add(st);
            }
        }
        return Store.ok(null);
    }

    /** 1 when the user (fansId or id) is a volunteer of the centre, else 0. */
    Object volunteerStatus(Request r, Store s) {
        String userId = r.param("fansId", r.param("id", ""));
        if (store.users.get(userId) == null) {
            return Store.fail(404, "用户不存在");
        }
        JSONObject out = new JSONObject(true);
        out.put("status", isVolunteerOf(userId, r.param("companyId", "")) ? 1 : 0);
        return Store.ok(out);
    }

    /** A user's volunteer profile (UserInfoModel). */
    Object fanById(Request r, Store s) {
        String userId = r.param("id", "");
        JSONObject user = store.users.get(userId);
        if (user == null) {
            return Store.fail(404, "用户不存在");
        }
        JSONObject profile = profile(userId);
        JSONObject out = new JSONObject(true);
        out.put("_id", userId);
        out.put("nickName", user.getString("nickName"));
        out.put("companyId", profile.getString("companyId"));
        out.put("isVolunteer", profile.getString("isVolunteer"));
        out.put("identity", profile.getIntValue("identity"));
        out.put("statisticInfo", profile.getJSONArray("statisticInfo"));
        return Store.ok(out);
    }

    /** The centre's volunteers by score, highest first, one page. */
    Object ranking(Request r, Store s) {
        String companyId = r.param("companyId", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : profiles.entrySet()) {
            JSONObject st = statistic(e.getValue(), companyId);
            JSONObject user = store.users.get(e.getKey());
            if (st != null && user != null && "yes".equals(e.getValue().getString("isVolunteer"))) {
                JSONObject row = new JSONObject(true);
                row.put("userId", e.getKey());
                row.put("nickName", user.getString("nickName"));
                row.put("headImg", user.getString("thumbnail"));
                row.put("score", st.getIntValue("score"));
                row.put("joinHours", st.getDoubleValue("joinHours"));
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> b.getIntValue("score") - a.getIntValue("score"));
        return Store.ok(Store.page(rows, r.intParam("currentPage", 1), r.intParam("pageNum", 20)));
    }

    // ---- activities ----

    Object activities(Request r, Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list("activities")) {
            if (r.param("companyId", "").equals(a.getString("companyId"))) {
                out.add(a);
            }
        }
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The token user's activities: type apply = signed up (with review state), join = took part. */
    Object myActivities(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        boolean joined = "join".equals(r.param("type"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject apply : snapshot(applies)) {
            if (!user.getString("_id").equals(apply.getString("userId")) || (joined && !apply.getBooleanValue("joined"))) {
                continue;
            }
            JSONObject activity = first("activities", "id", apply.getString("activityId"));
            if (activity != null && r.param("companyId", "").equals(activity.getString("companyId"))) {
                JSONObject o = activity.clone();
                o.put("applyStatus", apply.getIntValue("applyStatus"));
                out.add(o);
            }
        }
        return Store.ok(Store.page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    // ---- service requests ----

    /** Places a request for the token user in the centre; it waits for review (status "0"). */
    Object createDemand(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        for (String field : new String[]{"userName", "phone", "locality", "address", "serveType", "details"}) {
            if (r.param(field, "").trim().isEmpty()) {
                return Store.fail(400, "请填写完整的点单信息");
            }
        }
        String serveId = r.param("serveId", "");
        JSONObject sort = first("sorts", "id", serveId);
        if (sort == null || !"service".equals(sort.getString("type"))) {
            return Store.fail(400, "服务类型不存在");
        }
        JSONObject order = new JSONObject(true);
        synchronized (demands) {
            order.put("_id", "d-new-" + (++demandSeq));
            order.put("companyId", r.param("companyId", ""));
            order.put("cuserId", user.getString("_id"));
            order.put("dispatchUserId", null);
            order.put("status", "0");
            order.put("appraiseEnd", "no");
            for (String field : new String[]{"userName", "phone", "locality", "address", "serveType", "serveId", "details"}) {
                order.put(field, r.param(field));
            }
            order.put("ctime", r.param("ctime", now()));
            demands.add(order);
        }
        JSONObject out = new JSONObject(true);
        out.put("_id", order.getString("_id"));
        return Store.ok(out);
    }

    /**
     * One page of requests matching conditionParam (status, companyId, cuserId), newest first. Asking
     * for a user's own requests (cuserId) needs that user's token.
     */
    Object queryDemands(Request r, Store s) {
        JSONObject body = r.json == null ? new JSONObject() : r.json;
        JSONObject condition = body.getJSONObject("conditionParam");
        if (condition == null) {
            condition = new JSONObject();
        }
        String cuserId = condition.getString("cuserId");
        if (cuserId != null) {
            JSONObject user = store.userForToken(r.token());
            if (user == null || !cuserId.equals(user.getString("_id"))) {
                return Store.fail(CODE_TOKEN_INVALID, "请先登录");
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : newestFirst()) {
            boolean match = true;
            for (String field : new String[]{"status", "companyId", "cuserId"}) {
                String want = condition.getString(field);
                if (want != null && !want.equals(d.getString(field))) {
                    match = false;
                }
            }
            if (match) {
                out.add(d);
            }
        }
        return Store.ok(Store.page(out, body.getIntValue("currentPage"), body.getIntValue("pageNum")));
    }

    /** A request, for the user who placed it or the volunteer it was dispatched to. */
    Object demandById(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        JSONObject d = demand(r.param("id", ""));
        if (d == null) {
            return Store.fail(404, "点单不存在");
        }
        String userId = user.getString("_id");
        if (!userId.equals(d.getString("cuserId")) && !userId.equals(d.getString("dispatchUserId"))) {
            return Store.fail(403, "无权查看该点单");
        }
        return Store.ok(d.clone());
    }

    /** The requests dispatched to the token user, newest first, one page. */
    Object myDispatch(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        return Store.ok(Store.page(dispatchedTo(user.getString("_id"), null), r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** How many requests dispatched to the token user wait to be claimed (status "1"). */
    Object myDispatchCount(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        JSONObject out = new JSONObject(true);
        out.put("dealCount", dispatchedTo(user.getString("_id"), "1").size());
        return Store.ok(out);
    }

    /** Claims (type 0: "1" → "4") or finishes (type 1: "4" → "2") a request dispatched to the token user. */
    Object dealDemand(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        synchronized (demands) {
            JSONObject d = demand(r.param("demandId", ""));
            if (d == null) {
                return Store.fail(404, "点单不存在");
            }
            if (!user.getString("_id").equals(d.getString("dispatchUserId"))) {
                return Store.fail(403, "该点单未派给您");
            }
            int type = r.intParam("type", -1);
            String status = d.getString("status");
            if (type == 0 && "1".equals(status)) {
                d.put("status", "4");
            } else if (type == 1 && "4".equals(status)) {
                d.put("status", "2");
            } else {
                return Store.fail(CODE_STATUS_CHANGED, "点单状态已变化，请刷新");
            }
            d.put("operationTime", now());
        }
        return Store.ok(null);
    }

    /** Rates a finished request ("2" or "3", not rated yet) of the token user: 1 to 5 stars, text, pictures. */
    Object appraiseDemand(Request r, Store s) {
        JSONObject user = store.userForToken(r.token());
        if (user == null) {
            return Store.fail(CODE_TOKEN_INVALID, "请先登录");
        }
        synchronized (demands) {
            JSONObject d = demand(r.param("demandId", ""));
            if (d == null) {
                return Store.fail(404, "点单不存在");
            }
            if (!user.getString("_id").equals(d.getString("cuserId"))) {
                return Store.fail(403, "只能评价自己的点单");
            }
            String status = d.getString("status");
            if (!("2".equals(status) || "3".equals(status)) || !"no".equals(d.getString("appraiseEnd"))) {
                return Store.fail(CODE_CANNOT_APPRAISE, "该点单不能评价");
            }
            int star = r.intParam("star", 0);
            if (star < 1 || star > 5) {
                return Store.fail(400, "请选择1到5星");
            }
            JSONObject appraise = new JSONObject(true);
            appraise.put("star", star);
            appraise.put("replyMessage", r.param("replyMessage", ""));
            JSONArray images = r.json == null ? null : r.json.getJSONArray("replyImages");
            appraise.put("replyImages", images == null ? new JSONArray() : images);
            d.put("appraise", appraise);
            d.put("appraiseEnd", "yes");
            d.put("status", "3");
        }
        return Store.ok(null);
    }

    private List<JSONObject> dispatchedTo(String userId, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : newestFirst()) {
            if (userId.equals(d.getString("dispatchUserId")) && (status == null || status.equals(d.getString("status")))) {
                out.add(d);
            }
        }
        return out;
    }

    private List<JSONObject> newestFirst() {
        List<JSONObject> out = snapshot(demands);
        Collections.sort(out, (a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return out;
    }

    private JSONObject demand(String id) {
        for (JSONObject d : snapshot(demands)) {
            if (id.equals(d.getString("_id"))) {
                return d;
            }
        }
        return null;
    }

    // ---- helpers ----

    private boolean isVolunteerOf(String userId, String companyId) {
        JSONObject profile = profiles.get(userId);
        return profile != null && "yes".equals(profile.getString("isVolunteer")) && statistic(profile, companyId) != null;
    }

    /** The user's profile, made (the company of the account, not a volunteer) on first use. */
    private JSONObject profile(String userId) {
        return profiles.computeIfAbsent(userId, id -> {
            JSONObject p = new JSONObject(true);
            JSONObject user = store.users.get(id);
            p.put("_id", id);
            p.put("companyId", user == null ? "" : user.getOrDefault("companyId", ""));
            p.put("isVolunteer", "no");
            p.put("identity", 0);
            p.put("statisticInfo", new JSONArray());
            return p;
        });
    }

    private static JSONObject statistic(JSONObject profile, String companyId) {
        JSONArray stats = profile.getJSONArray("statisticInfo");
        for (int i = 0; stats != null && i < stats.size(); i++) {
            if (companyId.equals(stats.getJSONObject(i).getString("companyId"))) {
                return stats.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject membership(String teamId, String userId) {
        for (JSONObject m : snapshot(memberships)) {
            if (teamId.equals(m.getString("teamId")) && userId.equals(m.getString("userId"))) {
                return m;
            }
        }
        return null;
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.getJSONArray(name);
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private JSONObject first(String pool, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : list(pool)) {
            if (value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> copy(JSONArray a) {
        List<JSONObject> out = Collections.synchronizedList(new ArrayList<JSONObject>());
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add((JSONObject) JSON.parse(a.getJSONObject(i).toJSONString()));
        }
        return out;
    }

    private static List<JSONObject> snapshot(List<JSONObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
