/*
 * Drives the seed-collection screen reached from the menu through two searches: a wheat variety
 * the fake server knows, which shows as the first list row, and a maize variety it does not know,
 * which raises a dialog offering to add it. Accepting the dialog opens SeedAddActivity with the
 * searched name filled in. The first test checks the empty-weight toast, saves, and searches again
 * until the new variety comes back. The second test stops at the weight-format check and confirms
 * that nothing reached /Seed/Add.
 */
package com.quavoro.qyngcom.resfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SeedAddActivity;
import com.quavoro.qyngcom.SeedCollectActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Seed collection of the home menu's 更多: a variety looked up by crop and name; one not found is
 * added (SeedAddActivity, Seed/Add) and then found.
 */
@Category(FullApp.class)
public class SeedCollectionTest extends ResTestBase {

    /**
     * The steps run in this order: crop radio button, then name, then search. The request fired by
     * the click therefore carries both the crop and the name, which is what the TypeName check on
     * /Seed/List relies on.
     */
    private static void searchSeed(final SeedCollectActivity collect, int crop, String name) {
        click(collect, crop);
        type(collect, R.id.et_seed_breed, name);
        click(collect, R.id.btn_seed_search);
    }

    /**
     * Builds row 0 straight from the adapter instead of reading a laid-out child. The three text
     * views are joined with single spaces, giving for example "济麦22 包装形式：袋装 重量：25.0kg".
     */
    private static String firstSeed(SeedCollectActivity collect) {
        ListView list = (ListView) collect.findViewById(R.id.list_seed);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_seed_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_seed_bag)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_seed_wight)).getText();
    }

    @Test
    public void varietyNotFoundIsAddedAndFound() throws Exception {
        signIn("13800000003");
        final SeedCollectActivity collect = open(SeedCollectActivity.class, fromMenu(server, "种子采集"));
        searchSeed(collect, R.id.rbt_seed_xiaomai, "济麦22");
        // The list is expected to turn visible once the search has answered, so the row assertion
        // does not read an empty adapter.
        waitUntil("the variety", new Condition() {
            @Override
            public boolean holds() {
                return collect.findViewById(R.id.list_seed).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("济麦22 包装形式：袋装 重量：25.0kg", firstSeed(collect));

        searchSeed(collect, R.id.rbt_seed_yumi, "登海605");
        // A search with no match shows an alert dialog offering to add the variety. The wait polls
        // until that dialog exists.
        waitUntil("the offer to add", new Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // the earlier variety is no longer shown for a search that found nothing
        assertEquals(View.GONE, collect.findViewById(R.id.list_seed).getVisibility());
        assertEquals(View.GONE, collect.findViewById(R.id.tv_seed_result).getVisibility());
        // Parses the JSON that the last /Seed/List request carried in its strJson parameter. This
        // shows that choosing the maize radio button is sent as TypeName 玉米.
        JsonObject asked = new JsonParser().parse(server.last("/Seed/List").param("strJson")).getAsJsonObject();
        assertEquals("玉米", asked.get("TypeName").getAsString());
        // Accepting the dialog starts SeedAddActivity. Idling the main looper lets the click
        // handler run before next() reads the started intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final SeedAddActivity add = next(collect, SeedAddActivity.class);
        assertEquals("登海605", text(add, R.id.et_seed_name));
        // Menu item 0 saves; with no weight typed yet, the save is refused with the empty-weight
        // toast.
        shadowOf(add).clickMenuItem(0);
        assertEquals("收集重量为空", toast());
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // Spinner index 1 is the packaging that later shows as 瓶装 in the list row, with the typed
        // weight shown as 12.5kg.
        type(add, R.id.et_seed_weight, "12.5");
        shadowOf(add).clickMenuItem(0);
        // The test treats the add screen finishing as the end of the save.
        waitUntil("the variety added", new Condition() {
            @Override
            public boolean holds() {
                return add.isFinishing();
            }
        });

        // The crop and name from the maize search are still set on the collect screen, so this
        // click repeats that query.
        collect.findViewById(R.id.btn_seed_search).performClick();
        waitUntil("the added variety", new Condition() {
            @Override
            public boolean holds() {
                // Idles inside the condition so that each poll delivers any pending search reply
                // before row 0 is read.
                ShadowLooper.idleMainLooper();
                return firstSeed(collect).equals("登海605 包装形式：瓶装 重量：12.5kg");
            }
        });
    }

    @Test
    public void aWeightThatIsNoNumberIsNotSent() throws Exception {
        signIn("13800000003");
        SeedCollectActivity collect = open(SeedCollectActivity.class, fromMenu(server, "种子采集"));
        searchSeed(collect, R.id.rbt_seed_yumi, "登海605");
        waitUntil("the offer to add", new Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        SeedAddActivity add = next(collect, SeedAddActivity.class);
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // A lone dot is non-empty but not a number, so the format-error toast is expected rather
        // than the empty-weight one. The assertNull that follows shows that the check stops the
        // save before any /Seed/Add request.
        type(add, R.id.et_seed_weight, ".");
        shadowOf(add).clickMenuItem(0);
        assertEquals("收集重量格式错误", toast());
        assertNull(server.last("/Seed/Add"));
    }
}
