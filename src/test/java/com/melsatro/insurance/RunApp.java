/*
 * Drives the launcher activity through its main screens and saves each one as a PNG for viewing,
 * not for assertions. run starts the server through TestBackend.get, waits for the home page to
 * fill, and captures the popup. It then closes the popup and switches the bottom tabs, running the
 * main looper between steps. draw lays the window out at the display size and renders it into a
 * bitmap with native graphics.
 */
package com.melsatro.insurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app (README): the backend stand-in, then the launcher activity under Robolectric against it; the
 * screens it reaches are drawn to target/screens/*.png. Not a test: run it with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Must run before the activity is built, so that the app's network code uses this server's
        // address.
        TestBackend.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A non-empty saying text marks that the first home replies have arrived.
        TestBackend.await(() -> ((android.widget.TextView) main.findViewById(R.id.baoxiao_content)).length() > 0);
        // The fixed second lets later replies come in. The await after it, whose condition is
        // already true, then only runs the main looper once more before the first capture.
        Thread.sleep(1000);
        TestBackend.await(() -> true);
        draw(main, "popup");
        TestBackend.click(main.findViewById(R.id.iv_close));
        draw(main, "home");
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        // Advances the main looper clock by a second, so delayed tab work has finished before the
        // screen is drawn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        draw(main, "mycourses");
        TestBackend.click(main.findViewById(R.id.main_but_radio_me));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        draw(main, "me");
    }

    static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from display metrics rather than the view's current size, so every
        // capture has the device's full screen size.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring with EXACTLY specs and laying out explicitly gives the decor view its full
        // size even if no layout pass has run yet.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // The quality value 100 has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens relative to the working directory; an existing directory is fine,
        // and each run overwrites a file of the same name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
