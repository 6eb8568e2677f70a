/*
 * Drives the 除草圈 screens: the feed ClearCircleActivity, the publish screen, the post detail
 * CircleDetailActivity and the tip list CirclePointActivity. feed signs in, checks that page 1 of
 * /WeedCircle/List was requested and waits for a known post. postMenu opens the popup over the
 * first post, from which liking and commenting start. Most write requests carry a JSON string in
 * strJson, which is parsed and checked before the test waits for the screen to change.
 * Expectations that depend on who is signed in branch on basic(), since loginMember signs in a
 * different member in each app.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.CircleDetailActivity;
import com.quavoro.qyngcom.CirclePointActivity;
import com.quavoro.qyngcom.ClearCircleActivity;
import com.quavoro.qyngcom.ClearCirclePublishActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.WeedCircleTipModel;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weed-circle feed (除草圈, opened from the home menu): posts listed, a post published, a
 * post liked, a comment added, one's own post deleted; the notifications and a post's detail.
 */
public class WeedCircleTest extends CircleTestBase {

    /** The NickName of the member loginMember signs in. */
    private static String me() {
        // Must match the member loginMember picks: 1001 in the basic app, 1002 otherwise.
        return basic() ? "会员甲" : "专家乙";
    }

    private ClearCircleActivity feed() {
        loginMember();
        ClearCircleActivity activity = open(ClearCircleActivity.class, null);
        Recorded sent = request("/WeedCircle/List");
        assertEquals("1", sent.param("page"));
        waitText(activity, "二叶一心期");
        return activity;
    }

