/*
 * Lists the products bought with one coupon code. onCreate reads the code from the intent and
 * calls onRefreshData, which posts it as JSON to the coupon product endpoint; a good reply
 * replaces products and redraws the list. ProductAdapter reads products directly, so the list and
 * the adapter share that one field. The refreshing indicator set at the start is cleared in
 * onFinished.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已使用优惠券购买的商品：按优惠券码(intent_coupon_id_key，LCode)查询商品列表。
 */
public class CouponProductDetailActivity extends ToolBarActivity {

    public static final String INTENT_COUPON_ID_KEY = "intent_coupon_id_key";

    /**
     * Backing list of ProductAdapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<ProductModel> products = new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * Coupon code from the intent. It is read once and sent unchanged on every refresh.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_product_detail);
        setTitle("商品信息");
        ListView lvProducts = (ListView) findViewById(R.id.lv_coupon_products);
        adapter = new ProductAdapter();
        lvProducts.setAdapter(adapter);
        code = getIntent().getStringExtra(INTENT_COUPON_ID_KEY);
        // This method overrides the base class's onRefreshData, so each call repeats the whole
        // query.
        onRefreshData();
    }

    @Override
    public void onRefreshData() {
        setRefreshing(true);
        // The body carries one form field named data holding a JSON object; code A1 gives
        // data={"Code":"A1"}. A null code makes JSONObject.put remove the key, so the object is
        // sent empty.
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Code", code);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManagerS.Builder().build().send(API.Coupon.GetProductListByTicketCode(), params, new RequestCallBack<NetBean<ProductModel, ProductModel>>() {
            @Override
            public void onSuccess(NetBean<ProductModel, ProductModel> bean) {
                // On a reply that is not ok, the old products are kept and the server's info text
                // is shown. A null datas list on an ok reply leaves the list empty.
                if (bean.isOk()) {
                    products.clear();
                    if (bean.getDatas() != null) {
                        products.addAll(bean.getDatas());
                    }
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
                // The empty view call runs after either branch, keyed on whether products ends up
                // empty.
                showEmptyView(products.isEmpty() ? 1 : 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the indicator that onRefreshData turned on before sending.
                setRefreshing(false);
            }
        });
    }

    /**
     * Adapter over products that reuses convertView when one is passed. It inflates
     * item_coupon_product only for new rows, sets name and format on every bind, and uses the
     * position as the item id.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public ProductModel getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CouponProductDetailActivity.this).inflate(R.layout.item_coupon_product, parent, false);
            }
            ProductModel model = products.get(position);
            ((TextView) convertView.findViewById(R.id.tv_coupon_product_name)).setText(model.getName());
            ((TextView) convertView.findViewById(R.id.tv_coupon_product_format)).setText(model.getFormat());
            return convertView;
        }
    }
}
