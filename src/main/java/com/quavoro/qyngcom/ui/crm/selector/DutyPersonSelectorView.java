/*
 * Confirmation step for changing the responsible person. It shows the current and the newly chosen
 * person's names in a dialog and hands the choice to the host activity only on confirm. The host,
 * set through setActivity, supplies the previous selection in check_default_models. Confirming
 * calls its onResult with the unchanged list; cancelling calls onClearCheck.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomPerson;

import java.io.Serializable;
import java.util.ArrayList;

public class DutyPersonSelectorView extends PersonSelectorBaseView {
    @Override
    public void confirmResult(final ArrayList<Serializable> datas) {
        // Only the first selected entry is named, so datas must hold at least one CustomPerson.
        final CustomPerson customPerson = (CustomPerson) datas.get(0);
        String oldName = "";
        // With no previous selection the current name is an empty string, and the dialog shows an
        // empty highlighted span.
        if (activity.check_default_models != null && activity.check_default_models.size() > 0) {
            oldName = ((CustomPerson) activity.check_default_models.get(0)).SalerName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("当前负责人：");
        SpannableString spannableString = new SpannableString(oldName);
        // Both names get a ForegroundColorSpan with the same color value, which sets them apart
        // from the surrounding text.
        spannableString.setSpan(new ForegroundColorSpan(-2015681), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append("\n将更换为：");
        spannableString = new SpannableString(customPerson.SalerName);
        spannableString.setSpan(new ForegroundColorSpan(-2015681), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(",确认变更？");
        builder.setTitle(R.string.alert_dialog_title)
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
