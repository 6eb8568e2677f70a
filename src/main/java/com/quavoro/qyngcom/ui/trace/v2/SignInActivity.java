/*
 * Shows a paged list of orders awaiting sign-in for the current circle user. The list supports
 * pull-to-refresh and load-more. HeadRefresh and loadMore set isAdd and lasttime, then call
 * getUnSignedList, whose callback either replaces or extends inventoryPrevSaleOrderModels. The
 * adapter renders those rows through setProductItemView. After each page, lasttime becomes the
 * create time of the last row and acts as the paging cursor. onResume refreshes on every return to
 * the screen, and tapping a row opens SignInfoActivity with its order number.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends ToolBarActivity
    implements mListView.OnLoadListener, android.widget.AdapterView.OnItemClickListener
{

    mListView list_sign_in;
    List<InventoryPrevSaleOrderModel> inventoryPrevSaleOrderModels;
    /**
     * Paging cursor sent as LastTime; "" requests the first page.
     */
    String lasttime;
    /**
     * True during load-more; it decides whether the response is appended or replaces the list.
     */
    boolean isAdd;
    AntiProComItemAdapter<InventoryPrevSaleOrderModel> adapter;

    public SignInActivity()
    {
        inventoryPrevSaleOrderModels = new ArrayList();
        lasttime = "";
        isAdd = false;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        list_sign_in = (mListView)findViewById(R.id.list_sign_in);
        list_sign_in.getListView().setDividerHeight(DisplayUtil.dip2px(this, 1.0F));
        list_sign_in.setOnLoadListener(this);
        list_sign_in.EnableFootLoadMore(true);
        list_sign_in.EnableHeadRrefresh(true);
        list_sign_in.getListView().setOnItemClickListener(this);
        // The adapter wraps the same list instance that the callback mutates, so changes appear
        // after notifyDataSetChanged.
        adapter = new AntiProComItemAdapter<InventoryPrevSaleOrderModel>(this, inventoryPrevSaleOrderModels) {
            public void convert(ProductItemView holder, InventoryPrevSaleOrderModel model)
            {
                setProductItemView(holder, model);
            }
        };
        list_sign_in.setAdapter(adapter);
    }

    /**
     * Fills one row with a white background (-1 is 0xFFFFFFFF) and four labelled fields. The sign
     * state picks the status text and color: states 0 to 2 each set a color, state 3 changes only
     * the text, and any other value keeps the default text with no color change.
     */
    private void setProductItemView(ProductItemView holder, InventoryPrevSaleOrderModel model)
    {
        Resources res = getResources();
        holder.setBackgroundColor(-1);
        holder.addItemViewByData(res.getString(R.string.danjubianhao), model.getOrderNumber());
        holder.addItemViewByData(res.getString(R.string.fahuojigou), model.getMechanism());
        holder.addItemViewByData(res.getString(R.string.lianxirenyuan), model.getMechanismName());
        holder.addItemViewByData(res.getString(R.string.lianxidianhua), model.getMechanismPhone());
        String status = "\u5F85\u7B7E\u6536";
        if(model.getSignState() == 0)
            holder.setStatusBottomColor(R.color.state_sign_red);
        else
        if(model.getSignState() == 1)
        {
            holder.setStatusBottomColor(R.color.state_sign_blue);
            status = "\u5F85\u590D\u6838";
        } else
        if(model.getSignState() == 2)
        {
            holder.setStatusBottomColor(R.color.state_sign_yellow);
            status = "\u5F85\u91CD\u65B0\u4E0A\u4F20";
        } else
        if(model.getSignState() == 3)
            status = "\u590D\u6838\u6210\u529F";
        holder.setStatusBottomText(status);
    }

    protected void onResume()
    {
        super.onResume();
        // Triggers the header refresh indicator, then reloads from the first page each time the
        // activity resumes.
        list_sign_in.setHeadRrefresh();
        HeadRefresh();
    }

    private void getUnSignedList()
    {
        String url = API.Order.GetUnSignedList();
        RequestParams params = HttpManagerS.params();
        JSONObject jObject = new JSONObject();
        try
        {
            // The body is one strJson parameter holding CircleId and the LastTime cursor.
            jObject.put("CircleId", MApplication.getCircleUser().getCustomerId());
            jObject.put("LastTime", lasttime);
            params.addBodyParameter("strJson", jObject.toString());
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        (new com.quavoro.qyngcom.http.HttpManagerS.Builder()).build().send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {

            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> bean)
            {
                if(bean.isOk())
                {
                    List datas = bean.getDatas();
                    // Append path. A non-empty page advances the cursor; an empty or null page
                    // shows a toast and turns off further load-more.
                    if(isAdd)
                    {
                        if(datas != null && datas.size() > 0)
                        {
                            inventoryPrevSaleOrderModels.addAll(datas);
                            int size = inventoryPrevSaleOrderModels.size();
                            if(size > 0)
                                lasttime = inventoryPrevSaleOrderModels.get(size - 1).getCreateTime();
                        } else
                        {
                            ToastUtil.showShort("\u6CA1\u6709\u66F4\u591A\u6570\u636E\u4E86");
                            list_sign_in.setHasLoadMore(false);
                        }
                        list_sign_in.EnableHeadRrefresh(true);
                    } else
                    {
                        // Replace path. The list is cleared first and footer loading is
                        // re-enabled, because HeadRefresh turned it off.
                        inventoryPrevSaleOrderModels.clear();
                        if(datas != null)
                            inventoryPrevSaleOrderModels.addAll(datas);
                        list_sign_in.EnableFootLoadMore(true);
                        int size = inventoryPrevSaleOrderModels.size();
                        if(size > 0)
                            lasttime = inventoryPrevSaleOrderModels.get(size - 1).getCreateTime();
                    }
                    adapter.notifyDataSetChanged();
                } else
                {
                    ToastUtil.showShort(bean.getInfo());
                }
                // Runs after errors as well, based on what the adapter holds.
                if(adapter.getCount() > 0)
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                else
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
            }

            // After a failure both gestures are enabled again, so the user can retry either one.
            public void onFailure(Exception error, String msg)
            {
                super.onFailure(error, msg);
                list_sign_in.EnableHeadRrefresh(true);
                list_sign_in.EnableFootLoadMore(true);
            }

            // Runs for success and failure alike, ending both indicators and re-enabling head
            // refresh.
            public void onFinished()
            {
                super.onFinished();
                list_sign_in.HeadRrefreshEnd();
                list_sign_in.FootRrefreshEnd();
                list_sign_in.EnableHeadRrefresh(true);
                setRefreshing(false);
            }

        });
    }

    public void onScroll(int firstVisibleItem)
    {
    }

    /**
     * Resets the cursor and the has-more flag and disables footer loading until the response
     * arrives, so a load-more cannot run during the refresh.
     */
    public void HeadRefresh()
    {
        lasttime = "";
        isAdd = false;
        list_sign_in.EnableFootLoadMore(false);
        list_sign_in.setHasLoadMore(true);
        getUnSignedList();
    }

    /**
     * Keeps the current cursor and blocks head refresh while the next page loads; the success or
     * finish callbacks enable it again.
     */
    public void loadMore()
    {
        isAdd = true;
        list_sign_in.EnableHeadRrefresh(false);
        getUnSignedList();
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Positions at or beyond the adapter's count are ignored, so getItem is only called for
        // loaded rows.
        if(i >= adapter.getCount())
            return;
        InventoryPrevSaleOrderModel model = (InventoryPrevSaleOrderModel)adapter.getItem(i);
        Intent intent;
        (intent = new Intent(this, SignInfoActivity.class)).putExtra("OrderNumber", model.getOrderNumber());
        startActivity(intent);
    }
}
