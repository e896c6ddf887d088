/*
 * Opens the region picker, waits for the server's regions to be listed, and clicks a region row
 * found by walking the view tree for a text view with a given id and text. Choosing a region that
 * has a product stores its ids in SpManager and finishes the screen, and reopening the picker
 * lists that region under recently visited. Choosing a region without a product shows a toast and
 * stores nothing.
 */
package com.evterio.news.page.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.R;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Choose my region from the server's list; the choice is kept and shown as recently visited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class)
public class ChangeLocationTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeLocationActivity.class);
        // setup takes the activity through create, start and resume. The wait below returns only
        // once a known region row has been drawn.
        Activity activity = Robolectric.buildActivity(ChangeLocationActivity.class, intent).setup().get();
        TestServer.idleUntil("regions", () -> row(activity, R.id.tv_name, "大理州") != null);
        return activity;
    }

    /** The row view (the list item) that holds a text view of the given id showing the text. */
    private static View row(Activity activity, int id, String text) {
        return find(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Searches depth-first in child order and returns the first view that has the id, is a
     * TextView and shows exactly the text. It returns null if the subtree holds none.
     */
    private static View find(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), id, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingARegionKeepsItsIdsAndListsItAsRecentlyVisited() {
        // The click goes to the name view's parent, which is the list item, rather than to the
        // text itself.
        Activity activity = open();
        ((View) row(activity, R.id.tv_name, "大理州").getParent()).performClick();

        // The chosen region's company, product, name and BAOLIAOID are each stored under their own
        // key, and are read back here with an empty default.
        assertEquals("dlxw", SpManager.getInstance().get("COMPANDID", ""));
        assertEquals("P-DLXW", SpManager.getInstance().get("PRODUCTID", ""));
        assertEquals("大理州", SpManager.getInstance().get("SAVE_LOCATION", ""));
        assertEquals("bl-dlxw", SpManager.getInstance().get("BAOLIAOID", ""));
        assertTrue(activity.isFinishing());

        // opened again, the region heads the recently visited grid
        Activity again = open();
        // The second open reads the stored visit back and shows the region in the recently visited
        // grid, under a different text view id.
        assertNotNull(row(again, R.id.tv_visit_company_name, "大理州"));
    }

    @Test
    public void aRegionWithoutProductIsRefused() {
        Activity activity = open();
        ((View) row(activity, R.id.tv_name, "西双版纳州").getParent()).performClick();
        // The refusal arrives as a toast only after the server's answer, which is why it is waited
        // for.
        TestServer.idleUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("此租户的暂时无法访问", ShadowToast.getTextOfLatestToast());
        // Nothing is stored, so reading COMPANDID returns the empty default.
        assertEquals("", SpManager.getInstance().get("COMPANDID", ""));
        assertFalse(activity.isFinishing());
    }
}
