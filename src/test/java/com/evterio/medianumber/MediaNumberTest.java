package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.router.Router;
import com.evterio.base.utils.UtilsTools;
import com.evterio.testsupport.TestServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A media account's page and sharing one of its videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaNumberTest {

    /**
     * Stub server's store, used to log users in and to read the follows the page causes.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // Each test starts with no saved user; open() saves the one it logs in.
        UserInfoManager.clearUserInfo();
    }

    /** Opens usermedianumber:// for an account as the lists do (MEDIA_NUM_ID, FANS_ID), as the user with the phone. */
    private UserMediaNumberDetailActivity open(String accountId, String phone) {
        // sendSmsCode returns a pair; loginBySmsCode takes element 1, then element 0, and the _id
        // of the user it returns becomes the logged-in user.
        String[] code = store.sendSmsCode(phone);
        String userId = store.loginBySmsCode(phone, code[1], code[0]).getString("_id");
        UserInfoManager.saveUserId(userId);
        // A FragmentActivity host, set up so Router has a running screen to start from.
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", accountId);
        bundle.putString("FANS_ID", accountId);
        Router.launchUserMediaNumDetailActivity(host, bundle);
        // Under Robolectric, startActivity only records the intent, so it is taken from the
        // application's queue and the page is built from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps this intent to the
        // detail activity.
        assertEquals(UserMediaNumberDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        UserMediaNumberDetailActivity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, intent).setup().get();
        // The name field is empty until the profile arrives, so a non-empty name marks the page as
        // loaded.
        TestServer.idleUntil("the account's profile", () -> text(page, R.id.name).length() > 0);
        return page;
    }

    /**
     * Reads a TextView's text; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list of the tab shown in the page's pager. */
    private static RecyclerView tabList(UserMediaNumberDetailActivity page, int tab) {
        // Selecting the tab and idling the main looper lets the pager create that tab's fragment
        // and its view.
        ViewPager pager = page.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem is used to reach the tab's fragment, whose view holds the list with id
        // recyclerview.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView().findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        // A 1080 by 20000 pixel exact size makes every row bind; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An official account's page: name, intro, its articles; following it adds a fan on the server and on screen. */
    @Test
    public void profileAndFollow() {
        // Account f02 viewed by the user with this phone number.
        UserMediaNumberDetailActivity page = open("f02", "13900000046");
        assertEquals("昆明发布", text(page, R.id.name));
        assertEquals("简介: 昆明市人民政府新闻办公室官方账号", text(page, R.id.mediaNumDesc));
        // The fan count before following; it is parsed later with Long.parseLong, so it has to be
        // plain digits here.
        String fans = text(page, R.id.fansCount);
        // Tab 0 holds the account's articles, and the account has three of them.
        RecyclerView articles = tabList(page, 0);
        TestServer.idleUntil("the articles", () -> articles.getAdapter().getItemCount() == 3);
        assertEquals("视频", ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getPageTitle(1));

        // The button reads 关注 only after the follow state has loaded, so clicking earlier could
        // act on an unknown state.
        TestServer.idleUntil("the follow state", () -> "关注".equals(text(page, R.id.focus)));
        page.findViewById(R.id.focus).performClick();
        TestServer.idleUntil("the follow", () -> "已关注".equals(text(page, R.id.focus)));
        assertTrue(store.follows.containsKey(UserInfoManager.getUserId() + "|f02"));
        // The shown count must be the old count plus one, formatted the way the page formats it,
        // e.g. "12" gives numberFormatToString(13).
        assertEquals(UtilsTools.numberFormatToString(Long.parseLong(fans) + 1), text(page, R.id.fansCount));
    }

    /** A video on an account's page shared to WeChat: the share panel, the platform, the video's link. */
    @Test
    public void shareAVideoToWechat() {
        // Account f01 viewed by another user, whose video tab is tab 1.
        UserMediaNumberDetailActivity page = open("f01", "13900000058");
        RecyclerView videos = tabList(page, 1);
        TestServer.idleUntil("the videos", () -> videos.getAdapter().getItemCount() == 3);
        // Only shares made after this point count, so the list's size is taken first.
        int before = ShareAction.getSharedActions().size();
        // The share icon of the first video row opens the share dialog, and the WeChat entry is
        // clicked in the newest dialog.
        row(videos, 0).findViewById(R.id.sharePic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        TestServer.idleUntil("the share", () -> ShareAction.getSharedActions().size() > before);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared web link must carry the id v03 of the video that was shared.
        assertTrue(share.getWeb().toUrl().contains("v03"));
    }
}
