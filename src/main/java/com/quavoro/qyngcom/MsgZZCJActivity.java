/*
 * Shows the seed-collection message list and a bottom menu whose three entries each open a
 * one-option popup. The list type is set to "种子采集" before any loading. The first page is loaded
 * with getList and later pages through getData; both methods are inherited, with the endpoint from
 * API.URL_MSG.LIST(). A popup choice goes to onClick(String), which sends a user who is not logged
 * in to the login screen and otherwise opens the matching screen. Tapping a list row opens the
 * seed detail screen through itemClick.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.utils.MsgListUtils;

import java.util.List;

/** 种子采集 */
public class  MsgZZCJActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick, AdapterView.OnItemClickListener {


    /**
     * Assigned in onCreate before initview runs, because the popups and every intent here use it
     * as their context.
     */
    MsgZZCJActivity me;

    /**
     * Each array holds a single label, and onClick decides where to go by comparing the chosen
     * string with element 0 of these arrays.
     */
    String[] tw={"种子采集"};
    String[] wozx={"我的采集"};
    String[] qzzx={"圈子采集"};
    MsgPopuwindow pop_tw;
    MsgPopuwindow pop_wozx;
    MsgPopuwindow pop_qzzx;

    MsgMenu msgMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initview and initMsgMenu, which would otherwise build the popups and
        // menu with a null context.
        me=this;
        msgType="种子采集";
        initview();
        initMsgMenu();
        // The first load passes the inherited strLastTime value as the page argument, whereas
        // getData passes the page it is given.
        getList(strLastTime, API.URL_MSG.LIST());
    }

    private void initview(){
        // The same width is passed to all three popups.
        int width=this.getWidth(false);

        pop_tw=new MsgPopuwindow(me,tw,width);
        pop_tw.setOnChooseMsgClick(this);
        pop_wozx=new MsgPopuwindow(me,wozx,width);
        pop_wozx.setOnChooseMsgClick(this);
        pop_qzzx=new MsgPopuwindow(me,qzzx,width);
        pop_qzzx.setOnChooseMsgClick(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        list_msg.setOnItemClickListener(this);

    }

    private void initMsgMenu(){
        msgMenu=new MsgMenu(me);
        // The first slot is hidden, so only the second to fourth entries are shown, each anchored
        // to its own popup below.
        msgMenu.rl_first.setVisibility(View.GONE);
        msgMenu.tv_second.setText("种子采集");
        msgMenu.tv_there.setText("我的采集");
        msgMenu.tv_four.setText("圈子采集");

        msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Uses the same type string as msgType.
        MsgListUtils.redDot("种子采集");
        pop_tw.onDismiss();
        pop_qzzx.onDismiss();
        pop_wozx.onDismiss();
    }

    @Override
    protected void getData(String page) {
        super.getData(page);
        // The page is turned into a String by concatenation before the request.
        getList(""+page,API.URL_MSG.LIST());
    }

    @Override
    protected void refreshData(boolean isHead, List<CommonMsgModel> list) {
        super.refreshData(isHead, list);
    }

    @Override
    public void onClick(String s) {

        // With no logged-in user, every choice opens LoginActivity instead of its target.
        if(MApplication.getUsermodel()==null){
            Intent intent=new Intent(me, LoginActivity.class);
            this.startActivity(intent);
        }else {
            if (s.equals(tw[0])){

                Intent intent=new Intent(me, ZhongZiCaiJiActivity.class);
                this.startActivity(intent);

            }else if(s.equals(wozx[0])){
                Intent intent=new Intent(me,MyResListActivity.class);
                intent.putExtra("TITEL","我的采集");
                intent.putExtra("TYPE", ResistanceTypeEnum.种子采集.name());
                intent.putExtra("ISMY",true);
                intent.putExtra("URL", API.ResistanceController.MyList());
                this.startActivity(intent);
            }else if (s.equals(qzzx[0])){
                Intent intent=new Intent(me,MyResListActivity.class);
                intent.putExtra("TITEL","圈子采集");
                intent.putExtra("TYPE", ResistanceTypeEnum.种子采集.name());
                intent.putExtra("ISMY",false);
                intent.putExtra("URL", API.ResistanceController.CircleList());
                this.startActivity(intent);
            }
        }

    }

    @Override
    protected void itemClick(String titel, String idstr) {
        super.itemClick(titel, idstr);
        // Only idstr is forwarded, as the ID extra; titel is not used here.
        Intent intent=new Intent(me,ZhongZiInfoActivity.class);
        intent.putExtra("ID",idstr);
        this.startActivity(intent);
    }

}
