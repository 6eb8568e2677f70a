/*
 * Drives the quiz screens end to end against the test server. A paper is reached from the quiz web
 * page's CODE_START_ACTIVITY message, picked from TestListActivity, and taken in TestActivity.
 * openPaper returns the Intent the list starts for a paper, or null when the list refuses it with
 * a toast. The exam tests build TestActivity from that Intent, wait for the dialog that follows
 * the download, then wait for questions by their title text. Robolectric's shadows record started
 * activities, toasts and dialogs, so each check reads the latest one, and the http.proxyPort
 * system property is switched to cut and restore replies.
 */
package com.quavoro.qyngcom.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.WebGameActivity;
import com.quavoro.qyngcom.test.AnswerSheetActivity;
import com.quavoro.qyngcom.test.TestActivity;
import com.quavoro.qyngcom.test.TestListActivity;
import com.quavoro.qyngcom.utils.CheckDoubleClick;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quizzes: the paper list by status, taking a paper question by question and handing it in, and
 * an ended paper's answers and score.
 */
@Category(FullApp.class)
public class QuizTest extends ContentTestBase {

    /**
     * Waits until the list shows a known paper's name before scanning, since rows appear only
     * after the list has loaded. Then it clicks the first row whose texts contain name and returns
     * the next started activity, which is null when the click starts nothing. Throws when no shown
     * row matches.
     */
    private Intent openPaper(String name) {
        WebGameActivity quiz = crazyQuiz();
        quiz.onJs("{\"code\":\"CODE_START_ACTIVITY\",\"info\":\"/Service/ExamTest/TrainPaperList\"}");
        Intent papers = shadowOf(quiz).getNextStartedActivity();
        final TestListActivity list = Robolectric.buildActivity(TestListActivity.class, papers).setup().get();
        waitUntil("the papers", new Condition() {
            @Override
            public boolean holds() {
                return texts(list.getWindow().getDecorView()).contains("抗性治理知识竞赛");
            }
        });
        ListView lv = (ListView) list.findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(name)) {
                // Zeroes CheckDoubleClick's static lastClickTime before clicking, so a time kept
                // from an earlier click in the run does not bear on this one.
                ReflectionHelpers.setStaticField(CheckDoubleClick.class, "lastClickTime", 0L);
                lv.performItemClick(lv.getChildAt(i), i, 0);
                return shadowOf(list).getNextStartedActivity();
            }
        }
        throw new AssertionError("no paper " + name);
    }

    /**
     * The latest dialog must be a framework AlertDialog, or the cast fails. The main looper is run
     * afterwards so the click's posted work is done before the test goes on.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Questions are matched by this text, which holds the number, the type in brackets and the
     * question, e.g. "1.(单选题)…".
     */
    private static String title(TestActivity exam) {
        return ((TextView) exam.findViewById(R.id.tv_testtitle)).getText().toString();
    }

    @Test
    public void takeAPaperAndHandItIn() {
        signIn("1002");
        // The first paper is refused: the list starts nothing and only shows the toast checked
        // next.
        assertNull(openPaper("抗性治理知识竞赛"));
        assertEquals("考试未开始", ShadowToast.getTextOfLatestToast());
        Intent intent = openPaper("除草剂安全使用考试");
        final TestActivity exam = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        waitUntil("the downloaded paper", new Condition() {
            @Override
            public boolean holds() {
                // ProgressDialog extends AlertDialog, so without the last check the wait would end
                // at the loading spinner shown during the download.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
        // The download request must carry paperId 31 for the paper picked by name.
        assertEquals("31", server.last("/ExamTest/GetPaperExamList").param("paperId"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // the paper starts once the time left is known (asked on opening, or now if not yet come)
        waitUntil("the first question", new Condition() {
            @Override
            public boolean holds() {
                return title(exam).equals("1.(单选题)烟嘧磺隆主要用于哪种作物田？");
            }
        });

        // Next with nothing chosen is refused with a toast, and the screen stays on question 1.
        exam.findViewById(R.id.ll_next).performClick();
        assertEquals("尚未做完,不能进行下一题", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) exam.findViewById(R.id.rg_test)).check(20);
        exam.findViewById(R.id.ll_next).performClick();
        assertEquals("2.(多选题)下列属于禾本科杂草的是？", title(exam));
        LinearLayout options = (LinearLayout) exam.findViewById(R.id.line_add);
        ((CheckBox) options.getChildAt(4)).setChecked(true);
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        // Next on the last question brings up a dialog, and pressing its negative button hands the
        // paper in, as the finishing screen and the PostAllDetails request show.
        exam.findViewById(R.id.ll_next).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the handed-in paper", new Condition() {
            @Override
            public boolean holds() {
                return exam.isFinishing();
            }
        });
        // The answers go up as one string: each question's answer ends in ';', and a
        // multiple-choice answer joins its letters with ','.
        assertEquals("B;A,C;", server.last("/ExamTest/PostAllDetails").param("userAnswers"));
        // The result handed back to the opener carries SUBMIT as 1.
        assertEquals(1, shadowOf(exam).getResultIntent().getIntExtra("SUBMIT", 0));
    }

    /** Opens the paper until its start question shows; the paper is then kept on the phone. */
    private static ActivityController<TestActivity> downloaded(Intent paper) {
        // Returns the controller rather than the activity, so a caller can take the screen through
        // pause, stop and destroy, and later rebuild it from the same Intent.
        ActivityController<TestActivity> exam = Robolectric.buildActivity(TestActivity.class, paper).setup();
        waitUntil("the downloaded paper", new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
        return exam;
    }

    @Test
    public void startingWithoutNetworkEndsTheWaitForTheTimeLeft() {
        signIn("1002");
        Intent paper = openPaper("除草剂安全使用考试");
        // Opening once and tearing the screen down leaves the paper kept on the phone, so the
        // rebuild below can show it without a reply.
        downloaded(paper).pause().stop().destroy();
        // From here requests go through proxy port 1, so the time-left request gets no answer.
        System.setProperty("http.proxyPort", "1");
        Robolectric.buildActivity(TestActivity.class, paper).setup();
        awaitAnswers();
        press(DialogInterface.BUTTON_NEGATIVE);
        awaitAnswers();
        ShadowLooper.idleMainLooper();
        // The wait for the time left must have ended: no ProgressDialog may still be showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resumingBeforeTheTimeLeftCameOpensTheSavedQuestion() {
        signIn("1002");
        Intent paper = openPaper("除草剂安全使用考试");
        // This first opening answers question 1, moves on to 2 and is then torn down, so question
        // 2 is the saved one.
        final ActivityController<TestActivity> first = downloaded(paper);
        press(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the first question", new Condition() {
            @Override
            public boolean holds() {
                return title(first.get()).startsWith("1.");
            }
        });
        ((RadioGroup) first.get().findViewById(R.id.rg_test)).check(20);
        first.get().findViewById(R.id.ll_next).performClick();
        first.pause().stop().destroy();

        // the time left asked on opening does not come (no network) before the user resumes
        System.setProperty("http.proxyPort", "1");
        final TestActivity exam = Robolectric.buildActivity(TestActivity.class, paper).setup().get();
        awaitAnswers();
        // Restores the proxy port to the test server's before the dialog is answered, so requests
        // made after it can be answered.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        press(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("a question", new Condition() {
            @Override
            public boolean holds() {
                return title(exam).matches("\\d+\\..*");
            }
        });
        // The rebuilt exam opens at saved question 2, not at 1.
        assertEquals("2.(多选题)下列属于禾本科杂草的是？", title(exam));
    }

    @Test
    public void anExamResultComingBeforeTheRecreatedListReloadsKeepsTheList() {
        signIn("1002");
        WebGameActivity quiz = crazyQuiz();
        quiz.onJs("{\"code\":\"CODE_START_ACTIVITY\",\"info\":\"/Service/ExamTest/TrainPaperList\"}");
        // the system brings the list back while the exam is open; the exam's result comes before onResume
        ActivityController<TestListActivity> list = Robolectric.buildActivity(TestListActivity.class,
                shadowOf(quiz).getNextStartedActivity()).create().start();
        // Request code 10 with POSITION 1 and SUBMIT 1 makes a handed-in paper's result arrive
        // after create and start but before resume.
        shadowOf(list.get()).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("POSITION", 1).putExtra("SUBMIT", 1));
        final TestListActivity shown = list.resume().visible().get();
        // After that early result the list must still load and show its papers.
        waitUntil("the papers", new Condition() {
            @Override
            public boolean holds() {
                return texts(shown.getWindow().getDecorView()).contains("抗性治理知识竞赛");
            }
        });
    }

    @Test
    public void anEndedPaperShowsTheRightAnswersAndTheScore() {
        signIn("1002");
        // This paper has already ended, so no start dialog is awaited and the first question shows
        // directly.
        final TestActivity exam = Robolectric.buildActivity(TestActivity.class, openPaper("杂草识别基础测验")).setup().get();
        waitUntil("the first question", new Condition() {
            @Override
            public boolean holds() {
                return title(exam).startsWith("1.");
            }
        });
        // An ended paper hides the hand-in button and shows the score, the right answer, and
        // whether the kept answer was right.
        assertEquals(View.GONE, exam.findViewById(R.id.tv_submit).getVisibility());
        assertEquals("1", ((TextView) exam.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("正确答案:A", ((TextView) exam.findViewById(R.id.tv_right_answer)).getText().toString());
        assertEquals("答对了", ((TextView) exam.findViewById(R.id.tv_answer_status)).getText().toString());
        exam.findViewById(R.id.ll_next).performClick();
        assertEquals("答错了", ((TextView) exam.findViewById(R.id.tv_answer_status)).getText().toString());
        // Tapping the score opens the answer sheet.
        exam.findViewById(R.id.tv_score).performClick();
        assertEquals(AnswerSheetActivity.class.getName(),
                shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }
}
