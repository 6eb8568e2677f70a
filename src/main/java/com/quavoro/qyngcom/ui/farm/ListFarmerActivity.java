package com.quavoro.qyngcom.ui.farm;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.FarmerBaseInfoModel;
import com.quavoro.qyngcom.bean.FarmerSearchViewModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 农户信息：当前圈子采集的农户列表。刷新从头取，加载更多以最后一条的创建时间为游标。
 */
public class ListFarmerActivity extends ToolBarActivity implements mListView.OnLoadListener {
    private mListView lvFarmer;
    private List<FarmerBaseInfoModel> farmers = new ArrayList<>();
    private CommonAdapter<FarmerBaseInfoModel> adapter;
    private FarmerSearchViewModel searchModel = new FarmerSearchViewModel();
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_list);
        lvFarmer = (mListView) findViewById(R.id.list_farmer);
        lvFarmer.setOnLoadListener(this);
        adapter = new CommonAdapter<FarmerBaseInfoModel>(this, farmers, R.layout.item_farmer) {
            @Override
            public void convert(ViewHolder holder, FarmerBaseInfoModel farmer) {
                holder.setText(R.id.tv_name, farmer.getName())
                        .setText(R.id.tv_tel, farmer.getTel())
                        .setText(R.id.tv_address, farmer.getAddress())
                        .setText(R.id.tv_area, "面积：" + farmer.getArea() + "亩")
                        .setText(R.id.tv_time, MyTimeUtils.toString(farmer.getCreateTime(), "yyyy-MM-dd"));
            }
        };
        lvFarmer.setAdapter(adapter);
        supportNetErrorView();
        UserModel user = MApplication.getUsermodel();
        CircleCommonModel circle = user != null ? user.getCurrentUserCircle() : null;
        if (circle != null) {
            searchModel.setCircleCode(circle.getCode());
        }
        lvFarmer.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        searchModel.setLastTime("");
        getFarmers();
    }

    @Override
    public void loadMore() {
        isAdd = true;
        searchModel.setLastTime(farmers.size() > 0 ? farmers.get(farmers.size() - 1).getCreateTime() : "");
        getFarmers();
    }

    @Override
    public void onScroll(int firstItemNum) {
    }

    private void getFarmers() {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter(API.Farm.pr_strJson, GsonUtils.toJSON(searchModel));
        new HttpManagerS.Builder().build().send(API.Farm.mt_List(), params, new RequestCallBack<NetBean<FarmerBaseInfoModel, FarmerBaseInfoModel>>() {
            @Override
            public void onSuccess(NetBean<FarmerBaseInfoModel, FarmerBaseInfoModel> bean) {
                if (bean.isOk()) {
                    List<FarmerBaseInfoModel> list = bean.getDatas();
                    if (!isAdd) {
                        farmers.clear();
                    }
                    if (list != null && list.size() > 0) {
                        farmers.addAll(list);
                    } else if (isAdd) {
                        lvFarmer.setHasLoadMore(false);
                        ToastUtil.showShort(R.string.hint_nomore);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
                showEmptyView(farmers.size() > 0 ? 0 : 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                lvFarmer.HeadRrefreshEnd();
                lvFarmer.FootRrefreshEnd();
            }
        });
    }
}
