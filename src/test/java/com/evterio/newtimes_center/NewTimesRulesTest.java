/*
 * Robolectric tests that drive the centre's request form, rating page and request detail page
 * against the test server's store, checking that each rule ends in a refusal toast while the page
 * stays usable. setUp takes the shared store, clears any saved session and calls Centre.open
 * before every test, and each test then logs in through Centre.login. Checks the form makes on the
 * device are asserted straight from the latest toast, while server answers arrive later, so those
 * are awaited with TestServer.idleUntil on the expected toast or button text.
 */
package com.evterio.newtimes_center;

import static com.evterio.newtimes_center.Centre.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.router.Router;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.orderdetail.OrderDetailActivity;
import com.evterio.newtimes_center.page.orderdetail.OrderDetailFragment;
import com.evterio.newtimes_center.page.personal.orderappraise.OrderAppraiseActivity;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The rules the centre's jobs rest on: required fields, a live session, one rating per request, no stale claim. */
@RunWith(RobolectricTestRunner.class)
public class NewTimesRulesTest {

    /**
     * The store behind the test server, so a test can change server data, such as expiring a
     * token, while a page is open.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // the app's settings outlive a test in this sandbox: start logged out
        UserInfoManager.clearUserInfo();
        Centre.open();
    }

    /** An empty field is named before anything is sent; with an expired session the server refuses the request. */
    @Test
    public void aRequestNeedsEveryFieldAndALiveSession() {
        JSONObject user = Centre.login(store, "13900000061");
        NeedsOrderActivity needs = start(NeedsOrderActivity.class);
        // Every field is still empty here, and the toast is checked at once, so this refusal comes
        // from the form itself, with no request sent.
        needs.findViewById(R.id.iv_submit_order).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) needs.findViewById(R.id.et_dispatch_name)).setText("钱先生");
        ((EditText) needs.findViewById(R.id.et_dispatch_phone)).setText("13900000061");
        needs.findViewById(R.id.iv_submit_order).performClick();
        // With name and phone filled, the same button now reports the area, so the form names the
        // next missing field on each submit.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        Centre.pick(needs.findViewById(R.id.tv_dispatch_area));
        Centre.pick(needs.findViewById(R.id.tv_dispatch_type));
        // The token expires only after the form's own checks can pass, so the submit really
        // reaches the server and the refusal below comes from the session, not the form.
        store.expireToken(user.getString("token"));
        ((EditText) needs.findViewById(R.id.et_dispatch_address)).setText("金马街道");
        ((EditText) needs.findViewById(R.id.et_dispatch_needs)).setText("需要法律咨询");
        needs.findViewById(R.id.iv_submit_order).performClick();
        TestServer.idleUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The page still open shows that a refused request is not treated as sent.
        assertFalse(needs.isFinishing());
    }

    /** A request that was already rated cannot be rated again. */
    @Test
    public void aRatedRequestIsNotRatedTwice() {
        Centre.login(store, "13800000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAppraiseActivity.class);
        // d-3 is a request already rated in the store, so publishing on it ends in the server's
        // refusal toast.
        intent.putExtra("demandId", "d-3");
        OrderAppraiseActivity appraise = start(OrderAppraiseActivity.class, intent);
        appraise.findViewById(R.id.orderAppraisePublish).performClick();
        TestServer.idleUntil("the refusal", () -> "评单失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A claim made from a page opened before someone else's claim is refused, and the page keeps its state. */
    @Test
    public void aStaleClaimIsRefused() {
        Centre.login(store, "13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("pageId", OrderDetailFragment.PAGE_DISPATCH);
        intent.putExtra(Router.DEMAND_ID, "d-7");
        OrderDetailActivity first = start(OrderDetailActivity.class, intent);
        // Both pages come from the same intent before either claims, so each holds the request in
        // its unclaimed state, which makes the second claim stale.
        OrderDetailActivity second = start(OrderDetailActivity.class, intent);
        TextView claimFirst = first.findViewById(R.id.orderControl);
        TextView claimSecond = second.findViewById(R.id.orderControl);
        // Waiting until both buttons show the claim label ensures each page has loaded the request
        // before any claim is sent.
        TestServer.idleUntil("both pages", () -> "认领".equals(claimFirst.getText().toString())
                && "认领".equals(claimSecond.getText().toString()));
        claimFirst.performClick();
        // The first claim succeeds and its button moves to the next step's label, so the store now
        // holds the request as claimed.
        TestServer.idleUntil("the claim", () -> "完成".equals(claimFirst.getText().toString()));
        claimSecond.performClick();
        TestServer.idleUntil("the refusal", () -> "点单状态已变化，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the second page's button still reads as a claim, so a refused claim
        // doesn't advance the page.
        assertEquals("认领", claimSecond.getText().toString());
    }
}
