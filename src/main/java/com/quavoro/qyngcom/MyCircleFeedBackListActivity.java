/*
 * Shows a paged list of the circle's resistance records for one type. The records are fetched
 * through MsgResistancePresenterImpl, which reports back through this activity's view methods
 * onGetResistanceModles and onFinish. The title and type come from intent extras. HeadRefresh
 * requests page 1 in replace mode, and loadMore requests page + 1 in append mode; page advances
 * only when an appended page has rows. Tapping a row opens its detail screen, passing the type's
 * name and code along with the record.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.adapter.ResistanceBackAdapter;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.presenter.MsgResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.MsgResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.view.MsgResistanceView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.List;

/** 我的圈子列表 */
public class MyCircleFeedBackListActivity extends ToolBarActivity implements  MsgResistanceView, AdapterView.OnItemClickListener, mListView.OnLoadListener {

    /**
     * Extra keys read by getBundle; DATA_TYPE is expected as an int code and DATA_TITLE as the
     * title string.
     */
    public static String DATA_TITLE = "data_title";
    public static String DATA_TYPE = "data_type";

    MyCircleFeedBackListActivity me;

    ResistanceBackAdapter adapter;

    List<ResistanceModel> resistanceModels=new ArrayList<ResistanceModel>();
    /**
     * Stays empty when the intent has no extras.
     */
    String titel="";

    /**
     * Stays null when the intent has no extras bundle.
     */
    ResistanceTypeEnum resistanceTypeEnum;

    MsgResistancePresenterI msgResistancePresenterI;
    private mListView list_feedback;

    int page;
    boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        me=this;
        getBundle();
        this.setTitle(titel);
        // Has to exist before HeadRefresh, which calls it; it is built with this activity as its
        // view.
        msgResistancePresenterI = new MsgResistancePresenterImpl(this);
        initView();
        list_feedback.setHeadRrefresh();
        HeadRefresh();
    }

    private void getBundle(){
        Bundle bundle=this.getIntent().getExtras();
        if (bundle!=null){
            titel=bundle.getString(DATA_TITLE);
            // A missing DATA_TYPE falls back to code 1, which valueOf(int) turns into the enum
            // value.
            resistanceTypeEnum=ResistanceTypeEnum.valueOf(bundle.getInt(DATA_TYPE, 1));

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }
    /**  添加搜索按钮  **/
    private void addMenuItem(Menu menu){
        MenuItem menuItem=menu.add(Menu.NONE, 0, Menu.NONE,"搜索");
        menuItem.setIcon(R.drawable.icon_search_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId=item.getItemId();
        if(menuId==0){
            Intent intent = new Intent(me, MsgCirCleFeedBackSearchActivity.class);
            // The search screen receives the same type enum.
            intent.putExtra("data_resistancetype", resistanceTypeEnum);
            SearchViewActivity.startSearchActivity(MyCircleFeedBackListActivity.this,intent,findViewById(menuId));
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(){
        list_feedback=(mListView)findViewById(R.id.list_feedback);
        list_feedback.getListView().setOnItemClickListener(this);
        list_feedback.setOnLoadListener(this);
        adapter=new ResistanceBackAdapter(this,resistanceModels);
        list_feedback.setAdapter(adapter);
        supportNetErrorView();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        isAdd=false;
        page=1;
        // Always asks for page 1, with null as the second argument.
        msgResistancePresenterI.getMyCircleResistance(resistanceTypeEnum, null,1);
    }

    @Override
    public void loadMore() {
        isAdd=true;
        // For example, page 1 asks for 2. onGetResistanceModles advances page only if that page
        // has rows.
        msgResistancePresenterI.getMyCircleResistance(resistanceTypeEnum, null,page+1);
    }

    @Override
    public void onGetResistanceModles(List<ResistanceModel> resistanceModels) {
        // Set by HeadRefresh or loadMore before the request and read only when the presenter
        // reports back.
        if(isAdd){
            if(resistanceModels!=null&&resistanceModels.size()>0){
                page++;
                this.resistanceModels.addAll(resistanceModels);
            }else {
                ToastUtil.showShort("没有更多数据了!");
                list_feedback.setHasLoadMore(false);
            }
        }else {
            // A refresh clears the list even when no rows arrive.
            this.resistanceModels.clear();
            if (resistanceModels != null && resistanceModels.size() > 0) {
                this.resistanceModels.addAll(resistanceModels);
            }
        }
        adapter.notifyDataSetChanged();
        // The parameter shadows the field, so this.resistanceModels is the whole displayed list;
        // the empty view depends on it, not on the latest page.
        if(this.resistanceModels!=null&&this.resistanceModels.size()>0){
            showEmptyView(EmptyLayout.TYPE_HIDE);
        }else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    /**
     * Ends both refresh indicators whichever one started the request.
     */
    @Override
    public void onFinish() {
        list_feedback.HeadRrefreshEnd();
        list_feedback.FootRrefreshEnd();
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResistanceModel resistanceModel = (ResistanceModel) list_feedback.getListView().getItemAtPosition(position);
        if(resistanceModel!=null) {
            Intent i = new Intent(this, FeedBackDetailsActivity.class);
            // The type's name becomes the title and its code is sent as data_type; the record is
            // stored under the key from getSerialversionuid.
            i.putExtra("TITEL",resistanceTypeEnum.name());
            i.putExtra("data_type",resistanceTypeEnum.getCode());
            i.putExtra(ResistanceModel.getSerialversionuid(),resistanceModel);
            startActivity(i);
        }
    }



}
