/*
 * Shows a list of models passed in the intent and lets the user delete them one at a time, keeping
 * the activity result in step with what remains. Row titles come from the field marked
 * SelectModelTitle, read through AnnotationUtils. Each delete removes the model from the list
 * given to the adapter, redraws the rows, resets the result and switches the empty layout once
 * nothing is left. No result is set until the first deletion. The extras use MultiSelectActivity's
 * keys, so callers read both screens the same way.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiSelectConfirmActivity extends ToolBarActivity {
    private String title;
    /**
     * Replaced in initData by the intent's list. A missing extra makes it null.
     */
    private ArrayList<Serializable> sourceEntities = new ArrayList<>();

    private ListView listView;
    private CommonAdapter<Serializable> Adapter;
    private AnnotationUtils annotationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_confirm);
        initView();
        initData();
        supportNetErrorView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 初始化设置
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(ConstantData.TITLE_KEY);
        sourceEntities = (ArrayList<Serializable>) intent.getSerializableExtra(MultiSelectActivity.DATAES_KEY);
        annotationUtils = new AnnotationUtils();
        Adapter = new CommonAdapter<Serializable>(this,sourceEntities,R.layout.adapter_multi_select_confirm) {
            @Override
            public void convert(ViewHolder holder, final Serializable model) {
                String title = annotationUtils.getAnnotation(model,SelectModelTitle.class);
                holder.setText(R.id.tv_title,title);
                holder.setOnClickListener(R.id.imgbtn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // remove uses equals and drops the first equal element, so when
                                // the list has duplicates an earlier equal copy may be removed
                                // instead of this row's model.
                                sourceEntities.remove(model);
                                notifyDataSetChanged();
                                // The result is reset after each removal, so leaving the screen
                                // returns the list as it now stands.
                                setFinishData();
                                // The adapter's count after the removal decides whether the
                                // no-data layout is shown.
                                if (getCount() > 0) {
                                    showEmptyView(EmptyLayout.TYPE_HIDE);
                                } else {
                                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                                }
                    }
                });
            }
        };
        listView.setAdapter(Adapter);
    }

    /**
     * 设置finish前返回的数据
     */
    private void setFinishData(){
        Intent intent = new Intent();
        intent.putExtra(MultiSelectActivity.RESULT_DATA_KEY,sourceEntities);
        setResult(RESULT_OK,intent);
    }
}
