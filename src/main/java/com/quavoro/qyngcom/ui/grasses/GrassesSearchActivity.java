/*
 * Searches weeds by keyword and shows paged results, highlighting the keyword in each row's
 * getChName and getEnName text, with a search-history fragment shown while the input is empty. A
 * key comes from the "data_search_key" extra at start or from a query submit, both reaching
 * onQurey, which stores it in searchKey and runs HeadRefresh. HeadRefresh and loadMore call
 * getGrassDate with the key and a page, and isAdd decides in the response whether rows replace or
 * extend weedStrategyModels. The adapter's notifyDataSetChanged override switches the empty view
 * from the row count. Tapping a row records searchKey in history and opens the web view for that
 * strategy.
 */
package com.quavoro.qyngcom.ui.grasses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class GrassesSearchActivity extends SearchViewActivity implements mListView.OnLoadListener,AdapterView.OnItemClickListener,SearchHisFragment.onSearchHisFragmentListener{
    private mListView lvData;
    private CommonAdapter<WeedStrategyModel> adapter=null;

    private List<WeedStrategyModel> weedStrategyModels = new ArrayList<>();

    private String searchKey;

    private SearchHisDBI searchHisDBI;

    private FragmentManager fragmentManager;
    private SearchHisFragment hisFragment;

    private boolean isAdd;        //是否在加载更多
    /**
     * Highest page whose rows are in the list; HeadRefresh resets it to 1, and a load-more sets it
     * only once a non-empty page arrives.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        initView();
        initData();
    }

    private void initView() {
        lvData=(mListView)findViewById(R.id.lv_data);
        lvData.setOnLoadListener(this);
        lvData.getListView().setOnItemClickListener(this);
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        adapter = new CommonAdapter<WeedStrategyModel>(this, weedStrategyModels, R.layout.adapter_grass_search) {
            @Override
            public void convert(ViewHolder holder, WeedStrategyModel item) {
                holder.setText(R.id.tv_grass_kb,item.getKe()).setText(R.id.tv_grass_sc,item.getCommonName());
        //关键字匹配
                int color = GrassesSearchActivity.this.getResources().getColor(R.color.tv_main_red);
                String str_CH = item.getChName();
                // Case-sensitive match of the key in the getChName text; a miss gives -1, which
                // fails the check below so the name is shown without colour. searchKey is non-null
                // here because rows only come from a request made with a non-null key.
                int start_CH = str_CH.indexOf(searchKey);
                int lengthCH=searchKey.length();
                int end_CH = start_CH+lengthCH;
                TextView TV_CH = (TextView)holder.getView(R.id.tv_grass_name);
                SpannableString s_CH = new SpannableString(str_CH);
                if(start_CH >=0 && end_CH <= str_CH.length()){
                    s_CH.setSpan(new ForegroundColorSpan(color), start_CH, end_CH, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TV_CH.setText(s_CH);
                }else {
                    TV_CH.setText(str_CH);
                }
                //匹配英文
                String str_EN = item.getEnName();
                // Both strings are upper-cased for a case-insensitive match, but the span goes on
                // the original text: for a name "wild oat" and key "oat", "OAT" is found at 5, end
                // is 8, and characters 5 to 7 of "wild oat" turn red. The end check keeps the span
                // inside the original string, since upper-casing can change length (ß becomes SS).
                String str_full=str_EN.toUpperCase();
                String str_en=searchKey.toUpperCase();
                int start_EN=str_full.indexOf(str_en);
                int lengthEN= str_en.length();
                int end_EN =start_EN+lengthEN;
                int color_en = GrassesSearchActivity.this.getResources().getColor(R.color.tv_main_red);
                SpannableString s_EN = new SpannableString(str_EN);
                TextView et_EN = (TextView)holder.getView(R.id.tv_grass_sss);
                if(start_EN >=0 && end_EN <= str_EN.length()){
                    s_EN.setSpan(new ForegroundColorSpan(color_en), start_EN, end_EN,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_EN.setText(s_EN);
                }else {
                    et_EN.setText(str_EN);
                }
                // The thumbnail is requested at 78dp square, converted to pixels for this screen.
                int size = DisplayUtil.dip2px(GrassesSearchActivity.this,78);
                ImageView img = (ImageView) holder.getView(R.id.img_grass);
                LoadImgUtils.loadImg(img,item.getPicUrl(),size,size);
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (getCount()>0){
                    showEmptyView(EmptyLayout.TYPE_HIDE,lvData);
                }else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA,lvData);
                }
            }
        };
        lvData.setAdapter(adapter);
        // Created before the first query so that a tap on a result can record the key.
        searchHisDBI = new SearchHisDBImpl();
        Bundle bundle=getIntent().getExtras();
        // Without extras the list stays empty until a query is submitted; an empty or missing key
        // is ignored by onQurey.
        if (null!=bundle){
            String key = bundle.getString("data_search_key");
            searchKey=key;
            onQurey(key);
        }
    }
    //监听输入框
    protected void onQueryTextChange(String key) {
        super.onQueryTextChange(key);
        // Clearing the input brings back the history; typing does not hide it, that happens only
        // after a response in getGrassDate.
        if(TextUtils.isEmpty(key)){
            showHisView();
        }
    }

    @Override
    protected void onQueryTextSubmit(String s) {
        super.onQueryTextSubmit(s);
        onQurey(s);
    }


    /**
     * item监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg2) {
        // Positions outside the adapter's rows are ignored so getItem is never called out of
        // range.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Records the key that produced these results, not the tapped weed's name.
        searchHisDBI.addHis(SearchHisDataType.杂草搜索,searchKey);
        WeedStrategyModel model = adapter.getItem(position);
        //跳到防治方案
        Intent intent = new Intent(this, AppWebViewActiviry.class);
        intent.putExtra("TYPE","EXPERIMENT");
        intent.putExtra("ID",model.getId());
        intent.putExtra("WEEDNAME",model.getChName());
        startActivity(intent);

    }

    /*搜索*/
    @Override
    public void onQurey(String key) {
        // A null or empty key is ignored and the previous searchKey and results stay as they are.
        if (!TextUtils.isEmpty(key)) {
            searchKey=key;
            HeadRefresh();
            hidInput();
        }
    }


    @Override
    public void onScroll(int scrollPosition) {

    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        page = 1;
        // Re-enables load-more, which an empty load-more response turns off.
        lvData.setHasLoadMore(true);
        getGrassDate(searchKey,page);

    }

    @Override
    public void loadMore() {
        isAdd = true;
        // The next page is asked for; page advances only when that page arrives, and an empty
        // response disables load-more.
        getGrassDate(searchKey,page + 1);
    }

    private void showHisView() {
        // 显示搜索历史
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);

            Bundle bundle = new Bundle();
            bundle.putSerializable("data_searchtype_key",SearchHisDataType.杂草搜索);
            hisFragment.setArguments(bundle);
            transaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            transaction.show(hisFragment);
        }
        transaction.commit();
    }

    private void hidHisView() {
        // 历史记录尚未显示过时无需隐藏
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(hisFragment);
        transaction.commit();
    }

    /**
     * 获取搜索的数据
     */
    private void getGrassDate(String title, final int page){
        // With no key, as when the start extras held none and the list is pulled, no request is
        // sent and both indicators are ended here because onFinished will not run.
        if (title == null) {
            lvData.HeadRrefreshEnd();
            lvData.FootRrefreshEnd();
            return;
        }
        RequestParams requestParams = HttpManagerS.params();
        requestParams.addBodyParameter("title",title);
        requestParams.addBodyParameter("page",String.valueOf(page));
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        String url = API.WeedController.mt_List();
        httpManagerS.send(url, requestParams, new RequestCallBack<NetBean<WeedStrategyModel, WeedStrategyModel>>() {
            @Override
            public void onSuccess(NetBean<WeedStrategyModel, WeedStrategyModel> netBean) {
                if (netBean.isOk()){
                    List<WeedStrategyModel> models=netBean.getDatas();
                    if (isAdd){
                        if (models!=null&&models.size()>0){
                            // The parameter hides the field, so the field is set through the outer
                            // instance, and only when the page held rows.
                            GrassesSearchActivity.this.page = page;
                            weedStrategyModels.addAll(models);
                        }else {
                            // The field page stays at the last loaded page, so no later page is
                            // requested until HeadRefresh turns load-more back on.
                            lvData.setHasLoadMore(false);
                            ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
                        }
                    }else {
                        // A refresh always replaces the list, even with an empty response, which
                        // then shows the no-data view through the adapter.
                        weedStrategyModels.clear();
                        if (models!=null&&models.size()>0){
                            weedStrategyModels.addAll(models);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // On a non-ok response the server's message is shown and the list and empty
                    // view stay as they were.
                    ToastUtil.showShort(netBean.getInfo());
                }
                // History is hidden after every success callback, whether the response was ok or
                // not.
                hidHisView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators end here since either a refresh or a load-more may have started
                // this request.
                lvData.HeadRrefreshEnd();
                lvData.FootRrefreshEnd();
            }
        });
    }

}
