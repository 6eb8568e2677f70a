/*
 * Checks how a finished paper is scored. answerSheetMarksTheWrongAnswersOfAnEndedPaper takes paper
 * 32 and its questions from the test server's records. It saves the questions to the local store
 * that AnswerSheetActivity reads, then checks the totals and the colours of the answer grid. The
 * second test calls TestModel.isCorrect directly, with no screen.
 */
package com.quavoro.qyngcom.content;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.TestListModel;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.test.AnswerSheetActivity;
import com.quavoro.qyngcom.utils.TestModleDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Scoring of a finished paper: the answer sheet shows the total and the right-answer count, and
 * marks the questions answered wrong; a multiple choice counts whatever the order of its letters.
 */
public class QuizSheetTest extends ContentTestBase {

    /**
     * Finds the paper record by Id among the server's records and maps it to TestListModel with
     * Gson; an unknown id fails the test with an AssertionError.
     */
    private TestListModel paper(String id) {
        for (JsonObject p : server.records("app:/Service/ExamTest/Paper")) {
            if (id.equals(p.get("Id").getAsString())) {
                return new Gson().fromJson(p, TestListModel.class);
            }
        }
        throw new AssertionError("no paper " + id);
    }

    @Test
    public void answerSheetMarksTheWrongAnswersOfAnEndedPaper() {
        signIn("1002");
        List<TestModel> questions = new ArrayList<>();
        // Only questions whose PaperId is "32" are kept.
        for (JsonObject q : server.records("app:/Service/ExamTest/PaperExam")) {
            if ("32".equals(q.get("PaperId").getAsString())) {
                questions.add(new Gson().fromJson(q, TestModel.class));
            }
        }
        // The answer sheet reads the questions from this local store, so they must be saved before
        // the screen is built.
        new TestModleDB(RuntimeEnvironment.getApplication()).saveModel(questions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerSheetActivity.class)
                .putExtra(AnswerSheetActivity.TEST_LIST_MODEL_KEY, paper("32"));
        AnswerSheetActivity activity = Robolectric.buildActivity(AnswerSheetActivity.class, intent).setup().get();

        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_total_score)).getText().toString());
        // One of the paper's questions is answered right.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_your_score)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gv_answer);
        // Each question of the paper gets one grid cell, two here.
        assertEquals(2, grid.getChildCount());
        int red = activity.getResources().getColor(R.color.red);
        // The first question was answered right and is not red; the second was answered wrong and
        // is drawn in red.
        assertFalse(red == ((TextView) grid.getChildAt(0).findViewById(R.id.tv_num)).getCurrentTextColor());
        assertEquals(red, ((TextView) grid.getChildAt(1).findViewById(R.id.tv_num)).getCurrentTextColor());
    }

    @Test
    public void multipleChoiceIsRightInAnyOrderAndOnlyWithEveryLetter() {
        TestModel q = new TestModel();
        // The right answer is "A,C"; "C,A" counts as right, "A" misses a letter and counts as
        // wrong, and an empty answer is wrong.
        q.setAnswer("A,C");
        q.setMyAnswer("C,A");
        assertTrue(q.isCorrect());
        q.setMyAnswer("A");
        assertFalse(q.isCorrect());
        q.setMyAnswer("");
        assertFalse(q.isCorrect());
    }
}