    /** Taps the first post's reply button and answers the view of the menu it pops up. */
    private View postMenu(ClearCircleActivity feed) {
        // findViewById answers the first tv_support in the view tree, which is the one in the
        // first post's row.
        feed.findViewById(R.id.tv_support).performClick();
        waitUntil("the menu", new Condition() {
            @Override
            public boolean holds() {
                // The popup is taken from the application's shadow as the latest one shown, then
                // checked as still showing.
                PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return pop != null && pop.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void publishesPost() {
        ClearCircleActivity feed = feed();
        // Menu item 0 on the feed starts the publish screen for a result. Item 0 on the publish
        // screen sends the post.
        menu(feed, 0);
        Intent started = shadowOf(feed).getNextStartedActivityForResult().intent;
        final ClearCirclePublishActivity publish = open(ClearCirclePublishActivity.class, started);
        type(publish, R.id.et_content, "今天用了新药");
        menu(publish, 0);

        JsonObject post = JsonParser.parseString(request("/WeedCircle/Add").param("strJson")).getAsJsonObject();
        assertEquals("今天用了新药", post.get("MtContent").getAsString());
        waitUntil("published", new Condition() {
            @Override
            public boolean holds() {
                return publish.isFinishing();
            }
        });
        // The publish result is handed to the feed by hand, which reloads it. The wait is for
        // three data rows, with footers excluded from the adapter count.
        shadowOf(feed).receiveResult(started, ClearCirclePublishActivity.RESULT_OK, shadowOf(publish).getResultIntent());
        final ListView rows = ((mListView) feed.findViewById(R.id.lv_circle)).getListView();
        waitUntil("the reloaded feed", new Condition() {
            @Override
            public boolean holds() {
                return rows.getAdapter().getCount() - rows.getFooterViewsCount() == 3;
            }
        });
        // Scrolls to the top so the new post's row is attached, since find only searches attached
        // views.
        rows.setSelection(0);
        View row = (View) waitText(feed, "今天用了新药").getParent();
        assertEquals(me(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The new post is the member's own, so its row offers 删除.
        assertNotNull(find(row, "删除"));
    }

    @Test
    public void likesPost() {
        ClearCircleActivity feed = feed();
        postMenu(feed).findViewById(R.id.pop_tv_zan).performClick();
        // The whole strJson is compared: the first post's id is 12.
        assertEquals("{\"WeedCircleId\":12}", request("/WeedCircle/AddZan").param("strJson"));
        // The likers' line lists the existing liker, then the signed-in member after a comma.
        waitText(feed, "业务员丁," + me());
    }

    @Test
    public void commentsAndDeletesOwnPost() {
        final ClearCircleActivity feed = feed();
        postMenu(feed).findViewById(R.id.pop_tv_comment).performClick();
        // Idling lets the comment input be shown before its field and send button, public fields
        // of the activity, are used.
        ShadowLooper.idleMainLooper();
        feed.et_comment.setText("效果很好");
        feed.btn_send.performClick();
        JsonObject comment = JsonParser.parseString(request("/WeedCircle/AddComment").param("strJson")).getAsJsonObject();
        assertEquals(12, comment.get("WeedCircleId").getAsInt());
        // A comment is shown as the member's name, a colon and the text.
        waitText(feed, me() + ": 效果很好");

        // The first 删除 shown is on the member's own post: 12 (玉米田出苗后) in the basic app, 11 (二叶一心期)
        // otherwise.
        waitText(feed, "删除").performClick();
        // The confirmation dialog's confirm_btn sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        final String own = basic() ? "玉米田出苗后" : "二叶一心期";
        assertEquals(basic() ? "12" : "11", request("/WeedCircle/RemoveCircle").param("id"));
        waitUntil("the post removed", new Condition() {
            @Override
            public boolean holds() {
                return find(root(feed), own) == null;
            }
        });
    }

    /** A post sent without a picture list is listed like the others. */
    @Test
    public void listsPostWithoutPictureList() {
        // The added record has no picture list field at all, yet the feed must still list it.
        server.add("app:/Service/WeedCircle/", "{\"Id\":13,\"CreateMan\":1004,\"NickName\":\"业务员丁\","
                + "\"HeadPic\":\"\",\"MtContent\":\"今天巡田，稗草不多。\",\"CreateTime\":\"2024-05-13 08:00:00\",\"IsZan\":0}");
        ClearCircleActivity feed = feed();
        ((mListView) feed.findViewById(R.id.lv_circle)).getListView().setSelection(0);
        waitText(feed, "今天巡田，稗草不多。");
    }

    @Test
    public void detailShowsAPostThatCameWithoutAPictureList() {
        loginMember();
        server.add("app:/Service/WeedCircle/", "{\"Id\":13,\"CreateMan\":1002,\"NickName\":\"专家乙\","
                + "\"MtContent\":\"今天只有文字。\",\"CreateTime\":\"2024-05-12 09:00:00\"}");
        WeedCircleTipModel tip = new WeedCircleTipModel();
        tip.setCircleId(13);
        // The detail screen takes a WeedCircleTipModel under modle and loads the post by its
        // circle id, 13 here.
        CircleDetailActivity post = open(CircleDetailActivity.class, intent(CircleDetailActivity.class).putExtra("modle", tip));
        assertEquals("13", request("/WeedCircle/GetById").param("id"));
        waitText(post, "今天只有文字。");
    }

    @Test
    public void notificationOpensPost() {
        loginMember();
        final CirclePointActivity tips = open(CirclePointActivity.class, null);
        // Only unread tips are requested, with isRead 0.
        assertEquals("0", request("/WeedCircle/UnReadMsgList").param("isRead"));
        clickRow(waitText(tips, "学习了，谢谢专家"));
        // Tapping a tip starts the detail screen. It is opened from that intent and must load post
        // 11.
        Intent detail = shadowOf(tips).getNextStartedActivity();
        CircleDetailActivity post = open(CircleDetailActivity.class, detail);
        assertEquals("11", request("/WeedCircle/GetById").param("id"));
        waitText(post, "二叶一心期");

        // Menu item 0 of the tip list clears all tips. The test awaits the request and then the
        // tip text disappearing.
        menu(tips, 0);
        request("/WeedCircle/ClearAllTip");
        waitUntil("cleared", new Condition() {
            @Override
            public boolean holds() {
                return find(root(tips), "学习了") == null;
            }
        });
    }
}
