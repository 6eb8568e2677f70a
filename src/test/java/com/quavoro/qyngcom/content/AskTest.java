/*
 * Runs the expert Q&A screens end to end against the recorded server. It signs in seeded users,
 * opens AskActivity through the home menu, asks questions in DescribeProblemActivity, replies in
 * ProAskActivity and searches in AskSearchActivity. It then checks both what the screens show and
 * the requests the server recorded. Each step turns the intent a click started into the next
 * activity built by Robolectric, and the helpers ask, open and reopen chain those starts. Answers
 * arrive asynchronously, so checks after an action wait through waitUntil or waitForText.
 */
package com.quavoro.qyngcom.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.DescribeProblemActivity;
import com.quavoro.qyngcom.ProAskActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.ui.ask.AskActivity;
import com.quavoro.qyngcom.ui.ask.AskSearchActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expert Q&A from the home menu: asking a question (and an empty one refused), answering one (one
 * asked in the app too), and the search.
 */
@Category(FullApp.class)
public class AskTest extends ContentTestBase {

    @Test
    public void askAQuestionFromTheList() {
        signIn("1002");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        // Waiting for a seeded question confirms the list has loaded before asking.
        waitForText(ask, "稻田稗草打了两遍药还是没死，怎么办？");
        ask(ask, "大豆田苗后除草用什么药？");
        // The typed text travels as the Add request's Description parameter.
        assertEquals("大豆田苗后除草用什么药？", server.last("/ProQuestion/Add").param("Description"));
    }

