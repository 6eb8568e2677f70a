/*
 * Seeds five areas into AreaDBImpl before each test: two provinces under parent 000000, one city
 * and two districts below it. Each test drives AreaSelectActivity by tapping rows of its single
 * list, which shows one level at a time. The single-choice test checks back navigation, that
 * confirming without a district keeps the screen open, and the result extras. Those extras are the
 * AreaModel under result_key with fullname and detail address, plus the three level names. The
 * multiple-choice test starts from one given path and reads the AreaMultipleChoicesModel list
 * under result_key_multiple.
 */
package com.quavoro.qyngcom.ui.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.interfaces.impl.AreaDBImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area picker reads the stored area table level by level and returns the chosen area the way
 * its callers read it (single choice with detail address; several areas for the customer filter).
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectActivityTest {

    /**
     * The code doubles as id. parent links the levels, and fullname holds the whole path as the
     * result reports it.
     */
    private static AreaModel area(String code, String parent, String name, String fullname) {
        AreaModel model = new AreaModel();
        model.setId(code);
        model.setCode(code);
        model.setParentcode(parent);
        model.setName(name);
        model.setFullname(fullname);
        return model;
    }

    @Before
    public void seedAreas() {
        // Runs before each test, so every activity reads the same chain: 510000, then 510100, then
        // 510114 and 510115.
        new AreaDBImpl().save(Arrays.asList(
                area("510000", "000000", "四川省", "四川省"),
                area("520000", "000000", "贵州省", "贵州省"),
                area("510100", "510000", "成都市", "四川省成都市"),
                area("510114", "510100", "新都区", "四川省成都市新都区"),
                area("510115", "510100", "温江区", "四川省成都市温江区")));
    }

    /**
     * Idles the looper first so a level loaded after the previous tap is in the adapter. The row
     * is matched by name in the adapter, and its view is picked as the position less the first
     * visible one, since a ListView's children are only its attached rows.
     */
    private static void click(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.lv_area);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AreaModel) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void choosesDistrictWithDetailAddress() {
        // DETAIL_ENABLE_KEY turns on the detail address field whose text goes into the result.
        Intent intent = new Intent().putExtra("DETAIL_ENABLE_KEY", true);
        AreaSelectActivity activity = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        click(activity, "四川省");
        click(activity, "成都市");
        click(activity, "温江区");
        // Back goes up a level and forgets the district; choose again.
        activity.onBackPressed();
        // The path now shows only the province, so the list is back at the cities.
        assertEquals("四川省", ((TextView) activity.findViewById(R.id.tv_area_path)).getText().toString());
        click(activity, "成都市");
        // Confirming with a city but no district is refused, and the screen stays.
        activity.findViewById(R.id.btn_area_sure).performClick();
        assertTrue("no area chosen yet: stays", !activity.isFinishing());
        click(activity, "新都区");
        // The path joins the level names with "-".
        assertEquals("四川省-成都市-新都区", ((TextView) activity.findViewById(R.id.tv_area_path)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_detail_address)).setText("新都大道8号");
        activity.findViewById(R.id.btn_area_sure).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        AreaModel chosen = (AreaModel) data.getSerializableExtra("result_key");
        // The fullname and the detail address join to the whole text: 四川省成都市新都区 plus 新都大道8号.
        assertEquals("四川省成都市新都区新都大道8号", chosen.getFullname() + chosen.getDetailAddress());
        assertEquals("四川省", data.getStringExtra("result_Province_name_key"));
        assertEquals("成都市", data.getStringExtra("result_City_name_key"));
        assertEquals("新都区", data.getStringExtra("result_District_name_key"));
    }

    @Test
    public void multipleChoiceKeepsGivenAreasAndAddsWholeProvince() {
        AreaMultipleChoicesModel given = new AreaMultipleChoicesModel();
        given.setAreaPath(Arrays.asList(area("510000", "000000", "四川省", "四川省"),
                area("510100", "510000", "成都市", "四川省成都市"),
                area("510115", "510100", "温江区", "四川省成都市温江区")));
        // The given path is 四川省, 成都市, 温江区, passed as an ArrayList so the extra is Serializable.
        Intent intent = new Intent()
                .putExtra("intent_key_is_multiple_choice", true)
                .putExtra("intent_key_selected_areas", new ArrayList<>(Arrays.asList(given)));
        AreaSelectActivity activity = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_area);
        ShadowLooper.idleMainLooper();
        // The box of 贵州省 takes the whole province.
        list.getChildAt(1).findViewById(R.id.cb_area).performClick();
        // The result holds only 贵州省 and 新都区, so tapping 温江区, which was given, leaves it out of the
        // result.
        click(activity, "四川省");
        click(activity, "成都市");
        click(activity, "新都区");
        click(activity, "温江区");
        activity.findViewById(R.id.btn_area_sure).performClick();

        List<AreaMultipleChoicesModel> result = (List<AreaMultipleChoicesModel>)
                shadowOf(activity).getResultIntent().getSerializableExtra("result_key_multiple");
        // A whole province has a null city, and its full path is the province name alone.
        assertEquals(2, result.size());
        assertEquals("贵州省", result.get(0).getFullPath());
        assertNull(result.get(0).getCity());
        assertEquals("四川省-成都市-新都区", result.get(1).getFullPath());
    }
}
