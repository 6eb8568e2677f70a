/*
 * Exercises the news, product and weed screens against the test server's records. Each test signs
 * in, opens a centre from the home menu or builds a list or search screen from a direct intent,
 * then waits for known text. It checks the requests recorded by the server, what the lists show,
 * and the intents that clicks start. list() and search() reach the inner list of the custom list
 * view and submit a search query.
 */
package com.quavoro.qyngcom.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.GressesCenterActivity;
import com.quavoro.qyngcom.NewsCenterActivity;
import com.quavoro.qyngcom.ProductCenterActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.ui.CustomViewPager;
import com.quavoro.qyngcom.ui.grasses.GrassesActivity;
import com.quavoro.qyngcom.ui.grasses.GrassesSearchActivity;
import com.quavoro.qyngcom.ui.news.NewsSearchActivity;
import com.quavoro.qyngcom.ui.product.ProductSearchActivity;
import com.quavoro.qyngcom.ui.product.ProductsActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News, products and weeds: the centres with their banners, the lists they open and the searches.
 */
@Category(FullApp.class)
public class KnowledgeTest extends ContentTestBase {

    /**
     * mListView wraps a plain ListView; clicks, adapters and item positions are taken from the
     * inner list.
     */
    private static ListView list(Activity activity, int id) {
        return ((mListView) activity.findViewById(id)).getListView();
    }

    /**
     * Submitting with true fires the query-submit listener, the same as pressing search on the
     * keyboard.
     */
    private void search(Activity activity, String key) {
        ((SearchView) activity.findViewById(R.id.searchview)).setQuery(key, true);
    }

