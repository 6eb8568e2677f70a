/*
 * Shows a paged list of consultation questions, taking its endpoint and its title from the URL and
 * TYPE extras of the launching intent. HeadRefresh sets page to 1 and replace mode, and loadMore
 * increments page and sets append mode; both then call getList. The response callback reads the
 * shared page and isAdd fields when it runs, so the list is replaced or extended according to the
 * most recent mode that was set. The search button passes the same URL to the search screen, and
 * tapping a row opens the question by its id.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.AskAdapter;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/** 我的咨询 */
public class MyAskListActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener {


    private MyAskListActivity me;
    mListView lv_ask;

    /**
     * The TYPE extra is used as the screen title and also picks the search type; "圈子咨询" selects
     * the circle search.
     */
    String type;
    String url;
    /**
     * The last page requested. loadMore raises it before sending, and an empty, non-OK or failed
     * append lowers it again; for example, page 3 returning no rows sets it back to 2.
     */
    int page;
    /**
     * True for load-more (append), false for a refresh (replace).
     */
    boolean isAdd;

    List<ProQuestionModel> proQuestionModels=new ArrayList<>();

    AskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        // Runs before setTitle, which needs type.
        getBundle();
        me=this;
        this.setTitle(type);
        lv_ask=(mListView)findViewById(R.id.list_feedback);
        lv_ask.setOnLoadListener(this);
        lv_ask.getListView().setOnItemClickListener(this);
        adapter=new AskAdapter(me,proQuestionModels,"SEARCH");
        lv_ask.setAdapter(adapter);
        // Shows the header refresh state, and the following call then requests page 1.
        lv_ask.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }
    /**  添加搜索按钮  **/
    private void addMenuItem(Menu menu){
        // Item id 0 is the value onOptionsItemSelected checks.
        MenuItem menuItem=menu.add(Menu.NONE, 0, Menu.NONE,"搜索");
        menuItem.setIcon(R.drawable.icon_search_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId=item.getItemId();
        if(menuId==0){
            Intent intent = new Intent(me, MsgAskSearchActivity.class);
            intent.putExtra("data_url_key", url);
            // Any other title, including "我的咨询", selects the my-consultation search type.
            if(type.equals("圈子咨询")){
                intent.putExtra("data_searchtype_key", SearchHisDataType.圈子咨询搜索);
            }else {
                intent.putExtra("data_searchtype_key", SearchHisDataType.我的咨询搜索);
            }

            SearchViewActivity.startSearchActivity(MyAskListActivity.this,intent,findViewById(menuId));
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBundle(){
        Intent intent=getIntent();
        if(intent!=null) {
            // Both values are read from the intent's extras bundle.
            type = intent.getExtras().getString("TYPE");
            url = intent.getExtras().getString("URL");
        }
    }

    /**
     * The callback reads isAdd and page when the response arrives, not when it is sent. A non-OK
     * response leaves the list untouched and shows the server's info; on load-more it steps page
     * back, as a failure does. The empty view is decided from the whole list on either path.
     */
    public void getList(String page, String url){
        RequestParams params= HttpManagerS.params();
        // The page goes in the request body as a string.
        params.addBodyParameter("page",page);
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        // Turns on the network-error view for this request.
        builder.supportNetErrorView(this)
                .build()
                .send(url, params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                    @Override
                    public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> bean) {
                        if (bean.isOk()) {
                            List<ProQuestionModel> proQuestionModelList = bean.getDatas();
                            if (isAdd) {
                                if (proQuestionModelList != null && proQuestionModelList.size() > 0) {
                                    proQuestionModels.addAll(proQuestionModelList);
                                } else {
                                    // An empty append page undoes loadMore's increment and turns
                                    // load-more off.
                                    MyAskListActivity.this.page--;
                                    Alert.ShowInfo(me, "没有更多数据了");
                                    lv_ask.setHasLoadMore(false);
                                }
                            } else {
                                // A refresh clears the list even when the response has no rows, so
                                // the empty view is shown afterwards.
                                proQuestionModels.clear();
                                if (proQuestionModelList != null && proQuestionModelList.size() > 0) {
                                    proQuestionModels.addAll(proQuestionModelList);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (isAdd) {
                                MyAskListActivity.this.page--;
                            }
                            Alert.ShowInfo(me, bean.getInfo());
                        }
                        if(proQuestionModels!=null&&proQuestionModels.size()>0){
                            showEmptyView(EmptyLayout.TYPE_HIDE);
                        }else {
                            showEmptyView(EmptyLayout.TYPE_NO_DATA);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String error) {
                        super.onFailure(e, error);
                        // A failed load-more undoes loadMore's increment, so the next one asks
                        // for the same page again.
                        if (isAdd) {
                            MyAskListActivity.this.page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Both indicators are ended whichever refresh started the request.
                        lv_ask.HeadRrefreshEnd();
                        lv_ask.FootRrefreshEnd();
                    }

                });
    }



    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        // Resets to the first page in replace mode.
        page=1;
        isAdd=false;
        getList(String.valueOf(page),url);
    }

    @Override
    public void loadMore() {
        // The increment comes first; for example, page 1 becomes 2 and page 2 is requested.
        page++;
        isAdd=true;
        getList(String.valueOf(page),url);
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter count open nothing; with 10 rows, position 10 is
        // ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        ProQuestionModel proQuestionModel = (ProQuestionModel) lv_ask.getListView().getItemAtPosition(position);
        Intent intent=new Intent(this, ProAskActivity.class);
        intent.putExtra("ID",proQuestionModel.getId());
        startActivity(intent);
    }

}
