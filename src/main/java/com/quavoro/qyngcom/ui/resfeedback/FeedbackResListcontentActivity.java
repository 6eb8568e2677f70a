/*
 * Lists the records of one type made by one user, given in the "UserId" extra. Paging follows the
 * creation time of the last loaded row. requestDates posts the type name, user id and that time as
 * JSON in the "strJson" parameter. HeadRefresh sends an empty time and replaces the list, while
 * loadMore sends the stored time and appends. A tapped row opens FeedBackDetailsActivity with set
 * 1.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.ResistanceBackAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.dto.GetUserContentModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class FeedbackResListcontentActivity extends ToolBarActivity implements mListView.OnLoadListener {
    public static final String DATA_TYPE = "data_type";

    private FeedbackResListcontentActivity me;

    ResistanceBackAdapter adapter;

    mListView list_feedback;

    String UserId;

    /**
     * An empty value means no row has arrived yet, and loadMore then sends nothing.
     */
    private String createTime;// 已加载的最后一条数据的创建时间

    /**
     * This is the adapter's backing list, so it is changed in place.
     */
    private ArrayList<ResistanceModel> datas = new ArrayList<>();

    ResistanceTypeEnum resistanceTypeEnum;

    private boolean isload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        me = this;
        UserId = getIntent().getStringExtra("UserId");
        resistanceTypeEnum = ResistanceTypeEnum.valueOf(getIntent().getIntExtra(DATA_TYPE, 1));

        initView();

        // The first load starts here with the header indicator already shown.
        list_feedback.setHeadRrefresh();
        HeadRefresh();
    }

    private void initView() {
        setTitle(resistanceTypeEnum.name());
        list_feedback = (mListView) findViewById(R.id.list_feedback);
        list_feedback.setOnLoadListener(this);
        initSet();
        initAdapter(datas);
    }

    private void initSet() {
        list_feedback.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= datas.size()) {
                    return;
                }
                ResistanceModel model = datas.get(position);

                Intent intent = new Intent(me, FeedBackDetailsActivity.class);
                intent.putExtra(FeedBackDetailsActivity.DATA_TITLE, resistanceTypeEnum.toString());
                // This key has the same "data_type" text as FeedBackDetailsActivity.DATA_TYPE, so
                // the details screen reads it.
                intent.putExtra(FeedbackResListcontentActivity.DATA_TYPE, resistanceTypeEnum.getCode());

                // 1 makes the details screen hide its count line.
                intent.putExtra("set", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ResistanceModel.getSerialversionuid(), model);
                intent.putExtras(bundle);
                me.startActivity(intent);
            }
        });
    }


    private void requestDates(String strLastTime) {

        String url = API.ResistanceController.GET_LIST_BY_USER();
        GetUserContentModel getUserContentModel = new GetUserContentModel();
        getUserContentModel.setStrLastTime(strLastTime);
        getUserContentModel.setType(resistanceTypeEnum.name());

        getUserContentModel.setUserId(UserId);

        // isload is captured when the request is sent, so a later HeadRefresh cannot turn a
        // pending append into a replace.
        final boolean append = isload;
        String strJson = GsonUtils.toJSON(getUserContentModel);
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", strJson);

        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.supportNetErrorView(me);
        HttpManagerS httpManager = builder.build();

        httpManager.send(url, params, new RequestCallBack<NetBean<?, ResistanceModel>>() {
            @Override
            public void onSuccess(NetBean<?, ResistanceModel> result) {
                if (result != null) {
                    if (result.isOk()) {

                        ArrayList<ResistanceModel> rows = result.getDatas();

                        if (append) {
                            if (rows != null && rows.size() > 0) {
                                datas.addAll(rows);
                                // For example, when the last row's time is T, the next loadMore
                                // sends T.
                                createTime = rows.get(rows.size() - 1).getCreateTime();
                            } else {
                                // An empty append turns load-more off until HeadRefresh turns it
                                // back on.
                                list_feedback.setHasLoadMore(false);
                                ToastUtil.showShort("没有更多数据了");
                            }
                        } else {
                            // A replace clears the list even when no rows come back, and
                            // createTime then keeps the empty value set by HeadRefresh.
                            datas.clear();
                            if (rows != null && rows.size() > 0) {
                                datas.addAll(rows);
                                createTime = rows.get(rows.size() - 1).getCreateTime();
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                }

                // This runs even when the result is null or not ok, so the empty view reflects
                // whatever datas holds.
                if (datas.size() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                list_feedback.FootRrefreshEnd();
                list_feedback.HeadRrefreshEnd();
            }
        });

    }

    private void initAdapter(ArrayList<ResistanceModel> datas) {

        if (datas != null) {
            adapter = new ResistanceBackAdapter(me, datas);
            list_feedback.setAdapter(adapter);
        }

    }


    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }


    @Override
    public void HeadRefresh() {
        isload = false;
        // Re-enables load-more after an empty append turned it off. It also clears createTime so
        // loadMore is skipped until page one arrives.
        list_feedback.setHasLoadMore(true);
        createTime = "";
        requestDates(createTime);
    }

    @Override
    public void loadMore() {
        // For example, after an empty first page createTime stays empty and scrolling to the end
        // sends nothing.
        if (!TextUtils.isEmpty(createTime)) {
            isload = true;
            requestDates(createTime);
        }
    }

    @Override
    public void onScroll(int i) {

    }
}
