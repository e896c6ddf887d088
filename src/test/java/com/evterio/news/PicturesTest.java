/*
 * Opens picture set pc01 through the Router as a push would, then starts the screen from the
 * intent that call queued. It waits for the index text "1/3" as the sign that the three pictures
 * have loaded, then pages to the last picture.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** View a picture set opened from a push (picscollection://): its pictures from the server, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class PicturesTest {

    @Before
    public void setUp() {
        // Ensures the test server exists before the screen asks for pictures.
        TestServer.get();
    }

    @Test
    public void aPictureSetShowsEachOfItsPictures() {
        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, "pc01");
        // The launch only queues an intent, which the test then checks and starts itself.
        Router.launchPicsCollectionActivity(RuntimeEnvironment.getApplication(), bundle, true);
        Intent intent = NewsKit.nextStarted();
        assertEquals(PicturesCollectionActivity.class.getName(), NewsKit.target(intent));
        PicturesCollectionActivity pictures = NewsKit.start(PicturesCollectionActivity.class, intent);

        TextView index = pictures.findViewById(R.id.tv_pics_index);
        // The index reads position over count, with a 1-based position, so it shows "1/3" once the
        // first of the three pictures is shown.
        TestServer.idleUntil("the pictures", () -> "1/3".equals(index.getText().toString()));
        ViewPager pager = pictures.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // setCurrentItem is zero-based, so item 2 is the third picture; the index updates
        // synchronously, so no wait is needed.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }
}
