/*
 * Lists resistance records of one type. Locally saved drafts from the presenter sit on top,
 * followed by pages fetched from the network. HeadRefresh and loadMore both request through the
 * presenter, and the isAdd flag tells the shared callback onResistanceModel whether to rebuild the
 * list or append to it. The refresh flag makes onResume reload after returning from the editor. A
 * tapped row opens ResistanceActivity when its status is "未提交" and FeedBackDetailsActivity
 * otherwise.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.ResistanceBackAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.ResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackResListActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, ResistancePresenterLisetener.Resistanceslisetener, mListView.OnLoadListener {
    public static final String DATA_TYPE = "data_type";

    mListView list_feedback;
    ResistancePresenterI resistancePresenterI;

    private FeedbackResListActivity me;

    ResistanceBackAdapter adapter;

    ResistanceTypeEnum resistanceTypeEnum;

    /**
     * This is the adapter's backing list, so it is changed in place and never reassigned.
     */
    List<ResistanceModel> resistanceModels = new ArrayList<ResistanceModel>();
    /**
     * Holds the drafts currently shown at the top, so the next getHisData can take them out before
     * adding the fresh set.
     */
    List<ResistanceModel> LocalModels = new ArrayList<ResistanceModel>();

    /**
     * The last network page merged into the list. HeadRefresh resets it to 1.
     */
    int page;

    /**
     * True means the next response is appended; false means it rebuilds the list.
     */
    boolean isAdd;

    boolean refresh;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        me = this;
        resistanceTypeEnum = ResistanceTypeEnum.valueOf(getIntent().getIntExtra(DATA_TYPE, 1));
        setTitle(resistanceTypeEnum.name());
        list_feedback = (mListView) findViewById(R.id.list_feedback);
        list_feedback.getListView().setOnItemClickListener(this);
        list_feedback.setOnLoadListener(this);
        resistancePresenterI = new ResistancePresenterImpl(this);
        adapter = new ResistanceBackAdapter(me, resistanceModels);
        list_feedback.setAdapter(adapter);

        supportNetErrorView();
        // Set here so the first onResume performs the initial load.
        refresh = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {

        UserTypeEnum userType = MApplication.getUserTypeEnum();

        // "新建" is hidden only for a 抗联专家 user on the 抗性反馈 list. Every other pairing shows it, with
        // id 0, which onOptionsItemSelected matches.
        if (resistanceTypeEnum != ResistanceTypeEnum.抗性反馈 || userType != UserTypeEnum.抗联专家) {

            MenuItem add = menu.add(0, 0, 0, "新建");
            add.setIcon(R.drawable.nav_icon_add_normal);
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 0) {
            // Set so that returning from the editor reloads the list in onResume.
            refresh = true;
            Intent it = new Intent(me, ResistanceActivity.class);
            it.putExtra(FeedbackResListActivity.DATA_TYPE, resistanceTypeEnum.getCode());
            startActivity(it);

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (refresh) {
            refresh = false;
            list_feedback.setHeadRrefresh();
            HeadRefresh();
        }

    }

    private void getHisData() {
        // Old drafts are removed by equals so a reload does not show them twice.
        if (LocalModels != null) {
            for (int i = 0; i < LocalModels.size(); i++) {
                resistanceModels.remove(LocalModels.get(i));
            }
        }
        List<ResistanceModel> saveDatas = resistancePresenterI.getSaveDatas(resistanceTypeEnum);
        if (saveDatas != null) {
            // The reverse changes the returned list itself, which is then kept as LocalModels. For
            // example, saved [a, b, c] appear as c, b, a at the top.
            Collections.reverse(saveDatas);

            resistanceModels.addAll(0, saveDatas);

            LocalModels = saveDatas;

        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        // The drafts are shown at once, and the network page 1 follows in onResistanceModel.
        page = 1;
        isAdd = false;
        getHisData();
        resistancePresenterI.getNetDatas(resistanceTypeEnum, page, this);
    }

    @Override
    public void loadMore() {
        // The next page is asked for; page advances only when that page arrives with rows.
        isAdd = true;
        resistancePresenterI.getNetDatas(resistanceTypeEnum, page + 1, this);
    }

    @Override
    public void onResistanceModel(List<ResistanceModel> resistanceModels) {

        if (isAdd) {
            if (resistanceModels != null && resistanceModels.size() > 0) {
                page++;
                this.resistanceModels.addAll(resistanceModels);
            } else {
                // page stays, so a later load asks for the same page again.
                // setHasLoadMore(false) stops further load-more calls.
                list_feedback.setHasLoadMore(false);
                ToastUtil.showShort("没有更多数据了");
            }
        } else {

            // The rebuild puts drafts first and then the page-one rows. The empty view uses the
            // combined size, so drafts alone are enough to hide it.
            this.resistanceModels.clear();

            if (LocalModels != null) {
                this.resistanceModels.addAll(LocalModels);
            }

            if (resistanceModels != null && resistanceModels.size() > 0) {
                this.resistanceModels.addAll(resistanceModels);
            }
            if (this.resistanceModels.size() > 0) {
                showEmptyView(EmptyLayout.TYPE_HIDE);
            } else {
                showEmptyView(EmptyLayout.TYPE_NO_DATA);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        // Both indicators are ended, whichever one started the request.
        list_feedback.FootRrefreshEnd();
        list_feedback.HeadRrefreshEnd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the adapter's rows, such as a footer, are ignored.
        if (position >= adapter.getCount()) {
            return;
        }

        ResistanceModel item = (ResistanceModel) adapter.getItem(position);
        if (item != null) {

            // Concatenating turns a null status into "null", so it opens the details screen rather
            // than the editor.
            String s = "" + item.getStatus();

            Intent intent = new Intent();

            if (s.equals("未提交")) {
                // Only editing a draft marks the list for reload on return.
                refresh = true;
                intent.setClass(me, ResistanceActivity.class);
                intent.putExtra(FeedbackResListActivity.DATA_TYPE, resistanceTypeEnum.getCode());
            } else {
                intent.setClass(me, FeedBackDetailsActivity.class);
                intent.putExtra(FeedBackDetailsActivity.DATA_TITLE, resistanceTypeEnum.toString());
                intent.putExtra(FeedBackDetailsActivity.DATA_TYPE, resistanceTypeEnum.getCode());
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable(ResistanceModel.getSerialversionuid(), item);
            // 2 is not 1, so the details screen keeps its count line visible.
            intent.putExtra("set", 2);
            intent.putExtras(bundle);
            me.startActivity(intent);

        }

    }

    @Override
    public void onScroll(int i) {

    }


}
