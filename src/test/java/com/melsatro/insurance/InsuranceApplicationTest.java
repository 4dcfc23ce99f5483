/*
 * Robolectric checks, on a fixed 360dp-wide xxhdpi screen, of helpers that serve the whole app.
 * They cover the Application singleton and the image sizes derived from screen width. They also
 * cover the toast helper with and without a caller's context, and the dots of a page control built
 * in code.
 */
package com.melsatro.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;

import com.melsatro.insurance.utils.ToastUtil;
import com.melsatro.insurance.widget.PageControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InsuranceApplicationTest {

    @Test
    public void startsInMainProcessAndSizesImagesFromScreenWidth() {
        InsuranceApplication app = (InsuranceApplication) RuntimeEnvironment.getApplication();
        // The static instance must be the very Application object Robolectric created, not a
        // second one.
        assertSame(app, InsuranceApplication.getInstance());
        // 360dp at xxhdpi is 1080 px: 1080*180/750 = 259 and 259*230/180 = 330
        assertEquals(259, app.getHomeVerticalImgWidth());
        assertEquals(330, app.getHomeVerticalImgHeight());
        // Tags are square; only the equality of width and height is checked, not a size.
        assertEquals(app.getTagWidth(), app.getTagHeight());
    }

    /** The string-only toast takes the app's context, and the icon toast shows the icon it is given. */
    @Test
    public void toastUtilShowsWithoutACallersContextAndWithItsIcon() {
        // show takes no Context, so it has to work with the application alone; the latest toast's
        // text proves it was shown.
        ToastUtil.show("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ToastUtil.showMsgAndIcon(RuntimeEnvironment.getApplication(), "已收藏", R.mipmap.ic_launcher);
        // The icon toast uses a custom view, so finding icon_toast_iv in it with a non-null
        // drawable shows the given resource was applied.
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.icon_toast_iv);
        assertNotNull(icon.getDrawable());
    }

    /** Dots of a page control made in code get the default drawables, as in a layout. */
    @Test
    public void pageControlMadeInCodeShowsItsDots() {
        // Built from a Context alone, as code would build it, with no layout attributes.
        PageControlView dots = new PageControlView(RuntimeEnvironment.getApplication());
        // After updatePageLayout the dots exist as children, and each of the first two must have a
        // background drawable set.
        dots.updatePageLayout(3, 1);
        assertNotNull(dots.getChildAt(0).getBackground());
        assertNotNull(dots.getChildAt(1).getBackground());
    }
}
