/*
 * This screen runs a product keyword search. A submitted query is stored as searchKey, the page
 * resets to 1, and the title and page are posted to the product list endpoint. Results replace or
 * append to productModels, and the adapter colours the first match of the keyword in each name.
 * Clearing the query shows the search-history fragment, and each successful response hides it
 * again. page and isAdd are shared between HeadRefresh, loadMore and the asynchronous callback,
 * which reads isAdd when the response arrives.
 */
package com.quavoro.qyngcom.ui.product;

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
import com.quavoro.qyngcom.bean.ProductModel;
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

/**
 * 产品搜索
 */

public class ProductSearchActivity extends SearchViewActivity implements mListView.OnLoadListener,
        AdapterView.OnItemClickListener,SearchHisFragment.onSearchHisFragmentListener {

    private mListView lvData;
    private CommonAdapter<ProductModel> adapter=null;
    private List<ProductModel> productModels=new ArrayList<ProductModel>();
    /**
     * Holds the last page that was appended. It only moves forward inside the callback when a
     * load-more returns rows, so an empty or failed load-more asks for the same next page again.
     */
    private int page;
    private SearchHisFragment hisFragment;
    private FragmentManager fragmentManager;
    private SearchHisDBI searchHisDBI;
    /**
     * Stays null until the first non-empty submit. getProductsDate returns early while it is null,
     * and convert uses it for highlighting.
     */
    private String searchKey;
    /**
     * Set to false by HeadRefresh and true by loadMore. The callback reads it when the response
     * arrives, so it reflects the latest request that was started.
     */
    private boolean isAdd;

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
        fragmentManager=getSupportFragmentManager();
        adapter=new CommonAdapter<ProductModel>(this,productModels,R.layout.item_products_search) {
            @Override
            public void convert(ViewHolder holder, ProductModel s) {
                holder.setText(R.id.tv_product_element,s.getElement());
                holder.setHtmlText(R.id.tv_product_desc, s.getOther());
                String prName=s.getName();
                // indexOf finds only the first match. For example, with name "ABCAB" and key "AB",
                // start is 0 and end is 2, so only the first "AB" turns red. When there is no
                // match, start is -1.
                int start=prName.indexOf(searchKey);
                int end=start+searchKey.length();
                int color = getResources().getColor(R.color.tv_main_red);
                SpannableString spannableString=new SpannableString(prName);
                // start >= 0 rules out a miss. The end check keeps the span within the name; for
                // example, start 0 with a key of length 5 on a 3-character name is skipped.
                if(start>=0&&end<=prName.length()){
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TextView tvPName=(TextView) holder.getView(R.id.tv_product_name);
                tvPName.setText(spannableString);
                ImageView iv=(ImageView) holder.getView(R.id.iv_product);
                // A 78dp square is converted to pixels, so the image is requested at its on-screen
                // size.
                int w=DisplayUtil.dip2px(ProductSearchActivity.this,78);
                int h=DisplayUtil.dip2px(ProductSearchActivity.this,78);
                LoadImgUtils.loadImg(iv,s.getPicUrl(),w,h);
            }

            // Overriding notifyDataSetChanged switches the empty view on every data change, so the
            // refresh and append paths both update it with no further code.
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
       searchHisDBI=new SearchHisDBImpl();

    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Only clearing the text brings back the history. Typing does not hide it; it is hidden
        // when a response comes back.
        if(TextUtils.isEmpty(newText)){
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
        // Positions at or past the adapter count belong to rows not backed by a product, so they
        // are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // The history entry is the current searchKey, not the tapped product's name.
        searchHisDBI.addHis(SearchHisDataType.产品搜索,searchKey);
        Intent intent = new Intent(this, AppWebViewActiviry.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", adapter.getItem(position).getId());
        bundle.putString("PRODUCTNAME", adapter.getItem(position).getName());
        bundle.putString("TYPE","PRODUCT");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onScroll(int res) {

    }

    @Override
    public void onQurey(String query) {
        // Empty submits are ignored, which keeps the previous key and results.
        if(!TextUtils.isEmpty(query)){
            this.searchKey=query;
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        isAdd=false;
        page=1;
        // Turns load-more back on, since an empty append response switches it off.
        lvData.setHasLoadMore(true);
        getProductsDate(searchKey,1);
    }

    @Override
    public void loadMore() {
        isAdd=true;
        // Asks for page + 1 without changing page. For example, with page 2 it requests 3, and
        // page becomes 3 only when rows come back.
        getProductsDate(searchKey, page + 1);
    }

    private void showHisView(){
        showEmptyView(EmptyLayout.TYPE_HIDE,lvData);
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // Looking up the fragment by tag means later calls show the existing fragment instead of
        // adding a second one. A new fragment gets this listener and the product search type as
        // its argument.
        hisFragment=(SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if(hisFragment==null){
            hisFragment=new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle bundle=new Bundle();
            bundle.putSerializable("data_searchtype_key",SearchHisDataType.产品搜索);
            hisFragment.setArguments(bundle);
            transaction.add(R.id.content_his,hisFragment,"SearchHisFragment");
        }else{
            transaction.show(hisFragment);
        }
        transaction.commit();
    }

    private void hidHisView(){
        // Nothing to hide before showHisView has created the fragment.
        if(hisFragment==null){
            return;
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.hide(hisFragment);
        transaction.commit();
    }

    private void getProductsDate(String name,final int page){
        // A refresh or load-more before any submit only stops both indicators.
        if(name==null){
            lvData.HeadRrefreshEnd();
            lvData.FootRrefreshEnd();
            return;
        }
        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("title",name);
        params.addBodyParameter("page",String.valueOf(page));
        String url = API.ProductsController.mt_List();
        new HttpManagerS.Builder().build()
                .send(url, params, new RequestCallBack<NetBean<ProductModel, ProductModel>>() {

                    @Override
                    public void onSuccess(NetBean<ProductModel, ProductModel> data) {
                        if (data.isOk()){
                            List<ProductModel> dataList = data.getDatas();
                            // On the append path, an empty page turns off load-more and shows the
                            // no-more hint, leaving the list and page unchanged.
                            if (isAdd){
                                if (dataList != null && dataList.size() > 0){
                                    ProductSearchActivity.this.page = page;
                                    productModels.addAll(dataList);
                                }else {
                                    lvData.setHasLoadMore(false);
                                    ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
                                }
                            }else {
                                // A refresh clears the list even when the response has no rows, so
                                // the adapter override shows the no-data view.
                                productModels.clear();
                                if (dataList != null && dataList.size() > 0)
                                productModels.addAll(dataList);
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showShort(data.getInfo());
                        }
                        // Reached for any response that comes back, including an error reply whose
                        // info was just shown.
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