    @Test
    public void aReplyToTheSecondOfTwoAskedQuestionsStaysOnIt() {
        signIn("1002");
        AskActivity asked = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        ask(asked, "大豆田苗后除草用什么药？");
        ask(asked, "小麦田野燕麦用什么药？");
        // A different user opens a fresh AskActivity, so the list is loaded again with both new
        // questions.
        signIn("1004");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        waitForText(ask, "小麦田野燕麦用什么药？");
        ProAskActivity detail = open(ask, (ListView) ask.findViewById(R.id.list_collect), "小麦田野燕麦用什么药？");
        final TextView replies = (TextView) detail.findViewById(R.id.tv_comment);
        // A newly asked question starts with no replies.
        assertEquals("回复 0", replies.getText().toString());
        // Tapping the comment row reveals the input row before text is entered.
        detail.findViewById(R.id.ll_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_input)).setText("三叶期前用炔草酯");
        detail.findViewById(R.id.btn_send).performClick();
        // The count updates only after the server answers the send, so the test waits for it.
        waitUntil("the reply count", new Condition() {
            @Override
            public boolean holds() {
                return "回复 1".equals(replies.getText().toString());
            }
        });
        // After the send, the input and its button are expected to be usable again.
        assertTrue(detail.findViewById(R.id.et_input).isEnabled());
        assertTrue(detail.findViewById(R.id.btn_send).isEnabled());
        // reopened, each loaded by its Id: the reply and its count are the second question's only
        ProAskActivity second = reopen(ask, "小麦", "小麦田野燕麦用什么药？");
        waitForText(second, "三叶期前用炔草酯");
        assertEquals("回复 1", ((TextView) second.findViewById(R.id.tv_comment)).getText().toString());
        // awaitAnswers is used here instead of waiting for text, because a count of 0 and an
        // absent reply also hold before the comments load.
        ProAskActivity first = reopen(ask, "大豆", "大豆田苗后除草用什么药？");
        awaitAnswers();
        assertEquals("回复 0", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());
        assertFalse(texts(first.getWindow().getDecorView()).contains("三叶期前用炔草酯"));
    }

    @Test
    public void anExpertRepliesToAQuestion() {
        signIn("1002");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        waitForText(ask, "玉米苗后叶片发黄，是不是除草剂药害？");
        ListView questions = (ListView) ask.findViewById(R.id.list_collect);
        int at = 0;
        // Scans the loaded list for the seeded question with Id "11"; the question must be present
        // in that list.
        while (!"11".equals(((ProQuestionModel) questions.getItemAtPosition(at)).getId())) {
            at++;
        }
        questions.performItemClick(null, at, 0);
        // The intent the item click started is built into the detail screen, so the screen gets
        // whatever that intent carries.
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        waitForText(detail, "像是烟嘧磺隆用量偏大，先补施叶面肥观察。");
        // The seeded question already has one reply, so a new one should make it "回复 2".
        assertEquals("回复 1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
        detail.findViewById(R.id.ll_comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_input).getVisibility());
        ((EditText) detail.findViewById(R.id.et_input)).setText("建议先做土壤检测");
        detail.findViewById(R.id.btn_send).performClick();
        final TextView replies = (TextView) detail.findViewById(R.id.tv_comment);
        waitUntil("the reply count", new Condition() {
            @Override
            public boolean holds() {
                return "回复 2".equals(replies.getText().toString());
            }
        });
        // The Comment request carries the question's Id and the typed content.
        assertEquals("11", server.last("/ProQuestion/Comment").param("proQuestionId"));
        assertEquals("建议先做土壤检测", server.last("/ProQuestion/Comment").param("Content"));
        // After a successful send, the input row is hidden again.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_input).getVisibility());
        waitForText(detail, "建议先做土壤检测");
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        signIn("1002");
        DescribeProblemActivity describe = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
        // Menu item 0 submits the form; with no text typed, it must show the toast and record no
        // Add request at all.
        describe.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/ProQuestion/Add"));
    }

    @Test
    public void searchesFindQuestionsByWord() {
        signIn("1003");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        // For user 1003, the ask entry is hidden.
        assertEquals(View.GONE, ask.findViewById(R.id.tv_ask).getVisibility());
        // Menu item 0 on the question list opens the search screen.
        ask.onOptionsItemSelected(new RoboMenuItem(0));
        Intent intent = shadowOf(ask).getNextStartedActivity();
        AskSearchActivity search = Robolectric.buildActivity(AskSearchActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("稗草", true);
        // the question with the word, not the other one (AskActivity's own list asks at the same time)
        waitForText(search, "普通用户丙");
        // The other question's poster must not appear in the search results.
        assertFalse(texts(search.getWindow().getDecorView()).contains("会员甲"));
    }

    @Test
    public void aPullBeforeAnySearchAsksNothing() {
        signIn("1003");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, fromHome("专家问答")).setup().get();
        ask.onOptionsItemSelected(new RoboMenuItem(0));
        AskSearchActivity search = Robolectric.buildActivity(AskSearchActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        // the list's own request, not the search's
        awaitAnswers();
        Recorded list = server.last("/ProQuestion/Search");
        ((mListView) search.findViewById(R.id.lv_data)).onRefresh();
        awaitAnswers();
        // The same recorded object as before shows that no new Search request was made.
        assertSame(list, server.last("/ProQuestion/Search"));
    }

    /** Asks a question from the list's form; the list shows it once the form has gone. */
    private void ask(AskActivity ask, String question) {
        // Tapping the ask entry starts the form; its intent is reused when the result is delivered
        // back.
        ask.findViewById(R.id.tv_ask).performClick();
        Intent form = shadowOf(ask).getNextStartedActivity();
        // Location permission is granted before the form is built, so the form can obtain an
        // address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final DescribeProblemActivity describe = Robolectric.buildActivity(DescribeProblemActivity.class, form).setup().get();
        ((EditText) describe.findViewById(R.id.et_input)).setText(question);
        // The form is submitted only once its Address field, read by reflection, has been filled.
        waitUntil("the location", new Condition() {
            @Override
            public boolean holds() {
                return ReflectionHelpers.getField(describe, "Address") != null;
            }
        });
        describe.onOptionsItemSelected(new RoboMenuItem(0));
        // The form finishing is the sign that the server accepted the question.
        waitUntil("the answer", new Condition() {
            @Override
            public boolean holds() {
                return describe.isFinishing();
            }
        });
        // Robolectric does not pass a result between separately built activities, so the form's
        // result is delivered to the list by hand.
        shadowOf(ask).receiveResult(form, Activity.RESULT_OK, shadowOf(describe).getResultIntent());
        waitForText(ask, question);
    }

    /** The question's screen, tapped in a list of questions by its text. */
    private ProAskActivity open(Activity screen, ListView questions, String question) {
        // A linear scan by description; the first item whose text matches is tapped.
        int at = 0;
        while (!question.equals(((ProQuestionModel) questions.getItemAtPosition(at)).getDescription())) {
            at++;
        }
        questions.performItemClick(null, at, 0);
        return Robolectric.buildActivity(ProAskActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The question found by a word in the search, whose screen loads it by its Id; waits for it. */
    private ProAskActivity reopen(AskActivity ask, String word, String question) {
        // Each reopen starts a new search screen from the list's menu item 0.
        ask.onOptionsItemSelected(new RoboMenuItem(0));
        AskSearchActivity search = Robolectric.buildActivity(AskSearchActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.searchview)).setQuery(word, true);
        waitForText(search, question);
        // The results are an mListView whose inner ListView holds the items.
        ProAskActivity detail = open(search, ((mListView) search.findViewById(R.id.lv_data)).getListView(), question);
        waitForText(detail, question);
        return detail;
    }
}
