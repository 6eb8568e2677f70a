/*
 * Warehouse stock list screen. onCreate wires the list and the pull-to-refresh layout, then loads
 * data. getStoreList posts the current user's customer id as storeId to the store product URL. On
 * success it passes the returned list to LoadAdapter, which sums the stock into a box total and
 * binds the rows. After any response, the empty view is chosen from the adapter's item count, and
 * both refresh indicators are stopped when the request finishes. Pulling to refresh repeats the
 * same request, and tapping a row opens BoxInfoActivity for that product.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库库存产品列表
 */

public class WareHouseActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    TextView tv_stock_num;
    NoScrollListView list_products;
    /**
     * Stays null until the first non-empty result arrives, then is reused for every later load.
     */
    AntiProComItemAdapter<InventoryStoreProductModel> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        tv_stock_num=(TextView)findViewById(R.id.tv_stock_num);
        list_products=(NoScrollListView)findViewById(R.id.list_products);
        refreshLayout =  (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        list_products.setOnItemClickListener(this);
        list_products.setFocusable(false);
        // Both the layout's indicator and the base screen's refreshing state are turned on here;
        // onFinished turns both off.
        refreshLayout.setRefresh(true);
        getStoreList();
        supportNetErrorView();
        setRefreshing(true);
    }


    public void getStoreList() {
         HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The customer id is turned into a string by concatenation.
        params.addBodyParameter("storeId",MApplication.getCircleUser().getCustomerId()+"");

        String url= API.Order.getUserStorePKList();
        Out.e("URL:" + url);
        Out.e("params:" + params.toString());
         httpManager.send(url,params, new RequestCallBack<NetBean<?,InventoryStoreProductModel>>() {

            @Override
            public void onSuccess(NetBean<?, InventoryStoreProductModel> entity) {
                if (entity.isOk()) {
                    ArrayList<InventoryStoreProductModel> infos =entity.getDatas();
                    LoadAdapter( infos);
                } else {
                    ToastUtil.showShort(entity.getInfo());
                }
                // The empty view follows whatever the adapter now holds. A failed request keeps
                // earlier rows visible, while a null adapter (no data ever loaded) shows the
                // no-data view.
                if(adapter!=null && adapter.getCount()>0)
                {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                }else{
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);}
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops both refresh indicators started in onCreate or by the pull gesture.
                refreshLayout.setRefreshing(false);
                setRefreshing(false);
            }
        });
    }


    private void LoadAdapter(List<InventoryStoreProductModel> list) {

        // The label is reset to zero first, so a null or empty list shows 0 boxes.
        tv_stock_num.setText(NumberUtil.beautify(0d)+"  箱");
        if(list!=null && list.size()>0){
            double numSum=0;
            for (InventoryStoreProductModel data:list){
                data.getScanNum();
                // Stock is summed from getNum. For example, rows of 2.5 and 3 give 5.5, formatted
                // by NumberUtil.beautify with the unit 箱.
                double count=data.getNum();
                numSum += count;
            }
            tv_stock_num.setText(NumberUtil.beautify(numSum)+"  箱");
            if(adapter==null){
                adapter = new AntiProComItemAdapter<InventoryStoreProductModel>(this,list) {
                    @Override
                    public void convert( ProductItemView view, InventoryStoreProductModel model) {
                        view.addItemViewByData("产品名称", model.getProductName());
                        view.addItemViewByData("规格型号", model.getProSpecifications());
                        view.addItemViewByData("库存数量", "" + NumberUtil.beautify(model.getNum()),"箱");
                        view.setBackgroundColor(Color.WHITE);
                      }
                };
            }else{
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
            }
            list_products.setAdapter(adapter);
        }else if(adapter!=null){
            // An empty result clears the rows already shown, so the empty-view check then finds a
            // count of 0.
            adapter.setDatas(new ArrayList<InventoryStoreProductModel>());
            adapter.notifyDataSetChanged();
        }

    }

 /**
  * Assigned in onCreate, before getStoreList first uses it.
  */
 RefreshLayout refreshLayout = null;

    @Override
    public void onRefresh() {
        getStoreList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into the adapter's current list, and the model is
        // passed under the key InventoryStoreProductModel.
        InventoryStoreProductModel storeProductModel=adapter.getItem(position);
        Intent intent =new Intent(this,BoxInfoActivity.class);
        intent.putExtra("InventoryStoreProductModel",storeProductModel);
        startActivity(intent);
    }
}
