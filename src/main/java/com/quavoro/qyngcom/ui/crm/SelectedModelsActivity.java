/*
 * Lists the items the caller passed in under SELECT_DATA_KEY and lets the user remove them one by
 * one. After the initial load and after every removal, notifyDatas stores the current list as the
 * activity result under SELECT_LIST_BACK_KEY with INTENT_RESULT_CODE, so the caller receives the
 * latest selection when the screen closes. The title is rebuilt from a format string supplied by
 * the caller plus the item count.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.SelectModelAdapter;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中商品列表界面
 */
public class SelectedModelsActivity extends ToolBarActivity{

    public static String SELECT_DATA_KEY = "SELECT_DATA_KEY";
    public static String SELECT_LIST_BACK_KEY = "SELECT_LIST_BACK_KEY";
    public static int INTENT_CODE = 100;
    public static int INTENT_RESULT_CODE = 1001;

    /**
     * Extra that holds a format string with one integer placeholder; for example, "Selected %d"
     * with 3 items gives the title "Selected 3".
     */
    public static final String INTENT_KEY_TITLE = "intent_key_title";

    private SelectModelAdapter selectProAdapter;

    private ListView lvSelectPro;

    /**
     * Backing list shared with the adapter; removals edit it in place.
     */
    private List<Serializable> chooseModels = new ArrayList<>();
    private String titleFormat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_select_pro);

        titleFormat = getIntent().getStringExtra(INTENT_KEY_TITLE);

        initView();

        setTitle();

    }

    private void initView() {
        lvSelectPro = (ListView) findViewById(R.id.lv_select_pro);
        selectProAdapter = new SelectModelAdapter(this, chooseModels);
        lvSelectPro.setAdapter(selectProAdapter);

        List<Serializable> models = (List<Serializable>) getIntent().getSerializableExtra(SELECT_DATA_KEY);

        if(models != null && models.size() > 0) {
            chooseModels.addAll(models);
            selectProAdapter.notifyDataSetChanged();
        }
        // Called even when nothing was passed in, so a result is set and the no-data view shows
        // from the start.
        notifyDatas();

        selectProAdapter.setOnItemClickListener(new SelectModelAdapter.OnItemClickListener() {
            @Override
            public void onRemove(int position) {
                // The item is removed first, so the title count, the adapter and the returned
                // result all reflect the list after removal.
                chooseModels.remove(position);
                setTitle();
                selectProAdapter.notifyDataSetChanged();
                notifyDatas();
            }
        });
    }

    private void setTitle() {
        setTitle(String.format(titleFormat, chooseModels.size()));
    }

    private void notifyDatas () {
        Intent intent = new Intent();
        // The same list object goes into the result each time; it is an ArrayList, so the cast to
        // Serializable holds.
        intent.putExtra(SELECT_LIST_BACK_KEY, (Serializable) chooseModels);
        setResult(INTENT_RESULT_CODE, intent);

        if(selectProAdapter.getCount() > 0){
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

}
