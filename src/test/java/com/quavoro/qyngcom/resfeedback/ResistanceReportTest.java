/*
 * Fills in a resistance report through the messages tab's form, attaches one photo, submits it,
 * and follows it to the server and back into the lists. A second test checks that the photo album
 * is limited to the slots a draft's photos leave free. The sent fields are parsed straight from
 * the strJson of the last recorded Add call, with no decoding. fill and shoot are the base's
 * steps; the asserted place, names and drugs are the values they and the server's data produce.
 */
package com.quavoro.qyngcom.resfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.MsgFBRActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.photo.PhotoWallActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedbackResListActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedbackResListcontentActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Recorded;

/**
 * A resistance feedback report, as the messages tab's 抗性反馈 menu opens it: the device's place
 * and its static map, a weed, crop, area, two drugs with their doses, a level and a photo; 提交
 * sends it to Resistance/Add and the lists show it, the sender's own records among them.
 */
public class ResistanceReportTest extends ResTestBase {

    @Test
    public void reportReachesTheServerAndTheList() throws Exception {
        signIn("13800000003");
        final ResistanceActivity form = open(ResistanceActivity.class,
                fromMessages(MsgFBRActivity.class, R.id.tv_second, "抗性反馈"));
        assertEquals("新建抗性反馈", form.getTitle().toString());
        fill(form, "30+50");
        // The place is shown longitude first, after E, then latitude after N, with a full-width
        // space between them.
        assertEquals("E:120.394314　N:36.080931", text(form, R.id.tv_latlng));
        final ImageView map = (ImageView) form.findViewById(R.id.img_map);
        waitUntil("the place's static map", new Condition() {
            @Override
            public boolean holds() {
                // The static map's URL puts the center as longitude,latitude; the test waits
                // because the picture is set later than the coordinate text.
                return "120.394314,36.080931".equals(Uri.parse(picture(map)).getQueryParameter("center"));
            }
        });
        assertEquals("水稗", text(form, R.id.et_WeedCommonName));
        assertEquals("五氟磺草胺,\n氰氟草酯", text(form, R.id.tv_DrugName));

        // The add button followed by shoot takes one photo, which the grid then counts.
        click(form, R.id.imgbtn_addimg);
        shoot(form);
        final GridView photos = (GridView) form.findViewById(R.id.gv_img);
        waitUntil("the photo", new Condition() {
            @Override
            public boolean holds() {
                return photos.getAdapter().getCount() == 1;
            }
        });
        // A successful submit finishes the form, which is the condition waited for below.
        click(form, R.id.btn_submit);
        waitUntil("the report sent", new Condition() {
            @Override
            public boolean holds() {
                return form.isFinishing();
            }
        });
        Recorded sent = server.last("/Resistance/Add");
        JsonObject report = new JsonParser().parse(sent.param("strJson")).getAsJsonObject();
        assertEquals("稗草", report.get("WeedName").getAsString());
        assertEquals("水稻", report.get("HarmCrops").getAsString());
        // The level is sent as a code string, not as the label the detail shows.
        assertEquals("3", report.get("Rlevel").getAsString());
        // The dose text "30+50" is split on + and matched to the drugs by position, so the second
        // drug gets 50 and the first 30.
        assertEquals("50", report.getAsJsonArray("ResistDrugs").get(1).getAsJsonObject().get("DrugNum").getAsString());
        assertEquals("36.080931", report.get("Latitude").getAsString());
        // The photo is sent as a file of the request, not inside strJson.
        assertEquals(1, sent.files.size());

        // DATA_TYPE 1 opens the records list directly, without a menu.
        final FeedbackResListActivity list = open(FeedbackResListActivity.class,
                new Intent().putExtra(FeedbackResListActivity.DATA_TYPE, 1));
        waitUntil("the list", new Condition() {
            @Override
            public boolean holds() {
                // Four rows, the report just sent among them, which the address check below relies
                // on.
                return rows(list).size() == 4;
            }
        });
        assertTrue(column(list, R.id.tv_adress).contains("山东省青岛市市南区香港中路"));
        // The first row is the sender's, and it is the row tapped below.
        assertEquals("用户丙", column(list, R.id.tv_name).get(0));

        // The report's detail names its sender; from it, the sender's own records, the one just sent among them.
        tapRow(list, 0);
        final FeedBackDetailsActivity detail = next(list, FeedBackDetailsActivity.class);
        waitUntil("the report", new Condition() {
            @Override
            public boolean holds() {
                return text(detail, R.id.tv_DrugName).length() > 0;
            }
        });
        assertEquals("用户丙", text(detail, R.id.tv_authername));
        click(detail, R.id.rl_jump);
        final FeedbackResListcontentActivity own = next(detail, FeedbackResListcontentActivity.class);
        waitUntil("the sender's records", new Condition() {
            @Override
            public boolean holds() {
                return rows(own).size() == 2;
            }
        });
        // Two records: the one just sent and one the server already had.
        assertEquals(Arrays.asList("杂草名称:稗草", "杂草名称:鸭舌草"), column(own, R.id.tv_weedname));
    }

    @Test
    public void theAlbumOffersOnlyTheSlotsADraftsPhotosLeave() throws Exception {
        signIn("13800000003");
        ResistanceModel draft = new ResistanceModel();
        List<ResistancePicsModel> pics = new ArrayList<>();
        // Five photos already in the draft.
        for (int i = 0; i < 5; i++) {
            pics.add(new ResistancePicsModel());
        }
        draft.setPicList(pics);
        ResistanceActivity form = open(ResistanceActivity.class, new Intent()
                .putExtra(ResistanceModel.getSerialversionuid(), draft).putExtra(ResistanceActivity.DATA_TYPE, 1));
        click(form, R.id.imgbtn_addimg);
        // The dialog's photo item opens the album rather than the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The album's max is 1, the only slot the draft's five photos leave free.
        assertEquals(1, startedFor(form, PhotoWallActivity.class).intent.getIntExtra("max", 0));
    }
}
