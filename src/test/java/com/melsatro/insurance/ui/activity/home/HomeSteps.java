/*
 * Static helpers shared by the home-area tests. They provide a rule that sets up the test backend
 * before each test, and a launcher that builds MainActivity from the package's launch intent and
 * polls until both home section containers have children. They also provide helpers that take the
 * next started intent and build the activity it names. Touch helpers send MotionEvents directly
 * and then idle the main looper, so work posted by the gesture runs before the caller checks
 * anything. qrText reads a shown QR bitmap back to its text with ZXing, and wechatAnswered scans
 * Robolectric's captured log for the SDK's reply.
 */
package com.melsatro.insurance.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Steps shared by the home-area tests: the launcher, taps and drags, the QR and WeChat checks. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** Each test as a fresh install: TestBackend points xUtils (and so the preferences) at this test's application. */
    static TestRule freshInstall() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // get is called only for its setup; the returned server is not needed here.
                TestBackend.get();
            }
        };
    }

    /** The launcher activity as a user opens the app; waits for the home sections. */
    static ActivityController<MainActivity> launchMain() {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent gives MainActivity the same intent a launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible in order.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ViewGroup lists = main.get().findViewById(com.melsatro.insurance.R.id.ll_list_container);
        ViewGroup grids = main.get().findViewById(com.melsatro.insurance.R.id.ll_grid_container);
        // Callers may rely on both section containers being non-empty once this returns.
        TestBackend.await(() -> lists.getChildCount() > 0 && grids.getChildCount() > 0);
        return main;
    }

    /**
     * Fails with a clear message when the caller's tap started nothing, and checks the class
     * before building the activity.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started intents and return null when none are left.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the banner page showing image `index`. */
    static void tapPage(View banner, int index) {
        ViewPager pager = TestBackend.pager(banner);
        // Without smooth scrolling, idling is enough for the page at index to be laid out at the
        // pager's scroll position.
        pager.setCurrentItem(index, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // With pages laid out side by side, the shown page's left edge equals scrollX. For
            // example, at width 1080 and item 1, scrollX is 1080 and the page at left 1080 is
            // clicked.
            if (page.getLeft() == pager.getScrollX()) {
                TestBackend.click(page);
                return;
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /** A finger drag of dy px (positive: down) across the middle of the view. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart spread dy evenly; for dy 600 each step adds 60 px, reaching y+600,
        // and the up event comes at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The SDK's own answer when the WeChat app is not on the device. */
    static boolean wechatAnswered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.contains("sendReq failed for wechat app signature check failed")) return true;
        }
        return false;
    }

    /** The text of the QR code an ImageView shows (needs native graphics). */
    static String qrText(ImageView view) throws Exception {
        // The view's drawable is cast to BitmapDrawable, so any other drawable type fails here.
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    static void idle() {
        // Runs every task that is due now on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
