/*
 * Checks two AppUtil predicates: whether the running app is the basic one, judged by package name,
 * and whether training mode is on, judged by the stored system type.
 */
package com.quavoro.qyngcom.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.base.SystemtTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * Only getPackageName is replaced; every other call goes to the test application, so each case
     * differs from the others only in the package name.
     */
    private static Context running(final String packageName) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void basicAppIsTheQyngbasicPackage() {
        assertTrue(AppUtil.isBasicApp(running("com.quavoro.qyngbasic")));
        assertFalse(AppUtil.isBasicApp(running("com.quavoro.qyngcom")));
    }

    @Test
    public void trainingModeFollowsTheStoredSystemType() {
        // Before anything is stored in this test, training mode reads as off.
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppUtil.isPeiXunMode(context));
        // What MeFragment's training switch stores.
        ShareData.saveData(ShareData.SP_KEY_SYSTEM_TYPE, SystemtTypeEnum.培训.systemName);
        assertTrue(AppUtil.isPeiXunMode(context));
        ShareData.saveData(ShareData.SP_KEY_SYSTEM_TYPE, SystemtTypeEnum.默认.systemName);
        assertFalse(AppUtil.isPeiXunMode(context));
    }
}
