/*
 * Drives the volunteer centre's screens under Robolectric against the stub server's data. A
 * typical test puts the centre's ids into SP with Centre.open, logs in through the store with
 * Centre.login, builds a screen with Centre.start, takes the intent the app asked to start with
 * nextStarted, and starts that intent in turn. List contents are read through the
 * BaseQuickAdapter's data, and rows are laid out with Centre.row before their texts are read.
 * Every value that comes from a server reply is waited for with TestServer.idleUntil before it is
 * asserted. The login must happen before a screen starts if that screen is to see the session.
 */
package com.evterio.newtimes_center;

import static com.evterio.newtimes_center.Centre.nextStarted;
import static com.evterio.newtimes_center.Centre.pick;
import static com.evterio.newtimes_center.Centre.row;
import static com.evterio.newtimes_center.Centre.start;
import static com.evterio.newtimes_center.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.ui.view.TipOptionDialog;
import com.evterio.newtimes_center.page.home.NewTimesHomeActivity;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.orderdetail.OrderDetailActivity;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.personal.myaction.MyActionActivity;
import com.evterio.newtimes_center.page.personal.mydispatch.MyDispatchOrderActivity;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderActivity;
import com.evterio.newtimes_center.page.personal.myorganize.MyOrganizeActivity;
import com.evterio.newtimes_center.page.personal.orderappraise.OrderAppraiseActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamSearchActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.Uc;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import stubserver.Store;

