/*
 * Exercises the demonstration-trial form end to end against the recorded server. newTrial opens
 * the form from the messages screen, and describe and drugs fill its pages through picker screens.
 * Menu item 0 saves a draft through ExperimentDBImpl; item 1, after a confirmation dialog, starts
 * ExperienceAddService. upload stores a complete draft, reopens it with the draft as an extra and
 * runs that service by hand, optionally with the http.proxyPort property changed first. The tests
 * check what was sent, what stays on the device, the service's restart mode, the fields each
 * action demands and how the fix is shown.
 */
package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.MsgTrailActivity;
import com.quavoro.qyngcom.MyExperimentActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.impl.ExperimentDBImpl;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescDetailFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProFragment;

import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.utils.GsonUtils;

import com.quavoro.qyngcom.utils.CheckDoubleClick;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A new demonstration trial from the messages' trial list: filled in, saved on the device, then
 * uploaded by ExperienceAddService, which removes the device's copy; and the rules of saving and
 * uploading.
 */
public class TrialFormTest extends ExpTestBase {

    NewExperienceActivity newTrial() throws Exception {
        // member comes first, so the sign-in and the stored form options are in place before the
        // messages screen opens.
        member();
        MsgTrailActivity msgs = Robolectric.buildActivity(MsgTrailActivity.class).setup().get();
        msgs.onClick("示范试验");
        NewExperienceActivity a = follow(msgs, NewExperienceActivity.class);
        // The clicked label reaches the form as the intent_key_expType extra, holding the matching
        // ExperienceType constant.
        assertEquals(ExperienceType.示范试验, a.getIntent().getSerializableExtra("intent_key_expType"));
        return a;
    }

    static Intent picked(String text) {
        ExperimentDetailsModel m = new ExperimentDetailsModel();
        m.setKeyDetails(text);
        // result_data_key is the extra the picked model travels under; only KeyDetails is set, and
        // that text is what the next-crop field shows.
        return new Intent().putExtra("result_data_key", m);
    }

    /** The fix and its weather arrive by themselves; the next crop is picked. */
    void describe(NewExperienceActivity a) throws Exception {
        final ExpDescFragment desc = fragment(a, ExpDescFragment.class);
        // request waits for the weather call, whose areaName must be the city; the weather line is
        // then polled because the reply is shown only after the request is recorded.
        assertEquals("青岛市", request("/Weather/Index_v2").param("areaName"));
        waitUntil("weather", new Condition() {
            public boolean holds() {
                return text(desc.getView(), R.id.tv_weather).equals("东南风晴 25℃ 2级");
            }
        });
        click(desc.getView().findViewById(R.id.tv_nextcorp));
        // The answer is delivered to the activity, while the check reads the fragment's own field.
        answer(a, picked("大豆"));
        assertEquals("大豆", text(desc.getView(), R.id.tv_nextcorp));
    }

    /** The main and the control drug as their screens return them. */
    void drugs(NewExperienceActivity a) {
        ExpProFragment pro = fragment(a, ExpProFragment.class);
        ExperienceMainDrugModel main = new ExperienceMainDrugModel();
        main.setName("玉草净");
        click(pro.getView().findViewById(R.id.tv_pharmacy_add));
        // Each drug goes back under its own model's key: the main drug under getSerialVersionUID
        // and the control under getSerialversionuid.
        answer(a, new Intent().putExtra(ExperienceMainDrugModel.getSerialVersionUID(), main));
        ExperienceDrugModel control = new ExperienceDrugModel();
        control.setName("乙草胺");
        click(pro.getView().findViewById(R.id.tv_pharmacy_contrast_add));
        answer(a, new Intent().putExtra(ExperienceDrugModel.getSerialversionuid(), control));
        assertEquals(1, ((android.widget.ListView) pro.getView().findViewById(R.id.lv_pharmacy)).getAdapter().getCount());
    }

