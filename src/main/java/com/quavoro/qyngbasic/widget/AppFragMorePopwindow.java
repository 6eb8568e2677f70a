/*
 * A dropdown popup menu with three entries: scan, personal barcode and help. The scan entry hands
 * off to an optional OnAppFragPopListenr, and the other two start activities themselves through
 * the context given to the constructor. Every entry closes the popup after acting, except the
 * barcode entry when there is no current circle user.
 */
package com.quavoro.qyngbasic.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quavoro.qyngbasic.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.ui.trace.v2.HelpUserActivity;

public class AppFragMorePopwindow extends PopupWindow {
    Context context;
    View contentView;

    LinearLayout llScan;
    LinearLayout llBarcode;
    private LinearLayout llHelp;

    private OnAppFragPopListenr onAppFragPopListenr;

    public AppFragMorePopwindow(final Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.circle_user_barcode_popuwindow, null);
        setContentView(contentView);
        // Wrap-content sizing makes the window exactly as large as the inflated layout, so the
        // caller only chooses the anchor or position when showing it.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the window or the back key close
        // the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Color 0 is fully transparent, so only the layout's own drawing shows. A non-null
        // background is also what lets outside touches dismiss a PopupWindow on older platform
        // levels.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        llScan = (LinearLayout) contentView.findViewById(R.id.ll_scan);
        llBarcode = (LinearLayout) contentView.findViewById(R.id.ll_barcode);
        llHelp = (LinearLayout) contentView.findViewById(R.id.ll_help);

        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, tapping scan still closes the popup.
                if (onAppFragPopListenr != null) {
                    onAppFragPopListenr.onScan();
                }
                dismiss();
            }
        });
        //生成个人二维码
        llBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerModel circleUser = MApplication.getCircleUser();

                // With no circle user in the application, the tap does nothing and the popup stays
                // open.
                if (circleUser != null) {
                    Intent intent = new Intent(context, UserBarCodeActivity.class);
                    intent.putExtra("intent_key_isme", true);
                    // Appending "" turns the customer id into a String extra, so the receiving
                    // screen reads it as a string.
                    intent.putExtra("intent_key_circleid", circleUser.getCustomerId() + "");
                    intent.putExtra("intent_key_organizationname", circleUser.getCustomerName());
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpUserActivity.class);
                intent.putExtra(HelpUserActivity.STR_TYPE, HelpUserActivity.STR_KL);
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Call this before showing the popup; a later call replaces the earlier listener.
     */
    public void setOnAppFragPopListenr(OnAppFragPopListenr onAppFragPopListenr) {
        this.onAppFragPopListenr = onAppFragPopListenr;
    }

    public interface OnAppFragPopListenr {
        void onScan();
    }
}
