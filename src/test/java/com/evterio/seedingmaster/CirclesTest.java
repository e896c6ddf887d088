package com.evterio.seedingmaster;

import static com.evterio.seedingmaster.Screens.login;
import static com.evterio.seedingmaster.Screens.row;
import static com.evterio.seedingmaster.Screens.rows;
import static com.evterio.seedingmaster.Screens.startNext;
import static com.evterio.seedingmaster.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.seedingmaster.page.circlehome.CircleHomeActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The circle jobs (jobs-map 34-37), from the screens the app opens, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
    }

    /** 34: the home's "圈子" opens the circle home: circles and recommended dynamics; join one; it is in my circles. */
    @Test
    public void discoverCirclesJoinOneAndSeeItInMyCircles() {
        JSONObject user = login(store, "13900000034");
        Router.launchCircleHomeActivity(Screens.from());
        Activity home = startNext();
        assertTrue(home instanceof CircleHomeActivity);
        RecyclerView circles = home.findViewById(R.id.rv_recomend_masters);
        RecyclerView dynamics = home.findViewById(R.id.recyclerView);
        TestServer.idleUntil("circles and dynamics", () -> rows(circles) == 4 && rows(dynamics) == 5);
        assertEquals("昆明摄影圈", text(row(circles, 0), R.id.item_name));
        // newest first
        assertEquals("翠湖的海鸥又回来了，早上七点的光线最好。", text(row(dynamics, 0), R.id.content));

        row(circles, 1).performClick();
        Activity circle = startNext();
        assertTrue(circle instanceof CircleDetailsDynamicsActivity);
        TextView apply = circle.findViewById(R.id.tv_apply_circle);
        TestServer.idleUntil("join button", () -> "加入".equals(apply.getText().toString()));
        apply.performClick();
        TestServer.idleUntil("joined", () -> "已加入".equals(apply.getText().toString()));
        assertNotNull(findMember(store, "c02", user.getString("_id")));

        ViewPager pager = home.findViewById(R.id.circle_home_pager);
        pager.setCurrentItem(2);
        TestServer.idleUntil("my circles", () -> findList(pager, R.id.recyclerview) != null
                && rows(findList(pager, R.id.recyclerview)) == 1);
        assertEquals("滇池观鸟", text(row(findList(pager, R.id.recyclerview), 0), R.id.tv_circle_name));
    }

    private static JSONObject findMember(Store store, String circleId, String memberId) {
        for (Object o : store.data().getJSONArray("circleMembers")) {
            JSONObject m = (JSONObject) o;
            if (circleId.equals(m.getString("circleId")) && memberId.equals(m.getString("memberId"))) {
                return m;
            }
        }
        return null;
    }

    private static RecyclerView findList(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof RecyclerView ? (RecyclerView) v : null;
    }
}
