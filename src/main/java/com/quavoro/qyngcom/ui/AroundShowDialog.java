/*
 * Shows a dialog of options and passes each tap to an AroundDialogListener. Three category items
 * call UserOnclick with a different label, and the other items call their own listener methods.
 * Click handlers are attached in onCreate only if a listener was set before then, so
 * setAroundDialogListener must come before the dialog is first created. The handlers read the
 * field when a tap happens, so a later call changes which listener receives taps but adds no
 * handlers. Every item except delete also dismisses the dialog.
 */
package com.quavoro.qyngcom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.AroundDialogListener;

public class AroundShowDialog extends Dialog {

    Context context;

    public AroundShowDialog(Context context) {
        super(context,R.style.dialog);
        this.context=context;
    }

    /**
     * Stays null until setAroundDialogListener is called; the click handlers read it at tap time,
     * not when they are attached.
     */
    AroundDialogListener aroundDialogListener;
    TextView item_jxs = null;
    TextView item_lss = null;
    TextView item_lcz = null;
    TextView item_all = null;
    TextView item_map = null;
    TextView item_cancel = null;

    TextView itemDelete = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_around_show);

        // Must come after setContentView, because findViewById searches the content view that call
        // sets.
        initView();

        // With no listener at this point, no item gets a handler, so taps do nothing and the
        // dialog stays open.
        if (aroundDialogListener != null) {

            // 经销商
            item_jxs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three category items share UserOnclick and are told apart only by the
                    // label string.
                    aroundDialogListener.UserOnclick("经销商");
                    AroundShowDialog.this.dismiss();
                }
            });

            // 零售商
            item_lss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aroundDialogListener.UserOnclick("零售商");
                    AroundShowDialog.this.dismiss();
                }
            });

            // 农场主
            item_lcz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aroundDialogListener.UserOnclick("农场主");
                    AroundShowDialog.this.dismiss();
                }
            });

            // 全部
            item_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AllOnclick receives the fixed label "查看全部".
                    aroundDialogListener.AllOnclick("查看全部");
                    AroundShowDialog.this.dismiss();
                }
            });

            // 地图
            item_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aroundDialogListener.MapOnclick();
                    AroundShowDialog.this.dismiss();
                }
            });

            // 取消
            item_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aroundDialogListener.CancelOnclick();
                    AroundShowDialog.this.dismiss();
                }
            });
            // 删除定位信息
            itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other items, delete does not dismiss, so the dialog stays open
                    // after the listener runs.
                    aroundDialogListener.deletePosition();
                }
            });

        }
    }

    //set dialog 中button的监听
    public void setAroundDialogListener(AroundDialogListener aroundDialogListener){
        // Only attaches click handlers if called before onCreate; after that it just replaces the
        // target of handlers already attached.
        this.aroundDialogListener=aroundDialogListener;
    }

    private void initView() {
        item_jxs = (TextView) findViewById(R.id.item_jxs);
        item_lss = (TextView) findViewById(R.id.item_lss);
        item_lcz = (TextView) findViewById(R.id.item_lcz);
        item_all = (TextView) findViewById(R.id.item_all);
        item_map = (TextView) findViewById(R.id.item_map);
        item_cancel = (TextView) findViewById(R.id.item_cancel);
        itemDelete=(TextView)findViewById(R.id.item_delete);
    }
}
