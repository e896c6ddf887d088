/*
 * Checks the consent flow from a first start. The launcher intent opens SplashActivity, and
 * refusing the privacy dialog and then the mini-mode dialog leads to MiniHomeActivity with
 * agreement still false. The mini list is compared with the articles the server's store files
 * under the mini-mode page. Tapping the exit control brings the privacy dialog back, and agreeing
 * clears FIRST_OPEN, sets the agreement and restarts the splash screen. The tall screen gives the
 * list room for several rows at once.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.UserMiniModelDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.qicaiyun.ui.activity.MiniHomeActivity;
import com.evterio.qicaiyun.ui.activity.SplashActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Without consent the app runs in mini mode (one news list, no SDKs) until the user agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng", qualifiers = "w400dp-h2000dp")
public class MiniModeTest {

    @Before
    public void setUp() {
        // Called only for its effect; the returned server is not used in setUp.
        TestServer.get();
        // a first start: nothing agreed yet (the preferences singleton outlives earlier tests of the sandbox)
        SpManager.getInstance().set("FIRST_OPEN", true);
        // Both flags are written explicitly because SpManager keeps values from earlier tests.
        // FIRST_OPEN true with agreement false is what makes the splash screen ask.
        SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
    }

    /** The titles of the articles on the mini-mode page, as the server holds them. */
    private static List<String> miniPageTitles() {
        // Collects titles from every module on the mini-mode page whose pool is "articles". Other
        // modules are skipped, and each item id is looked up in the articles collection. Titles
        // keep the order of modules, then of items. If no module matches, the list is empty, which
        // the test rejects.
        Store store = TestServer.get().getStore();
        List<String> titles = new ArrayList<>();
        for (JSONObject module : store.where("modules", "pageId", OnAirConsts.MINI_PAGER_ID)) {
            if ("articles".equals(module.getString("pool"))) {
                for (Object id : module.getJSONArray("items")) {
                    titles.add(store.find("articles", (String) id).getString("title"));
                }
            }
        }
        return titles;
    }

    @Test
    public void refusingTwiceGivesMiniModeAndAgreeingThereLeavesIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The privacy dialog must already be showing once setup ends.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserPrivacyPolicyDialog);
        // The left button refuses. A first refusal leads to the mini-mode dialog, not straight to
        // mini mode.
        privacy.findViewById(com.evterio.base.R.id.leftButton).performClick();
        Dialog mini = ShadowDialog.getLatestDialog();
        assertTrue(mini instanceof UserMiniModelDialog);
        // Refusing a second time is what sends the splash screen to MiniHomeActivity.
        mini.findViewById(com.evterio.base.R.id.leftButton).performClick();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MiniHomeActivity.class.getName(), next.getComponent().getClassName());
        // Mini mode does not count as consent.
        assertFalse(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));

        // mini mode: the one list of the server's mini-mode page
        MiniHomeActivity home = Robolectric.buildActivity(MiniHomeActivity.class, next).setup().get();
        List<String> expected = miniPageTitles();
        // An empty list would make the match below meaningless, so the fixture must hold mini-page
        // articles.
        assertFalse(expected.isEmpty());
        List<String> shown = new ArrayList<>();
        // Each poll clears and rereads the on-screen texts, so an earlier snapshot cannot satisfy
        // the check. Three matches are enough because only the rows laid out are seen. For
        // example, 10 expected titles with 3 on screen passes.
        TestServer.idleUntil("the list", () -> {
            shown.clear();
            shown.addAll(Views.texts(home.getWindow().getDecorView()));
            return expected.stream().filter(shown::contains).count() >= 3;
        });
        // Uses the last snapshot from the wait loop to check the exit label.
        assertTrue(shown.contains("退出极简模式"));

        // leaving mini mode: the privacy dialog again, agreed this time
        home.findViewById(R.id.tv_exit_mode).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UserPrivacyPolicyDialog);
        // The right button agrees, unlike the left buttons used above.
        again.findViewById(com.evterio.base.R.id.rightButton).performClick();
        // Agreeing ends the first start as well as recording consent.
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
        assertTrue(home.isFinishing());
        // Leaving mini mode goes back through the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
