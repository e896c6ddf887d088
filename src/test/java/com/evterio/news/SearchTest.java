/*
 * Robolectric tests of the search screen. The first test types a keyword and presses the
 * keyboard's search action, then looks for a matching article. It searches again with a second
 * keyword and reads the pager's live-room page. The second test recreates the screen and counts
 * its search fragments.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.search.SearchFragment;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search news (articles) and live rooms by a keyword typed in the search box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class SearchTest {

    @Before
    public void setUp() {
        // Ensures the test server exists before any search request.
        TestServer.get();
    }

    @Test
    public void searchingFindsArticlesAndLiveRoomsHoldingTheKeyword() {
        // The screen is launched with an empty keyword, and the test types its own keyword below.
        SearchActivity.launch(RuntimeEnvironment.getApplication(), "");
        SearchActivity search = NewsKit.start(SearchActivity.class, NewsKit.nextStarted());
        EditText box = search.findViewById(R.id.editText);
        box.setText("咖啡");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search
        // key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        TestServer.idleUntil("the articles found", () -> NewsKit.text(search, "云南持续推进高原特色农业现代化，咖啡鲜花产业再创新高") != null);

        // the live tab: rooms whose name holds the keyword
        box.setText("滇池");
        // The second keyword is sent the same way, replacing the first search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = search.findViewById(R.id.vp_search_pager);
        // Page index 3 of the results pager is the live-room page this test checks.
        pager.setCurrentItem(3);
        TestServer.idleUntil("the rooms found", () -> NewsKit.text(search, "直播：滇池湿地观鸟季") != null);
        // A room whose name lacks the keyword must not appear among the results.
        assertNull(NewsKit.text(search, "直播：2024云南旅游产业发展大会"));
    }

    @Test
    public void aRecreatedSearchScreenHoldsOneSearchPage() {
        SearchActivity.launch(RuntimeEnvironment.getApplication(), "");
        // setup and recreate run in one chain, so the screen is torn down and rebuilt before any
        // fragment is counted.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, NewsKit.nextStarted()).setup().recreate().get();
        int pages = 0;
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof SearchFragment ? 1 : 0;
        }
        // More than one SearchFragment would mean the rebuilt screen added a page beside the
        // restored one.
        assertEquals(1, pages);
    }
}
