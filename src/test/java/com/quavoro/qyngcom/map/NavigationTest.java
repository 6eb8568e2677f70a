/*
 * Signs in, makes one map app look installed, opens the navigation screen from the home menu's
 * entry, and checks the located place, the destination returned by the search screen, and the
 * route URI handed to the map app. A second test covers the refusals. Without a login, search goes
 * to the login screen; without a fix, a locating dialog appears; and a non-numeric latitude is
 * refused both on return and on start.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.NavigationHis;
import com.quavoro.qyngcom.resfeedback.ResTestBase;
import com.quavoro.qyngcom.ui.navigation.NavigationActivity;
import com.quavoro.qyngcom.ui.navigation.NavigationSearchActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigation (the home menu's 导航): the screen follows the device, a destination comes back from
 * the search screen, and 开始导航 offers the map apps for a route from the fix to it.
 */
@Category(FullApp.class)
public class NavigationTest extends MapTestBase {

    /**
     * Answers the search screen's request without running that screen. It takes the intent the
     * activity last started, checks that it targets the search screen, and replies with OK and a
     * NavigationHis stored under the key the search screen uses.
     */
    private static void destination(NavigationActivity a, String lat, String lot) {
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationSearchActivity.class.getName(), search.getComponent().getClassName());
        NavigationHis his = new NavigationHis();
        his.setLat(lat);
        his.setLot(lot);
        Bundle extras = new Bundle();
        extras.putSerializable(NavigationHis.getSerialversionuid(), his);
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    @Test
    public void routeFromTheFixToTheChosenDestination() throws Exception {
        signIn("13800000003");
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Registers only this one map package with the package manager, so the chooser reports the
        // other map app as not installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        NavigationActivity a = open(NavigationActivity.class, ResTestBase.fromMenu(server, "导航"), true);
        assertEquals("山东省青岛市市南区香港中路", text(a, R.id.tv_adress));
        assertEquals("经度120.394314", text(a, R.id.tv_lot));

        click(a, R.id.tv_search);
        destination(a, "36.1", "120.4");
        assertTrue(shown(a, R.id.ll_goto));
        assertEquals("纬度:36.1", text(a, R.id.tv_stoplat));
        // The start longitude stays at the device fix, while the stop latitude is the picked 36.1.
        assertEquals("经度:120.394314", text(a, R.id.tv_startlot));

        click(a, R.id.tv_begin);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("尚未安装高德地图", ((TextView) chooser.findViewById(R.id.tv_gaodetishi)).getText().toString());
        chooser.findViewById(R.id.rl_baidu).performClick();
        Uri route = shadowOf(a).getNextStartedActivity().getData();
        // Coordinates are written latitude first: the fix 36.080931,120.394314 as origin and the
        // picked 36.1,120.4 as destination.
        assertEquals("latlng:36.080931,120.394314|name:起点", route.getQueryParameter("origin"));
        assertEquals("latlng:36.1,120.4|name:终点", route.getQueryParameter("destination"));
    }

    @Test
    public void navigationNeedsAFixALoginAndANumericDestination() throws Exception {
        NavigationActivity a = open(NavigationActivity.class, new Intent(), false);
        click(a, R.id.tv_search);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tv_begin);
        assertEquals("正在定位...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

        signIn("13800000003");
        a = open(NavigationActivity.class, new Intent(), true);
        click(a, R.id.tv_search);
        destination(a, "三十六", "120.4");
        // A latitude written in Chinese numerals fails the number check when the result comes
        // back, and 开始导航 is then refused as well.
        assertEquals("输入格式有误", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_begin);
        assertEquals("目标地址坐标有误", toast());
    }
}
