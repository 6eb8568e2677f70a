/*
 * Checks that with the global setting navigationbar_is_min at 1, the reported virtual key height
 * is 0.
 */
package com.quavoro.qyngcom.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilTest {

    @Test
    public void gestureNavigationHasNoVirtualKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared instance is cleared first, so the height is not read from an instance left by
        // an earlier test.
        ScreenUtil.screenUtilInstance = null;
        Settings.Global.putInt(context.getContentResolver(), "navigationbar_is_min", 1);
        assertEquals(0, ScreenUtil.getScreenUtilInstance(context).getVirtualKeyHeight());
    }
}
