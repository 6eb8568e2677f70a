/*
 * This screen lists products of one type, taken from the intent extras, one page at a time. Each
 * request posts productTypeId and page to the product list endpoint. Page 1 replaces the list, and
 * later pages append to it. Tapping a row opens the web view with the product's id and name. page
 * is raised before a load-more request and lowered again when that request returns nothing,
 * returns an error or fails, so the next load-more retries the same page.
 */
package com.quavoro.qyngcom.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductsActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener{

    private mListView listView;
    private List<ProductModel> productModels = new ArrayList<ProductModel>();
    CommonAdapter<ProductModel> adapter = null;
    /**
     * Holds the last page requested. loadMore raises it before sending, and the callbacks roll it
     * back for an unsuccessful append.
     */
    int page;
    boolean isAdd;
    String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_listview);
        initView();
        initData();
    }

    private void initView(){
        listView = (mListView) findViewById(R.id.listView);
        listView.getListView().setOnItemClickListener(this);
        adapter = new CommonAdapter<ProductModel>(this,productModels,R.layout.item_products) {
            @Override
            public void convert(ViewHolder holder, ProductModel s) {
                holder.setText(R.id.tv_product_name,s.getName());
                holder.setText(R.id.tv_product_element,s.getElement());
                holder.setHtmlText(R.id.tv_product_desc,s.getOther());
                ImageView iv = (ImageView) holder.getView(R.id.iv_product);
                int w=60;
                int h=60;
                LoadImgUtils.loadImg(iv,s.getPicUrl(),w,h);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        supportNetErrorView();
    }

    private void initData(){
        Intent intent = getIntent();
        // Falls back to type "1" when the extra is missing. The intent must carry extras, since
        // getExtras() is not checked for null.
        productType=intent.getExtras().getString("product-type","1");
        setTitle(""+intent.getExtras().getString("TITEL"));
        // Shows the pull indicator first, then loads page 1.
        listView.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count are not products, so they are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        ProductModel product=adapter.getItem(position);
        Intent intent=new Intent(this, AppWebViewActiviry.class);
        Bundle bundle=new Bundle();
        bundle.putString("ID",product.getId());
        bundle.putString("PRODUCTNAME",product.getName());
        bundle.putString("TYPE","PRODUCT");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void onScroll(int res) {

    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        page=1;
        getProductData(page, productType);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // Pre-increments before the request. For example, page 2 requests page 3; if that comes
        // back empty, page returns to 2.
        getProductData(++page, productType);
    }

    protected void getProductData(int page,String productType){
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("productTypeId",productType);
        params.addBodyParameter("page",String.valueOf(page));
        String url =API.ProductsController.mt_List();
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<ProductModel, ProductModel>>() {
            @Override
            public void onSuccess(NetBean<ProductModel, ProductModel> data) {
                if (data.isOk()){
                    List<ProductModel> dataList = data.getDatas();
                    if (isAdd){
                        if (dataList != null && dataList.size() > 0){
                            productModels.addAll(dataList);
                        }else {
                            listView.setHasLoadMore(false);
                            ToastUtil.showShort("没有更多数据了");
                            // Undoes the pre-increment so the page number matches what is shown.
                            ProductsActivity.this.page--;
                        }
                    }else {
                        productModels.clear();
                        // On a refresh a null list leaves productModels empty, and the no-data
                        // view is shown below.
                        if (dataList != null)
                        productModels.addAll(dataList);
                    }
                }else if (isAdd){
                    // A server-side error on an append also rolls the page back. On a refresh the
                    // old list is kept.
                    ProductsActivity.this.page--;
                }
                // The empty view is chosen from the list size here, after both the success and
                // error paths.
                if (productModels.size() > 0){
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                }else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                // A network failure on an append rolls the page back; the list and empty view stay
                // as they were.
                if (isAdd){
                    ProductsActivity.this.page--;
                }
            }

            @Override
            public void onFinished() {
                // Stops both indicators on every outcome.
                super.onFinished();
                listView.FootRrefreshEnd();
                listView.HeadRrefreshEnd();
            }
        });
    }
}
