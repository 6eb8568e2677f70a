/*
 * Opens a new 示范试验 form from the messages menu and fills each of its parts on the screen that part
 * starts. Along the way it checks the part screens' validation toasts and what the form shows once
 * a part screen answers back. firstOption answers the option lists that the drug screen starts for
 * a result. The photo test builds its form through an ActivityController so it can pause and
 * resume it.
 */
package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.MsgTrailActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.YAOJISearchActivity;
import com.quavoro.qyngcom.bean.experiment.ExperienceGrassModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.photo.HostAlbums;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The parts a new trial's form gathers on their own screens: the main drug (its product picked
 * from the list), a related farmer, the assistants, a weed, a photo.
 */
public class TrialPartsTest extends ExpTestBase {

    NewExperienceActivity newTrial() throws Exception {
        member();
        MsgTrailActivity msgs = Robolectric.buildActivity(MsgTrailActivity.class).setup().get();
        msgs.onClick("示范试验");
        return follow(msgs, NewExperienceActivity.class);
    }

    /** Answers the option list the screen opened last with its first option. */
    static void firstOption(ExpAddDrugActivity a) {
        // Reads the started-for-result intent without removing it. The options arrive in it under
        // "dataes_key", and the pick goes back under "result_data_key".
        Intent list = shadowOf(a).peekNextStartedActivityForResult().intent;
        ArrayList<?> options = (ArrayList<?>) list.getSerializableExtra("dataes_key");
        // options.get(0) throws if the screen sent no options.
        answer(a, new Intent().putExtra("result_data_key", (Serializable) options.get(0)));
    }

    @Test
    public void mainDrugIsEnteredWithAPickedProduct() throws Exception {
        NewExperienceActivity a = newTrial();
        ExpProFragment pro = fragment(a, ExpProFragment.class);
        click(pro.getView().findViewById(R.id.tv_pharmacy_add));
        ExpAddDrugActivity drug = follow(a, ExpAddDrugActivity.class);

        click(drug.findViewById(R.id.tv_yj_name));
        YAOJISearchActivity search = follow(drug, YAOJISearchActivity.class);
        request("/Product/GetProductList");
        final ListView products = (ListView) search.findViewById(R.id.listView);
        waitUntil("products", new Condition() {
            public boolean holds() {
                return products.getAdapter() != null && products.getAdapter().getCount() == 3;
            }
        });
        // Position 1 is the second of the three products, the one named 玉草净.
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 0);
        answer(drug, search);
        assertEquals("玉草净", text(drug.getWindow().getDecorView(), R.id.tv_yj_name));

        type(drug.getWindow().getDecorView(), R.id.et_jl, "60");
        type(drug.getWindow().getDecorView(), R.id.et_sl, "30");
        // tv_pj starts the area screen, and its answer is held back at first so that saving is
        // refused for the missing 喷施面积.
        click(drug.findViewById(R.id.tv_pj));
        click(drug.findViewById(R.id.btn_save));
        assertEquals("喷施面积不能为空", ShadowToast.getTextOfLatestToast());
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(new LatLng(36.06, 120.38));
        // The area answer carries the outline points under "reult_latlngs_keys", spelled exactly
        // as written, and the area 1.5. The drug keeps that area as the string "1.5", and the
        // single point gives a location list of one.
        answer(drug, new Intent().putParcelableArrayListExtra("reult_latlngs_keys", points).putExtra("result_area_keys", 1.5));
        click(drug.findViewById(R.id.tv_qx));
        // Each firstOption answers the list that the click just above started.
        firstOption(drug);
        click(drug.findViewById(R.id.tv_BlowNum));
        firstOption(drug);
        click(drug.findViewById(R.id.btn_save));
        answer(a, drug);

