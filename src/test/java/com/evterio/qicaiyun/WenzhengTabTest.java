/*
 * Opens the home screen after consent, switches to its fourth tab and checks the
 * WenzhengMainFragment found there. The qualifiers give a tall 400×4000 dp window, so the hotline
 * list's rows are laid out and their texts can be read from the view tree. The test checks the
 * fragment's two channel titles and that the selected label's colour differs from the coloured
 * background behind it. It then switches to the second channel and polls until an article title
 * from the store appears among the shown texts.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evterio.news.wenzheng.WenzhengMainFragment;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The 问政 tab holds the politics web page and the 金色热线 list, whose rows come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng", qualifiers = "w400dp-h4000dp")
public class WenzhengTabTest {

    @Test
    public void theTabShowsItsTwoChannelsAndTheHotlineRows() {
        ShellKit.afterConsent();
        HomeActivity home = ShellKit.home().get();
        // tabFourthLayout selects the fourth tab, and settle gives the fragment 300 ms to attach.
        home.findViewById(R.id.tabFourthLayout).performClick();
        ShellKit.settle(300);
        Fragment wenzheng = null;
        // All fragments are scanned, and the last WenzhengMainFragment found wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WenzhengMainFragment) {
                wenzheng = f;
            }
        }
        assertNotNull(wenzheng);
        ViewPager channels = wenzheng.getView().findViewById(com.evterio.base.R.id.rip2_pager);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("问政云南", String.valueOf(channels.getAdapter().getPageTitle(0)));
        assertEquals("金色热线", String.valueOf(channels.getAdapter().getPageTitle(1)));

        // the selected channel's label is white: it stands on the tab's red header
        TextView selected = Views.shown(wenzheng.getView(), "问政云南");
        View behind = selected;
        // Walks up to the nearest ancestor whose background is a ColorDrawable. If none is found,
        // the cast fails once the parent is no longer a View, and the test errors.
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertNotEquals(selected.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor());

        channels.setCurrentItem(1);
        // The expected title is read from the store, not written into the test.
        String title = TestServer.get().getStore().find("articles", "a15").getString("title");
        List<String> shown = new ArrayList<>();
        TestServer.idleUntil("the hotline rows", () -> {
            // Cleared on every poll, so the list holds only the latest snapshot of texts.
            shown.clear();
            shown.addAll(Views.texts(channels));
            return shown.contains(title);
        });
    }
}
