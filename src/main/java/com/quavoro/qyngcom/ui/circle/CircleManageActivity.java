/*
 * Hosts CricleOrganizationFragment for the circle given by the "id" extra (default 0) and the
 * "isManager" extra (default -1), titled 圈子管理. The back key goes first to the fragment's onBack;
 * when that returns false, the activity finishes. A static field holds the live instance and is
 * cleared on destroy only if it still points to this one.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 圈子 管理
 */
public class CircleManageActivity extends ToolBarActivity {
    private static CircleManageActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricle_manage);
        me = this;
        init();
    }

    @Override
    protected void onDestroy() {
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void init() {
        Intent i = getIntent();
        int cicleId= i.getIntExtra("id",0);
        int isM= i.getIntExtra("isManager",-1);
        i.getStringExtra("CircleName");
        // Reuses a fragment already in fl_cricle, e.g. after recreation, instead of adding a
        // second one.
        fragment=(CricleOrganizationFragment) getSupportFragmentManager().findFragmentById(R.id.fl_cricle);
        if (fragment == null) {
            fragment=CricleOrganizationFragment.getInstance(cicleId,isM,"圈子管理");
            getSupportFragmentManager().beginTransaction().add(R.id.fl_cricle,fragment).commit();
        }
    }
    CricleOrganizationFragment fragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // True means the fragment handled back itself, so the activity stays open.
            boolean onBack = fragment.onBack();
            if (onBack) {
                return onBack;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private int id_2;

}
