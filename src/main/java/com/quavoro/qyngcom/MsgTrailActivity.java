/*
 * Specialises the message list for the trial message type: it sets msgType before the first
 * getList request and opens the trial detail screen when a row is tapped. It also builds three
 * single-option popups and a menu whose tabs open them, and sends a chosen option to the matching
 * create or list screen. When no user model is present, it goes to login instead.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.ui.experiment.ExperimentDetailActivity;
import com.quavoro.qyngcom.ui.experiment.NewExperienceActivity;
import com.quavoro.qyngcom.utils.MsgListUtils;

//消息列表--->Trail试验
public class MsgTrailActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick {

    /**
     * Hides the parent's me. Both are set in onCreate.
     */
    MsgTrailActivity me;

    MsgMenu msgMenu;

    String[] tw = {"示范试验"};
    String[] wozx = {"我的试验"};
    String[] qzzx = {"圈子试验"};

    MsgPopuwindow pop_tw;
    MsgPopuwindow pop_wozx;
    MsgPopuwindow pop_qzzx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        // Must be set before getList below, because each request sends msgType as a body
        // parameter.
        msgType = "示范试验";

        initview();
        initMsgMenu();
        getList(strLastTime, API.URL_MSG.LIST());
        msgMenu.setVisibility(View.GONE);
    }

    private void initview() {

        // Each popup is a third of the screen wide, using the non-left width from getWidth.
        int width = getWidth(false);

        pop_tw = new MsgPopuwindow(me, tw, width);
        pop_tw.setOnChooseMsgClick(this);

        pop_wozx = new MsgPopuwindow(me, wozx, width);
        pop_wozx.setOnChooseMsgClick(this);

        pop_qzzx = new MsgPopuwindow(me, qzzx, width);
        pop_qzzx.setOnChooseMsgClick(this);

        // Header and footer pulls both report to this activity.
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initMsgMenu() {

        msgMenu = new MsgMenu(me);
        msgMenu.rl_first.setVisibility(View.GONE);
        msgMenu.tv_second.setText("示范试验");
        msgMenu.tv_there.setText("我的试验");
        msgMenu.tv_four.setText("圈子试验");
        msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_tw.showAsPullUp(msgMenu.rl_second);
            }
        });

        msgMenu.tv_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_wozx.showAsPullUp(msgMenu.rl_there);
            }
        });

        msgMenu.tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_qzzx.showAsPullUp(msgMenu.rl_four);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgListUtils.redDot("示范试验");
        pop_tw.onDismiss();
        pop_qzzx.onDismiss();
        pop_wozx.onDismiss();

    }

    @Override
    protected void getData(String strLastTime) {
        super.getData(strLastTime);
        // Concatenating "" turns a null cursor into the text "null" before it is sent.
        getList(strLastTime + "", API.URL_MSG.LIST());
    }

    @Override
    public void onClick(String str) {

        // When MApplication has no user model, any choice opens LoginActivity and nothing else.
        if (MApplication.getUsermodel() == null) {
            Intent intent = new Intent(me, LoginActivity.class);
            startActivity(intent);
            return;
        }

        //示范试验
        if (str.equals(tw[0])) {

            Intent intent = new Intent(me, NewExperienceActivity.class);
            intent.putExtra("intent_key_expType", ExperienceType.示范试验);
            startActivity(intent);

            //我的试验
        } else if (str.equals(wozx[0])) {

            Intent intent = new Intent(me, MyExperimentActivity.class);
            startActivity(intent);

            //圈子试验
        } else if (str.equals(qzzx[0])) {

            Intent intent = new Intent(me, MyCirCleExperimentActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void itemClick(String type,String dataId) {
        super.itemClick(type,dataId);

        // Opens the detail screen with the tapped item's dataId as the ID extra and the same
        // experience type the create screen receives.
        Intent intent = new Intent(me, ExperimentDetailActivity.class);
        intent.putExtra("ID", dataId);
        intent.putExtra("intent_key_expType", ExperienceType.示范试验);
        me.startActivity(intent);
    }
}
