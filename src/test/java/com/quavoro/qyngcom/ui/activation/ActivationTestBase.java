package com.quavoro.qyngcom.ui.activation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.google.gson.Gson;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBImpl;
import com.quavoro.qyngcom.ui.crm.CrmTestBase;
import com.quavoro.qyngcom.utils.ProductUpdataUtils;
import com.quavoro.qyngcom.utils.VerifyRuleUpUtils;
import com.quavoro.qyngcom.widget.ProductItemView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The full app's 抗联专家 (1002) logged in, a camera that may be used, a silent phone (the
 * scanner does not beep), and the activation order helpers. Box codes of the activation rule
 * (seed fch/Service/VerifyRule, Id 4) carry a four-digit year.
 */
public abstract class ActivationTestBase extends CrmTestBase {

    static final String BOX1 = "P00012000010120200615";
    static final String BOX2 = "P00022000010220200615";

    protected ActivactionOrderDBImpl orders;

    @Before
    public void expert() throws Exception {
        login("13800000002", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        orders = new ActivactionOrderDBImpl();
    }

    /** The local activation order of customer 示例经销商, stored as the customer page's scan button does. */
    protected String order() {
        CustomerModel c = new Gson().fromJson("{\"CustomerId\":501,\"CustomerName\":\"示例经销商\",\"ContactName\":\"张三\","
                + "\"ContactMobile\":\"13900000001\",\"CustomerAddress\":\"辽宁省沈阳市和平区示例路1号\",\"ChannelType\":\"县级商\","
                + "\"SalerName\":\"王业务\"}", CustomerModel.class);
        String number = orders.getOrCreateLocalActivationOrder(OrderType.激活扫描, c);
        new ActivationInfoDBImpl().saveActivationOrder(number, c);
        return number;
    }

    /** Products and code rules as the scanner's "更新数据" fetches them. */
    protected void products() {
        final Boolean[] done = new Boolean[1];
        ProductUpdataUtils u = new ProductUpdataUtils();
        u.setOnProductListner(new ProductUpdataUtils.OnProductListner() {
            public void onStart() {
            }

            public void onFinish(boolean ok) {
                done[0] = ok;
            }
        });
        u.activationProductDataRefresh();
        waitUntil("products", new Condition() {
            public boolean holds() {
                return done[0] != null && done[0];
            }
        });
    }

    /**
     * The code rules, as the home screen's scan button fetches them (the scanner itself offers to
     * fetch them only after a check has failed).
     */
    protected void rules() {
        final Boolean[] done = new Boolean[1];
        new VerifyRuleUpUtils().requestVerifyRule(new VerifyRuleUpUtils.VerifyRuleUpUtilsListner() {
            public void onFinish(boolean ok) {
                done[0] = ok;
            }
        });
        waitUntil("rules", new Condition() {
            public boolean holds() {
                return done[0] != null && done[0];
            }
        });
    }

    /** Taps the 库存激活 tile of the full app's home menu; the screen it starts, or null. */
    protected static Intent tapMenu() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView[] grid = new GridView[1];
        final int[] at = new int[1];
        waitUntil("the menu", new Condition() {
            public boolean holds() {
                return find(main.getWindow().getDecorView(), grid, at);
            }
        });
        grid[0].performItemClick(null, at[0], 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static boolean find(View v, GridView[] grid, int[] at) {
        if (v instanceof GridView) {
            Adapter a = ((GridView) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if ("库存激活".equals(((AppMenuModel) a.getItem(i)).getName())) {
                    grid[0] = (GridView) v;
                    at[0] = i;
                    return true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), grid, at)) return true;
            }
        }
        return false;
    }

    /** A code in front of the camera, once the scanner scans again. */
    protected static void scan(final String code) {
        waitUntil("the camera", new Condition() {
            public boolean holds() {
                return MPScanner.deliver(code);
            }
        });
    }

    /** Waits until the scanner shows n scanned codes. */
    protected static void scanned(final android.app.Activity scanner, final int n) {
        waitUntil(n + " codes", new Condition() {
            public boolean holds() {
                return ((TextView) scanner.findViewById(R.id.tv_scan_num)).getText().toString().equals(n + "");
            }
        });
    }

    /** Clicks a button of the alert dialog that comes up. */
    protected static void answer(int which) {
        waitUntil("a dialog", new Condition() {
            public boolean holds() {
                return dialog() != null && dialog().isShowing();
            }
        });
        clickButton(which);
    }

    /** The value of the line with this title in row i of a list. */
    protected static String value(ListView list, int i, String title) {
        View row = list.getAdapter().getView(i, null, list);
        return ((ProductItemView) row).getProductSetViewByTitle(title).getCount();
    }
}
