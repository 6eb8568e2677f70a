/*
 * Shows a list of strings in a popup placed above an anchor view and reports the tapped string to
 * a listener. The constructor wraps the array as a list, then initview inflates the popup layout
 * and binds a PopAdapter to it. InitPopMenu then builds the PopupWindow around that layout, so
 * initview must run first. showAsPullUp measures the layout to position the window, and onDismiss,
 * also reached through onClick, closes it.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.PopAdapter;

import java.util.Arrays;
import java.util.List;

public class MsgPopuwindow implements View.OnClickListener {
    Context mcontext;
    PopupWindow mpopupWindow;
    List<String> list;
    View view_Pop;
    PopAdapter popAdapter;
    PopListView list_pop;

    int popWidth;

    public MsgPopuwindow(Context context, String[] ary, int popWidth) {
        this.mcontext = context;
        // Arrays.asList gives a fixed-size list backed by ary, so later writes into ary show up in
        // list.
        list = Arrays.asList(ary);
        this.popWidth = popWidth;
        initview();
        InitPopMenu();
    }

    private void initview() {
        view_Pop = View.inflate(mcontext.getApplicationContext(), R.layout.popupwindow_msg, null);
        list_pop = (PopListView) view_Pop.findViewById(R.id.list_pop);
        // The list's width is fixed to popWidth in pixels, while its height follows its items.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(popWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        list_pop.setLayoutParams(listParams);
        list_pop.setItemsCanFocus(false);
        list_pop.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // listClickListener is a field initializer, so it is already set when the constructor
        // reaches this call.
        list_pop.setOnItemClickListener(listClickListener);
        refreshData_type();
    }

    private void refreshData_type() {
        popAdapter = new PopAdapter(mcontext, list);
        list_pop.setAdapter(popAdapter);
    }

    public void InitPopMenu() {
        // The window is created only once; repeated calls just reattach view_Pop as its content.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(mcontext);
            mpopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            mpopupWindow.setBackgroundDrawable(mcontext.getResources().getDrawable(R.color.touming));
            mpopupWindow.setFocusable(true);
            // With a background drawable set, these let a touch outside the popup close it.
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view_Pop);
    }

    public void showAsPullUp(View anchor) {
        view_Pop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = view_Pop.getMeasuredWidth();    //PopupWindow的实际宽度
        // Multiplication binds first: a measured height of 40 with 3 items gives 40*3+1 = 121
        // pixels.
        int ItemsH = view_Pop.getMeasuredHeight() * list.size() + 1;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Centres the popup horizontally on the anchor and puts it ItemsH above the anchor's top.
        // An anchor at x 100 with width 60 and popW 200 gives 100+30-100 = 30; an anchor top of
        // 800 with ItemsH 121 gives 679.
        mpopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popW / 2, location[1] - ItemsH);
    }

    private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String strChoice = (String) list_pop.getItemAtPosition(position);
            // The listener is called without a null check, so setOnChooseMsgClick must come before
            // any item tap; the popup stays open after a choice.
            onChooseMsgClick.onClick(strChoice);
        }
    };

    public void onDismiss() {
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
    }

    public interface OnChooseMsgClick {
        public void onClick(String strType);
    }

    private OnChooseMsgClick onChooseMsgClick = null;

    public OnChooseMsgClick getOnChooseMsgClick() {
        return onChooseMsgClick;
    }

    public void setOnChooseMsgClick(OnChooseMsgClick onChooseMsgClick) {
        this.onChooseMsgClick = onChooseMsgClick;
    }

    @Override
    public void onClick(View view) {
        // Lets this object be set as a view's click listener that closes the popup.
        onDismiss();
    }

}
