/*
 * Confirm step for sharing chosen people. It builds a message that names the first person in red
 * and adds a count when more than one was chosen. On confirm it passes the list back to the
 * chooser activity through activity.onResult.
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

public class SharePersonSelectorView extends PersonSelectorBaseView {

    @Override
    public void confirmResult(final ArrayList<Serializable> datas) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null && !datas.isEmpty()) {
            // Only the first element is read, so the whole list is summed up as one name plus a
            // count. With three people the text is "确定将此客户分享给 " + name + "等3人？".
            CustomPerson model = (CustomPerson) datas.get(0);
            builder.append("确定将此客户分享给 ");
            SpannableString span = new SpannableString(model.SalerName);
            span.setSpan(new ForegroundColorSpan(0xffe13e3f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            if (datas.size() > 1) {
                builder.append("等" + datas.size() + "人？");
            } else {
                builder.append("？");
            }
        } else {
            // A null or empty selection is treated as a request to stop all sharing, and it still
            // goes back to the activity on confirm.
            builder.append("确定取消所有的分享？");
        }
        // The activity field must already be set through setActivity, because it is both the
        // dialog context and the receiver of the result.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(builder)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button has no listener, so cancelling only closes the
                        // dialog and nothing is returned.
                        activity.onResult(datas);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }
}
