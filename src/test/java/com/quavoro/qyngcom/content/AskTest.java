package com.quavoro.qyngcom.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.quavoro.qyngcom.DescribeProblemActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.ask.AskActivity;
import com.quavoro.qyngcom.ui.ask.AskSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expert Q&A from its list: asking a question (and an empty one refused) and the search.
 */
public class AskTest extends ContentTestBase {

    private void waitForText(final Activity activity, final String text) {
        waitUntil(text, new Condition() {
            @Override
            public boolean holds() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    @Test
    public void askAQuestionFromTheList() {
        signIn("1002");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        waitForText(ask, "稻田稗草打了两遍药还是没死，怎么办？");
        ask.findViewById(R.id.tv_ask).performClick();
        Intent form = shadowOf(ask).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final DescribeProblemActivity describe = Robolectric.buildActivity(DescribeProblemActivity.class, form).setup().get();
        ((EditText) describe.findViewById(R.id.et_input)).setText("大豆田苗后除草用什么药？");
        waitUntil("the location", new Condition() {
            @Override
            public boolean holds() {
                return ReflectionHelpers.getField(describe, "Address") != null;
            }
        });
        describe.onOptionsItemSelected(new RoboMenuItem(0));
        waitUntil("the answer", new Condition() {
            @Override
            public boolean holds() {
                return describe.isFinishing();
            }
        });
        assertEquals("大豆田苗后除草用什么药？", server.last("/ProQuestion/Add").param("Description"));
        shadowOf(ask).receiveResult(form, Activity.RESULT_OK, shadowOf(describe).getResultIntent());
        waitForText(ask, "大豆田苗后除草用什么药？");
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        signIn("1002");
        DescribeProblemActivity describe = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
        describe.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/ProQuestion/Add"));
    }

    @Test
    public void searchesFindQuestionsByWord() {
        signIn("1003");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        assertEquals(View.GONE, ask.findViewById(R.id.tv_ask).getVisibility());
        ask.onOptionsItemSelected(new RoboMenuItem(0));
        Intent intent = shadowOf(ask).getNextStartedActivity();
        AskSearchActivity search = Robolectric.buildActivity(AskSearchActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("稗草", true);
        waitForText(search, "普通用户丙");
        assertEquals("稗草", server.last("/ProQuestion/Search").param("keyword"));
    }
}
