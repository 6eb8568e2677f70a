/*
 * Search screen for expert questions. A submitted non-empty query becomes searchKey, page 1 is
 * fetched from the ProQuestion search endpoint, and the results fill a paged list whose rows
 * highlight the keyword in the tv_main_red color. Clearing the query text shows a search history
 * fragment, and each response delivered to onSuccess hides it again. Load-more asks for page + 1
 * and advances page only when items arrive, while a refresh replaces the list from page 1. Tapping
 * a row records searchKey in history and opens ProAskActivity with the question id.
 */
package com.quavoro.qyngcom.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.ProAskActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.ProQuestionPicsModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class AskSearchActivity extends SearchViewActivity implements mListView.OnLoadListener, AdapterView.OnItemClickListener, SearchHisFragment.onSearchHisFragmentListener {

    private mListView lvData;
    private CommonAdapter<ProQuestionModel> adapter = null;
    /**
     * Backing list handed to the adapter at construction; responses clear or append to this same
     * instance and then notify the adapter.
     */
    private List<ProQuestionModel> proQuestionModels = new ArrayList<>();
    /**
     * True while the pending request is a load-more, which tells onSuccess to append instead of
     * replace; HeadRefresh and loadMore set it before each request.
     */
    private boolean isAdd;
    /**
     * Last page shown: 1 after a refresh, and incremented only when a load-more returns items.
     */
    private int page;
    /**
     * Null until the first non-empty query is submitted; getAskDate returns early while it is
     * null.
     */
    private String searchKey;
    private FragmentManager fragmentManager;
    private SearchHisFragment hisFragment;
    private SearchHisDBI searchHisDBI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        initView();
        initData();
    }

    private void initView() {
        lvData = (mListView) findViewById(R.id.lv_data);
        lvData.setOnLoadListener(this);
        lvData.getListView().setOnItemClickListener(this);
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        adapter = new CommonAdapter<ProQuestionModel>(this, proQuestionModels, R.layout.adapter_ask_search) {
            @Override
            public void convert(ViewHolder holder, ProQuestionModel proQuestionModel) {
                holder.setText(R.id.tv_name, proQuestionModel.getNickName())
                        .setText(R.id.tv_time, MyTimeUtils.toString(proQuestionModel.getCreateTime(), "yyyy-MM-dd HH:mm"));

                // Highlight the search keyword inside the description
                String context = proQuestionModel.getDescription();
                // indexOf gives -1 when the keyword is absent, and the range check below then
                // skips highlighting. Example: description "leaf spots" with key "spot" gives
                // start 5 and stop 9.
                int start = context.indexOf(searchKey);
                int stop = start + searchKey.length();
                int color = getResources().getColor(R.color.tv_main_red);
                SpannableString spannableString = new SpannableString(context);
                // When start is at least 0, stop never exceeds the length, so the span covers
                // exactly the first match; with start -1 the text is shown unstyled.
                if (start >= 0 && stop <= context.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(color), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) holder.getView(R.id.tv_context)).setText(spannableString);

                LoadImgUtils.loadImg((ImageView) holder.getView(R.id.img_user), proQuestionModel.getHeadPic());
                List<ProQuestionPicsModel> pics = proQuestionModel.getPicList();
                ImageView img_one = (ImageView) holder.getView(R.id.img_one);
                ImageView img_two = (ImageView) holder.getView(R.id.img_two);
                ImageView img_three = (ImageView) holder.getView(R.id.img_three);
                // Up to three thumbnails are shown, one per slot. Each slot is hidden when the
                // list has no picture at that index, so a reused row view does not keep showing a
                // previous item's image.
                if (pics != null && pics.size() > 0) {
                    LoadImgUtils.loadImg(img_one, pics.get(0).getThumbnailPicUrl(), 60, 60);
                    img_one.setVisibility(View.VISIBLE);
                } else {
                    img_one.setVisibility(View.GONE);
                }
                if (pics != null && pics.size() > 1) {
                    LoadImgUtils.loadImg(img_two, pics.get(1).getThumbnailPicUrl(), 60, 60);
                    img_two.setVisibility(View.VISIBLE);
                } else {
                    img_two.setVisibility(View.GONE);
                }
                if (pics != null && pics.size() > 2) {
                    LoadImgUtils.loadImg(img_three, pics.get(2).getThumbnailPicUrl(), 60, 60);
                    img_three.setVisibility(View.VISIBLE);
                } else {
                    img_three.setVisibility(View.GONE);
                }
            }

            // Every data change also toggles the empty view: it is hidden when rows exist, and the
            // no-data layout shows when the list is empty.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (getCount() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
                }
            }
        };
        lvData.setAdapter(adapter);
        searchHisDBI = new SearchHisDBImpl();
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Only an emptied query brings back the history panel; typing alone does not search until
        // the query is submitted.
        if (TextUtils.isEmpty(newText)) {
            showHisView();
        }
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        super.onQueryTextSubmit(query);
        onQurey(query);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the item count carry no question and are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // History is recorded only when a result is opened, not when a query is submitted.
        searchHisDBI.addHis(SearchHisDataType.专家咨询搜索, searchKey);
        Intent intent = new Intent(this, ProAskActivity.class);
        intent.putExtra("ID", adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onQurey(String strQueryKey) {
        // Empty submissions are ignored, keeping the previous searchKey and list.
        if (!TextUtils.isEmpty(strQueryKey)) {
            searchKey = strQueryKey;
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        page = 1;
        // Re-enables load-more, which an earlier empty page may have switched off.
        lvData.setHasLoadMore(true);
        getAskDate(searchKey, page);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // The next page is asked for; page advances only when that page arrives. For example,
        // after a search on page 1, the first load-more asks for page 2.
        getAskDate(searchKey, page + 1);
    }

    @Override
    public void onScroll(int scrollState) {

    }

    private void showHisView() {
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is looked up by tag on each call, so it is added once and afterwards only
        // shown again.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle data = new Bundle();
            data.putSerializable("data_searchtype_key", SearchHisDataType.专家咨询搜索);
            hisFragment.setArguments(data);
            transaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            transaction.show(hisFragment);
        }
        transaction.commit();
    }

    private void hidHisView() {
        // There is nothing to hide until showHisView has run at least once.
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(hisFragment);
        transaction.commit();
    }

    private void getAskDate(String Query, int Page) {
        // With no query yet, both refresh indicators are stopped so the list does not stay in a
        // loading state.
        if (Query == null) {
            lvData.HeadRrefreshEnd();
            lvData.FootRrefreshEnd();
            return;
        }
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("keyword", Query);
        params.addBodyParameter("page", String.valueOf(Page));
        // The keyword and page go as body parameters; isAdd is read when the response arrives
        // rather than when the request is sent.
        new HttpManagerS.Builder().build().send(API.ProQuestionController.mt_Search(), params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
            @Override
            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> result) {
                if (result.isOk()) {
                    List<ProQuestionModel> lists = result.getDatas();
                    if (isAdd) {
                        if (lists != null && lists.size() > 0) {
                            // page advances only on a non-empty page, so a non-OK load-more asks
                            // for the same page number next time.
                            page++;
                            proQuestionModels.addAll(lists);
                        } else {
                            // An empty load-more page ends paging until the next refresh.
                            lvData.setHasLoadMore(false);
                            ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
                        }
                    } else {
                        // A refresh replaces the whole list and leaves it empty when no items come
                        // back, which the adapter turns into the no-data view.
                        proQuestionModels.clear();
                        if (lists != null && lists.size() > 0) {
                            proQuestionModels.addAll(lists);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
                // The history panel is hidden after every delivered response, including non-OK
                // ones.
                hidHisView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                lvData.HeadRrefreshEnd();
                lvData.FootRrefreshEnd();
            }
        });
    }
}
