/*
 * Toolbar activity that JS modules extend: it registers itself as the toolbar's listener, forwards
 * every activity result to BridgeBroadcastManager keyed by request code, and lets handlers set the
 * title, color, orientation and menus. Menu lists are stored in menuModles and pushed to the
 * toolbar, and then initMenu rebuilds the toolbar, so both calls follow each change. Tapping a
 * menu item whose title matches its stored MenuModle triggers that model's NavSetRightHandler.
 */
package com.quavoro.jsbridge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.quavoro.jsbridge.core.BridgeBroadcastManager;
import com.quavoro.jsbridge.handlers.NavSetRightHandler;
import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.widget.BridgeToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * js，module需要继承该界面<br>
 * 基础界面 以下时该界面主要功能<br>
 * <p>1.处理导航栏基础事件</p>
 * <p>2.js 与Native交互</p>
 * <p>3.广播接收</p>
 */
public class BridgeBaseActivity extends JsBridgeToolBarActivity implements BridgeToolBar.onBridgeToolBarListener {
    //导航栏菜单
    public List<MenuModle> menuModles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is registered after super.onCreate because the toolbar it is set on is
        // built there.
        getBridgeToolBar().setOnBridgeToolBarListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        BridgeBroadcastManager manager = BridgeBroadcastManager.getInstance();
        // The broadcast goes out before super runs. A null intent still broadcasts, with null
        // extras, so a receiver waiting on this request code is notified either way.
        if (data != null) {
            // 将返回的Uri装入intent携带的数据中
            data.putExtra("Uri", data.getData());
            manager.broadcast(this, requestCode, data.getExtras());
        } else {
            manager.broadcast(this, requestCode, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onback() {
        hidKeyBoard();
    }

    @Override
    public void onfinish() {
        finish();
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        MenuModle modle = (MenuModle) item.getIntent().getSerializableExtra(MenuModle.getSerialVersionUID());
        // The item carries its MenuModle serialized in its intent. String concatenation makes a
        // null text compare as "null" instead of throwing.
        if (("" + modle.getText()).equals(item.getTitle().toString() + "")) {
            NavSetRightHandler bridgeHandler = (NavSetRightHandler) modle.getBridgeHandler();
            if (bridgeHandler != null) {
                bridgeHandler.ShareBackData();
            }
        }
        hidKeyBoard();
    }


    /**
     * 设置ToolBarBackground
     */
    public void setToolBarBackground(int id) {
        getBridgeToolBar().setBackgroundColor(id);
    }


    public void setScreenOrientation(int id) {
        setRequestedOrientation(id);
    }


    /**
     *设置是否显示菜单栏
     */
    public void setShowMenu(boolean isShow) {
        if (isShow)
            getBridgeToolBar().getActionMenuView().setVisibility(View.VISIBLE);
        else
            getBridgeToolBar().getActionMenuView().setVisibility(View.GONE);
    }



    /***
     * 设置导航标题
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            getBridgeToolBar().setTitle(title);
    }



    /**
     * 设置帮助菜单
     */
    public void setHelpMenu(MenuModle model) {
        // The help entry is inserted at index 0 so it shows first, ahead of any menus set earlier.
        menuModles.add(0, model);
        getBridgeToolBar().setMenuModles(menuModles);
        getBridgeToolBar().initMenu();
    }


    /**
     * 设置菜单栏
     * @param menuModles
     */
    public void setMenu(List<MenuModle> menuModles) {
        // Only the list reference is stored, so later setHelpMenu calls insert into the caller's
        // own list.
        this.menuModles = menuModles;
        getBridgeToolBar().setMenuModles(menuModles);
        getBridgeToolBar().initMenu();
    }

    /***
     * 设置菜单栏
     * @param menuModels 菜单数据
     * @param handler
     */
    public void setMenu(List<MenuModle> menuModels, NavSetRightHandler handler) {
        menuModles = menuModels;
        getBridgeToolBar().setMenuModles(menuModles);
        getBridgeToolBar().initMenu();
    }

    /**
     * 设置左侧导航菜单
     *
     * @param modle
     */
    public void setLeftMenu(MenuModle modle) {
        getBridgeToolBar().setLeftMenu(modle);
    }
}