    @Test
    public void newTrialIsSavedOnTheDevice() throws Exception {
        NewExperienceActivity a = newTrial();
        describe(a);
        drugs(a);
        menu(a, 0);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // Drafts are read back by trial type, so the one saved draft is found under 示范试验.
        List<ExperienceModel> saved = new ExperimentDBImpl().findAllExperienceModels(ExperienceType.示范试验);
        assertEquals(1, saved.size());
        ExperienceModel m = saved.get(0);
        assertEquals("未实施", m.getStatus());
        assertEquals("大豆", m.getNextCorp());
        assertEquals("玉草净", m.getMainDrugList().get(0).getName());
        assertEquals("乙草胺", m.getDrugList().get(0).getName());
        assertEquals("青岛市", m.getWeatherList().get(0).getCity());
        assertNull(server.last("/Experience/AddExperience"));
    }

    /** A draft with every field an upload needs, as RecodesActivity opens it again. */
    static ExperienceModel complete() {
        // Every field the upload checks is filled here; PicList starts empty and is filled by the
        // loop below.
        ExperienceModel m = GsonUtils.parseJson("{'Id':'d1','Address':'青岛市市南区','DutyPerson':'张示范',"
                + "'WeatherList':[{'City':'青岛市','Content':'晴 25℃','CreateTime':'/Date(1709251200000)/'}],"
                + "'AssistList':[{'Name':'李协助','Contact':'13900000004','Type':'协助人员'},"
                + "{'Name':'赵施药','Contact':'13900000005','Type':'施药人员'}],"
                + "'AboutCustomerName':'示例经销商','AboutRetailerName':'示例零售店','AboutFarmerName':'王大田',"
                + "'NextCorp':'大豆','MainDrugList':[{'Name':'玉草净'}],'DrugList':[{'Name':'乙草胺'}],"
                + "'FieldCrops':'玉米','FieldVarieties':'郑单958','FieldAge':'3叶期','FieldWeedDensity':'中等',"
                + "'FieldSoilTextture':'壤土','FieldSoilMoisture':'适中','WaterSource':'井水','WaterClear':'清澈',"
                + "'GrassList':[{'Name':'马唐'}],'PicList':[]}", ExperienceModel.class);
        // Adds one picture for each type getPicType returns, each with its text and a file path;
        // the upload test expects six in the sent PicList, as many as this loop adds.
        for (String type : ExperiencePresenterIImpl.getPicType()) {
            ExperiencePicModel pic = new ExperiencePicModel();
            pic.setPicType(type);
            pic.setPicText(type + "说明");
            pic.setPicUrl("/sdcard/none/" + type + ".jpg");
            m.getPicList().add(pic);
        }
        return m;
    }