/** The volunteer centre's jobs, from the screens the app opens, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class NewTimesCenterTest {

    /**
     * The stub server's store, used to log users in by SMS code.
     */
    private Store store;

    @Before
    public void setUp() {
        // setUp clears the user info below, so each test starts logged out and logs in itself when
        // it needs to.
        store = TestServer.get().getStore();
        // the app's settings outlive a test in this sandbox: start logged out
        UserInfoManager.clearUserInfo();
    }

    /** A sjzx link opens the centre home: nine tiles, the centre's activities, the tiles' screens. */
    @Test
    public void centreHomeFromItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The link carries the centre's company, product, name and source. Opening it is what
        // fills the centre's SP entries here, instead of Centre.open doing so.
        bundle.putString(Router.WEB_URL, OnAirConsts.H5_HOST
                + "sjzx?type=sjzx&companyId=kmxw&productId=P-KMXW&companyName=昆明市&sourceId=wmsp-kmxw");
        Router.launchWebViewActivity(app, bundle, true);
        Intent intent = nextStarted();
        // The router's intent is resolved through the package manager to find which activity it
        // would open, since it is checked by resolution rather than by its component.
        assertEquals(NewTimesHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        NewTimesHomeActivity home = start(NewTimesHomeActivity.class, intent);
        assertEquals("昆明市新时代文明实践中心", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals("kmxw", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID"));
        RecyclerView tiles = home.findViewById(R.id.rv_times_tag);
        // The nine tiles are counted with no wait, so they exist as soon as setup finishes, before
        // any reply.
        assertEquals(9, Centre.rows(tiles));
        RecyclerView activities = home.findViewById(R.id.recyclerview);
        // The centre's four activities come from the server, so their count is awaited before the
        // rows are read.
        TestServer.idleUntil("the centre's activities", () -> data(activities).size() == 4);
        assertEquals("活动名称：滇池湖畔清洁行动", text(row(activities, 0), R.id.name_tv));
        assertEquals("已招募：20人", text(row(activities, 1), R.id.recruitnow_tv));
        // The column name is a static field that is set when its reply arrives, so it is polled
        // until it matches.
        TestServer.idleUntil("the column name", () -> "昆明文明随拍".equals(WordKeyTypeManger.PAGE_SOUCENAME));

        // Tiles are addressed by position. Tile 4 opens the request screen. Tile 8, with nobody
        // logged in, asks for an intent whose data scheme is "login". Tile 3 opens the ranking.
        row(tiles, 4).performClick();
        assertEquals(NeedsOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(tiles, 8).performClick();
        assertEquals("login", nextStarted().getData().getScheme());
        row(tiles, 3).performClick();
        RankingActivity ranking = start(RankingActivity.class, nextStarted());
        RecyclerView ranks = ranking.findViewById(R.id.recyclerview);
        // the seeded volunteers by score (a volunteer registered by another test comes after them with 0)
        TestServer.idleUntil("the ranking", () -> data(ranks).size() >= 3);
        assertEquals("张明", text(row(ranks, 0), R.id.tv_ranking_name));
        // The score is shown with the "分" suffix appended, for example "210分".
        assertEquals("210分", text(row(ranks, 0), R.id.tv_ranking_score));
        assertEquals("王小红", text(row(ranks, 2), R.id.tv_ranking_name));
    }

    /** The centre's positions, a search by name, a team's page, and joining it after registering as a volunteer. */
    @Test
    public void volunteerTeams() {
        // The position and team screens read the centre's ids from SP, so these must be put there
        // before the screens start.
        Centre.open();
        WishTeamActivity positions = start(WishTeamActivity.class);
        RecyclerView centres = positions.findViewById(R.id.recyclerview1);
        RecyclerView stations = positions.findViewById(R.id.recyclerview3);
        // Both the centre list and the station list must hold their two entries before either one
        // is read.
        TestServer.idleUntil("the positions", () -> data(centres).size() == 2 && data(stations).size() == 2);
        assertEquals("吴家营街道助老志愿服务队", text(row(stations, 0), R.id.tv_wish_item_rect));

        WishTeamSearchActivity search = start(WishTeamSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search_wish);
        box.setText("法律");
        // The search runs on the Enter key, which is sent as a full press: a down event, then an
        // up event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.recyclerview);
        TestServer.idleUntil("the search result", () -> data(found).size() == 1);
        View team = row(found, 0);
        assertEquals("五华区法律服务志愿队", text(team, R.id.tv_wish_item));
        assertEquals("负责人：王小红", text(team, R.id.tv_person_item));
        // The team page's intent is only kept here. It is started after the login, so the page
        // opens with the session.
        team.performClick();
        Intent teamPage = nextStarted();

        Centre.login(store, "13900000052");
        WishTeamDetailsActivity details = start(WishTeamDetailsActivity.class, teamPage);
        RecyclerView members = details.findViewById(R.id.recyclerview);
        // The rows count every adapter item, not just the data: row 0 is the team header showing
        // one member, and row 1 is that member.
        TestServer.idleUntil("the team and its members", () -> Centre.rows(members) == 2);
        assertEquals("团队成员（1人）", text(row(members, 0), R.id.wish_team_personal_num));
        details.findViewById(R.id.tv_apply_add).performClick();
        // A one-element array lets the lambda keep the intent it consumed, because nextStarted
        // removes each intent once it has returned it.
        Intent[] register = new Intent[1];
        TestServer.idleUntil("volunteer registration", () -> (register[0] = nextStarted()) != null);
        // The user is not yet a volunteer, so the join button leads to the registration form
        // instead of sending a request.
        assertEquals(ApplyVolunteerActivity.class.getName(), register[0].getComponent().getClassName());

        ApplyVolunteerActivity apply = start(ApplyVolunteerActivity.class, register[0]);
        ((EditText) apply.findViewById(R.id.et_volunteer_name)).setText("周同学");
        ((EditText) apply.findViewById(R.id.et_volunteer_phone)).setText("13900000052");
        // pick confirms the picker's preset choice, which for skills is "文艺演出".
        pick(apply.findViewById(R.id.tv_volunteer_skill));
        assertEquals("文艺演出", text(apply.getWindow().getDecorView(), R.id.tv_volunteer_skill));
        apply.findViewById(R.id.tv_volunteer_submit).performClick();
        // The form finishes only after the server has accepted the registration.
        TestServer.idleUntil("registration", apply::isFinishing);

        View join = details.findViewById(R.id.tv_apply_add);
        // The same team page is clicked again, now as a registered volunteer, so the click sends
        // the join request. The wait ends once the button is enabled.
        join.performClick();
        TestServer.idleUntil("the join request", join::isEnabled);
        MyOrganizeActivity mine = start(MyOrganizeActivity.class);
        RecyclerView teams = mine.findViewById(R.id.recyclerview);
        TestServer.idleUntil("my teams", () -> data(teams).size() == 1);
        assertEquals("五华区法律服务志愿队", text(row(teams, 0), R.id.organizeName));
        // The new membership shows as awaiting review ("待审核").
        assertEquals("待审核", text(row(teams, 0), R.id.joinStatus));
    }

    /** A logged-in user fills the six fields, picks area and service type, submits; the request waits for review. */
    @Test
    public void placeAServiceRequest() {
        Centre.open();
        // A phone number unknown to the store creates a new user, so this user starts with no
        // requests.
        Centre.login(store, "13900000053");
        NeedsOrderActivity needs = start(NeedsOrderActivity.class);
        ((EditText) needs.findViewById(R.id.et_dispatch_name)).setText("孙阿姨");
        ((EditText) needs.findViewById(R.id.et_dispatch_phone)).setText("13900000053");
        ((EditText) needs.findViewById(R.id.et_dispatch_address)).setText("雨花社区5栋");
        ((EditText) needs.findViewById(R.id.et_dispatch_needs)).setText("社区老人需要义诊");
        // Each pick takes the preset choice, for example the area "云南昆明呈贡区".
        pick(needs.findViewById(R.id.tv_dispatch_area));
        assertEquals("云南昆明呈贡区", text(needs.getWindow().getDecorView(), R.id.tv_dispatch_area));
        pick(needs.findViewById(R.id.tv_dispatch_type));
        assertEquals("文艺演出", text(needs.getWindow().getDecorView(), R.id.tv_dispatch_type));
        needs.findViewById(R.id.iv_submit_order).performClick();
        // The screen finishes once the request is accepted, and the success toast is read after
        // that.
        TestServer.idleUntil("the request", needs::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        MyOrderActivity mine = start(MyOrderActivity.class);
        RecyclerView orders = mine.findViewById(R.id.recyclerview);
        // The new user now has exactly one request, still awaiting review.
        TestServer.idleUntil("my requests", () -> data(orders).size() == 1);
        assertEquals("文艺演出", text(row(orders, 0), R.id.item_my_order_name));
        assertEquals("待审核", text(row(orders, 0), R.id.item_my_order_status));
    }

    /** My requests by state; rating a finished one; it then shows as rated, also in the centre's results. */
    @Test
    public void myOrdersAndRatingOne() {
        Centre.open();
        Centre.login(store, "13800000004");
        MyOrderActivity mine = start(MyOrderActivity.class);
        RecyclerView orders = mine.findViewById(R.id.recyclerview);
        // This seeded user has four requests. Rows are found by request id with indexOf rather
        // than by a fixed position.
        TestServer.idleUntil("my requests", () -> data(orders).size() == 4);
        int finished = indexOf(orders, "d-6");
        assertEquals("待评价", text(row(orders, finished), R.id.item_my_order_status));
        assertEquals("已评价", text(row(orders, indexOf(orders, "d-3")), R.id.item_my_order_status));
        // Clicking a finished request that has not been rated yet opens the rating screen.
        row(orders, finished).performClick();
        Intent rate = nextStarted();
        assertEquals(OrderAppraiseActivity.class.getName(), rate.getComponent().getClassName());

        OrderAppraiseActivity appraise = start(OrderAppraiseActivity.class, rate);
        ((MaterialRatingBar) appraise.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) appraise.findViewById(R.id.appraiseContent)).setText("准时又热情");
        appraise.findViewById(R.id.orderAppraisePublish).performClick();
        // The screen finishes as soon as publish is clicked, before any reply arrives. The success
        // toast is awaited afterwards.
        assertTrue(appraise.isFinishing());
        TestServer.idleUntil("the rating", () -> "评单成功".equals(ShadowToast.getTextOfLatestToast()));

        MyOrderActivity again = start(MyOrderActivity.class);
        RecyclerView reread = again.findViewById(R.id.recyclerview);
        TestServer.idleUntil("my requests again", () -> data(reread).size() == 4);
        // A freshly started list reads the requests again from the server, which now marks d-6 as
        // rated.
        assertEquals("已评价", text(row(reread, indexOf(reread, "d-6")), R.id.item_my_order_status));

        NeedsOrderActivity needs = start(NeedsOrderActivity.class);
        needs.findViewById(R.id.tv_dispatch_result).performClick();
        // The results tab's list may not exist yet, so it is null-checked before it is searched.
        TestServer.idleUntil("the results", () -> needs.findViewById(R.id.recyclerview) != null
                && indexOf(needs.findViewById(R.id.recyclerview), "d-6") >= 0);
        RecyclerView results = needs.findViewById(R.id.recyclerview);
        // The centre-wide results show the same request, d-6, with the person who placed it.
        assertEquals("点单人：赵群众", text(row(results, indexOf(results, "d-6")), R.id.item_dispatch_name));
    }

    /** Turned to landscape, my requests are one list, not a second one laid over the first. */
    @Test
    public void myOrdersAfterARotation() {
        Centre.open();
        Centre.login(store, "13800000004");
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // recreate destroys the activity and rebuilds it as on a configuration change. A single
        // fragment afterwards means the restored page was reused rather than added a second time.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** Turned to landscape after opening 派单结果, the requests screen holds one page of each tab, one shown. */
    @Test
    public void serviceRequestsAfterARotation() {
        Centre.open();
        ActivityController<NeedsOrderActivity> controller = Robolectric.buildActivity(NeedsOrderActivity.class).setup();
        controller.get().findViewById(R.id.tv_dispatch_result).performClick();
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        // After the switch to the results tab, the rebuilt screen holds both tab pages, and
        // exactly one of them is visible.
        assertEquals(2, pages.size());
        assertEquals(1, pages.stream().filter(page -> !page.isHidden()).count());
    }

    /** The positions' map asks for the user's location when it opens, for its locate-me button. */
    @Test
    public void thePositionsMapAsksForTheLocation() {
        Centre.open();
        WishTeamActivity positions = start(WishTeamActivity.class);
        // Opening the map tab triggers the location request. Its first requested permission is
        // checked.
        positions.findViewById(R.id.rb_centerresult3).performClick();
        TestServer.idleUntil("the location request", () -> shadowOf(positions).getLastRequestedPermission() != null);
        assertEquals("android.permission.ACCESS_FINE_LOCATION",
                shadowOf(positions).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Turned to landscape, the positions are one page, not a second one laid over the first. */
    @Test
    public void teamsAfterARotation() {
        Centre.open();
        ActivityController<WishTeamActivity> controller = Robolectric.buildActivity(WishTeamActivity.class).setup();
        controller.recreate();
        // As with my requests, a single fragment after recreate shows that the page was not
        // duplicated.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** A volunteer sees the requests dispatched to them, claims one and finishes it. */
    @Test
    public void ordersDispatchedToMe() {
        Centre.open();
        Centre.login(store, "13800000001");
        PersonalActivity personal = start(PersonalActivity.class);
        TextView badge = personal.findViewById(R.id.dispatchOrderCount);
        TestServer.idleUntil("the count to claim", () -> badge.getVisibility() == View.VISIBLE);
        // The badge appears only once the count to claim has arrived, and this seeded volunteer
        // has one such request.
        assertEquals("1", badge.getText().toString());
        personal.findViewById(R.id.rl_personal_dispatchorder).performClick();

        MyDispatchOrderActivity dispatched = start(MyDispatchOrderActivity.class, nextStarted());
        RecyclerView orders = dispatched.findViewById(R.id.recyclerview);
        TestServer.idleUntil("my dispatched requests", () -> data(orders).size() == 3);
        // Rows follow the server's order: the unclaimed request first, then one that has already
        // been accepted.
        assertEquals("待认领", text(row(orders, 0), R.id.item_my_order_status));
        assertEquals("已接单", text(row(orders, 1), R.id.item_my_order_status));
        row(orders, 0).performClick();
        Intent page = nextStarted();

        OrderDetailActivity detail = start(OrderDetailActivity.class, page);
        TextView control = detail.findViewById(R.id.orderControl);
        // The control's text follows the request's state, from "认领" (claim) to "完成" (finish) and
        // finally to a disabled "已完成" (finished).
        TestServer.idleUntil("the request", () -> "认领".equals(control.getText().toString()));
        assertEquals("家中老人需要量血压和健康咨询", text(detail.getWindow().getDecorView(), R.id.orderDesc));
        control.performClick();
        TestServer.idleUntil("the claim", () -> "完成".equals(control.getText().toString()));
        control.performClick();
        TestServer.idleUntil("the finish", () -> "已完成".equals(control.getText().toString()));
        assertFalse(control.isEnabled());

        // Restarting the page from the same intent reloads the request, so seeing "已完成" again
        // shows the state was stored by the server.
        OrderDetailActivity reread = start(OrderDetailActivity.class, page);
        TextView state = reread.findViewById(R.id.orderControl);
        TestServer.idleUntil("the request again", () -> "已完成".equals(state.getText().toString()));
    }

    /** My volunteer page (points, hours, badge), my activities by tab, an activity's page, my teams. */
    @Test
    public void myVolunteerPageAndActivityPages() {
        Centre.open();
        // COMPANDID is set to the centre's own company, which is why this volunteer's registration
        // row is hidden below.
        SpManager.getInstance().setCommit("COMPANDID", Centre.COMPANY_ID);
        Centre.login(store, "13800000001");
        PersonalActivity personal = start(PersonalActivity.class);
        TextView points = personal.findViewById(R.id.personal_integral);
        TestServer.idleUntil("my points", () -> "128分".equals(points.getText().toString()));
        assertEquals("36.5小时", text(personal.getWindow().getDecorView(), R.id.personal_service_time));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.iv_is_volunteer).getVisibility());
        // For a volunteer of this company the registration row is gone, while the volunteer badge
        // is shown.
        assertEquals(View.GONE, personal.findViewById(R.id.rl_personal_wish).getVisibility());

        personal.findViewById(R.id.rl_personal_action).performClick();
        MyActionActivity actions = start(MyActionActivity.class, nextStarted());
        RecyclerView list = actions.findViewById(R.id.recyclerview);
        TestServer.idleUntil("signed-up activities", () -> data(list).size() == 4);
        assertEquals("已通过", text(row(list, 0), R.id.item_action_check_status));
        assertEquals("待审核", text(row(list, 1), R.id.item_action_check_status));
        // This tab replaces the list's data with the activities taken part in, which is why the
        // row count is awaited again.
        actions.findViewById(R.id.tv_action_join).performClick();
        TestServer.idleUntil("activities taken part in", () -> data(list).size() == 2);
        assertEquals("获得积分：6", text(row(list, 0), R.id.item_action_all_person));
        assertEquals("已结束", text(row(list, 0), R.id.item_action_status));
        row(list, 0).performClick();
        Intent page = nextStarted();
        String url = page.getStringExtra(Router.WEB_URL);
        // The activity row opens a web page whose URL carries the activity id and
        // Router.ACTION_URL_TYPE, and the web view must load exactly that URL.
        assertTrue(url, url.contains("id=a-3") && url.contains(Router.ACTION_URL_TYPE));
        ActionWebViewActivity web = start(ActionWebViewActivity.class, page);
        assertEquals("文明交通劝导", ((TextView) web.findViewById(R.id.title)).getText().toString());
        WebView x5 = (WebView) web.findViewById(R.id.x5WebView);
        assertEquals(url, shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());

        personal.findViewById(R.id.rl_personal_organize).performClick();
        MyOrganizeActivity organize = start(MyOrganizeActivity.class, nextStarted());
        RecyclerView teams = organize.findViewById(R.id.recyclerview);
        TestServer.idleUntil("my teams", () -> data(teams).size() == 1);
        assertEquals("已加入", text(row(teams, 0), R.id.joinStatus));
    }

    /** A new user of the app opens 个人中心 and reaches the volunteer registration; a volunteer (of another centre) gets the tip. */
    @Test
    public void aNewUserReachesTheVolunteerRegistration() {
        Centre.open();
        SpManager.getInstance().setCommit("COMPANDID", Centre.COMPANY_ID);
        // This user is logged in through Uc, with no profile on record as a volunteer.
        Uc.loginByCode("13900000056");
        View wish = start(PersonalActivity.class).findViewById(R.id.rl_personal_wish);
        Intent[] next = new Intent[1];
        // the row answers once the user's profile is in
        TestServer.idleUntil("the registration screen", () -> {
            wish.performClick();
            return (next[0] = nextStarted()) != null;
        });
        assertEquals(ApplyVolunteerActivity.class.getName(), next[0].getComponent().getClassName());

        // With COMPANDID switched to the app's own company, the centre volunteer counts as a
        // volunteer of another centre and gets the tip dialog instead.
        SpManager.getInstance().setCommit("COMPANDID", OnAirConsts.COMPANY_ID);
        Centre.login(store, "13800000001");
        View volunteer = start(PersonalActivity.class).findViewById(R.id.rl_personal_wish);
        TestServer.idleUntil("the tip", () -> {
            volunteer.performClick();
            return ShadowDialog.getLatestDialog() instanceof TipOptionDialog;
        });
        // Only the dialog appears, and no screen is asked to start.
        assertEquals(null, nextStarted());
    }

    /**
     * Reads the adapter's data list, which excludes the header rows that Centre.rows counts. With
     * no adapter set, the call fails.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Finds a request row by its _id and returns -1 if it is absent. Every item must be an
     * OrderInfo, or the cast throws.
     */
    private static int indexOf(RecyclerView list, String orderId) {
        List<?> orders = data(list);
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.equals(((OrderInfo) orders.get(i)).get_id())) {
                return i;
            }
        }
        return -1;
    }
}
