/*
 * Boots the app under Robolectric with native rendering and follows it from the launcher intent to
 * a chosen screen. The ShellKit helpers bind the audio service and wait for whatever the splash
 * starts, and the result is then built as HomeActivity. The optional target comes from the
 * "start.args" system property, one item per line: the activity's class name, then key=value
 * extras. The last screen's decor view is laid out again, its texts are printed, and it is drawn
 * into a bitmap. That bitmap is saved as a PNG at the "screenshot" property's path, or
 * screenshot.png, and must not be blank.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.qicaiyun.ui.activity.SplashActivity;
import com.evterio.testsupport.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Run by {@link Launcher} (not a test: surefire skips it by name). Starts the app as the launcher intent does,
 * accepts the first-run privacy dialog, follows the splash to the home screen, then opens the activity named in
 * the arguments if any; prints the visible texts of the last screen and writes a PNG screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @Test
    public void show() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so the splash's first-run dialog is already up
        // when the next line looks for it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog only shows on a first run; with consent already stored there may be no
        // dialog, or an old one that is no longer showing.
        if (privacy != null && privacy.isShowing()) {
            System.out.println("== first run: " + texts(privacy.getWindow().getDecorView()).replace('\n', ' '));
            // As StartTest checks, rightButton stores consent (FIRST_OPEN false,
            // USER_AGREEMENT_KEY true), which lets the splash carry on.
            privacy.findViewById(R.id.rightButton).performClick();
        }
        // Must come before the wait: HomeActivity binds to PlayService, and without this
        // registration the binding gets no binder.
        ShellKit.bindPlayService();
        // Waits up to 15 s of wall time; null means the splash started nothing.
        Intent next = ShellKit.waitForStart(splash);
        assertNotNull("the splash screen opened nothing", next);
        // The started intent is built as HomeActivity without checking its component.
        Activity screen = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShellKit.settle(4000);
        // An unset property gives a single empty string, so the branch is skipped. Example:
        // "com.x.AActivity\nid=7\nflag" opens com.x.AActivity with extras id="7" and flag="".
        String[] args = System.getProperty("start.args", "").trim().split("\n");
        if (!args[0].isEmpty()) {
            Intent intent = new Intent().setClassName(screen, args[0]);
            for (int i = 1; i < args.length; i++) {
                // The limit of 2 keeps later '=' signs in the value: "q=a=b" gives key q and value
                // "a=b".
                String[] kv = args[i].split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(args[0]);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            ShellKit.settle(4000);
        }
        View root = screen.getWindow().getDecorView();
        // Measures exactly at the size the window already has, then lays out, so the drawing
        // reflects views that changed after settling.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + screen.getClass().getName());
        System.out.print(texts(root));
        // A zero width or height here makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(System.getProperty("screenshot", "screenshot.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Set<Integer> colours = new HashSet<>();
        // Samples every second pixel in both directions, about a quarter of them. At least three
        // distinct colours are needed, so a plain background with a single colour on it still
        // counts as blank.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        assertTrue("blank screenshot", colours.size() >= 3);
    }

    /** The texts a person sees on the screen, one a line. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (String text : Views.texts(view)) {
            // Texts that are only whitespace are dropped, and the rest are trimmed.
            if (text.trim().length() > 0) {
                out.append(text.trim()).append('\n');
            }
        }
        return out.toString();
    }
}
