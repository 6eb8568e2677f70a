/*
 * Shows the news message list and opens a tapped item in a web view. onCreate registers this
 * activity for header and footer pull-to-refresh, sets msgType, builds three popup menus and a
 * menu bar, and then requests the list with strLastTime and the list URL. Later refreshes come in
 * through getData, which repeats the same getList call with the timestamp it is given. The static
 * me field holds the current instance and serves as the context for the popups and the menu.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

public class MsgNewsActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick, AdapterView.OnItemClickListener {
    MsgMenu msgMenu;
    MsgPopuwindow NewCenterPop, QuanZiPop, MyPop;

    String[] newcenter = {"常见问题", "认证流程", "抗联章程"};


    String[] quanzi = {"常见问题", "认证流程", "抗联章程"};


    String[] mynews = {"常见问题", "认证流程", "抗联章程"};

    static MsgNewsActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // me must be set before initview and initMsgMenu, which pass it as the context.
        me = this;
        msgType = "新闻中心";
        initview();
        initMsgMenu();
        getList(strLastTime, API.URL_MSG.LIST());
    }

    private void initview() {
        // The same width is used for all three popups.
        int width = getWidth(false);

        NewCenterPop = new MsgPopuwindow(me, newcenter, width);
        NewCenterPop.setOnChooseMsgClick(this);
        QuanZiPop = new MsgPopuwindow(me, quanzi, width);
        QuanZiPop.setOnChooseMsgClick(this);
        MyPop = new MsgPopuwindow(me, mynews, width);
        MyPop.setOnChooseMsgClick(this);
        list_msg.setOnItemClickListener(this);
    }

    private void initMsgMenu() {
        msgMenu = new MsgMenu(me);
        msgMenu.rl_first.setVisibility(View.GONE);
        msgMenu.tv_second.setText("新闻中心");
        msgMenu.tv_there.setText("圈子新闻");
        msgMenu.tv_four.setText("我的新闻");
        msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFooterRefresh(null);
            }
        });
        msgMenu.tv_there.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShort("该功能正在开发中");
            }
        });
        msgMenu.tv_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShort("该功能正在开发中");
            }
        });
        // The menu is configured and then hidden straight away.
        msgMenu.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, with the same label that onCreate assigns to msgType.
        MsgListUtils.redDot("新闻中心");
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so a newer instance is not wiped out
        // by an older one being destroyed.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    @Override
    protected void getData(String strLastTime) {
        super.getData(strLastTime);
        getList("" + strLastTime, API.URL_MSG.LIST());
    }

    @Override
    public void onClick(String strValue) {
        // With no logged-in user, a choice opens the login screen and stops there.
        if (MApplication.getUsermodel() == null) {
            startActivity(new Intent(me, LoginActivity.class));
            return;
        }
        if (strValue.equals(newcenter[0]) || strValue.equals(newcenter[1])) {

        } else if (strValue.equals(newcenter[2])) {

        } else {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is cast to CommonMsgModel, and its data id is passed as "ID" with TYPE "NEWS".
        CommonMsgModel msgModel = (CommonMsgModel) list_msg.getItemAtPosition(position);

        Intent intent = new Intent(me, AppWebViewActiviry.class);
        intent.putExtra("ID", msgModel.getDataId());
        intent.putExtra("TYPE", "NEWS");

        startActivity(intent);
    }
}
