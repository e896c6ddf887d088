/*
 * Tests the channel editor's two grids, filled from the stub server for menu default. One grid
 * holds the user's channels through a DragAdapter, the other holds the offered channels through an
 * OtherAdapter. When a guest taps an offered channel, the next intent must use the login scheme
 * and the offered list must not change. When a logged-in user taps one twice in quick succession,
 * it must appear once in his list. Lists are compared by channel name through names(), read from
 * each adapter's getChannnelLst.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.channel.DragAdapter;
import com.evterio.news.page.channel.OtherAdapter;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Channel editing lists my channels and the others the server offers; a guest adding one is sent to log in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class ChannelEditingTest {

    /**
     * Keeps order and duplicates, so a channel added twice shows up twice in the result.
     */
    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /** Opens the channel editor and waits until both grids are filled from the server. */
    private static ChannelControlActivity openWithBothGrids() {
        // Menu id default with an empty page id; both grids stay empty until the server answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelControlActivity.class)
                .putExtra("menuId", "default").putExtra("pageId", "");
        ChannelControlActivity screen = Robolectric.buildActivity(ChannelControlActivity.class, intent).setup().get();
        GridView mine = screen.findViewById(R.id.userGridView);
        GridView others = screen.findViewById(R.id.quyuGridView);
        // Both adapters must be set and non-empty, since the grids are filled by separate replies.
        TestServer.idleUntil("both grids", () -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0
                && others.getAdapter() != null && others.getAdapter().getCount() > 0);
        return screen;
    }

    @Test
    public void showsMineAndOthersAndSendsAGuestToLogin() {
        // There is no setUp, so each test calls TestServer.get() itself.
        TestServer.get();
        ChannelControlActivity screen = openWithBothGrids();
        GridView mine = screen.findViewById(R.id.userGridView);
        GridView others = screen.findViewById(R.id.quyuGridView);
        List<String> mineNames = names(((DragAdapter) mine.getAdapter()).getChannnelLst());
        List<String> otherNames = names(((OtherAdapter) others.getAdapter()).getChannnelLst());
        assertTrue(mineNames.toString(), mineNames.contains("推荐"));
        assertTrue(otherNames.toString(), otherNames.contains("体育"));

        int sport = otherNames.indexOf("体育");
        // The grid is not laid out here, so the cell view passed to the click comes from the
        // adapter's getView.
        others.performItemClick(others.getAdapter().getView(sport, null, others), sport, sport);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // As a guest, tapping a channel must start an intent whose data has the login scheme.
        assertEquals("login", next.getData().getScheme());
        // The offered list must be unchanged, so a guest's tap does not move the channel.
        assertEquals(otherNames, names(((OtherAdapter) others.getAdapter()).getChannnelLst()));
    }

    @Test
    public void aQuickSecondTapAddsTheChannelOnce() {
        TestServer.get();
        // A logged-in user, so tapping a channel adds it rather than asking for a login.
        NewsKit.login("13700000061");
        ChannelControlActivity screen = openWithBothGrids();
        GridView mine = screen.findViewById(R.id.userGridView);
        GridView others = screen.findViewById(R.id.quyuGridView);
        // Lays out the screen so the grid has child views that getChildAt can return.
        NewsKit.layout(screen);
        int sport = names(((OtherAdapter) others.getAdapter()).getChannnelLst()).indexOf("体育");

        // Two taps with no idling between them, as a quick double tap would be.
        others.performItemClick(others.getChildAt(sport), sport, sport);
        others.performItemClick(others.getChildAt(sport), sport, sport);
        List<String> mineNames = names(((DragAdapter) mine.getAdapter()).getChannnelLst());
        // The saved user id is reset to empty before the assertion, so it is cleared even when the
        // assertion fails.
        UserInfoManager.saveUserId("");
        // indexOf equals lastIndexOf only if 体育 appears at most once, e.g. [推荐, 体育, 体育] gives 1
        // and 2 and fails.
        assertEquals(mineNames.toString(), mineNames.indexOf("体育"), mineNames.lastIndexOf("体育"));
    }
}
