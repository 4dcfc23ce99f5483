package com.melsatro.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InsuranceApplicationTest {

    @Test
    public void startsInMainProcessAndSizesImagesFromScreenWidth() {
        InsuranceApplication app = (InsuranceApplication) RuntimeEnvironment.getApplication();
        assertSame(app, InsuranceApplication.getInstance());
        // 360dp at xxhdpi is 1080 px: 1080*180/750 = 259 and 259*230/180 = 330
        assertEquals(259, app.getHomeVerticalImgWidth());
        assertEquals(330, app.getHomeVerticalImgHeight());
        assertEquals(app.getTagWidth(), app.getTagHeight());
    }
}
