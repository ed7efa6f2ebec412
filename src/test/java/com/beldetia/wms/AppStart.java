/*
 * Starts the app the way a launcher does and follows it to the screen it settles on. The server is
 * started first, SplashActivity is built and the main looper idled, then each activity the current
 * one starts is built from its intent until none is started. The final screen's class, its visible
 * texts and a PNG of its window are written out.
 */
package com.beldetia.wms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.wms.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start command (README): launches the app at its launcher activity, follows its routing, shows the screen reached. */
@RunWith(WmsTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up before the splash screen sends any request.
        TestServer.get();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleFor(2500);
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each hop is followed once and
        // the loop ends on a screen that starts nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            TestServer.idleFor(500);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Visible texts: " + texts(screen.getWindow().getDecorView()));
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap refuses a zero width or height, so an unmeasured window still gives
        // a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("wms.build.dir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertNotNull(screen);
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden view returns before its children are visited, so nothing under it is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field is listed by its hint in brackets, such as "[Password]"; with no hint
            // it reads "[null]".
            found.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
