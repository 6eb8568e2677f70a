/*
 * Reaches the 探索试验 records screen the way a user does. records() logs in, builds MainActivity,
 * waits for the home menu to show that tile and taps it, then checks the trial type in the records
 * screen's intent. One test opens a record from that list. The other starts a new trial and checks
 * its drug's sample number, first left empty and then filled from the scanner.
 */
package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProFragment;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full app's home menu entry 探索试验: the records of that trial type, a new one's drug. */
@Category(FullApp.class)
public class TrialMenuTest extends ExpTestBase {

    /** The tile of the home menu named name, as [grid, position], or null. */
    static Object[] tile(View v, String name) {
        // A GridView with an adapter is scanned by adapter item, not by child view, and it ends
        // the search in its branch: if no item has the name it returns null without looking
        // further down. A grid that has no adapter yet falls to the ViewGroup case.
        if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (name.equals(((AppMenuModel) g.getAdapter().getItem(i)).getName())) {
                    return new Object[]{g, i};
                }
            }
        } else if (v instanceof ViewGroup) {
            // Depth first over children in layout order, so the first match found wins; leaves and
            // empty groups give null.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Object[] t = tile(((ViewGroup) v).getChildAt(i), name);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The expert's home menu tile 探索试验 tapped: the records it opens. */
    RecodesActivity records() throws Exception {
        login("13800000002", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array because the anonymous Condition cannot assign a local. Each poll stores
        // its search result there, so the tap below uses the tile the last poll found.
        final Object[][] t = new Object[1][];
        waitUntil("the menu", new Condition() {
            public boolean holds() {
                return (t[0] = tile(main.getWindow().getDecorView(), "探索试验")) != null;
            }
        });
        ((GridView) t[0][0]).performItemClick(null, (Integer) t[0][1], 0);
        RecodesActivity records = follow(main, RecodesActivity.class);
        // Checked here once, so both tests start from a records screen of the right type.
        assertEquals(ExperienceType.探索试验, records.getIntent().getSerializableExtra("intent_key_expType"));
        return records;
    }

    @Test
    public void menuEntryOpensTheRecordsOfItsType() throws Exception {
        RecodesActivity records = records();
        ListView list = TrialListsTest.rows(records, 1);
        assertEquals("探索试验", request("/Experience/List").param("experienceType"));
        assertEquals("303", TrialListsTest.tap(list, 0).getId());
        next(records, ExperimentDetailActivity.class);
    }

    @Test
    public void anExplorationDrugNeedsItsScannedSampleNumber() throws Exception {
        RecodesActivity records = records();
        menu(records, 0);
        NewExperienceActivity a = follow(records, NewExperienceActivity.class);
        click(fragment(a, ExpProFragment.class).getView().findViewById(R.id.tv_pharmacy_add));
        ExpAddDrugActivity drug = follow(a, ExpAddDrugActivity.class);
        // Saving before any scan must be refused for the empty sample number.
        click(drug.findViewById(R.id.btn_save));
        assertEquals("样品编号不能为空", ShadowToast.getTextOfLatestToast());
        // on silent the scanner plays no beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        click(drug.findViewById(R.id.imgbtn_scan_number));
        DrugQrScanActivity scanner = follow(drug, DrugQrScanActivity.class);
        waitUntil("the camera", new Condition() {
            public boolean holds() {
                // deliver is polled until it returns true, in a wait named for the camera. The
                // code it hands over must then show in et_number.
                return MPScanner.deliver("YP20240001");
            }
        });
        answer(drug, scanner);
        assertEquals("YP20240001", text(drug.getWindow().getDecorView(), R.id.et_number));
    }
}
