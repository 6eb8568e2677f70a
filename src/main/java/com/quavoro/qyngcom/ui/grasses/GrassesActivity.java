/*
 * Shows a paged list of weed control strategies for one weed type, whose id and title come in as
 * intent extras. onCreate wires the list view, then initData builds the adapter over the shared
 * weedStrategyModels list and starts a head refresh. HeadRefresh and loadMore both go through
 * getWeedList, which posts typeId and page to the weed list endpoint. The isAdd flag set by the
 * caller decides, in the response, whether rows replace or extend the list, and page is the shared
 * cursor that a failed or empty load-more rolls back. Tapping a row opens the web view for that
 * strategy.
 */
package com.quavoro.qyngcom.ui.grasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.GrassAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.WeedTypeModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class GrassesActivity extends ToolBarActivity implements mListView.OnLoadListener {
    /**
     * Current instance, used as the Context for the adapter and for starting the web view from the
     * click listener.
     */
    private static GrassesActivity me;
    mListView list_grass;
    GrassAdapter adapter;
    List<WeedStrategyModel> weedStrategyModels = new ArrayList<>();
    WeedTypeModel weedtypemodel;
    String typeId = "";
    boolean isAdd;
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grasses);
        me = this;
        initView();
        supportNetErrorView();
        initData();   //获取防治方案
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so a newer instance that has already
        // stored itself is not wiped when an older one is destroyed.
        if (me == this) {
            me = null;
        }
    }

    private void initView() {

        list_grass = (mListView) findViewById(R.id.list_grass);
        list_grass.setOnLoadListener(this);
        list_grass.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count have no data row behind them, so the
                // tap is ignored rather than calling getItem out of range.
                if (position < adapter.getCount()) {
                    WeedStrategyModel model = (WeedStrategyModel) adapter.getItem(position);
                    Intent intent = new Intent(me, AppWebViewActiviry.class);
                    intent.putExtra("TYPE", "EXPERIMENT");
                    intent.putExtra("ID", model.getId());
                    intent.putExtra("WEEDNAME", model.getChName());
                    me.startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras; ID becomes the typeId sent with every request,
        // and TITEL supplies the toolbar title.
        typeId = extras.getString("ID");
        setTitle(extras.getString("TITEL"));
        adapter = new GrassAdapter(me, weedStrategyModels);
        list_grass.setAdapter(adapter);
        list_grass.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void onScroll(int scrollPosition) {

    }

    @Override
    public void HeadRefresh() {
        // Page 1 with isAdd false makes the response replace the whole list instead of appending
        // to it.
        page = 1;
        isAdd = false;
        getWeedList(page, typeId);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request. An empty or failed load-more response steps it
        // back, so the next attempt asks for the same page again.
        page++;
        isAdd = true;
        getWeedList(page, typeId);
    }

    //防治方案的接口调用
    private void getWeedList(final int currPage, final String id) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("typeId",id);
        params.addBodyParameter("page",String.valueOf(currPage));
        String url = API.WeedController.mt_List();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<WeedStrategyModel, WeedStrategyModel>>() {
            @Override
            public void onSuccess(NetBean<WeedStrategyModel, WeedStrategyModel> netBean) {
                // isAdd is read when the response arrives, not when the request was sent, so the
                // most recent HeadRefresh or loadMore decides whether rows are appended or replace
                // the list.
                if (netBean.isOk()) {
                    List<WeedStrategyModel> cropItemModels = netBean.getDatas();
                    if (isAdd) {
                        if (cropItemModels != null && cropItemModels.size() > 0) {
                            weedStrategyModels.addAll(cropItemModels);
                        } else {
                            ToastUtil.showShort("没有更多数据了");
                            page--;
                            list_grass.setHasLoadMore(false);
                        }
                    } else {
                        weedStrategyModels.clear();
                        if (cropItemModels != null) {
                            weedStrategyModels.addAll(cropItemModels);
                        }
                    }
                } else if (isAdd && page == currPage) {
                    page--;
                }

                // The empty view follows the merged list size, so a failed load-more that leaves
                // earlier rows in place keeps the list visible.
                if (weedStrategyModels.size() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                // Same guard as the non-ok branch, so only the request that advanced page rolls it
                // back.
                if (isAdd && page == currPage) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are ended here whichever one started the request, so neither
                // keeps spinning after a refresh or a load-more.
                list_grass.FootRrefreshEnd();
                list_grass.HeadRrefreshEnd();
            }
        });
    }

}
