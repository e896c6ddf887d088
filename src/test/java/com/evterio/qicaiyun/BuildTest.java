package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.qicaiyun.ui.widget.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: aapt's R for every app package, the resource APK and the compiled app code reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void resourcesAndCodeReachTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("七彩云", app.getString(R.string.app_name));
        // one resource table: every app package's R carries the same ids
        assertEquals(R.string.app_name, com.evterio.news.R.string.app_name);
        MarqueeTextView text = new MarqueeTextView(app);
        assertTrue(text.isFocused());
    }
}
