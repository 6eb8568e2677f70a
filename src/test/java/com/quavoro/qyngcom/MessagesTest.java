/*
 * Drives the app's message screens under Robolectric against the BackendServer from AppTestBase:
 * each test logs in, builds a screen, then polls with waitUntil until the expected rows, recorded
 * requests, dialogs or started activities appear. Requests are matched by path suffix and read
 * back through server.last, while started screens are taken one at a time from the activity's
 * shadow, so a test checks them in the order they were started. MApplication's unread counters and
 * MainActivity's static badge field are shared by every test, so a test that changes them puts
 * them back.
 */
package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.ui.MsgHead;
import com.quavoro.qyngcom.ui.MsgPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import backend.Recorded;

/**
 * Messages: the tab's groups, unread counts and routes; each message list, what its rows and
 * menus open and the read marks, deletes and sends they make on the stand-in; the seed-collection
 * form and the search history. Then the rules: the tab's four types, the empty tab, the end of
 * the older pages, read rows, red dots and an empty message.
 */
public class MessagesTest extends AppTestBase {

    /**
     * Depth-first search in pre-order: returns the first TextView whose whole text equals the
     * string, or null when none does. The instanceof test sits in the loop condition, so a leaf
     * view that is not a TextView is skipped without casting.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException when the id belongs to a view that is not a TextView, and
     * NullPointerException when the row has no such id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh view from the adapter with no convertView, so it shows the adapter's current
     * data even before the list is laid out. It is not the child shown on screen.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * performItemClick passes 0 as the row id. Idling the main looper then runs whatever the click
     * posted, such as a started activity or a dialog.
     */
    static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for an exact row count rather than a minimum, which lets callers also wait for a list
     * to shrink, as after a delete or on the empty tab.
     */
    static ListView rows(final ListView list, final int count) {
        waitUntil(count + " rows", new Condition() {
            public boolean holds() throws Exception {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /**
     * Counts every recorded request whose path ends with the suffix, so "/MsgCenter/List" matches
     * "/Service/MsgCenter/List". It returns the latest match: with count 2, as for the second read
     * mark, it returns that second request, not the first.
     */
    Recorded request(final String path, final int count) {
        waitUntil(count + " x " + path, new Condition() {
            public boolean holds() throws Exception {
                int n = 0;
                for (Recorded r : server.requests()) {
                    n += r.path.endsWith(path) ? 1 : 0;
                }
                return n >= count;
            }
        });
        return server.last(path);
    }

    /**
     * Polled because the badge is set only after the group-list answers arrive. The badge text is
     * compared as a string, so "6" does not match " 6".
     */
    static void tabBadge(final String count) throws Exception {
        waitUntil("tab badge " + count, new Condition() {
            public boolean holds() throws Exception {
                return count.equals(badge().getText().toString());
            }
        });
    }

    /** The app's screen of that name (com.quavoro.qyngcom.name). */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // Names are relative to the app package and may include subpackages, e.g.
        // "ui.experiment.ExperimentDetailActivity".
        return (Class<? extends Activity>) Class.forName("com.quavoro.qyngcom." + name);
    }

    static Intent started(Activity a, String screen) {
        // getNextStartedActivity consumes the intent, so back-to-back calls check successive
        // starts. If nothing was started, next is null and the next line throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.quavoro.qyngcom." + screen, next.getComponent().getClassName());
        return next;
    }

    Activity open(String screen, String user) throws Exception {
        // The class is resolved before logging in, so a wrong name fails early. Logging in before
        // the build lets the screen see the session's token when it is created.
        Class<? extends Activity> type = screen(screen);
        login(user, "123456");
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Waits until every request sent so far has been answered and its callback has run: opening
     * the tab sends several group-list requests, and one answered after the read mark would put
     * the old count back.
     */
    static void answered() throws Exception {
        // HttpUtils keeps its requests on this static executor; reflection reads it because it is
        // not exposed.
        final ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(HttpUtils.class, "EXECUTOR");
        waitUntil("requests answered", new Condition() {
            public boolean holds() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        // Runs the callbacks that the finished requests posted back to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** The tab's badge, MainActivity.tv_dot. */
    static TextView badge() throws Exception {
        // A static field, so get takes null as its receiver.
        return (TextView) screen("MainActivity").getField("tv_dot").get(null);
    }

    ListView list(Activity a, int count) {
        // Each message-list screen shows its rows in R.id.list_msg.
        return rows((ListView) a.findViewById(R.id.list_msg), count);
    }

    /** Taps a tab of the bottom menu, then the entry of the popup it shows. */
    static void menu(Activity a, int tab, String entry) {
        // The tab's click shows the popup, which the shadow application records as its latest
        // popup window.
        a.findViewById(tab).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.list_pop);
        // No break: every entry whose text matches is clicked, so a duplicated entry would be
        // clicked twice.
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i))) {
                click(items, i);
            }
        }
    }

    Activity messagesTab() throws Exception {
        Activity main = open("MainActivity", "13800000001");
        // The first GroupList request must be sent before the tab is tapped. answered then drains
        // every group-list request before the test reads counts.
        request("/MsgCenter/GroupList", 1);
        main.findViewById(R.id.rbt_msg).performClick();
        answered();
        return main;
    }

    @Test
    public void tabListsGroupsWithUnreadCounts() throws Exception {
        ListView list = rows((ListView) messagesTab().findViewById(R.id.list), 4);
        // The badge is the sum of the unread counts shown below: 1 + 2 + 3 = 6. The fourth group
        // has none, so its dot is INVISIBLE rather than showing 0.
        tabBadge("6");
        String[] types = {"示范试验", "清原抗联", "客户管理", "优惠券销售"};
        String[] unread = {"1", "2", "3", null};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            assertEquals(types[i], text(row, R.id.tv_title));
            assertEquals(unread[i] == null ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.tv_dot).getVisibility());
            if (unread[i] != null) {
                assertEquals(unread[i], text(row, R.id.tv_dot));
            }
        }
        // The group list is asked for with the token of the logged-in user.
        assertEquals("t1001", server.last("/MsgCenter/GroupList").param("token"));
    }

