/*
 * Shows the user's exam papers in a pull-to-refresh list and opens a chosen paper in TestActivity.
 * The list is reloaded from the paper-list endpoint on every onResume, on swipe and on
 * onRefreshData. Each reload replaces the contents of the shared lists field and notifies the one
 * adapter bound in initView. Row clicks and the row's status button both go through goTestPage,
 * which starts TestActivity with request code 10 and the row position. onActivityResult uses that
 * returned position to write the submit flag back into the same list entry.
 */
package com.quavoro.qyngcom.test;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.TestListModel;
import com.quavoro.qyngcom.bean.TestStatus;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.CheckDoubleClick;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class TestListActivity extends ToolBarActivity {

    ListView lv;
    /**
     * Created once in initView over lists and reads that list directly, so every change to lists
     * must be followed by notifyDataSetChanged.
     */
    CommonAdapter<TestListModel> adapter = null;

    //数据源
    List<TestListModel> lists = new ArrayList<TestListModel>();
    TestListActivity me;
    RefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);
        me = this;
        initView();
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // A pull-down reloads the papers, and onFinished in httpGetList stops the spinner again.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpGetList();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goTestPage(position);
            }
        });
        lv.setVisibility(View.VISIBLE);
        adapter = new CommonAdapter<TestListModel>(me, lists, R.layout.item_test_list) {
            @Override
            public void convert(ViewHolder viewHolder, final TestListModel bean) {
                TestStatus testStatus = null;
                final String status = bean.getStatus();
                // valueOf needs the status to match a TestStatus constant name exactly or it
                // throws IllegalArgumentException. A null status leaves testStatus null, and the
                // button is then hidden below.
                testStatus = status != null ? TestStatus.valueOf(status) : null;
                final int positon = viewHolder.getPosition();

                final View tv_go = viewHolder.getView(R.id.tv_go);
                if (status != null) {
                    tv_go.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_go, testStatus.toString());
                    // mutate gives this view its own drawable state, so recoloring one row's
                    // background does not recolor other views that share the same drawable
                    // resource.
                    GradientDrawable myGrad = (GradientDrawable) tv_go.getBackground().mutate();
                    myGrad.setColor(getResources().getColor(testStatus.getBgColor()));
                } else {
                    tv_go.setVisibility(View.GONE);
                }

                // Shows only hours and minutes of start and end, e.g. 考试时间：09:00~10:30, with no
                // date.
                String ti = "考试时间：" + MyTimeUtils.toString(bean.getBeginTimeStamp(), "HH:mm") + "~" + MyTimeUtils.toString(bean.getEndTimeStamp(), "HH:mm");
                viewHolder.setText(R.id.tv_time_info, ti);
                // The button uses the position captured from the view holder, so it opens the same
                // paper as a click on the row.
                viewHolder.setText(R.id.tv_title, bean.getName()).setOnClickListener(R.id.tv_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTestPage(positon);
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner by hand before loading. Because this runs on every resume, the list is
        // also reloaded after returning from TestActivity.
        refresh_layout.setRefreshing(true);
        httpGetList();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        httpGetList();
    }

    /**
     * 跳转到考试
     */
    private void goTestPage(int position) {
        TestListModel bean = lists.get(position);
        String status = bean.getStatus();
        // Rows without a status have no button and open nothing.
        if (status == null) {
            return;
        }
        //防止快速点击
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        // Only the status texts 进行中 and 已结束 open the paper. Any other status is shown as a toast,
        // e.g. status X gives 考试X.
        if ("进行中".contains(status.toString()) || "已结束".contains(status.toString())) {
            Intent intent = new Intent(me, TestActivity.class);
            intent.putExtra(TestListModel.getSerialversionuid(), bean);
            // TestActivity sends this back in its result, so onActivityResult can find the row
            // again.
            intent.putExtra("POSITION", position);
            startActivityForResult(intent, 10);
        } else {
            ToastUtil.showShort("考试" + status);
        }
    }

    private void httpGetList() {
        RequestParams params = HttpManagerS.params();
        new HttpManagerS.Builder().supportNetErrorView(this).build().send(API.TestAPI.GetPaperList(), params, new RequestCallBack<NetBean<TestListModel, TestListModel>>() {
            @Override
            public void onSuccess(NetBean<TestListModel, TestListModel> bean) {
                // The list is replaced only when the response is ok and carries data. Otherwise
                // the old rows stay, and the empty-view choice below is based on them.
                if (bean.isOk()) {
                    ArrayList<TestListModel> model = bean.getDatas();
                    if (model != null) {
                        lists.clear();
                        lists.addAll(model);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (lists.size() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stopping the spinner here rather than in onSuccess means it also stops after a
                // failed request.
                refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("POSITION", 0);
            int isSunbmit = data.getIntExtra("SUBMIT", 0);
            // Guards against a position past the end of the current list. A missing extra defaults
            // to row 0 and submit flag 0.
            if (position < lists.size()) {
                lists.get(position).setIsSubmit(isSunbmit);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
