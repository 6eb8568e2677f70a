/*
 * Covers the word-guessing weed game and the web quiz page, from the games centre and from a
 * direct intent. The weed test clicks letter buttons in order and waits for the answer request.
 * The quiz tests check the login redirect, the token in the loaded page, the native screen opened
 * by a page message, and which links leave for the browser. Every test except the anonymous step
 * signs in as user 1002 first.
 */
package com.quavoro.qyngcom.content;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.GameCrazyGrassActivity;
import com.quavoro.qyngcom.GamesCenterActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.WebGameActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.test.TestListActivity;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Games: the crazy-weed game of a field's weeds, and the crazy quiz page that leads to the paper
 * list.
 */
@Category(FullApp.class)
public class GameTest extends ContentTestBase {

    @Test
    public void crazyWeedsOfTheChosenFieldTakeTheAnswerLetterByLetter() {
        signIn("1002");
        // fromHome walks the home menu into the "更多" list and then to the games centre entry,
        // returning the intent that entry started.
        GamesCenterActivity centre = Robolectric.buildActivity(GamesCenterActivity.class, fromHome("更多", "游戏中心")).setup().get();
        ((ListView) centre.findViewById(R.id.lv_games)).performItemClick(null, 0, 0);
        // The first game in the list starts the weed game; its intent is replayed to build that
        // screen.
        Intent intent = shadowOf(centre).getNextStartedActivity();
        final GameCrazyGrassActivity game = Robolectric.buildActivity(GameCrazyGrassActivity.class, intent).setup().get();
        final RelativeLayout heap = (RelativeLayout) game.findViewById(R.id.rl_heap);
        waitUntil("the letters", new Condition() {
            @Override
            public boolean holds() {
                // The heap holds three children before the letter buttons, and the round is laid
                // out once all 24 letter buttons are added, for 27 children.
                return heap.getChildCount() == 3 + 24;
            }
        });
        // The first game asks for the weeds of type 1.
        assertEquals("1", server.last("/WildGrass/GetListByTypeId").param("weedTypeId"));
        // The title holds the score (0 at the start), a blank line and the field's name.
        assertEquals("0\n\n小麦田杂草", ((TextView) game.findViewById(R.id.tv_title_num)).getText().toString());
        // The three letters are the expected answer, tapped in order.
        for (String letter : new String[]{"看", "麦", "娘"}) {
            // Index 3 skips the non-letter children; the isClickable check skips a button that was
            // already used, so a letter can appear more than once in the pool.
            for (int i = 3; i < heap.getChildCount(); i++) {
                Button b = (Button) heap.getChildAt(i);
                if (letter.equals(b.getText().toString()) && b.isClickable()) {
                    b.performClick();
                    // Advances the main looper 600 ms so work the tap posted with a delay runs
                    // before the next tap.
                    ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
                    break;
                }
            }
        }
        waitUntil("the answer", new Condition() {
            @Override
            public boolean holds() {
                // The answer is submitted asynchronously after the last letter, so the test waits
                // until the request is recorded.
                return server.last("/WildGrass/SubmitAnswer") != null;
            }
        });
        assertEquals("看麦娘", server.last("/WildGrass/SubmitAnswer").param("answer"));
        // No hint was used, so useHelp must be 0.
        assertEquals("0", server.last("/WildGrass/SubmitAnswer").param("useHelp"));
    }

    @Test
    public void crazyQuizNeedsALoginAndOpensThePaperList() {
        // No one is signed in yet; TYPE "TEXT" selects the quiz page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebGameActivity.class).putExtra("TYPE", "TEXT");
        WebGameActivity anonymous = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        // An anonymous user is sent to the login screen, and the quiz screen finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
        assertTrue(anonymous.isFinishing());

        signIn("1002");
        WebGameActivity quiz = crazyQuiz();
        // The quiz page is loaded with the signed-in user's token in the query string.
        assertTrue(shadowOf((WebView) quiz.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/Service/ExamTest/ExamTestIndex?token=t1002"));
        // onJs takes the JSON message a page sends; CODE_START_ACTIVITY with the paper-list path
        // must open the native paper list.
        quiz.onJs("{\"code\":\"CODE_START_ACTIVITY\",\"info\":\"/Service/ExamTest/TrainPaperList\"}");
        assertEquals(TestListActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crazyQuizLinkOffTheAppServerOpensInTheBrowser() {
        signIn("1002");
        WebGameActivity quiz = crazyQuiz();
        WebView web = (WebView) quiz.findViewById(R.id.web);
        String quizPage = shadowOf(web).getLastLoadedUrl();
        // Returning true means the WebView does not load the outside link itself; the activity
        // opens it with an ACTION_VIEW intent instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pages.example.org/weeds"));
        Intent browser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pages.example.org/weeds", browser.getDataString());
        // The quiz page stays loaded after the link is handed off.
        assertEquals(quizPage, shadowOf(web).getLastLoadedUrl());
        // the app's own pages still load in the quiz
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, API.getIP() + "/Service/ExamTest/TrainPaperList"));
    }
}
