/*
 * Two Robolectric tests drive the short-video pager against the stub server. The first logs in and
 * builds the play list from the server's module items. It stores the list and start position in
 * the shared ShortVideoSession, launches the pager and starts the intent the app asked for. It
 * then waits on the main looper until three rows show and a like moves the count from 10 to 11.
 * The second opens the short-video route for an id the server lacks and waits for the empty view;
 * each wait fails after ten seconds.
 */
package com.evterio.shortvideo;

import static com.evterio.seedingmaster.Screens.from;
import static com.evterio.seedingmaster.Screens.login;
import static com.evterio.seedingmaster.Screens.row;
import static com.evterio.seedingmaster.Screens.rows;
import static com.evterio.seedingmaster.Screens.startNext;
import static com.evterio.seedingmaster.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** A channel's short-video row opens the pager on its videos; like the one playing. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    @Test
    public void swipeThroughShortVideosAndLikeOne() {
        Store store = TestServer.get().getStore();
        // after consent the app sets up ARouter, through which the pager gets its author page
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppRoutes.register();
        JSONObject user = login(store, "13900000030");
        // the "视频" channel's short-video module, as its row hands it to the pager
        List<ShortVideoInfoModel> videos = new ArrayList<>();
        // Each module item is a short-video id; its stored document is turned back into JSON text
        // and parsed, so the list holds models in the module's order.
        for (Object id : store.find("modules", "m-sp-video").getJSONArray("items")) {
            videos.add(JSON.parseObject(store.find("shortVideos", (String) id).toJSONString(), ShortVideoInfoModel.class));
        }
        // Set before the launch, since the pager is started right after and position 0 is the row
        // checked below.
        ShortVideoSession.getInstance().setPlayList(videos);
        ShortVideoSession.getInstance().setCurrentPosition(0);
        ChannelItem channel = new ChannelItem();
        channel.setName("视频");
        channel.setPageId("p-shipin");
        channel.setCompanyId("ysxw");
        Bundle bundle = new Bundle();
        bundle.putParcelable("channelItem", channel);
        bundle.putString("myMoudleId", "m-sp-video");
        bundle.putInt("my_pageno", 1);
        // launch only records the request to start; startNext resolves that intent and builds the
        // activity, so the pager actually runs.
        ShortVideoDetailTabActivity.launch(from(), videos.get(0).getUserid(), "1", bundle);
        Activity pager = startNext();
        assertTrue(pager instanceof ShortVideoDetailTabActivity);

        RecyclerView list = pager.findViewById(R.id.recyclerview);
        // Rows arrive through network answers on other threads, so the main looper is idled until
        // all three videos are listed.
        TestServer.idleUntil("the videos", () -> rows(list) == 3);
        assertEquals("短视频：滇金丝猴的一天", text(row(list, 0), R.id.tv_shortVideotitle));
        assertEquals("10", text(row(list, 0), R.id.likeCount));

        // Clicking unLikeView sends the like; the count should go from 10 to 11.
        row(list, 0).findViewById(R.id.unLikeView).performClick();
        TestServer.idleUntil("liked", () -> "11".equals(text(row(list, 0), R.id.likeCount)));
        // The server keys each like as user id, a bar, then the video id.
        assertTrue(store.likes.containsKey(user.getString("_id") + "|v01"));
    }

    /** A pushed short video that is no longer on the server: the pager shows its empty view. */
    @Test
    public void aPushedVideoThatIsGoneShowsTheEmptyView() {
        // Called only so the stub server runs and the host setting points at it before the router
        // builds anything.
        TestServer.get();
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", "v-gone");
        Router.launchShortVideoActivity(RuntimeEnvironment.getApplication(), bundle, true);
        // The empty view's id comes from the base module's R class.
        View empty = startNext().findViewById(com.evterio.base.R.id.empty_view);
        TestServer.idleUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
    }
}
