package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.ExperimentSearchAdapter;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.interfaces.ExperiencePresenterLisetener;
import com.quavoro.qyngcom.presenter.ExperiencePresenterI;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 试验记录: the trials of one ExperienceType ("intent_key_expType"). The drafts saved on this
 * device come first (a tap edits one, a long tap deletes it), then the server's records page by
 * page (a tap opens the detail). The menu creates a new trial.
 */
public class RecodesActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener {

    mListView listView;
    ExperimentSearchAdapter adapter;
    List<ExperienceModel> experienceModels = new ArrayList<>();
    List<ExperienceModel> localModels = new ArrayList<>();
    ExperienceType experienceType;
    ExperiencePresenterI presenterI;
    boolean isAdd;
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        experienceType = (ExperienceType) getIntent().getSerializableExtra("intent_key_expType");
        if (experienceType == null) {
            experienceType = ExperienceType.示范试验;
        }
        setTitle(experienceType.toString());
        presenterI = new ExperiencePresenterIImpl(this, experienceType);
        listView = (mListView) findViewById(R.id.list_feedback);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ExperienceModel model = (ExperienceModel) parent.getItemAtPosition(position);
                if (model == null || !localModels.contains(model)) {
                    return false;
                }
                AlertDialogUtil.confirmDialog(RecodesActivity.this, "温馨提示", "确认删除本地保存的试验?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        presenterI.deleteExperienceLocalModels(model.getId());
                        localModels.remove(model);
                        experienceModels.remove(model);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                return true;
            }
        });
        listView.setOnLoadListener(this);
        adapter = new ExperimentSearchAdapter(this, experienceModels);
        listView.setAdapter(adapter);
        supportNetErrorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drafts and uploads change on the trial screen, so the list is read again on return.
        listView.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(0, 0, 0, "新建");
        menuItem.setIcon(R.drawable.nav_icon_add_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Intent intent = new Intent(this, NewExperienceActivity.class);
            intent.putExtra("intent_key_expType", experienceType);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void getList(String pageNum) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("page", pageNum);
        params.addBodyParameter("experienceType", experienceType.name());
        presenterI.getExperienceModels(params, new ExperiencePresenterLisetener.ExperienceModelslisetener() {
            @Override
            public void onExperienceModel(List<ExperienceModel> list) {
                if (isAdd) {
                    if (list != null && list.size() > 0) {
                        page++;
                        experienceModels.addAll(list);
                    } else {
                        Alert.ShowInfo(RecodesActivity.this, "没有更多数据了");
                        listView.setHasLoadMore(false);
                    }
                } else {
                    experienceModels.clear();
                    experienceModels.addAll(localModels);
                    if (list != null) {
                        experienceModels.addAll(list);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                listView.HeadRrefreshEnd();
                listView.FootRrefreshEnd();
                showEmptyView(experienceModels.size() > 0 ? EmptyLayout.TYPE_HIDE : EmptyLayout.TYPE_NO_DATA);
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
        isAdd = false;
        page = 1;
        localModels.clear();
        List<ExperienceModel> drafts = presenterI.findAllExperienceModels();
        if (drafts != null) {
            localModels.addAll(drafts);
        }
        experienceModels.clear();
        experienceModels.addAll(localModels);
        adapter.notifyDataSetChanged();
        getList(page + "");
    }

    @Override
    public void loadMore() {
        isAdd = true;
        getList((page + 1) + "");
    }

    @Override
    public void onScroll(int scrollY) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExperienceModel model = (ExperienceModel) parent.getItemAtPosition(position);
        if (model == null) {
            return;
        }
        if (localModels.contains(model)) {
            Intent intent = new Intent(this, NewExperienceActivity.class);
            intent.putExtra("intent_key_expType", experienceType);
            intent.putExtra(ExperienceModel.getSerialVersionUID(), model);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ExperimentDetailActivity.class);
            intent.putExtra("intent_key_expType", experienceType);
            intent.putExtra("MODEL", model);
            startActivity(intent);
        }
    }
}