    @Test
    public void newsCentreListsTheNewsUnderItsBannerAndOpensOne() {
        signIn("1002");
        NewsCenterActivity activity = Robolectric.buildActivity(NewsCenterActivity.class, fromHome("新闻资讯")).setup().get();
        // Both the first news item and the banner title must be drawn before a row is clicked.
        waitForText(activity, "春季除草要点");
        waitForText(activity, "抗性杂草专题");
        // Position 0 is clicked; the title checked below shows which record that position maps to.
        list(activity, R.id.list_news).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebViewActiviry.class.getName(), detail.getComponent().getClassName());
        assertEquals("NEWS", detail.getStringExtra("TYPE"));
        // The news record is passed as a Serializable extra whose key is the string returned by
        // getSerialversionuid().
        assertEquals("新品上市", ((NewsModel) detail.getSerializableExtra(NewsModel.getSerialversionuid())).getTitle());
    }

    @Test
    public void newsWithTwoPicturesShowsItsPictureCount() {
        // Adds one news record whose PicUrl holds two comma-separated pictures.
        server.add("app:/Service/News/", "{\"Id\":\"4\",\"Title\":\"玉米田杂草对比\",\"PicUrl\":\"news4a.jpg,news4b.jpg\","
                + "\"Content\":\"用药前后对比。\",\"CollectNum\":\"0\",\"IsCollect\":\"0\",\"CreateTime\":\"2024-02-05 10:00:00\"}");
        signIn("1002");
        NewsCenterActivity activity = Robolectric.buildActivity(NewsCenterActivity.class, fromHome("新闻资讯")).setup().get();
        waitForText(activity, "春季除草要点");
        ListView news = list(activity, R.id.list_news);
        int at = 0;
        // The row is found by id because its position depends on the server's order; if the record
        // is missing, the loop ends with an exception instead of a match.
        while (!"4".equals(((NewsModel) news.getItemAtPosition(at)).getId())) {
            at++;
        }
        // The row view is built straight from the adapter, so the check does not depend on which
        // rows are laid out on screen.
        View row = news.getAdapter().getView(at, null, news);
        // Two comma-separated picture URLs give a count of "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void newsSearchShowsTheMatchesOrTheEmptyView() {
        signIn("1002");
        NewsCenterActivity centre = Robolectric.buildActivity(NewsCenterActivity.class, fromHome("新闻资讯")).setup().get();
        // Menu item 0 on the centre opens its search screen.
        centre.onOptionsItemSelected(new RoboMenuItem(0));
        final NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        search(activity, "抗性");
        // the news with the word, not the others (NewsCenterActivity's own list asks at the same time)
        waitForText(activity, "抗性杂草识别");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("新品上市"));

        // A second search with no match must clear the earlier results.
        search(activity, "没有这条");
        waitUntil("the empty view", new Condition() {
            @Override
            public boolean holds() {
                // Only the result list is checked, because other views may still hold the earlier
                // word.
                return !texts(((ViewGroup) activity.findViewById(R.id.lv_data))).contains("抗性杂草识别");
            }
        });
        // With no match, the empty layout shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void productCentreOpensAFieldsProductsAndItsBannerLink() {
        signIn("1002");
        final ProductCenterActivity centre = Robolectric.buildActivity(ProductCenterActivity.class, fromHome("产品中心")).setup().get();
        waitUntil("the banner", new Condition() {
            @Override
            public boolean holds() {
                CustomViewPager pager = (CustomViewPager) centre.findViewById(R.id.viewPager);
                // The banner is loaded once the pager has an adapter with two pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        // onClick(null, 0) is the banner's click callback for page 0.
        centre.onClick(null, 0);
        Intent link = shadowOf(centre).getNextStartedActivity();
        // The banner link opens a web page by LinkUrl, with TYPE "WEEDPPT".
        assertEquals("http://app.agri-app.example/Service/Product/Detail?id=3", link.getStringExtra("LinkUrl"));
        assertEquals("WEEDPPT", link.getStringExtra("TYPE"));

        // The corn-field image selects product type 2.
        centre.findViewById(R.id.img_ym).performClick();
        Intent products = shadowOf(centre).getNextStartedActivity();
        assertEquals("2", products.getStringExtra("product-type"));
        ProductsActivity list = Robolectric.buildActivity(ProductsActivity.class, products).setup().get();
        waitForText(list, "示例杀虫剂C");
        assertEquals("玉米田产品", list.getTitle().toString());
        // A product outside the chosen field must not be listed.
        assertFalse(texts(list.getWindow().getDecorView()).contains("示例除草剂A"));
        list(list, R.id.listView).performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The product detail is opened by ID with TYPE "PRODUCT".
        assertEquals("3", detail.getStringExtra("ID"));
        assertEquals("PRODUCT", detail.getStringExtra("TYPE"));
    }

    @Test
    public void productSearchFindsByName() {
        signIn("1002");
        ProductCenterActivity centre = Robolectric.buildActivity(ProductCenterActivity.class, fromHome("产品中心")).setup().get();
        centre.onOptionsItemSelected(new RoboMenuItem(0));
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        search(search, "杀虫");
        waitForText(search, "示例杀虫剂C");
        // The search word is sent as the title parameter of the product list request.
        assertEquals("杀虫", server.last("/Product/List").param("title"));
        assertFalse(texts(search.getWindow().getDecorView()).contains("示例除草剂A"));
    }

    @Test
    public void weedCentreListsAFieldsWeedsAndSearchesByName() {
        signIn("1002");
        GressesCenterActivity centre = Robolectric.buildActivity(GressesCenterActivity.class, fromHome("更多", "杂草中心")).setup().get();
        // The rice-field image opens the weed list of type 3.
        centre.findViewById(R.id.img_sd).performClick();
        Intent weeds = shadowOf(centre).getNextStartedActivity();
        assertEquals(GrassesActivity.class.getName(), weeds.getComponent().getClassName());
        GrassesActivity list = Robolectric.buildActivity(GrassesActivity.class, weeds).setup().get();
        waitForText(list, "稗草");
        assertEquals("3", server.last("/Weed/List").param("typeId"));
        assertEquals("水稻田杂草", list.getTitle().toString());
        assertFalse(texts(list.getWindow().getDecorView()).contains("马唐"));
        // Opening the weed list also requests the weed PPT list, and the recorded path includes
        // the /Service prefix.
        assertEquals("/Service/Ppt/WeedPptList", server.last("/Ppt/WeedPptList").path);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrassesSearchActivity.class)
                .putExtra("data_search_key", "digitaria");
        GrassesSearchActivity search = Robolectric.buildActivity(GrassesSearchActivity.class, intent).setup().get();
        waitForText(search, "马唐");
        list(search, R.id.lv_data).performItemClick(null, 0, 0);
        Intent strategy = shadowOf(search).getNextStartedActivity();
        // A weed result opens its strategy page with TYPE "EXPERIMENT" and the weed's name.
        assertEquals("EXPERIMENT", strategy.getStringExtra("TYPE"));
        assertEquals("马唐", strategy.getStringExtra("WEEDNAME"));
    }

    @Test
    public void weedPagesGoOnFromAFailedLoadMore() {
        signIn("1002");
        // Twenty records are returned for every page, so each page looks full and load-more keeps
        // asking for the next one.
        StringBuilder weeds = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            weeds.append(i == 0 ? "" : ",").append("{\"ChName\":\"稗草").append(i).append("\",\"TypeId\":\"3\",\"PicUrl\":\"weed1.jpg\"}");
        }
        // BackendServer.key builds the same "app:" record key that other tests write out as a
        // literal string.
        server.add(BackendServer.key("app", "/Service/Weed/List"), weeds.append("]").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrassesActivity.class)
                .putExtra("ID", "3").putExtra("TITEL", "水稻田杂草");
        GrassesActivity list = Robolectric.buildActivity(GrassesActivity.class, intent).setup().get();
        // awaitAnswers lets the first page finish before load-more is called.
        awaitAnswers();
        list.loadMore();
        awaitAnswers();
        // Requests reach the test server through the HTTP proxy setting, so proxy port 1 makes
        // this load-more fail to connect.
        System.setProperty("http.proxyPort", "1");
        list.loadMore();
        awaitAnswers();
        // Restoring the server's port lets the retry succeed.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        list.loadMore();
        awaitAnswers();
        // The first load asks for page 1 and load-more for page 2. The failed attempt must not
        // advance the page, so the retry asks for page 3.
        assertEquals("3", server.last("/Weed/List").param("page"));
    }

    @Test
    public void tappingTheWeedSearchFooterOpensNothing() {
        signIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrassesSearchActivity.class)
                .putExtra("data_search_key", "digitaria");
        GrassesSearchActivity search = Robolectric.buildActivity(GrassesSearchActivity.class, intent).setup().get();
        waitForText(search, "马唐");
        ListView rows = list(search, R.id.lv_data);
        // The last position is the list's footer row; clicking it must start no screen.
        rows.performItemClick(null, rows.getCount() - 1, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
