/*
 * News search screen that queries the server by title and pages through the results. Submitting a
 * non-empty query stores it as searchKey and requests page 1, whose result replaces the list; the
 * list's load-more callback requests the next page, whose result is appended. Clearing the query
 * text hides the empty view and shows a search-history fragment, and any successful response hides
 * that fragment again. Tapping a result records searchKey in history and opens the item in a web
 * view activity. The fields page, isAdd and searchKey carry state between the request methods and
 * the response callback.
 */
package com.quavoro.qyngcom.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.NewsSearchAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/****
 * 新闻 搜索界面
 */

public class NewsSearchActivity extends SearchViewActivity implements mListView.OnLoadListener,AdapterView.OnItemClickListener,SearchHisFragment.onSearchHisFragmentListener {

  /**
   * Raises refresh and load-more callbacks to this activity; item clicks come from its inner
   * ListView.
   */
  private mListView        lvData;
  /****
   * 数据类表
   */
  private List<NewsModel>  newsModels = new ArrayList<>();
  /****
   * 适配器
   */
  private NewsSearchAdapter adapter;
  /****
   * 上拉加载
   ***/
  private boolean          isAdd;
  /*****
   * 分页
   */
  private int              page;
  /**
   * Assigned in initData, so the history methods rely on onCreate having run.
   */
  private FragmentManager  fragmentManager;
  /*****
   * 历史搜索视图
   */
  private SearchHisFragment hisFragment;
  /**
   * Last non-empty submitted query, reused by refresh, load-more and the history record; null
   * until the first submit.
   */
  private String           searchKey;
  /***
   * 历史搜索 数据库操作
   */
  private SearchHisDBI     searchHisDBI;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_search);
    initView();
    // Must follow initView, because initData sets the adapter on lvData.
    initData();
  }

  private void initView() {
    lvData = (mListView) this.findViewById(R.id.lv_data);
    lvData.setOnLoadListener(this);
    lvData.getListView().setOnItemClickListener(this);
  }

  private void initData() {
    fragmentManager = getSupportFragmentManager();
    adapter = new NewsSearchAdapter(this, newsModels);
    lvData.setAdapter(adapter);
    searchHisDBI = new SearchHisDBImpl();
  }

  @Override protected void onQueryTextChange(String newText) {
    super.onQueryTextChange(newText);
    if (TextUtils.isEmpty(newText)) {
      showHisView();
    }
  }

  @Override protected void onQueryTextSubmit(String query) {
    super.onQueryTextSubmit(query);
    onQurey(query);
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Positions at or past the adapter count do not map to a news item, so they are ignored.
    if (i >= adapter.getCount()) {
      return;
    }
    /***
     * 记录数据
     */
    searchHisDBI.addHis(SearchHisDataType.新闻搜索,searchKey);
    /****
     * 打开详情
     */
    NewsModel item = (NewsModel) adapter.getItem(i);
    Intent intentWeb = new Intent(this, AppWebViewActiviry.class);
    Bundle bundle = new Bundle();
    bundle.putString("TYPE","NEWS");
    // The key is whatever NewsModel.getSerialversionuid() returns, so the detail screen must read
    // the item with that same key.
    bundle.putSerializable(NewsModel.getSerialversionuid(), item);
    intentWeb.putExtras(bundle);
    startActivity(intentWeb);

  }

  @Override public void onQurey(String key) {
    // Empty submissions are ignored and searchKey keeps its previous value.
    if (!TextUtils.isEmpty(key)) {
      searchKey = key;
      /******
       * 下拉刷新
       */
      HeadRefresh();
      /*****
       * 隐藏键盘
       */
      hidInput();
    }
  }

  @Override public void HeadRefresh() {
    isAdd = false;
    page = 1;
    // Re-enables load-more, which an earlier empty page may have switched off.
    lvData.setHasLoadMore(true);
    getNewsDate(searchKey, 1);
  }

  /**
   * Example: with page 2 loaded, page 3 is requested, and page becomes 3 only if that response has
   * items.
   */
  @Override public void loadMore() {
    isAdd = true;
    // The next page number is sent; page is advanced only when that page arrives.
    getNewsDate(searchKey, page + 1);
  }

  @Override public void onScroll(int i) {

  }

  /*****
   * 展示搜索历史
   */
  private void showHisView() {
    // The empty view is hidden so the history list is visible.
    showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Looking the fragment up by tag means repeated clears show the existing one instead of adding
    // another.
    hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
    if (hisFragment == null) {
      hisFragment = new SearchHisFragment();
      hisFragment.setOnSearchHisFragmentListener(this);
      Bundle bundle = new Bundle();
      // Tells the fragment which history type to list.
      bundle.putSerializable("data_searchtype_key", SearchHisDataType.新闻搜索);
      hisFragment.setArguments(bundle);
      transaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
    } else {
      transaction.show(hisFragment);
    }
    transaction.commit();
  }

  /*********
   * 隐藏搜索历史
   */
  private void hidHisView() {
    // Nothing to hide until history has been shown once.
    if (hisFragment == null) {
      return;
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.hide(hisFragment);
    transaction.commit();
  }

  /******
   * 请求新闻数据
   *
   * @param key     搜索关键字
   * @param nowPage 当页
   **/

  private void getNewsDate(String key, final int nowPage) {
    RequestParams params = HttpManagerS.params();
    params.addBodyParameter("title", key);
    params.addBodyParameter("page", String.valueOf(nowPage));
    new HttpManagerS.Builder().build().send(API.NewsController.mt_List(), params, new RequestCallBack<NetBean<NewsModel,NewsModel>>() {
      @Override public void onSuccess(NetBean<NewsModel, NewsModel> netBean) {
        if (netBean.isOk()) {
          List<NewsModel> newsModelList = netBean.getDatas();
          // isAdd is read when the response arrives, not when the request was sent.
          if (isAdd) {
            if (newsModelList != null && newsModelList.size() > 0) {
              page = nowPage;
              newsModels.addAll(newsModelList);
            } else {
              lvData.setHasLoadMore(false);
              ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
            }
          } else {
            // A refresh clears the list even when no items come back, which leads to the no-data
            // view below.
            newsModels.clear();
            if (newsModelList != null && newsModelList.size() > 0) {
              newsModels.addAll(newsModelList);
            }
          }
          adapter.notifyDataSetChanged();
        } else {
          ToastUtil.showShort(netBean.getInfo());
        }
        // Based on the adapter count, so after a failed response the earlier items stay visible.
        if (adapter.getCount() > 0) {
          showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        } else {
          showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
        }
        hidHisView();
      }

      @Override public void onFinished() {
        super.onFinished();
        // Runs whatever the outcome, ending both the header and footer loading indicators.
        lvData.HeadRrefreshEnd();
        lvData.FootRrefreshEnd();
      }
    });
  }

}
