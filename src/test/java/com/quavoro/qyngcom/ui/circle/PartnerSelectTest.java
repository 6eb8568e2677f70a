package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle picker (PartnerSelectActivity) as its starters open it, its search and its list of
 * chosen entries.
 */
public class PartnerSelectTest extends CircleTestBase {

    /** The order form's organisation picker: one tap on a circle returns it. */
    @Test
    public void orderFormPicksOneCircle() {
        loginMember();
        Intent intent = intent(PartnerSelectActivity.class).putExtra("data_actioncode", PartnerEnum.组织单选.getCode())
                .putExtra("selectGroup", false).putExtra("circleType", "圈子");
        PartnerSelectActivity activity = open(PartnerSelectActivity.class, intent);
        assertEquals("圈子", request("/Circle/List_v2").param("circleType"));
        clickUp(waitText(activity, "第二经销商"), R.id.ll_content);

        assertEquals(PartnerSelectActivity.RESULT_OK, shadowOf(activity).getResultCode());
        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(activity).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(502, chosen.get(0).getDataId());
    }
}
