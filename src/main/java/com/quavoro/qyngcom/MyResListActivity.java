/*
 * Lists records of type 种子采集, either the user's own or the circle's, as chosen by the ISMY extra,
 * with paging, a search item and a row tap that opens details. The intent supplies the title and
 * the ISMY flag. HeadRefresh and loadMore call getMyResistance or getMyCircleResistance depending
 * on isMyRes, and onGetResistanceModles appends or replaces according to isAdd. Search picks its
 * mode from the title text rather than from isMyRes. A row tap picks its target screen from the
 * row's own type string.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.adapter.FeedBackAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.presenter.MsgResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.MsgResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.view.MsgResistanceView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.List;

public class MyResListActivity extends ToolBarActivity implements MsgResistanceView, AdapterView.OnItemClickListener, mListView.OnLoadListener {

    private MyResListActivity me;

    /**
     * Set before each request so onGetResistanceModles knows whether the rows continue the list or
     * replace it.
     */
    boolean isAdd;

    /**
     * Highest page holding rows; it is raised only after a load-more returns something.
     */
    int page;

    String titel;
    String type;
    String url;
    boolean isMyRes;//true ：我的采集   false：圈子采集

    mListView list_feedback;

    FeedBackAdapter feedBackAdapter;

    List<ResistanceModel> resistanceModels = new ArrayList<>();

    MsgResistancePresenterI msgResistancePresenterI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback_list);
        // Must run before setTitle and HeadRefresh, which read the title and isMyRes that it fills
        // in.
        getBundle();
        me = this;
        setTitle(titel);
        list_feedback = (mListView) findViewById(R.id.list_feedback);
        list_feedback.getListView().setOnItemClickListener(this);
        list_feedback.setOnLoadListener(this);
        msgResistancePresenterI = new MsgResistancePresenterImpl(this);
        feedBackAdapter = new FeedBackAdapter(this, resistanceModels);
        list_feedback.setAdapter(feedBackAdapter);

        supportNetErrorView();
        list_feedback.setHeadRrefresh();
        HeadRefresh();


    }

    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing string key leaves its field null; a missing ISMY reads as false, which
            // selects the circle list.
            titel = intent.getExtras().getString("TITEL");
            type = intent.getExtras().getString("TYPE");
            url = intent.getExtras().getString("URL");
            isMyRes = intent.getExtras().getBoolean("ISMY");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        MenuItem menuItem = menu.add(0, 0, 0, "搜索");
        menuItem.setIcon(R.drawable.icon_search_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 0://查询
                Intent intentSearch = new Intent(me, MsgResSearchActivity.class);
                // Only a title equal to 圈子采集 selects the circle search and the CircleList URL; any
                // other title uses the my-collection search with the MyList URL.
                if (titel.equals("圈子采集")) {
                    intentSearch.putExtra("data_searchtype_key", SearchHisDataType.圈子采集搜索);
                    intentSearch.putExtra("data_url_key", API.ResistanceController.CircleList());
                } else {
                    intentSearch.putExtra("data_searchtype_key", SearchHisDataType.我的采集搜索);
                    intentSearch.putExtra("data_url_key", API.ResistanceController.MyList());
                }
                startActivity(intentSearch);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        // A refresh always starts from page 1 and passes null as the keyword to whichever list
        // isMyRes selects.
        page = 1;
        isAdd = false;
        if (isMyRes) {
            msgResistancePresenterI.getMyResistance(ResistanceTypeEnum.种子采集, null, page);
        } else {
            msgResistancePresenterI.getMyCircleResistance(ResistanceTypeEnum.种子采集, null, page);
        }
    }

    @Override
    public void loadMore() {
        // The next page is asked for; onGetResistanceModles advances page when that page has
        // rows.
        isAdd = true;
        if (isMyRes) {
            // For example, with page at 2 this requests page 3, and page stays at 2 until rows
            // arrive.
            msgResistancePresenterI.getMyResistance(ResistanceTypeEnum.种子采集, null, page + 1);
        } else {
            msgResistancePresenterI.getMyCircleResistance(ResistanceTypeEnum.种子采集, null, page + 1);
        }
    }

    @Override
    public void onGetResistanceModles(List<ResistanceModel> list) {
        if (isAdd) {
            // Worked case: page 2 is loaded and page 3 returns 5 rows, so page becomes 3 and the
            // rows are added after the existing ones.
            if (list != null && list.size() > 0) {
                page++;
                resistanceModels.addAll(list);
            } else {
                // An empty page leaves page as it is, and load-more is switched off.
                ToastUtil.showShort("没有更多数据了");
                list_feedback.setHasLoadMore(false);

            }
        } else {
            // A refresh clears earlier rows before adding, so the list shows exactly the first
            // page.
            resistanceModels.clear();
            if (list != null && list.size() > 0) {
                resistanceModels.addAll(list);
            }
        }
        feedBackAdapter.notifyDataSetChanged();

        // The no-data view appears only when no rows remain after this response.
        if (resistanceModels != null && resistanceModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    @Override
    public void onFinish() {
        // Ends both indicators, since the callback does not record which kind of load was running.
        list_feedback.FootRrefreshEnd();
        list_feedback.HeadRrefreshEnd();
    }

    @Override
    public void onScroll(int scrollY) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResistanceModel resistanceModel = (ResistanceModel) list_feedback.getListView().getItemAtPosition(position);
        if (resistanceModel != null) {
            Intent intent = null;
            // The row's type string is compared with each enum constant's toString to pick the
            // details screen.
            String type = resistanceModel.getType();
            if (type.equals(ResistanceTypeEnum.种子采集.toString())) {
                intent = new Intent(me, ZhongZiInfoActivity.class);

            } else if (type.equals(ResistanceTypeEnum.抗性反馈.toString())) {
                intent = new Intent(me, FeedBackDetailsActivity.class);
                // Only the feedback details screen gets a TITEL extra; the seed screen gets just
                // the model.
                intent.putExtra("TITEL", ResistanceTypeEnum.抗性反馈.toString());
            }
            Bundle bundle = new Bundle();
            // The model is passed as a Serializable under the key returned by getSerialversionuid,
            // the key MyFeedBackListActivity also uses.
            bundle.putSerializable(ResistanceModel.getSerialversionuid(), resistanceModel);
            intent.putExtras(bundle);
            me.startActivity(intent);
        }
    }
}
