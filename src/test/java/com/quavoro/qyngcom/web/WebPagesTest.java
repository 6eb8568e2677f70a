/*
 * Opens each web screen with the intent its starter builds, usually taken as the previous screen's
 * next started activity. Robolectric does not launch those screens itself. Each test then checks
 * the address the screen loads, how its WebView client routes links and load errors, and what the
 * page's JavaScript interface calls do. Several tests log in first and read requests the test
 * server recorded. Lists and details fill in asynchronously, so waitRows and waitUntil poll until
 * the rows or text appear. quizPageCalls calls the interface from a thread with no looper, as
 * WebView does, and then drains the main looper so that UI work posted by the call runs before the
 * assertions.
 */
package com.quavoro.qyngcom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.model.ContactModle;
import com.quavoro.jsbridge.ui.ContactChooseActivity;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.BaseWebViewActivity;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.GrassFangZhilActivity;
import com.quavoro.qyngcom.NewsCenterActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.WebActivity;
import com.quavoro.qyngcom.WebViewActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.dialog.ShareDialog;
import com.quavoro.qyngcom.js.JSInterface;
import com.quavoro.qyngcom.js.JSRADialog;
import com.quavoro.qyngcom.jsbridge.MutiSheetActionActivity;
import com.quavoro.qyngcom.ui.WebViewErro;
import com.quavoro.qyngcom.ui.com.JSTestActivity;
import com.quavoro.qyngcom.ui.order.SendOutDetailActivity;
import com.quavoro.qyngcom.ui.product.ProductsActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The web screens opened as their starters open them: what they load and what their pages' calls
 * do.
 */
public class WebPagesTest extends WebTestBase {

