package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.ClearEditText;

import java.util.ArrayList;

/**
 * 选择药剂：select_mode_key 为 true 时单选（select_model_key 为已选项，点一项即返回该项），
 * 为 false 时多选（select_models_key 为已选项，点"确定"返回所选列表）。结果在 result_data_key。
 */
public class SelectDrugActivity extends ToolBarActivity {
    public static final String TITLE_KEY = "title_key";
    public static final String DATAES_KEY = "dataes_key";
    public static final String SELECT_MODE_KEY = "select_mode_key";
    public static final String SELECT_MODEL_KEY = "select_model_key";
    public static final String SELECT_MODELS_KEY = "select_models_key";
    public static final String RESULT_DATA_KEY = "result_data_key";

    private boolean isSingle;
    private ArrayList<ExperimentDetailsModel> sourceEntities = new ArrayList<>();
    private ArrayList<ExperimentDetailsModel> showEntities = new ArrayList<>();
    /**
     * 已选的药剂，按选中的先后顺序
     */
    private ArrayList<ExperimentDetailsModel> selectEntities = new ArrayList<>();
    private CommonAdapter<ExperimentDetailsModel> commonAdapter;
    private ClearEditText keywordEt;
    private ListView lvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_KEY);
        setTitle(TextUtils.isEmpty(title) ? "请选择" : title);
        isSingle = intent.getBooleanExtra(SELECT_MODE_KEY, true);
        ArrayList<ExperimentDetailsModel> datas = (ArrayList<ExperimentDetailsModel>) intent.getSerializableExtra(DATAES_KEY);
        if (datas != null) {
            sourceEntities.addAll(datas);
        }
        showEntities.addAll(sourceEntities);
        if (isSingle) {
            ExperimentDetailsModel selectModel = (ExperimentDetailsModel) intent.getSerializableExtra(SELECT_MODEL_KEY);
            if (selectModel != null) {
                selectEntities.add(selectModel);
            }
        } else {
            ArrayList<ExperimentDetailsModel> selectModels = (ArrayList<ExperimentDetailsModel>) intent.getSerializableExtra(SELECT_MODELS_KEY);
            if (selectModels != null) {
                selectEntities.addAll(selectModels);
            }
        }

        lvData = (ListView) findViewById(R.id.lv_data);
        keywordEt = (ClearEditText) findViewById(R.id.search_et);
        lvData.setEmptyView(findViewById(R.id.tv_emptyview));
        commonAdapter = new CommonAdapter<ExperimentDetailsModel>(this, showEntities, R.layout.single_select) {
            @Override
            public void convert(ViewHolder holder, ExperimentDetailsModel model) {
                holder.setText(R.id.tv_title, model.getKeyDetails());
                holder.getView(R.id.tv_subtitle).setVisibility(View.GONE);
                CheckedTextView checkbox = holder.getView(R.id.checkbox);
                checkbox.setChecked(indexOfSelect(model) != -1);
            }
        };
        lvData.setAdapter(commonAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExperimentDetailsModel model = showEntities.get(position);
                if (isSingle) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA_KEY, model);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                int index = indexOfSelect(model);
                if (index != -1) {
                    selectEntities.remove(index);
                } else {
                    selectEntities.add(model);
                }
                commonAdapter.notifyDataSetChanged();
            }
        });
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    /**
     * 已选项按 Id 比较（传进来的已选项与列表项不是同一对象）
     */
    private int indexOfSelect(ExperimentDetailsModel model) {
        for (int i = 0; i < selectEntities.size(); i++) {
            ExperimentDetailsModel select = selectEntities.get(i);
            if (select.getId() != null && select.getId().equals(model.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void search(String keyword) {
        showEntities.clear();
        for (ExperimentDetailsModel model : sourceEntities) {
            if (TextUtils.isEmpty(keyword) || (model.getKeyDetails() != null && model.getKeyDetails().contains(keyword))) {
                showEntities.add(model);
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isSingle) {
            MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, "确定");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0 && !isSingle) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA_KEY, selectEntities);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
