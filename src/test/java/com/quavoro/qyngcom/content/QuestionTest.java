/*
 * Covers the question detail screen and the user's own consultation list against the server's
 * question 11 and its comments. Tests switch users with signIn, sometimes on a screen that is
 * already open, to check who may reply. Other tests check whose id a collect request uses when two
 * detail screens are open, what a reply row shows, and how the screen behaves with no network. The
 * last test follows the consultation list to its search screen and checks the query sent.
 */
package com.quavoro.qyngcom.content;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.MsgAskSearchActivity;
import com.quavoro.qyngcom.MyAskListActivity;
import com.quavoro.qyngcom.ProAskActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who may answer a question, and the user's own consultations (opened from the messages) with
 * their search.
 */
public class QuestionTest extends ContentTestBase {

    @Test
    public void askerAndOrdinaryUsersMayNotReply() {
        // User 1001 asked question 11, so replying to it is refused.
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(detail, "玉米苗后叶片发黄，是不是除草剂药害？");
        detail.findViewById(R.id.ll_comment).performClick();
        assertEquals("不能评论自己的咨询", ShadowToast.getTextOfLatestToast());
        // The user is switched on the open screen; user 1003 is an ordinary user without reply
        // rights.
        signIn("1003");
        detail.findViewById(R.id.ll_comment).performClick();
        assertEquals("对不起，您没有权限回复", ShadowToast.getTextOfLatestToast());
        // After a refusal, the input row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_input).getVisibility());
    }

    /** The asker answers the expert's comment; the answered name on the reply opens the expert. */
    @Test
    public void answeredNameOnAReplyOpensThatUser() {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(detail, "像是烟嘧磺隆用量偏大，先补施叶面肥观察。");
        final ListView comments = (ListView) detail.findViewById(R.id.list_comment);
        // Tapping a comment row selects that comment as the one being answered.
        comments.getAdapter().getView(0, null, comments).performClick();
        ((EditText) detail.findViewById(R.id.et_input)).setText("已补施叶面肥，见好转");
        detail.findViewById(R.id.btn_send).performClick();
        waitUntil("the reply listed", new Condition() {
            @Override
            public boolean holds() {
                // The list grows from one comment to two once the reply is listed.
                return comments.getAdapter().getCount() == 2;
            }
        });
        // The reply carries the id of the tapped comment as ReplyId.
        assertEquals("21", server.last("/ProQuestion/Comment").param("ReplyId"));

        // The new reply is at position 0, so replies are listed ahead of the comment they answer.
        View reply = comments.getAdapter().getView(0, null, comments);
        TextView answered = (TextView) reply.findViewById(R.id.tv_namereply2);
        assertEquals("专家乙", answered.getText().toString());
        answered.performClick();
        // Tapping the answered name opens that user's screen with ID "1002".
        assertEquals("1002", shadowOf(detail).getNextStartedActivity().getStringExtra("ID"));
    }

    /** A reply whose answered comment is no longer listed still shows, with no answered name. */
    @Test
    public void replyToAnUnlistedCommentIsShown() {
        // Adds a reply to comment 22, which is not among the comments listed for the question.
        server.add("app:/Service/ProQuestion/Comment", "{\"Id\":\"23\",\"ProQuestionId\":\"11\","
                + "\"Content\":\"同意，我也是这样补救的\",\"NickName\":\"普通用户丙\",\"CreateMan\":\"1003\","
                + "\"CreateTime\":\"2024-03-02 09:00:00\",\"ZanNum\":\"0\",\"IsZan\":\"0\",\"ReplyId\":\"22\"}");
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(detail, "同意，我也是这样补救的");
        ListView comments = (ListView) detail.findViewById(R.id.list_comment);
        View reply = comments.getAdapter().getView(0, null, comments);
        // With no listed comment to answer, the answered name is left empty rather than the row
        // being dropped.
        assertEquals("", ((TextView) reply.findViewById(R.id.tv_namereply2)).getText().toString());
    }

    @Test
    public void aQuestionOpenedOnTopLeavesTheFirstCollectingItsOwn() {
        signIn("1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity first = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(first, "玉米苗后叶片发黄，是不是除草剂药害？");
        intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "12");
        // The second detail screen is built while the first is still alive, so both load at the
        // same time.
        ProAskActivity second = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(second, "稻田稗草打了两遍药还是没死，怎么办？");
        // The second screen's requests must finish before the first is clicked, so a mix-up of ids
        // between the screens would show in the request.
        awaitAnswers();
        first.findViewById(R.id.ll_collect).performClick();
        awaitAnswers();
        // The collect request from the first screen must carry its own question id, 11, not the
        // later 12.
        assertEquals("11", server.last("/Collect/ProQuestionAdd").param("proQuestionId"));
    }

    @Test
    public void aCommentThatCannotBeSentLeavesTheInputOpen() {
        signIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        waitForText(detail, "玉米苗后叶片发黄，是不是除草剂药害？");
        detail.findViewById(R.id.ll_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_input)).setText("建议先做土壤检测");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when it sends.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail.findViewById(R.id.btn_send).performClick();
        awaitAnswers();
        // After the send fails, the input and the send button stay enabled so the comment can be
        // sent again.
        assertTrue(detail.findViewById(R.id.et_input).isEnabled());
        assertTrue(detail.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void theLikeAndCollectTabsOpenWhileTheQuestionIsNotLoaded() {
        signIn("1003");
        // no network: the question opened by its id does not load
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProAskActivity.class).putExtra("ID", "11");
        ProAskActivity detail = Robolectric.buildActivity(ProAskActivity.class, intent).setup().get();
        // With no network, the question never loads, and tapping the collect and like tabs must
        // not close the screen.
        detail.findViewById(R.id.tv_collect).performClick();
        detail.findViewById(R.id.tv_support).performClick();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void myConsultationsListAndSearch() {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAskListActivity.class)
                .putExtra("TYPE", "我的咨询").putExtra("URL", API.ProQuestionController.mt_List());
        MyAskListActivity mine = Robolectric.buildActivity(MyAskListActivity.class, intent).setup().get();
        waitForText(mine, "玉米苗后叶片发黄，是不是除草剂药害？");
        mine.onOptionsItemSelected(new RoboMenuItem(0));
        Intent searchIntent = shadowOf(mine).getNextStartedActivity();
        // The search screen is told by an enum extra to search the user's consultations.
        assertEquals(SearchHisDataType.我的咨询搜索, searchIntent.getSerializableExtra("data_searchtype_key"));
        MsgAskSearchActivity search = Robolectric.buildActivity(MsgAskSearchActivity.class, searchIntent).setup().get();
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("叶片", true);
        waitForText(search, "玉米苗后叶片发黄，是不是除草剂药害？");
        // The search word is sent as the title parameter of the question list request.
        assertEquals("叶片", server.last("/ProQuestion/List").param("title"));
    }
}
