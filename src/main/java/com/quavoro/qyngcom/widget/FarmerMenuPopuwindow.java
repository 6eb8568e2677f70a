/*
 * A popup menu with three rows, for add, share and delete, inflated from layout_farmer_menu. Each
 * row routes its clicks to this class's onClick. The popup sizes itself to its content, takes
 * focus, and closes when the user touches outside it.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quavoro.qyngcom.R;

public class FarmerMenuPopuwindow extends PopupWindow implements View.OnClickListener{
    LinearLayout llInfoAdd;
    LinearLayout llInfoShare;
    LinearLayout llInfoDelete;


    public FarmerMenuPopuwindow(Context context) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.layout_farmer_menu, null);
        llInfoAdd=(LinearLayout)view.findViewById(R.id.ll_info_add);
        llInfoShare=(LinearLayout)view.findViewById(R.id.ll_info_share);
        llInfoDelete=(LinearLayout)view.findViewById(R.id.ll_info_delete);
        llInfoAdd.setOnClickListener(this);
        llInfoShare.setOnClickListener(this);
        llInfoDelete.setOnClickListener(this);
        // Both sizes wrap the inflated content, so the menu is exactly as large as its layout.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置视图
        setContentView(view);
        // 设置背景透明
        setBackgroundDrawable(new BitmapDrawable());
        // 设置可获得焦点，外部可点击
        setFocusable(true);
        // Together with the background drawable set above, this lets a touch outside the popup
        // close it.
        setOutsideTouchable(true);
        update();
    }

    @Override
    public void onClick(View v) {
    }
}
