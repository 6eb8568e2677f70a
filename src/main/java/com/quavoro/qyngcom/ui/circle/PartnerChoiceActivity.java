/*
 * Hosts PartnersFragment in choice mode and, after the user confirms a picked partner in a dialog,
 * returns that partner as a one-element ContactModle list under BridgeReceiver.DATA with
 * RESULT_OK. Cancelling the dialog leaves the screen open for another choice.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.model.ContactModle;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.util.ArrayList;

/**
 * 选择同伴
 */

public class PartnerChoiceActivity extends ToolBarActivity {
    /**
     * Static reference to the live instance, used as the dialog context inside the choice
     * callback.
     */
    static PartnerChoiceActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_choice);

        me = this;

        PartnersFragment partnersFragment = PartnersFragment.newInstance(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container,partnersFragment);
        // Commits at once, even after state has been saved, so the fragment is in place before the
        // callback is attached.
        fragmentTransaction.commitNowAllowingStateLoss();

        partnersFragment.setOnChoicCallBack(new PartnersFragment.OnChoicCallBack() {
            @Override
            public void onChoice(final String userId, final String name, final String avatar) {
              new AlertDialog.Builder(me)
                      .setMessage("确定要选择"+name+"吗?")
                      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                              ContactModle modle = new ContactModle();
                              modle.setId(userId);
                              modle.setName(name);
                              modle.setAvatar(avatar);
                              // The result is always a list, here holding exactly the confirmed
                              // partner.
                              ArrayList<ContactModle> contactModles = new ArrayList<>();
                              contactModles.add(modle);


                              Intent intent = new Intent();
                              intent.putExtra(BridgeReceiver.DATA,contactModles);

                              setResult(RESULT_OK,intent);
                              finish();
                          }
                      })
                      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                          }
                      })
                      .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance's reference survives an older
        // instance being destroyed.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }
}