    private static void waitRows(final ListView list, final int rows) {
        waitUntil("rows", new Condition() {
            public boolean holds() {
                // Each poll measures the list and lays it out at 1080x1920 so that row views
                // exist. Tests later click children taken with getChildAt, which returns null for
                // a list that has not been laid out.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                // A null adapter counts as not ready, and "at least rows" rather than exactly rows
                // lets longer lists pass.
                return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
    }

    @Test
    public void approvalPageOpensFromTheShippingDetailAndCallsResumeOnReturn() throws Exception {
        login("13800000001", "123456");
        final SendOutDetailActivity detail = open(SendOutDetailActivity.class,
                new Intent().putExtra(SendOutDetailActivity.ORDER_NUMBER_KEY, "FS202406050001"));
        // The detail fills in after the server answers. Waiting for the related approval id in the
        // text makes the click below start the approval for that id.
        waitUntil("the order", new Condition() {
            public boolean holds() {
                return ((TextView) detail.findViewById(R.id.tv_relate_approve)).getText().toString().contains("SP202406010001");
            }
        });
        detail.findViewById(R.id.tv_relate_approve).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        // The started intent is only recorded, so the approval screen is built from it by hand.
        ActivityController<CircleProcessActivity> controller =
                Robolectric.buildActivity(CircleProcessActivity.class, started).setup();
        CircleProcessActivity page = controller.get();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The screen loads the url extra exactly as it was passed.
        assertEquals(started.getStringExtra("url"), url);
        assertTrue(url, url.startsWith("http://app.agri-app.example/Service/Approve/DetailView?") && url.contains("id=SP202406010001"));

        // back from another screen: the page's resume()
        controller.pause().resume();
        assertEquals("javascript:resume()", shadowOf(web(page)).getLastLoadedUrl());
        // back with no page history closes the screen
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void productPageOpensFromTheListAndLinksToTheControlPage() throws Exception {
        ProductsActivity products = open(ProductsActivity.class, new Intent().putExtra("TITEL", "除草剂"));
        ListView list = ((mListView) products.findViewById(R.id.listView)).getListView();
        waitRows(list, 3);
        // Header views come before the data rows, so the first data row sits at the header count.
        ProductModel product = (ProductModel) list.getItemAtPosition(list.getHeaderViewsCount());
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        AppWebViewActiviry page = open(AppWebViewActiviry.class, shadowOf(products).getNextStartedActivity());
        WebView web = (WebView) page.findViewById(R.id.web);
        // The detail address is the controller's detail path plus ?id= and the product id; for
        // example, id 5 gives …?id=5.
        assertEquals(API.ProductsController.mt_Detail() + "?id=" + product.getId(), shadowOf(web).getLastLoadedUrl());

        ((JSInterface) shadowOf(web).getJavascriptInterface("zc"))
                .JsCB("{\"code\":\"CODE_PRODUCT\",\"info\":\"http://app.agri-app.example/Service/Weed/Control?id=5\"}");
        // CODE_PRODUCT starts the control screen, and that screen loads the info address
        // unchanged.
        Intent control = shadowOf(page).getNextStartedActivity();
        assertEquals(GrassFangZhilActivity.class.getName(), control.getComponent().getClassName());
        GrassFangZhilActivity controlPage = open(GrassFangZhilActivity.class, control);
        assertEquals("http://app.agri-app.example/Service/Weed/Control?id=5",
                shadowOf((WebView) controlPage.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void quizPageCallsOpenRelatedPagesHelpAndClose() throws Exception {
        WebActivity quiz = open(WebActivity.class, new Intent().putExtra("TYPE", "GRASS").putExtra("ID", "12"));
        WebView web = (WebView) quiz.findViewById(R.id.web);
        // TYPE GRASS with ID 12 loads the weed detail address with id=12.
        assertEquals(API.WeedController.mt_Detail() + "?id=12", shadowOf(web).getLastLoadedUrl());
        // The quiz page's interface is registered as jj, whereas the product page above used zc.
        JSInterface jj = (JSInterface) shadowOf(web).getJavascriptInterface("jj");

        // CODE_RELATED passes info on as the ID extra of a new AppWebViewActiviry.
        jj.JsCB("{\"code\":\"CODE_RELATED\",\"info\":\"77\"}");
        Intent related = shadowOf(quiz).getNextStartedActivity();
        assertEquals(AppWebViewActiviry.class.getName(), related.getComponent().getClassName());
        assertEquals("77", related.getStringExtra("ID"));

        jj.JsCB("{\"code\":\"CODE_USE_HELP\"}");
        runningTask(WebViewActivity.class);
        WebViewActivity help = open(WebViewActivity.class, shadowOf(quiz).getNextStartedActivity());
        // The help title names the screen and is also the title parameter in the help page
        // address.
        assertEquals("识草帮助", help.getTitle().toString());
        WebView helpWeb = (WebView) help.findViewById(R.id.webview);
        assertEquals(API.getIP() + "/Service/Content/WebView?title=识草帮助", shadowOf(helpWeb).getLastLoadedUrl());
        // a failed load shows the error view in place of the page
        shadowOf(helpWeb).getWebViewClient().onReceivedError(helpWeb, -2, "net::ERR", API.getIP());
        // -2 is the host-lookup error code; on any load error the screen swaps the page for its
        // error view.
        assertEquals(View.VISIBLE, help.findViewById(R.id.error_view).getVisibility());

        // CODE_BACK finishes the quiz screen.
        jj.JsCB("{\"code\":\"CODE_BACK\"}");
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizLinkOffTheAppServerOpensInTheBrowser() {
        WebActivity quiz = open(WebActivity.class, new Intent().putExtra("TYPE", "GRASS").putExtra("ID", "12"));
        WebView web = (WebView) quiz.findViewById(R.id.web);
        // An address off the app server returns true and is sent to the system browser as
        // ACTION_VIEW, while the WebView keeps its current page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pages.example.org/weeds"));
        Intent browser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pages.example.org/weeds", browser.getDataString());
        assertEquals(API.WeedController.mt_Detail() + "?id=12", shadowOf(web).getLastLoadedUrl());

        // An app-server address is loaded in place in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, API.WeedController.mt_Detail() + "?id=13");
        assertEquals(API.WeedController.mt_Detail() + "?id=13", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A weed page in the quiz screen calls jj as WebView calls it: on its JavaBridge thread, which
     * has no looper.
     */
    private void quizPageCalls(final String json) throws Exception {
        WebActivity quiz = open(WebActivity.class, new Intent().putExtra("TYPE", "GRASS").putExtra("ID", "12"));
        final JSInterface jj = (JSInterface) shadowOf((WebView) quiz.findViewById(R.id.web)).getJavascriptInterface("jj");
        // join waits until JsCB returns on the other thread, and idleMainLooper then runs anything
        // it posted to the main thread, such as showing a dialog.
        Thread page = new Thread(new Runnable() {
            public void run() {
                jj.JsCB(json);
            }
        });
        page.start();
        page.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quizRightAnswerShowsTheAnswerDialog() throws Exception {
        quizPageCalls("{\"code\":\"CODE_RIGHT_ANSWER\"}");
        // A Dialog built on a thread with no looper throws, so a showing dialog here shows the
        // call reached the main thread.
        assertTrue(ShadowDialog.getLatestDialog() instanceof JSRADialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void quizShareShowsTheShareSheet() throws Exception {
        quizPageCalls("{\"code\":\"CODE_SHARE\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void plainPageShowsItsTitleAndAnErrorOverAFailedLoad() {
        runningTask(BaseWebViewActivity.class);
        BaseWebViewActivity a = open(BaseWebViewActivity.class,
                new Intent().putExtra("URL", "http://app.agri-app.example/Service/Content/WebView?title=版本说明").putExtra("TITEL", "版本说明"));
        WebView web = (WebView) a.findViewById(R.id.webview);
        assertEquals("版本说明", a.getTitle().toString());
        // After a failed load the error view is added as the WebView's last child, on top of the
        // page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://app.agri-app.example/");
        assertTrue(web.getChildAt(web.getChildCount() - 1) instanceof WebViewErro);
    }

    @Test
    public void testPageAnswersBridgeCalls() throws Exception {
        JSTestActivity a = open(JSTestActivity.class, new Intent().putExtra(JSTestActivity.URL_KEY, PAGE));
        assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
        // setItem and then getItem on the same key round-trip a value through the bridge's domain
        // storage on this screen too.
        call(a, "util.domainStorage.setItem", "{\"name\":\"k\",\"value\":\"v\"}");
        call(a, "util.domainStorage.getItem", "{\"name\":\"k\"}");
        assertEquals("v", reply(a).getJSONObject("result").getString("value"));
    }

    @Test
    public void contactChooserReturnsTheCheckedContacts() {
        ArrayList<ContactModle> contacts = new ArrayList<>();
        // Id and name are set to the same string, so the names alone identify the returned
        // contacts.
        for (String name : new String[]{"张三", "李四", "王五"}) {
            ContactModle c = new ContactModle();
            c.setId(name);
            c.setName(name);
            contacts.add(c);
        }
        ContactChooseActivity a = open(ContactChooseActivity.class, new Intent().putExtra(BridgeReceiver.DATA, contacts));
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitRows(list, 3);
        // Rows are checked in the order row 2, then row 0, and the result is expected to list them
        // in that same order.
        list.getChildAt(2).performClick();
        list.getChildAt(0).performClick();
        // Confirming finishes the screen with the checked contacts under BridgeReceiver.DATA.
        menu(a, 0);
        assertTrue(a.isFinishing());
        List<ContactModle> checked = (List<ContactModle>) shadowOf(a).getResultIntent().getSerializableExtra(BridgeReceiver.DATA);
        assertEquals("王五", checked.get(0).getName());
        assertEquals("张三", checked.get(1).getName());
    }

    @Test
    public void pickListReturnsCheckedEntriesAndWantsOne() {
        // Entries are passed as a JSON string, and the pesticide is the third entry.
        String data = "[{\"name\":\"示例除草剂B\",\"UserId\":\"2\"},{\"name\":\"示例除草剂A\",\"UserId\":\"1\"},{\"name\":\"示例杀虫剂C\",\"UserId\":\"3\"}]";
        MutiSheetActionActivity a = open(MutiSheetActionActivity.class,
                new Intent().putExtra("data", data).putExtra(MutiSheetActionActivity.TITLE_KEY, "经销产品"));
        ListView list = (ListView) a.findViewById(R.id.country_lvcountry);
        waitRows(list, 3);
        // nothing checked: the screen asks for a choice and stays
        menu(a, 0);
        assertFalse(a.isFinishing());

        // The list's row order is not taken from the input, so the pesticide's row is found by
        // scanning for its name.
        int pesticide = 0;
        while (!"示例杀虫剂C".equals(((SortModel) list.getAdapter().getItem(pesticide)).getName())) {
            pesticide++;
        }
        shadowOf(list).performItemClick(pesticide);
        menu(a, 0);
        // The result is a JSON array under data, parsed back into SortModel. Only the one clicked
        // entry comes back, the one with UserId 3.
        List<SortModel> picked = new Gson().fromJson(shadowOf(a).getResultIntent().getStringExtra("data"),
                new TypeToken<List<SortModel>>() {
                }.getType());
        assertEquals(1, picked.size());
        assertEquals("3", picked.get(0).getUserId());
    }

    @Test
    public void weedPageOfAMissingWeedShowsNoNetworkErrorAndNoCollect() throws Exception {
        login("13800000001", "123456");
        // ID 99 is sent as the id parameter of /Weed/GetById, as the assertion below checks.
        AppWebViewActiviry page = open(AppWebViewActiviry.class, new Intent()
                .putExtra("TYPE", AppWebViewActiviry.WEBTYPE_HISTORY_EXPERIMENT)
                .putExtra("ID", "99").putExtra("WEEDNAME", "马唐"));
        // Waits until the server's pending answers have been handled, so the screen's state below
        // is final.
        awaitAnswers();
        assertEquals("99", server.last("/Weed/GetById").param("id"));
        // With no weed returned, the collect button stays hidden and no toast is shown.
        assertEquals(View.GONE, page.findViewById(R.id.rl_collect).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsPageOpensFromTheNewsCentreAndCollectsTheNews() throws Exception {
        login("13800000001", "123456");
        NewsCenterActivity news = open(NewsCenterActivity.class, new Intent());
        ListView list = ((mListView) news.findViewById(R.id.list_news)).getListView();
        waitRows(list, 3);
        NewsModel item = (NewsModel) list.getItemAtPosition(list.getHeaderViewsCount());
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        final AppWebViewActiviry page = open(AppWebViewActiviry.class, shadowOf(news).getNextStartedActivity());
        // The news detail address adds the session token after the id, here t1001 for the account
        // logged in above.
        assertEquals(API.NewsController.mt_Detail() + "?id=" + item.getId() + "&token=t1001",
                shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        // Collecting sends the news id to /Collect/NewsAdd and sets a result intent once it is
        // answered, which is what the wait polls for.
        page.findViewById(R.id.rl_collect).performClick();
        waitUntil("the collect", new Condition() {
            public boolean holds() {
                return shadowOf(page).getResultIntent() != null;
            }
        });
        assertEquals(item.getId(), server.last("/Collect/NewsAdd").param("newsId"));
        // The collected news comes back under the key given by getSerialversionuid, with isCollect
        // set to "1".
        NewsModel collected = (NewsModel) shadowOf(page).getResultIntent().getSerializableExtra(NewsModel.getSerialversionuid());
        assertEquals("1", collected.getIsCollect());
    }
}
