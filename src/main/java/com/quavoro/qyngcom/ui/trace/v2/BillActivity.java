/*
 * Shows a paged list of bill orders loaded from the server, with pull-to-refresh, load-more
 * paging, a filter popup and a tap that opens a detail screen. The orderModels list backs the
 * adapter, and lastTime acts as the paging cursor: it holds the create time of the last loaded
 * row. When lastTime is empty the request is treated as the first page and its result replaces the
 * list. Otherwise the result is appended to the list. searchbill holds the current filter and is
 * sent with every request, so the filter popup swaps it and restarts from the first page.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.entity.BillEntity;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends ToolBarActivity implements mListView.OnLoadListener, AdapterView.OnItemClickListener {

    mListView list_bill;
    AntiProComItemAdapter<InventoryPrevSaleOrderModel> adapter;

    /**
     * The adapter is built over this same list, and the list is only ever changed in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    List<InventoryPrevSaleOrderModel> orderModels = new ArrayList<>();
    private BillEntity searchbill;
    /**
     * An empty value means first page; after each successful response it is set to the last row's
     * create time.
     */
    String lastTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        list_bill = (mListView) findViewById(R.id.list_bill);
        list_bill.getListView().setDividerHeight(DisplayUtil.dip2px(this, 1));
        list_bill.setOnLoadListener(this);
        list_bill.EnableFootLoadMore(true);
        list_bill.EnableHeadRrefresh(true);
        list_bill.getListView().setOnItemClickListener(this);
        // setAdapter must run before HeadRefresh, because the response callback uses adapter.
        searchbill = getBillEntity();
        setAdapter();
        HeadRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MApplication.setBillEntity(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // The item is added with id Menu.NONE, and onOptionsItemSelected recognises it by that
        // same id.
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "筛选");
        item.setIcon(R.drawable.nav_screen_selector);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Menu.NONE) {
            // The popup is given a fresh default entity from getBillEntity, not the current
            // searchbill.
            ScreenPop pop = new ScreenPop(this, getBillEntity());
            // The window is dimmed to half alpha while the popup is open, and the dismiss listener
            // sets it back to 1.
            bgAlpha(0.5f);
            pop.showAtLocation(list_bill, Gravity.BOTTOM, 0, 0);
            pop.setOncheckDataListener(new ScreenPop.OncheckDataListener() {
                @Override
                public void onFilterBack(BillEntity data) {
                    setRefreshing(true);
                    // Clearing the cursor makes onSuccess treat the filtered response as a first
                    // page, so it replaces the old rows instead of being appended.
                    lastTime = "";
                    searchbill = data;
                    getBill(searchbill);
                }
            });
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bgAlpha(1f);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FLAG_DIM_BEHIND is added on every call and is never cleared; only the alpha value changes
     * between calls.
     */
    private void bgAlpha(float value) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = value;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(params);
    }

    /**
     * Fills one row with four label and value pairs, and shows the status image for any nonzero
     * exception type.
     */
    private void setProductItemView(ProductItemView view, InventoryPrevSaleOrderModel model) {
        Resources res = getResources();
        String OrderNumber = model.getOrderNumber();//单据编号
        String CreateManName = model.getCreateManName();//制单人员
        String Receiver = model.getReceiver();//收货机构
        String date = MyTimeUtils.toString(model.getCreateTime(), "yyyy-MM-dd HH:mm");
        view.addItemViewByData(res.getString(R.string.danjubianhao), OrderNumber);
        view.addItemViewByData(res.getString(R.string.zhidanrenyuan), CreateManName);
        view.addItemViewByData(res.getString(R.string.shouhuojigou), Receiver);
        view.addItemViewByData(res.getString(R.string.xiadanriqi), date);
        view.setBackgroundColor(Color.WHITE);
        if (model.getExceptionType() != 0) {
            view.setStatusImg(true);
        } else {
            view.setStatusImg(false);
        }
    }

    private void setAdapter() {
        adapter = new AntiProComItemAdapter<InventoryPrevSaleOrderModel>
                (this, orderModels) {
            @Override
            public void convert(ProductItemView view, InventoryPrevSaleOrderModel item) {
                setProductItemView(view, item);
            }
        };
        list_bill.setAdapter(adapter);
    }

    /**
     * Builds the default filter from the current circle user's customer id, with exception type -1
     * and whatever lastTime holds at the moment of the call.
     */
    private BillEntity getBillEntity() {
        BillEntity entity = new BillEntity();
        entity.setCircleId( MApplication.getCircleUser()
                .getCustomerId()+"");
        entity.setExceptionType(-1);
        entity.setLastTime(lastTime);
        return entity;
    }


    /**
     * The body is encoded in one of two ways. Exception type -1 gets a hand-built JSON with seven
     * fields, and any other type is serialised whole by Gson. Both are posted as strJson.
     */
    private void getBill(BillEntity data) {
        String url = API.Order.BILL_List();
        RequestParams params = HttpManagerS.params();
        if (data.getExceptionType() == -1) {
            JSONObject json = new JSONObject();
            try {
                json.put("CircleId", data.getCircleId())
                        .put("Receiver", data.getReceiver()).put("Mechanism", data.getMechanism())
                        .put("ProCode", data.getProCode()).put("BeginTime", data.getBeginTime())
                        .put("EndTime", data.getEndTime()).put("LastTime", data.getLastTime());
                params.addBodyParameter("strJson", json.toString());
            } catch (JSONException e) {
                // If building the JSON fails, the request is still sent, but without a strJson
                // parameter.
                e.printStackTrace();
            }
        } else {
            String strJson = GsonUtils.toJSON(data);
            params.addBodyParameter("strJson", strJson);
        }
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> netBean) {
                if (netBean.isOk()) {
                    List<InventoryPrevSaleOrderModel> datas = netBean.getDatas();

                    // Example: HeadRefresh clears lastTime and 20 rows come back, so the list now
                    // holds exactly those 20 rows and lastTime becomes the 20th row's create time.
                    // The next loadMore sends that time as LastTime. If that page comes back
                    // empty, a "no more data" toast is shown and the list is kept.
                    if (TextUtils.isEmpty(lastTime)) {
                        orderModels.clear();
                        if (datas != null) {
                            orderModels.addAll(datas);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (datas == null || datas.isEmpty()) {
                            ToastUtil.showShort("没有更多数据了");
                        } else {
                            orderModels.addAll(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (!orderModels.isEmpty()) {
                        lastTime = orderModels.get(orderModels.size() - 1).getCreateTime();
                    }

                    // adapter is never null here, because onCreate sets it before the first
                    // request is made.
                    if(adapter!= null && adapter.getCount()>0){
                        showEmptyView(EmptyLayout.TYPE_HIDE);
                    }else{
                        showEmptyView(EmptyLayout.TYPE_NO_DATA);
                    }
                } else {
                    // A response that is not OK only shows the server's message and leaves both
                    // the list and the cursor unchanged.
                    ToastUtil.showShort(netBean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends both refresh indicators and turns head refresh back on, which undoes the
                // disable done in loadMore.
                list_bill.HeadRrefreshEnd();
                list_bill.FootRrefreshEnd();
                list_bill.EnableHeadRrefresh(true);
                setRefreshing(false);
            }
        });
    }


    @Override
    public void HeadRefresh() {
        list_bill.setHeadRrefresh();
        // The cursor is reset both in the field and on searchbill, because getBill reads LastTime
        // from the entity.
        lastTime = "";
        searchbill.setLastTime("");
        getBill(searchbill);
    }

    @Override
    public void loadMore() {
        searchbill.setLastTime(lastTime);
        // Pull-to-refresh is turned off while a page is loading, so a refresh cannot clear
        // lastTime in the middle of a load-more request.
        list_bill.EnableHeadRrefresh(false);
        getBill(searchbill);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks at positions past the data rows, for example an extra row added by the
        // list widget.
        if (position >= adapter.getCount()) {
            return;
        }
        InventoryPrevSaleOrderModel item = adapter.getItem(position);
        // An order whose number starts with "SN" opens the sign screen when it has markType 7 with
        // signState 0, or when it has signState 2. For example, markType 3 with signState 2 goes
        // to the sign screen, but markType 7 with signState 1 opens BillInfoActivity.
        if (item.getOrderNumber().startsWith("SN") && ((item.getMarkType() == 7 && item.getSignState() == 0) || item.getSignState() == 2)) {
            Intent intent = new Intent(BillActivity.this, SignInfoActivity.class);
            intent.putExtra("OrderNumber", item.getOrderNumber());
            startActivity(intent);
        } else {
            Intent intent = new Intent(BillActivity.this, BillInfoActivity.class);
            intent.putExtra("OrderNumber", item.getOrderNumber());
            startActivity(intent);
        }
    }

    @Override
    public void onScroll(int firstVisibleItem) {

    }
}