    @Test
    public void groupOpensTheListOfItsType() throws Exception {
        Activity main = messagesTab();
        ListView list = rows((ListView) main.findViewById(R.id.list), 4);
        // Row order follows the group order asserted above, so position i opens screens[i].
        String[] screens = {"MsgTrailActivity", "MsgWorkActivity", "MsgCustomerActivity", "MsgCouponActivity"};
        for (int i = 0; i < 4; i++) {
            click(list, i);
            started(main, screens[i]);
        }
    }

    @Test
    public void swipeMenuMarksGroupRead() throws Exception {
        ListView list = rows((ListView) messagesTab().findViewById(R.id.list), 4);
        tabBadge("6");
        // Drains the group-list requests again so that no late answer can restore the old count
        // after the read mark.
        answered();
        // Uses the list's laid-out child, not a row built by row(), because the menu entry to tap
        // is on the row shown on screen. Marking the second group, which has 2 unread, takes the
        // badge from 6 to 4.
        find(list.getChildAt(1), "标记为已读").performClick();
        tabBadge("4");
        assertEquals("1", server.last("/MsgCenter/ReadGroup").param("id"));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.tv_dot).getVisibility());
    }

    @Test
    public void trialMessageAndMenuOpenExperiments() throws Exception {
        Activity a = open("MsgTrailActivity", "13800000001");
        final ListView list = list(a, 2);
        // The list screen asks for messages of its group's type.
        assertEquals("示范试验", server.last("/MsgCenter/List").param("msgType"));
        assertEquals("玉米田除草示范试验", text(row(list, 0), R.id.tv_titel));
        // tv_news is the unread marker on a message row.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_news).getVisibility());

        click(list, 0);
        // Opening a row starts the experiment detail for its ID and sends a read mark for the
        // message's own id, 102.
        assertEquals("301", started(a, "ui.experiment.ExperimentDetailActivity").getStringExtra("ID"));
        assertEquals("102", request("/Jpush/ReadJpush", 1).param("id"));
        // Polled because the marker is hidden only once the read mark's answer arrives. It becomes
        // GONE, not INVISIBLE.
        waitUntil("read mark", new Condition() {
            public boolean holds() throws Exception {
                return row(list, 0).findViewById(R.id.tv_news).getVisibility() == View.GONE;
            }
        });
        // Each bottom tab shows its own popup; the entry chosen decides which screen starts.
        menu(a, R.id.tv_second, "示范试验");
        started(a, "ui.experiment.NewExperienceActivity");
        menu(a, R.id.tv_there, "我的试验");
        started(a, "MyExperimentActivity");
    }

    @Test
    public void workMessagesOpenApprovalAndConfirmCircleInvite() throws Exception {
        Activity a = open("MsgWorkActivity", "13800000001");
        // four messages between a spacer row above and one below
        ListView list = list(a, 6);
        assertEquals("清原抗联", server.last("/MsgCenter/List").param("msgType"));
        // Rows 0 and 5 are the spacers, so the messages sit at positions 1 to 4.
        assertEquals("客户审批", text(row(list, 2), R.id.tv_titel));

        click(list, 2);
        String url = started(a, "CircleProcessActivity").getStringExtra("url");
        // The approval page's URL carries the session token in its query and ends with the
        // approval's id.
        assertTrue(url, url.startsWith("http://app.agri-app.example/Service/Approve/DetailView?isAndroid=1&token=t1001"));
        assertTrue(url, url.endsWith("&id=7001"));
        assertEquals("113", request("/Jpush/ReadJpush", 1).param("id"));

        // The invite row opens a dialog rather than a screen. Agreeing confirms invite 501 and
        // then sends the second read mark of this test, for message 112.
        click(list, 3);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "示例经销商邀请您加入其圈子"));
        find(dialog, "同意").performClick();
        assertEquals("501", request("/Circle/ConfirmInvite", 1).param("id"));
        assertEquals("112", request("/Jpush/ReadJpush", 2).param("id"));
    }

    @Test
    public void shipNoticeOpensSignInForItsReceiver() throws Exception {
        final Activity a = open("MsgWorkActivity", "13800000001");
        // Row 1 first looks up the order by its shipment number. The sign-in screen starts only
        // when that lookup is answered.
        click(list(a, 6), 1);
        assertEquals("SN202406100001", request("/Order/GetDetailById", 1).param("Id"));
        waitUntil("sign-in", new Condition() {
            public boolean holds() throws Exception {
                // peekNextStartedActivity does not consume the intent, so started can still check
                // it afterwards.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        started(a, "ui.trace.v2.SignInActivity");
    }

    @Test
    public void couponMessageOpensDealAndLongPressDeletes() throws Exception {
        Activity a = open("MsgCouponActivity", "13800000001");
        // Four rows: spacers at 0 and 3 with two messages between them.
        ListView list = list(a, 4);
        assertEquals("优惠券销售", server.last("/MsgCenter/List").param("msgType"));

        click(list, 1);
        // ORDERID is an int extra; the default 0 would show a missing extra.
        assertEquals(9001, started(a, "ui.coupon.CouponBillDealInfoActivity").getIntExtra("ORDERID", 0));
        assertEquals("122", request("/Jpush/ReadJpush", 1).param("id"));

        // Long-pressing message row 2 asks for confirmation; its positive button deletes message
        // 121.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rows(list, 3);
        assertEquals("121", server.last("/MsgCenter/DeleteMsg").param("id"));
        // Checks the server's stored message list as well as the adapter.
        assertEquals(15, server.records(BackendServer.key("app", "/Service/MsgCenter/List")).size());
    }

    @Test
    public void couponListsSpacerRowsOfferNoDelete() throws Exception {
        Activity a = open("MsgCouponActivity", "13800000001");
        ListView list = list(a, 4);
        // Returning false means the long press on a spacer was not consumed, so no delete is
        // offered.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0));
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 3), 3, 0));
    }

    @Test
    public void longPressOnTheWorkListsSpacerRowsOffersNoDelete() throws Exception {
        Activity a = open("MsgWorkActivity", "13800000001");
        ListView list = list(a, 6);
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0));
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 5), 5, 0));
        // No dialog was shown at all, not even one left unanswered.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void customerMessageOpensItsLink() throws Exception {
        Activity a = open("MsgCustomerActivity", "13800000001");
        // Three rows; row 1 is a customer message.
        click(list(a, 3), 1);
        Intent page = started(a, "CircleProcessActivity");
        assertEquals("客户管理", page.getStringExtra("title_key"));
        assertTrue(page.getStringExtra("url").startsWith(
                "http://app.agri-app.example/Service/Customer/DetailView?id=601&isAndroid=1&token=t1001"));
        assertEquals("131", request("/Jpush/ReadJpush", 1).param("id"));
    }

    @Test
    public void askMenuAndMessageOpenConsultations() throws Exception {
        Activity a = open("MsgAskActivity", "13800000001");
        ListView list = list(a, 1);
        assertEquals("专家咨询", server.last("/MsgCenter/List").param("msgType"));
        menu(a, R.id.tv_there, "我的咨询");
        assertEquals("我的咨询", started(a, "MyAskListActivity").getStringExtra("TYPE"));
        click(list, 0);
        // A message row opens the consultation with its ID.
        assertEquals("401", started(a, "ProAskActivity").getStringExtra("ID"));
    }

    @Test
    public void assistantShowsChatAndSendsQuestion() throws Exception {
        // Logs in as a different user, 1003, whose own messages are drawn with the head on the
        // right.
        Activity a = open("MsgAssistantActivity", "13800000003");
        ListView list = list(a, 4);
        // the user's own message (FromUserId 1003) has the head on the right
        ViewGroup mine = (ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1);
        assertTrue(mine.getChildAt(1) instanceof MsgHead);
        assertEquals("怎样加入经销商的圈子？", text(row(list, 1), R.id.tv_content));

        // tv_four shows the send bar, which the list screen keeps hidden until then.
        a.findViewById(R.id.tv_four).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_send).getVisibility());
        ((EditText) a.findViewById(R.id.et_input)).setText("如何申请成为会员？");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("如何申请成为会员？", request("/MsgCenter/TalkWithHelper", 1).param("title"));
        // The input is cleared after sending; it is looked up from the content root.
        assertEquals("", text(a.findViewById(android.R.id.content), R.id.et_input));
        // A second list request shows the list is reloaded after the question is sent.
        request("/MsgCenter/List", 2);
    }

    @Test
    public void feedbackMenuAndMessageOpenFeedback() throws Exception {
        Activity a = open("MsgFBRActivity", "13800000001");
        ListView list = list(a, 1);
        menu(a, R.id.tv_second, "抗性反馈");
        // The feedback menu passes data_type 1; the survey screen's menu passes 2.
        assertEquals(1, started(a, "ui.resfeedback.ResistanceActivity").getIntExtra("data_type", 0));
        click(list, 0);
        // The message row first fetches the feedback record; the details screen starts only when
        // that answer comes back.
        assertEquals("801", request("/Resistance/GetById", 1).param("id"));
        waitUntil("details", new Condition() {
            public boolean holds() throws Exception {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        assertEquals(1, started(a, "ui.resfeedback.FeedBackDetailsActivity").getIntExtra("set", 0));
    }

    @Test
    public void surveyMenuOpensMySurveys() throws Exception {
        Activity a = open("MsgFBSActivity", "13800000001");
        list(a, 1);
        assertEquals("抗性调查", server.last("/MsgCenter/List").param("msgType"));
        menu(a, R.id.tv_there, "我的调查");
        assertEquals(2, started(a, "MyFeedBackListActivity").getIntExtra("data_type", 0));
    }

    @Test
    public void newsMessageOpensTheArticle() throws Exception {
        Activity a = open("MsgNewsActivity", "13800000001");
        click(list(a, 1), 0);
        // The screen's class name is spelled as the app declares it.
        Intent news = started(a, "AppWebViewActiviry");
        assertEquals("1", news.getStringExtra("ID"));
        assertEquals("NEWS", news.getStringExtra("TYPE"));
    }

    @Test
    public void seedMenuAndMessageOpenCollections() throws Exception {
        Activity a = open("MsgZZCJActivity", "13800000001");
        ListView list = list(a, 1);
        menu(a, R.id.tv_second, "种子采集");
        started(a, "ZhongZiCaiJiActivity");
        menu(a, R.id.tv_four, "圈子采集");
        // The default of true makes this pass only if ISMY was explicitly set to false.
        assertEquals(false, started(a, "MyResListActivity").getBooleanExtra("ISMY", true));
        click(list, 0);
        assertEquals("803", started(a, "ZhongZiInfoActivity").getStringExtra("ID"));
    }

    @Test
    public void seedCollectionFormSendsTheRecord() throws Exception {
        // an earlier collection's quantity was a plain number; one left empty is still none, not 0
        server.add(BackendServer.key("app", "/Service/Resistance/Add"), "{\"Type\":\"种子采集\",\"GatherNum\":300}");
        // final so the condition below can read it.
        final Activity a = open("ZhongZiCaiJiActivity", "13800000001");
        ((EditText) a.findViewById(R.id.et_WeedName)).setText("稗草");
        ((EditText) a.findViewById(R.id.et_FarmerName)).setText("张三");
        a.findViewById(R.id.btn_submit).performClick();
        // The form closes only after the Add request is answered, so the test waits for both.
        request("/Resistance/Add", 1);
        waitUntil("form closed", new Condition() {
            public boolean holds() throws Exception {
                return a.isFinishing();
            }
        });
        // the seeded reports come first, the new record last
        List<JsonObject> records = server.records(BackendServer.key("app", "/Service/Resistance/Add"));
        JsonObject record = records.get(records.size() - 1);
        assertEquals("种子采集", record.get("Type").getAsString());
        assertEquals("稗草", record.get("WeedName").getAsString());
        assertEquals("张三", record.get("FarmerName").getAsString());
        assertNull(record.get("GatherNum"));
    }

    @Test
    public void searchShowsDeletesAndReusesHistory() {
        // The history is kept in the preferences file named by the screen's TITLE extra, one key
        // per search term. commit writes synchronously, so the screen sees both terms when it is
        // built.
        SharedPreferences history = RuntimeEnvironment.getApplication().getSharedPreferences("消息", 0);
        history.edit().putString("稗草", "0").putString("马唐", "0").commit();
        MsgSearchActivity a = Robolectric.buildActivity(MsgSearchActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MsgSearchActivity.class).putExtra("TITLE", "消息")).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list_history);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_his).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Taken from the adapter rather than assumed, since the adapter decides the order of the
        // terms.
        String first = (String) list.getAdapter().getItem(0);
        row(list, 0).findViewById(R.id.btn_delet).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Deleting a row removes its term from the preferences file too, not only from the list.
        assertTrue(!history.contains(first));
        // Tapping a remaining term hides the history and puts the term into the search view.
        click(list, 0);
        assertEquals(View.GONE, a.findViewById(R.id.rl_his).getVisibility());
        assertEquals(list.getAdapter().getItem(0), ((SearchView) a.findViewById(R.id.searchview)).getQuery().toString());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void tabKeepsItsFourTypesAndShowsEmptyView() throws Exception {
        String groups = BackendServer.key("app", "/Service/MsgCenter/GroupList");
        // A fifth group of a type the tab does not show, with 5 unread. The badge stays 6, so its
        // count is ignored.
        server.add(groups, "{\"Id\":\"5\",\"MsgType\":\"专家咨询\",\"UnReadNum\":5,\"CreateTime\":\"2024-03-05 09:00:00\"}");
        final Activity main = messagesTab();
        ListView list = rows((ListView) main.findViewById(R.id.list), 4);
        tabBadge("6");
        // Every stored group is relabeled to that type, and switching tabs away and back reloads
        // the list.
        for (JsonObject group : server.records(groups)) {
            group.addProperty("MsgType", "专家咨询");
        }
        main.findViewById(R.id.rbt_app).performClick();
        main.findViewById(R.id.rbt_msg).performClick();
        // With no group of the tab's types left, the list empties, the empty text shows and the
        // badge is hidden.
        rows(list, 0);
        waitUntil("empty view", new Condition() {
            public boolean holds() throws Exception {
                View empty = find(main.getWindow().getDecorView(), main.getString(R.string.msg_empty));
                return empty != null && empty.isShown() && badge().getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void olderPagesEndAndReadMessagesAreNotMarkedAgain() throws Exception {
        Activity a = open("MsgTrailActivity", "13800000001");
        ListView list = list(a, 2);
        // a pull at the top of the list asks for the messages before the top one
        a.getClass().getMethod("onHeaderRefresh", MsgPullToRefreshView.class).invoke(a, (Object) null);
        // The older page is asked for by the top message's time.
        assertEquals("2024-03-02 09:00:00", request("/MsgCenter/List", 2).param("strLastTime"));
        waitUntil("end of pages", new Condition() {
            public boolean holds() throws Exception {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The end of pages leaves the two rows as they were.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is already read, so opening it still starts its screen but sends no read mark.
        click(list, 1);
        started(a, "ui.experiment.ExperimentDetailActivity");
        // Runs any posted work before checking that no read mark was sent.
        ShadowLooper.idleMainLooper();
        assertNull(server.last("/Jpush/ReadJpush"));
    }

    @Test
    public void openingAListClearsItsTypesRedDot() throws Exception {
        MApplication.unreadnumsfsy = 3;
        MApplication.unreadnumcoupon = 2;
        open("MsgTrailActivity", "13800000001");
        // Opening the list clears its own type's counter. The total, 2, matches the coupon
        // counter, which is left untouched.
        assertEquals(0, MApplication.unreadnumsfsy);
        assertEquals(2, MApplication.unreadnum);
        // The counters are static, so the test resets the one it left set before another test
        // runs.
        MApplication.unreadnumcoupon = 0;
    }

    @Test
    public void assistantRefusesAnEmptyMessage() throws Exception {
        Activity a = open("MsgAssistantActivity", "13800000003");
        list(a, 4);
        a.findViewById(R.id.tv_four).performClick();
        // Sending with an empty input shows a toast and makes no request.
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/MsgCenter/TalkWithHelper"));
    }
}
