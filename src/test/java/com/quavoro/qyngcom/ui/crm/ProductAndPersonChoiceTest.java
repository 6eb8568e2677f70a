/*
 * Drives the selector screens, each built by hand from the intent its caller started. One test
 * chooses products from the customer filter, then reviews and trims that choice before it returns
 * to the filter. Another chooses two salespeople through PersonSelector, with a confirmation
 * dialog before the result reaches its listener. The last checks that the success screen closes on
 * its button.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomPerson;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;
import com.quavoro.qyngcom.ui.crm.selector.PersonChooseActivity;
import com.quavoro.qyngcom.ui.crm.selector.PersonSelector;
import com.quavoro.qyngcom.ui.crm.selector.SharePersonSelectorView;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing products for the customer filter and salespeople (PersonSelector), and the confirmation.
 */
@Category(FullApp.class)
public class ProductAndPersonChoiceTest extends CrmTestBase {

    @Test
    public void productsChosenForTheFilterCanBeReviewed() throws Exception {
        page(openTab("1002"), MyResponsibleFragment.class).getView().findViewById(R.id.ll_screen).performClick();
        CustomerSearchPop pop = Robolectric.buildActivity(CustomerSearchPop.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        pop.findViewById(R.id.rl_pro).performClick();
        ShadowActivity.IntentForResult toPro = shadowOf(pop).getNextStartedActivityForResult();
        ProChooseActivity pro = Robolectric.buildActivity(ProChooseActivity.class, toPro.intent).setup().get();
        ListView list = ((mListView) pro.findViewById(R.id.lv_pro)).getListView();
        waitForRows(list, 3);
        // By pinyin: 除草剂 (C), then 杀虫剂 and 杀菌剂 (S).
        assertEquals("除草剂", ((ProChooseModel) row(list, 0)).getProName());
        // Rows 0 and 2 are the first and last of the three in pinyin order, so the two chosen are
        // 除草剂 and 杀菌剂.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        assertEquals("已选2个", ((TextView) pro.findViewById(R.id.tv_choose_num)).getText().toString());

        pro.findViewById(R.id.tv_choose_num).performClick();
        ShadowActivity.IntentForResult toReview = shadowOf(pro).getNextStartedActivityForResult();
        SelectedModelsActivity review = Robolectric.buildActivity(SelectedModelsActivity.class, toReview.intent).setup().get();
        assertEquals("已选择2个产品", review.getTitle().toString());
        ListView chosen = review.findViewById(R.id.lv_select_pro);
        String removed = ((ProChooseModel) row(chosen, 0)).getProName();
        // getChildAt only reaches rows the list has laid out; the first row's clean button drops
        // that product from the review, and the title count drops with it.
        chosen.getChildAt(0).findViewById(R.id.tv_select_clean).performClick();
        assertEquals("已选择1个产品", review.getTitle().toString());
        // The review's own result code and data go back to the product screen, which must then
        // show one product chosen.
        shadowOf(pro).receiveResult(toReview.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertEquals("已选1个", ((TextView) pro.findViewById(R.id.tv_choose_num)).getText().toString());

        pro.findViewById(R.id.btn_choose_sure).performClick();
        shadowOf(pop).receiveResult(toPro.intent, Activity.RESULT_OK, shadowOf(pro).getResultIntent());
        // Whichever of the two chosen products was removed, the filter shows the other: removing
        // 除草剂 leaves 杀菌剂, and removing 杀菌剂 leaves 除草剂.
        String kept = removed.equals("除草剂") ? "杀菌剂" : "除草剂";
        assertEquals(kept, ((TextView) pop.findViewById(R.id.tv_screen_pro)).getText().toString());
    }

    @Test
    public void sharingWithSalespeopleAsksFirst() throws Exception {
        signIn("1002");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Final so that the anonymous listener can add to it; it gathers the models the selector
        // reports.
        final List<CustomPerson> chosen = new ArrayList<>();
        PersonSelector selector = new PersonSelector(caller).setTitle("共享给").setMultipleChoice(true)
                .setSelectorView(SharePersonSelectorView.class);
        selector.start(new PersonSelector.OnPersonSelectorListener() {
            @Override
            public void onResult(boolean isOk, List<CustomPerson> models) {
                chosen.addAll(models);
            }
        });
        // start opens the chooser from caller for a result; its intent is read back here to build
        // PersonChooseActivity.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        PersonChooseActivity persons = Robolectric.buildActivity(PersonChooseActivity.class, started.intent).setup().get();
        ListView list = ((mListView) persons.findViewById(R.id.lv_pro)).getListView();
        // A customer admin chooses among all salespeople.
        request("/Customer/AllSalerList");
        waitForRows(list, 3);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        persons.findViewById(R.id.btn_choose_sure).performClick();
        // Confirming two people opens a dialog whose message ends with the count of two; the test
        // presses OK before it reads the chooser's result.
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().endsWith("等2人？"));
        clickButton(OK);
        // The caller is a bare Activity, which passes no result on, so the chooser's result is
        // handed to the selector by hand; the selector then reports both people to the listener.
        selector.onActivityResult(started.requestCode, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        assertEquals(2, chosen.size());
    }

    @Test
    public void confirmationScreenCloses() throws Exception {
        SuccessActivity success = Robolectric.setupActivity(SuccessActivity.class);
        assertEquals("提交成功", success.getTitle().toString());
        success.findViewById(R.id.btn_success_back).performClick();
        assertTrue(success.isFinishing());
    }
}
