/*
 * Shows the current user's experiments of type 示范试验 in a paged pull-to-refresh list, with a
 * toolbar item that creates a new one and a row tap that opens its details. HeadRefresh and
 * loadMore set isAdd and page and then call getList. getList posts the page and experience type to
 * the MYLIST endpoint. Its callback reads isAdd to decide whether to replace or append to
 * experienceModels, which the adapter shares. onFinished ends both the head and the foot refresh
 * indicators whatever the outcome.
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
import com.quavoro.qyngcom.ui.experiment.NewExperienceActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyExperimentActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener{

    private MyExperimentActivity me;

    /**
     * True while the request in flight is a load-more, false for a refresh; getList's callbacks
     * read it only when the response arrives, so it must be set before getList is called.
     */
    boolean isAdd;

    /**
     * Page number last requested: reset to 1 on refresh, raised before a load-more and lowered
     * again by one when that load-more is empty, refused or fails.
     */
    int page;

    mListView listView;

    ExperimentSearchAdapter adapter;
    /**
     * The adapter is built over this same list instance, so getList changes it in place and then
     * calls notifyDataSetChanged rather than handing over a new list.
     */
    List<ExperienceModel> experienceModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback_list);
        me = this;
        listView = (mListView) findViewById(R.id.list_feedback);
        listView.getListView().setOnItemClickListener(this);
        listView.setOnLoadListener(this);

        adapter = new ExperimentSearchAdapter(me, experienceModels);
        listView.setAdapter(adapter);
        supportNetErrorView();
        // The first page is requested straight away on creation rather than waiting for the user
        // to pull.
        listView.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected switches on to open the creation screen.
        MenuItem menuItem = menu.add(0, 0, 0, "新建");
        menuItem.setIcon(R.drawable.nav_icon_add_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 0://创建
                Intent intentNew = new Intent(me, NewExperienceActivity.class);
                // The experience type enum travels as a Serializable extra under
                // intent_key_expType; the details screen opened from a row tap gets the same key
                // and value.
                intentNew.putExtra("intent_key_expType", ExperienceType.示范试验);
                startActivity(intentNew);
                break;
            default:
                break;
        }

        // Every item, including id 0, still goes on to the superclass handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * pageNum is sent as a string body parameter; callers build it as page+"", so page 2 becomes
     * "2".
     */
    public void getList(String pageNum ){
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("page", pageNum);
        params.addBodyParameter("experienceType", ExperienceType.示范试验.name());
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        httpManager.send(API.ExperienceController.MYLIST(), params, new RequestCallBack<NetBean<ExperienceModel,ExperienceModel>>() {
            @Override
            public void onSuccess(NetBean<ExperienceModel,ExperienceModel> netBean) {
                if(netBean.isOk()){
                    List<ExperienceModel> list = netBean.getDatas();
                    // Worked case: after a refresh page is 1; loadMore raises it to 2; if page 2
                    // comes back with no rows, page returns to 1, a notice is shown and load-more
                    // is switched off.
                    if (isAdd) {
                        if (list != null && list.size() > 0)
                            experienceModels.addAll(list);
                        else {
                            page--;
                            Alert.ShowInfo(me,"没有更多数据了");
                            listView.setHasLoadMore(false);

                        }
                    }else {
                        // A refresh clears first, so an empty first page leaves the list empty and
                        // leads to the no-data view below.
                        experienceModels.clear();
                        if (list!= null && list.size() > 0) {
                            experienceModels.addAll(list);
                        }
                    }
                    adapter.notifyDataSetChanged();

                }else{
                    // A response the server marks as not ok undoes a load-more's increment just as
                    // a network failure does, and its info text is shown.
                    if (isAdd) {
                        page--;
                    }
                    Alert.ShowInfo(me,netBean.getInfo());
                }

                // Runs after both ok and not-ok responses, so a refused refresh with no rows shown
                // still switches to the no-data view.
                if (experienceModels != null && experienceModels.size() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                // A failed load-more undoes loadMore's increment, so the next one asks for the
                // same page again.
                if (isAdd) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are ended because the callback does not track which kind of load
                // started the request.
                listView.HeadRrefreshEnd();
                listView.FootRrefreshEnd();
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Reloading starts again from page 1 after the base class's own handling.
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        page = 1;
        getList(page+"");
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // The page advances before the request, and is rolled back if the page is empty or the request fails.
        page++;
        getList(page+"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ExperienceModel experienceModel = (ExperienceModel) listView.getListView().getItemAtPosition(position);
        // Rows for which the list view yields no item are ignored.
        if (experienceModel != null) {
            Intent intent = new Intent(me, ExperimentDetailActivity.class);
            // Opens the details with the tapped model under MODEL and the same experience type
            // extra used for creation.
            intent.putExtra("intent_key_expType", ExperienceType.示范试验);
            intent.putExtra("MODEL",experienceModel);
            me.startActivity(intent);
        }
    }

    @Override
    public void onScroll(int scrollY) {
    }
}
