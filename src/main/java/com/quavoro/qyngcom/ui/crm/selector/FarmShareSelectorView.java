/*
 * Asks for confirmation before sharing with the chosen person. Confirming hands the selection back
 * to the host activity's onResult; cancelling clears the checks with onClearCheck.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomPerson;

import java.io.Serializable;
import java.util.ArrayList;

public class FarmShareSelectorView extends PersonSelectorBaseView {
    @Override
    public void confirmResult(final ArrayList<Serializable> datas) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // A null or empty selection still opens the dialog with an empty message, and confirming
        // then passes that same value to onResult.
        if (datas != null && !datas.isEmpty()) {
            CustomPerson customPerson = (CustomPerson) datas.get(0);
            spannableStringBuilder.append("是否共享给：" + customPerson.SalerName);
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(spannableStringBuilder)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.onResult(datas);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.onClearCheck();
                    }
                })
                .show();
    }
}