        ListView list = (ListView) pro.getView().findViewById(R.id.lv_pharmacy);
        assertEquals(1, list.getAdapter().getCount());
        ExperienceMainDrugModel m = (ExperienceMainDrugModel) list.getAdapter().getItem(0);
        assertEquals("玉草净", m.getName());
        assertEquals("1.5", m.getPsArea());
        assertEquals(1, m.getLocationList().size());
    }

    @Test
    public void relatedFarmerNeedsAFullPhoneNumber() throws Exception {
        NewExperienceActivity a = newTrial();
        View desc = fragment(a, ExpDescFragment.class).getView();
        click(desc.findViewById(R.id.tv_person_ncz));
        RelatedPersonActivity person = follow(a, RelatedPersonActivity.class);
        View form = person.getWindow().getDecorView();
        type(form, R.id.et_name, "王大田");
        // Seven digits are refused; only the 11-digit number below passes.
        type(form, R.id.et_phone, "1390000");
        type(form, R.id.et_crop, "玉米");
        click(form.findViewById(R.id.btn_save));
        assertEquals("联系方式必须为11位的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13900000007");
        click(form.findViewById(R.id.btn_save));
        answer(a, person);
        assertEquals("王大田", ((TextView) desc.findViewById(R.id.tv_person_ncz)).getText().toString());
    }

    @Test
    public void assistantsAreAddedThroughTheirList() throws Exception {
        NewExperienceActivity a = newTrial();
        View desc = fragment(a, ExpDescFragment.class).getView();
        click(desc.findViewById(R.id.tv_person_help));
        ExperienceAssistListActivity list = follow(a, ExperienceAssistListActivity.class);
        // Menu item 0 of the list screen starts the form for one assistant. The saved assistant
        // comes back to the list, and the finished list then answers the trial form, which shows
        // the name.
        menu(list, 0);
        ExperienceAssistActivity person = follow(list, ExperienceAssistActivity.class);
        View form = person.getWindow().getDecorView();
        type(form, R.id.et_name, "李协助");
        type(form, R.id.et_phone, "13900000004");
        click(form.findViewById(R.id.btn_save));
        answer(list, person);
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        list.finish();
        answer(a, list);
        assertEquals("李协助", ((TextView) desc.findViewById(R.id.tv_person_help)).getText().toString());
    }

    @Test
    public void aWeedIsAddedByName() throws Exception {
        NewExperienceActivity a = newTrial();
        View pro = fragment(a, ExpProFragment.class).getView();
        click(pro.findViewById(R.id.tv_weed_add));
        AddGrassActivity grass = follow(a, AddGrassActivity.class);
        // Saving with no weed name is refused before anything is typed.
        click(grass.findViewById(R.id.btn_save));
        assertEquals("杂草名称不能为空", ShadowToast.getTextOfLatestToast());
        type(grass.getWindow().getDecorView(), R.id.et_name, "马唐");
        type(grass.getWindow().getDecorView(), R.id.et_age, "3叶");
        click(grass.findViewById(R.id.btn_save));
        answer(a, grass);
        ListView weeds = (ListView) pro.findViewById(R.id.lv_weed);
        assertEquals("马唐", ((ExperienceGrassModel) weeds.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aPhotoIsTakenForItsType() throws Exception {
        member();
        HostAlbums albums = HostAlbums.install();

        MsgTrailActivity msgs = Robolectric.buildActivity(MsgTrailActivity.class).setup().get();
        msgs.onClick("示范试验");
        // Built from the intent that next() returned, rather than followed, so the controller is
        // at hand for the pause and resume below.
        ActivityController<NewExperienceActivity> c = Robolectric.buildActivity(NewExperienceActivity.class,
                next(msgs, NewExperienceActivity.class)).setup();
        View pro = fragment(c.get(), ExpProFragment.class).getView();
        click(pro.findViewById(R.id.rl_photo));
        final NewExpPhotoActivity photos = follow(c.get(), NewExpPhotoActivity.class);
        LinearLayout types = (LinearLayout) photos.findViewById(R.id.ll_items);
        // One row for each picture type the presenter defines.
        assertEquals(ExperiencePresenterIImpl.getPicType().size(), types.getChildCount());
        click(types.getChildAt(0).findViewById(R.id.tv_title1));
        // The first type's title opens a dialog, and its camera item starts the capture that
        // albums.shoot then answers.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera));
        albums.shoot(photos, 80, 60);
        waitUntil("the photo", new Condition() {
            public boolean holds() {
                return photos.imageListModels.get(0).getModels().size() == 1;
            }
        });
        menu(photos, 0);
        answer(c.get(), photos);
        // The form is paused and resumed before the count is read as "1", the one photo taken for
        // the first type.
        c.pause().resume();
        assertEquals("1", text(pro, R.id.photo_tishi));
    }
}