    /** Opens the saved draft, uploads it and runs the service the screen starts. */
    NewExperienceActivity upload(ExperienceModel draft, boolean offline) throws Exception {
        member();
        // Stored first so that a draft with id d1 is on the device before the screen opens, which
        // lets the tests check later whether the upload removed it.
        new ExperimentDBImpl().saveExperienceModel(ExperienceType.示范试验, draft);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewExperienceActivity.class)
                .putExtra("intent_key_expType", ExperienceType.示范试验)
                .putExtra(ExperienceModel.getSerialVersionUID(), draft);
        NewExperienceActivity a = open(NewExperienceActivity.class, i);
        // Clears CheckDoubleClick's static lastClickTime, which keeps its value for as long as the
        // process lives, so no earlier click affects the upload menu click.
        ReflectionHelpers.setStaticField(CheckDoubleClick.class, "lastClickTime", 0L);
        menu(a, 1);
        // Item 1 opens the confirmation; its positive button starts the upload service.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent service;
        // Any services started before it are skipped until the intent for ExperienceAddService
        // comes up.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(ExperienceAddService.class.getName()));
        if (offline) {
            // Set only for the failing case, and before the service runs, so the upload's request
            // is made with it in place.
            System.setProperty("http.proxyPort", "1");
        }
        // The service is driven by hand with the intent the screen built: it is created, then
        // given one start command with start id 1.
        Robolectric.buildService(ExperienceAddService.class, service).create().startCommand(0, 1);
        return a;
    }

    @Test
    public void uploadSendsTheTrialAndRemovesTheDraft() throws Exception {
        final NewExperienceActivity a = upload(complete(), false);
        // The whole trial is sent as JSON text in the strJson parameter, so it is parsed again to
        // check its fields.
        JsonObject sent = JsonParser.parseString(request("/Experience/AddExperience").param("strJson")).getAsJsonObject();
        assertEquals("示范试验", sent.get("ExperienceType").getAsString());
        assertEquals("玉草净", sent.getAsJsonArray("MainDrugList").get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals(6, sent.getAsJsonArray("PicList").size());
        waitUntil("screen closed", new Condition() {
            public boolean holds() {
                return a.isFinishing();
            }
        });
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNull(new ExperimentDBImpl().getExperienceModelById("d1"));
        assertEquals(4, server.records("app:/Service/Experience/").size());

        // The uploaded trial among mine: its weather, whose time the upload left to the server.
        MsgTrailActivity msgs = Robolectric.buildActivity(MsgTrailActivity.class).setup().get();
        msgs.onClick("我的试验");
        MyExperimentActivity mine = follow(msgs, MyExperimentActivity.class);
        TrialListsTest.tap(TrialListsTest.rows(mine, 3), 0);
        ExperimentDetailActivity detail = follow(mine, ExperimentDetailActivity.class);
        click(fragment(detail, ExpDescDetailFragment.class).getView().findViewById(R.id.ll_weather));
        WeatherListActivity weather = follow(detail, WeatherListActivity.class);
        final ListView days = (ListView) weather.findViewById(R.id.listview);
        waitUntil("the weather", new Condition() {
            public boolean holds() {
                return days.getAdapter() != null && days.getAdapter().getCount() == 1;
            }
        });
        // The row's time, formatted as day then month in the China locale, is compared with the
        // date of the test run, not with the draft's CreateTime.
        assertEquals(new SimpleDateFormat("dd MM月", Locale.CHINA).format(new Date()),
                text(days.getAdapter().getView(0, null, days), R.id.tv_time));
    }

    @Test
    public void uploadFailureKeepsTheDraft() throws Exception {
        NewExperienceActivity a = upload(complete(), true);
        // Read before the wait, so the condition compares against the same resource string the
        // screen uses.
        final String error = a.getString(R.string.net_connect_error);
        waitUntil("failure shown", new Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog().isShowing()
                        && error.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
            }
        });
        // On failure the screen stays open, unlike the success case, where it finishes.
        assertTrue(!a.isFinishing());
        assertNotNull(new ExperimentDBImpl().getExperienceModelById("d1"));
    }

    @Test
    public void anUploadKilledWithItsProcessIsNotRestartedWithoutItsTrial() throws Exception {
        member();
        Intent i = new Intent().putExtra(ExperienceModel.getSerialVersionUID(), complete());
        ExperienceAddService service = Robolectric.buildService(ExperienceAddService.class, i).create().get();
        // A sticky service comes back with a null intent, which holds no trial to send.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(i, 0, 1));
        // The start still sends the trial from the intent it was given.
        request("/Experience/AddExperience");
    }

    @Test
    public void savingAndUploadingNeedTheirFields() throws Exception {
        NewExperienceActivity a = newTrial();
        describe(a);
        menu(a, 0);
        // With a description but no drugs, saving stops at the drug check; uploading reports the
        // missing helpers instead, although the drugs are missing too.
        assertEquals("还没有添加试验药剂", ShadowToast.getTextOfLatestToast());
        menu(a, 1);
        assertEquals("还没有添加协助人员", ShadowToast.getTextOfLatestToast());
        // No AlertDialog means the upload confirmation never opened.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // Nothing stored: no drafts (null while no draft was ever saved, as the records screen reads it).
        List<ExperienceModel> drafts = new ExperimentDBImpl().findAllExperienceModels(ExperienceType.示范试验);
        assertTrue(drafts == null || drafts.isEmpty());
    }

    @Test
    public void theFixIsShownLongitudeFirst() throws Exception {
        ExpDescFragment desc = fragment(newTrial(), ExpDescFragment.class);
        // Waiting for the weather request puts the fix in the model before it is read.
        request("/Weather/Index_v2");
        ExperienceModel m = desc.getExperienceModel();
        assertEquals(m.getLongitude() + "~" + m.getLatitude(), text(desc.getView(), R.id.tv_latlng));
    }
}
