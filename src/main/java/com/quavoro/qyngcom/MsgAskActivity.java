/*
 * Shows the expert-consultation message list with a three-entry bottom menu, each entry opening a
 * one-item popup. onCreate sets the message type, builds the popups, then the menu, then loads the
 * list from the message list endpoint; getData reloads it when the superclass asks for more data.
 * Picking a popup item sends the user to login when no user model is set, otherwise to the screen
 * matching the picked title. Tapping a list item opens the consultation detail for that item's id.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.utils.MsgListUtils;

public class MsgAskActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick {

    MsgAskActivity me;
    MsgMenu msgMenu;
    MsgPopuwindow pop_tw;
    MsgPopuwindow pop_wozx;
    MsgPopuwindow pop_qzzx;
    /**
     * Each single entry is both the popup's text and the value onClick compares the returned title
     * against, so changing it here changes which branch runs.
     */
    String[] tw = new String[]{"专家咨询"};
    String[] wozx = new String[]{"我的咨询"};
    String[] qzzx = new String[]{"圈子咨询"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        msgType = "专家咨询";
        // Builds the popups before onResume runs, since onResume calls onDismiss on all three and
        // would fail on null fields.
        initview();
        initMsgMenu();
        getList(strLastTime, API.URL_MSG.LIST());
    }

    private void initview() {
        // One width is shared by all three popups.
        int width = getWidth(false);
        pop_tw = new MsgPopuwindow(me, tw, width);
        pop_tw.setOnChooseMsgClick(this);
        pop_wozx = new MsgPopuwindow(me, wozx, width);
        pop_wozx.setOnChooseMsgClick(this);
        pop_qzzx = new MsgPopuwindow(me, qzzx, width);
        pop_qzzx.setOnChooseMsgClick(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * 设置主题部分按钮
     */
    private void initMsgMenu() {
        msgMenu = new MsgMenu(me);
        // Hiding the first slot leaves the three consultation entries.
        msgMenu.rl_first.setVisibility(View.GONE);
        msgMenu.tv_second.setText("专家咨询");
        msgMenu.tv_there.setText("我的咨询");
        msgMenu.tv_four.setText("圈子咨询");
        msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup is shown against the container of its own menu slot.
                pop_tw.showAsPullUp(msgMenu.rl_second);
            }
        });
        msgMenu.tv_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_wozx.showAsPullUp(msgMenu.rl_there);
            }
        });
        msgMenu.tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_qzzx.showAsPullUp(msgMenu.rl_four);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgListUtils.redDot("专家咨询");
        // Closes any popup still open when the user comes back from a screen it launched.
        pop_tw.onDismiss();
        pop_qzzx.onDismiss();
        pop_wozx.onDismiss();
    }

    @Override
    protected void getData(String strLastTime) {
        super.getData(strLastTime);
        getList(strLastTime, API.URL_MSG.LIST());
    }

    @Override
    public void onClick(String title) {
        // With no user model, every choice goes to the login screen instead.
        if (MApplication.getUsermodel() == null) {
            startActivity(new Intent(me, LoginActivity.class));
        } else {
            if (title.equals(tw[0])) {
                Intent in = new Intent(me, DescribeProblemActivity.class);
                startActivity(in);
            } else if (title.equals(wozx[0])) {
                Intent intent = new Intent(me, MyAskListActivity.class);
                // The two list branches open the same activity and differ only in the TYPE label
                // and the URL it loads.
                intent.putExtra("TYPE", "我的咨询");
                intent.putExtra("URL", API.ProQuestionController.mt_List());
                startActivity(intent);
            } else if (title.equals(qzzx[0])) {
                Intent intent = new Intent(me, MyAskListActivity.class);
                intent.putExtra("TYPE", "圈子咨询");
                intent.putExtra("URL", API.ProQuestionController.CircleList());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void itemClick(String id_type, String id) {
        super.itemClick(id_type, id);
        // Only the item's id is forwarded as ID; id_type is used only by the superclass call.
        Intent intent = new Intent(this, ProAskActivity.class);
        intent.putExtra("ID", id);
        startActivity(intent);
    }
}
