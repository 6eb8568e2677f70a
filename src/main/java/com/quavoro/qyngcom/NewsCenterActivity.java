/*
 * Shows a news screen with an image banner above a paged news list. On creation the banner list
 * and page 1 of the news are requested. Pull-to-refresh and error-view reloads start again from
 * page 1 and replace the list, while scrolling to the end asks for the next page and appends it.
 * The page and isAdd fields are shared by HeadRefresh, loadMore and the response callbacks, which
 * step page back when a loaded page fails or is empty. Tapping a news item opens a web view for a
 * result, and the returned item replaces the tapped entry in place.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.adapter.NewsAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.OtherBannerPager;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.news.NewsSearchActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for banner taps, list item taps, list end-of-scroll loads and swipe refreshes, and
 * routes each to the request or navigation code below.
 */
public class NewsCenterActivity extends ToolBarActivity implements OtherBannerPager.OnPageClickListner,AdapterView.OnItemClickListener, mListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    mListView list_news;
    NewsAdapter adapter;
    LinearLayout ll_ppt;
    private RefreshLayout swipeRefresh;
    Drawable errorImage = null;
    int width,height;
    OtherBannerPager bannerPager;
    NewsCenterActivity me;
    List<PptModel> pptlist=new ArrayList<>();
    List<NewsModel> list = new ArrayList<>();
    /**
     * Read when a news request is sent. True appends its page to list; false replaces list with
     * it.
     */
    boolean isAdd;
    int page = 1;
    /**
     * Index of the last tapped news item, kept so onActivityResult knows which entry to replace.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcenter);
        me = this;
        initView();
        supportNetErrorView();
        initData();
    }

    private void initView() {
        list_news = (mListView) findViewById(R.id.list_news);
        ll_ppt=(LinearLayout)findViewById(R.id.ll_ppt);
        list_news.getListView().setOnItemClickListener(this);
        // The list's own head refresh is turned off because pull-to-refresh comes from
        // swipeRefresh, which is tied to the inner ListView on the next lines.
        list_news.EnableHeadRrefresh(false);
        swipeRefresh = (RefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setScrollView(list_news.getListView());
        swipeRefresh.setOnRefreshListener(this);
        list_news.setOnLoadListener(this);
    }

    private void initData() {
        width= SystemUtils.GetScreenWidth(me);
        // The banner is 40% as tall as it is wide; a 1080 px screen gives a 1080 x 432 banner, and
        // the same numbers are sent as image size in setPpt.
        height=(int) (width*0.4);
        bannerPager=new OtherBannerPager(me);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
        bannerPager.setLayoutParams(params);
        bannerPager.setOnPageClickListner(this);
        ll_ppt.addView(bannerPager);//添加ppt控件
        adapter = new NewsAdapter(me, list);
        list_news.setAdapter(adapter);
        // Shows the spinner for the first load; onFinished of the news request hides it again.
        swipeRefresh.setRefreshing(true);
        getPicturCarousel(API.PptController.mt_NewsPptList());
        HeadRefresh();
    }

    private void setPpt(List<PptModel> pptlist) {
        int pageCount=pptlist!=null?pptlist.size():0;
        for (int i = 0; i <pageCount; i++) {
            // Each image is requested at banner size with the picture name URL-encoded, and its
            // page label counts from 1, so the second of five pages reads "2/5".
            String url = API.getIP()+"/Service/Img/Index?fileName="+Uri.encode(pptlist.get(i).getPicUrl())+"&width="+width+"&height="+height+"&mode=Cut";
            bannerPager.addPageImageViewByUrl(url,pptlist.get(i).getText(), (i + 1) + "/" + pageCount, errorImage);
        }
        // Playback starts after all pages are added, and also when the list is empty or null.
        bannerPager.startPlay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        MenuItem insert = menu.add(Menu.NONE, 0, 0, "搜索");
        insert.setIcon(R.drawable.icon_search_normal);
        insert.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Id 0 is the search item added in addMenuItem.
        if (id == 0) {
            SearchViewActivity.startSearchActivity(me, new Intent(me, NewsSearchActivity.class), findViewById(id));
        }
        return super.onOptionsItemSelected(item);
    }


    private void getNews(int page) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("page", page + "");
        String url = API.NewsController.mt_List();
        Out.i("params", url + params.toString());
        // Copied into a local so that each response is applied as it was requested, even if
        // another refresh or load flips the field before the reply arrives.
        final boolean isAdd = this.isAdd;
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<NewsModel, NewsModel>>() {

            @Override
            public void onSuccess(NetBean<NewsModel, NewsModel> netBean) {
                if (netBean.isOk()) {
                    List<NewsModel> list = netBean.getDatas();
                    if(isAdd){
                        if (list != null && list.size() > 0)
                            NewsCenterActivity.this.list.addAll(list);
                        else {
                            Alert.ShowInfo(NewsCenterActivity.this,"没有更多数据了");
                            // loadMore already advanced page, so an empty page steps it back and
                            // stops further load-more requests until HeadRefresh turns them on
                            // again.
                            NewsCenterActivity.this.page--;
                            list_news.setHasLoadMore(false);
                        }
                    }else{
                        NewsCenterActivity.this.list.clear();
                        if (list != null && list.size() > 0)
                            NewsCenterActivity.this.list.addAll(list);
                    }
                    // The empty view is chosen from the whole list, not from the page just
                    // received, so an empty later page keeps the loaded items visible.
                    if ( NewsCenterActivity.this.list.size()>0)
                        showEmptyView(EmptyLayout.TYPE_HIDE, list_news);
                    else
                        showEmptyView(EmptyLayout.TYPE_NO_DATA, list_news);
                    adapter.notifyDataSetChanged();
                } else if (isAdd) {
                    NewsCenterActivity.this.page--;
                }

            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (isAdd)
                    NewsCenterActivity.this.page--;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                list_news.FootRrefreshEnd();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    protected void getPicturCarousel(String url) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("token", MApplication.getToken());
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<PptModel, PptModel>>() {
            @Override
            public void onSuccess(NetBean<PptModel, PptModel> netBean) {
                if(netBean!=null&&netBean.isOk()){
                    // The field is replaced here so that onClick indexes the same banner list that
                    // setPpt just showed.
                    pptlist=netBean.getDatas();
                    setPpt(pptlist);
                }

            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        getPicturCarousel(API.PptController.mt_NewsPptList());
        HeadRefresh();
    }

    @Override
    public void onScroll(int firstVisiableItem) {

    }

    @Override
    public void onRefresh() {
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        page = 1;
        isAdd = false;
        getNews(page);
        // Turns load-more back on, since a previous empty page may have turned it off.
        list_news.setHasLoadMore(true);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request. It is stepped back if the page comes back
        // empty or the request fails.
        page++;
        isAdd = true;
        getNews(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        switch (requestCode) {
            // Code 1 is the request code used by onItemClick.
            case 1:
                if(data!=null){
                    NewsModel news=(NewsModel)data.getSerializableExtra(NewsModel.getSerialversionuid());
                    // Replaces the entry at the position saved by onItemClick with the item the
                    // web view sent back under the same extra key.
                    list.remove(position);
                    list.add(position, news);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    public void onClick(View view, int position) {
        // The banner page index is used directly as an index into pptlist; banners with an empty
        // link do nothing.
        final String url=pptlist.get(position).getLinkUrl();
        if(MTextUtils.notEmpty(url)){
            Intent intent = new Intent(me, AppWebViewActiviry.class);
            Bundle bundle = new Bundle();
            bundle.putString("LinkUrl", url);
            bundle.putString("TYPE", "NEWSPPT");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at positions beyond the loaded items are ignored.
        if (position >= list.size()) {
            return;
        }
        NewsModel news = list.get(position);
        if (adapter != null) {
            this.position=position;
            Intent intent = new Intent(me, AppWebViewActiviry.class);
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "NEWS");
            bundle.putSerializable(NewsModel.getSerialversionuid(), news);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }
}
