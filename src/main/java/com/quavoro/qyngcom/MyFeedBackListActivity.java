/*
 * Lists the user's own resistance records of one type, chosen by the launching intent, with
 * paging, a search item and a row tap that opens details. Loads go through
 * MsgResistancePresenterImpl, which is given this activity as its MsgResistanceView. HeadRefresh
 * and loadMore call getMyResistance, and results come back through onGetResistanceModles and
 * onFinish. page is raised only when a load-more actually returns rows, so a failed or empty
 * request needs no rollback. isAdd tells the result handler whether to append or replace.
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

public class MyFeedBackListActivity extends ToolBarActivity implements MsgResistanceView, AdapterView.OnItemClickListener, mListView.OnLoadListener {

    private mListView list_feedback;
    ResistanceBackAdapter adapter;

    List<ResistanceModel> resistanceModels = new ArrayList<>();

    MsgResistancePresenterI msgResistancePresenterI;

    /**
     * Set by HeadRefresh or loadMore just before the request; onGetResistanceModles reads it to
     * choose between appending and replacing.
     */
    boolean isAdd;

    /**
     * Highest page known to hold rows; loadMore asks for the next one.
     */
    int page;

    MyFeedBackListActivity me;

    ResistanceTypeEnum resistanceTypeEnum;
    /**
     * Starts as an empty string so setTitle has a value when the intent carries no extras.
     */
    String titel = "";

    /**
     * Extra keys callers use to pass the screen title and the numeric resistance type code.
     */
    public static String DATA_TITLE = "data_title";
    public static String DATA_TYPE = "data_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback_list);
        me = this;


        // getBundle must run before setTitle and before any load, since both read the title and
        // type it fills in.
        getBundle();
        setTitle(titel);
        msgResistancePresenterI = new MsgResistancePresenterImpl(this);
        initView();
        list_feedback.setHeadRrefresh();
        HeadRefresh();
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
            case 0://搜索


                Intent intent = new Intent(me, MsgFeedBackSearchActivity.class);
                // The search screen receives the current resistance type as a Serializable extra
                // under data_resistancetype.
                intent.putExtra("data_resistancetype", resistanceTypeEnum);
                SearchViewActivity.startSearchActivity(this, intent, findViewById(id));

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getBundle() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            titel = bundle.getString(DATA_TITLE);
            // A missing DATA_TYPE falls back to code 1, which is converted through
            // ResistanceTypeEnum.valueOf(int); with no extras at all the type field stays unset.
            resistanceTypeEnum = ResistanceTypeEnum.valueOf(bundle.getInt(DATA_TYPE, 1));
        }
    }

    private void initView() {
        list_feedback = (mListView) this.findViewById(R.id.list_feedback);
        list_feedback.getListView().setOnItemClickListener(this);
        list_feedback.setOnLoadListener(this);
        adapter = new ResistanceBackAdapter(this, resistanceModels);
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
        isAdd = false;
        page = 1;
        // Page 1 is requested directly and the keyword argument is null, so no filter text is
        // sent.
        msgResistancePresenterI.getMyResistance(resistanceTypeEnum, null, 1);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // Asks for page + 1 without changing page; for example page 3 requests page 4, and page
        // becomes 4 only if rows arrive.
        msgResistancePresenterI.getMyResistance(resistanceTypeEnum, null, page + 1);
    }

    @Override
    public void onGetResistanceModles(List<ResistanceModel> list) {
        if (isAdd) {
            if (list != null && list.size() > 0) {
                page++;
                resistanceModels.addAll(list);
            } else {
                // page advances only with rows, so an empty page 4 leaves page at 3.
                ToastUtil.showShort("没有更多数据了!");
                list_feedback.setHasLoadMore(false);

            }
        } else {
            // A refresh replaces everything, so an empty first page leaves the list empty.
            resistanceModels.clear();
            if (list != null && list.size() > 0) {
                resistanceModels.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view depends only on the row count after this response, so an empty load-more
        // keeps the rows already shown.
        if (resistanceModels != null && resistanceModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    @Override
    public void onFinish() {
        // Called once a request ends, stopping both the pull and the load-more indicators.
        list_feedback.HeadRrefreshEnd();
        list_feedback.FootRrefreshEnd();
    }

    @Override
    public void onScroll(int value) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResistanceModel resistanceModel = (ResistanceModel) list_feedback.getListView().getItemAtPosition(position);
        if (resistanceModel != null) {
            Intent intent = new Intent(this, FeedBackDetailsActivity.class);
            // The details screen gets the flag set=1, the type name as its title, the numeric type
            // code and the model under the key returned by getSerialversionuid.
            intent.putExtra("set", 1);
            intent.putExtra("TITEL", resistanceTypeEnum.name());
            intent.putExtra("data_type",resistanceTypeEnum.getCode());
            intent.putExtra(ResistanceModel.getSerialversionuid(), resistanceModel);
            this.startActivity(intent);
        }
    }
}
