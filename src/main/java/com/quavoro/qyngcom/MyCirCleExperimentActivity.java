/*
 * Shows a paged list of 示范试验 experiments from the circle-list endpoint. HeadRefresh sets page to 1
 * and replace mode. loadMore switches to append mode and asks for page + 1 without changing page;
 * the response callback advances page only when that page returns rows. The shared isAdd flag is
 * read when the response arrives. The search button opens the records screen for the same
 * experiment type, and tapping a row opens its detail screen with the row's model.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.ExperimentSearchAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.experiment.ExperimentDetailActivity;
import com.quavoro.qyngcom.ui.experiment.RecodesActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** 我的圈子 试验 列表 */
public class MyCirCleExperimentActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener {

    private MyCirCleExperimentActivity me;

    mListView listView;
    /**
     * Set to 1 by a refresh and raised by 1 by each append response that contains rows, so it
     * tracks the last page that had data.
     */
    int page;
    /**
     * True for load-more (append), false for a refresh (replace); the callback reads it when the
     * response arrives.
     */
    boolean isAdd;

    List<ExperienceModel> experienceModels=new ArrayList<>();
    ExperimentSearchAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        me=this;
        listView=(mListView)findViewById(R.id.list_feedback);
        listView.getListView().setOnItemClickListener(this);
        listView.setOnLoadListener(this);
        adapter=new ExperimentSearchAdapter(me,experienceModels);
        listView.setAdapter(adapter);
        // Turns on the network-error view before the first load.
        supportNetErrorView();
        listView.setHeadRrefresh();
        HeadRefresh();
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
            Intent intent=new Intent(MyCirCleExperimentActivity.this,RecodesActivity.class);
            // The search button opens RecodesActivity, passing the 示范试验 type.
            intent.putExtra("intent_key_expType", ExperienceType.示范试验);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Always requests the circle list, restricted to 示范试验. The enum name is sent as
     * experienceType. An empty append page leaves page as is and stops load-more; a replace clears
     * the list first. A non-OK response leaves the list unchanged.
     */
    public void getList(String page){
        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("page",page);
        params.addBodyParameter("experienceType", ExperienceType.示范试验.name());
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder
                .build()
                .send(API.ExperienceController.CIRCLELIST(), params, new RequestCallBack<NetBean<ExperienceModel, ExperienceModel>>() {
            @Override
            public void onSuccess(NetBean<ExperienceModel, ExperienceModel> bean) {
                if(bean.isOk()){
                    List<ExperienceModel> experienceModelList=bean.getDatas();
                    if(isAdd){
                        if(experienceModelList!=null&&experienceModelList.size()>0){
                            experienceModels.addAll(experienceModelList);
                            // Qualified because the String parameter page shadows the field.
                            MyCirCleExperimentActivity.this.page++;
                        }else {
                            // page was not advanced, so it still points at the last page that
                            // had data.
                            Alert.ShowInfo(me,"没有更多数据了");
                            listView.setHasLoadMore(false);
                        }
                    }else {
                        // A refresh clears the list even when the response has no rows.
                        experienceModels.clear();
                        if (experienceModelList != null && experienceModelList.size() > 0) {
                            experienceModels.addAll(experienceModelList);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    Alert.ShowInfo(me,bean.getInfo());
                }
                // The empty view is decided from the whole list after every response, including
                // non-OK ones.
                if(experienceModels!=null&&experienceModels.size()>0){
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                }else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are ended whichever refresh started the request.
                listView.HeadRrefreshEnd();
                listView.FootRrefreshEnd();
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
        isAdd=false;
        // Resets to the first page and replace mode before the request.
        page=1;
        getList(""+page);
    }

    @Override
    public void loadMore() {
        // Append mode. For example, page 1 requests 2; page advances only when that page has data.
        isAdd=true;
        getList(""+(page+1));
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExperienceModel experienceModel = (ExperienceModel) listView.getListView().getItemAtPosition(position);
        // A null item, for example from a position with no row behind it, opens nothing.
        if(experienceModel != null) {
            Intent intent = new Intent(me, ExperimentDetailActivity.class);
            // The detail screen receives the experiment type together with the tapped model,
            // stored under MODEL.
            intent.putExtra("intent_key_expType", ExperienceType.示范试验);
            intent.putExtra("MODEL", experienceModel);
            me.startActivity(intent);
        }
    }

    /**  显示空View  **/
    private void setEmptyView(boolean haveData){
        listView.showEmptyView(haveData);
        listView.setEmptyTitel("暂无数据！");
        listView.setEmptyImage(R.drawable.img_collect_no);
    }
}
