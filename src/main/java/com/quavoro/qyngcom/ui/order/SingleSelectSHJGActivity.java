/*
 * A single-choice picker over a list of Serializable items passed in by the caller. The id, title
 * and subtitle of each item are read by reflection from fields marked with the SelectModelId,
 * SelectModelTitle and SelectModelSubtitle annotations. Typing a keyword rebuilds showEntities
 * from moldeEntities, and showEntities is the list the adapter displays. Tapping a row returns
 * that item under RESULT_DATA_KEY with RESULT_OK and closes the screen. init must fill both lists
 * before initSet builds the adapter on top of showEntities.
 */
package com.quavoro.qyngcom.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelSubtitle;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 单选界面
 */
public class SingleSelectSHJGActivity extends ToolBarActivity {
    /**
     * The row whose SelectModelId value, as a string, equals this extra is shown ticked.
     */
    public static final String SELECT_ID_KEY = "select_id_key";//选中项的ID
    public static final String TITLE_KEY = "title_key";//标题
    public static final String DATAES_KEY = "dataes_key";//数据
    /**
     * Optional message for the empty state, used only when there is no data at all.
     */
    public static final String EMPTY_NOTIC_KEY = "empty_notic_key";

    /**
     * The result intent carries the chosen item itself, not its id, under this key.
     */
    public static final String RESULT_DATA_KEY = "result_data_key";

    private String selectId;
    private String title;
    private String emptyNotic;

    private ListView lvData;
    private ClearEditText keywordEt;

    /**
     * The full list from the caller. It is null when the extra is missing and is never modified
     * afterwards.
     */
    private ArrayList<Serializable> moldeEntities;
    /**
     * The list the adapter reads. Searching clears and refills this same instance and then
     * notifies the adapter, so its identity must not change.
     */
    private ArrayList<Serializable> showEntities;
    private CommonAdapter<Serializable> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        init();
        initView();

        initSet();
    }

    private void init() {
        Intent intent = getIntent();
        selectId = intent.getStringExtra(SELECT_ID_KEY);
        title = intent.getStringExtra(TITLE_KEY);
        emptyNotic = intent.getStringExtra(EMPTY_NOTIC_KEY);

        // An unchecked cast: the extra must be an ArrayList, or a ClassCastException is thrown
        // here.
        moldeEntities = (ArrayList<Serializable>) intent.getSerializableExtra(DATAES_KEY);
        showEntities = new ArrayList<>();
        if (moldeEntities != null)
            showEntities.addAll(moldeEntities);
    }

    private void initView() {
        lvData = (ListView) findViewById(R.id.lv_data);
        keywordEt = (ClearEditText) findViewById(R.id.search_et);

        View emptyView = findViewById(R.id.tv_emptyview);
        lvData.setEmptyView(emptyView);
    }

    private void initSet() {
        if (TextUtils.isEmpty(title)) {
            setTitle("请选择");
        } else {
            setTitle(title);
        }

        lvData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        /**
         * 表示ListView的子项的选择器会绘制在条目的下面
         */
        lvData.setDrawSelectorOnTop(false);


        keywordEt.addTextChangedListener(searchTextWatcher);

        // showEntities is always created in init, so this branch is taken when the caller sent no
        // items. The custom notice replaces the default text only when one was given.
        if (showEntities == null || showEntities.size() == 0) {
            if (!TextUtils.isEmpty(emptyNotic)) {
                setEmptyViewAttr(1,
                        R.drawable.ic_default_no_data, emptyNotic);
            }
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }

        commonAdapter = new CommonAdapter<Serializable>
                (this, showEntities, R.layout.single_select_shjg) {
            @Override
            public void convert(ViewHolder holder, Serializable serializable) {
                // These start as null, so an item without an annotated field gets that view hidden
                // and is never ticked.
                String id = null;
                String title = null;
                String subtitle = null;
                try {
                    // getDeclaredFields covers only fields declared on the item's own class, not
                    // inherited ones. If several fields carry the same annotation, the last one
                    // read wins.
                    Class cls = serializable.getClass();
                    Field[] fields = cls.getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        field.setAccessible(true);
                        SelectModelId idField = field.getAnnotation(SelectModelId.class);
                        if (idField != null) {
                            Object value = field.get(serializable);
                            id = value == null ? null : value.toString();
                        }

                        SelectModelTitle titleField = field.getAnnotation(SelectModelTitle.class);
                        if (titleField != null) {
                            Object value = field.get(serializable);
                            title = value == null ? null : value.toString();
                        }

                        SelectModelSubtitle subtitleField = field.
                                getAnnotation(SelectModelSubtitle.class);
                        if (subtitleField != null) {
                            Object value = field.get(serializable);
                            subtitle = value == null ? null : value.toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CheckedTextView checkBox = holder.getView(R.id.checkbox);
                TextView titleTv = holder.getView(R.id.tv_title);
                TextView subtiTv = holder.getView(R.id.tv_subtitle);

                // The title is hidden when it is null or empty, while the subtitle is hidden only
                // when null, so an empty subtitle still takes up its view.
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(title);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
                if (subtitle != null) {
                    subtiTv.setVisibility(View.VISIBLE);
                    subtiTv.setText(subtitle);
                } else {
                    subtiTv.setVisibility(View.GONE);
                }

                // A null id is never ticked, even when selectId is also null.
                if (id != null && id.equals(selectId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        lvData.setAdapter(commonAdapter);

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
                checkBox.setChecked(true);

                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_KEY, showEntities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Keeps each item in which any title or subtitle field's string contains the keyword as a
     * case-sensitive substring. For example, the keyword ab matches Cab but not AB. The break
     * after the first match stops an item from being added twice.
     */
    private void search(String keyword) {
        if (moldeEntities == null) {
            return;
        }
        // Clearing first means every search starts again from the full list, not from the previous
        // result.
        showEntities.clear();

        for (int i = 0; i < moldeEntities.size(); i++) {
            Serializable serializable = moldeEntities.get(i);
            try {
                Class cls = serializable.getClass();
                Field[] fields = cls.getDeclaredFields();
                for (int j = 0; j < fields.length; j++) {
                    Field field = fields[j];
                    field.setAccessible(true);
                    SelectModelTitle titleField = field.getAnnotation(SelectModelTitle.class);
                    SelectModelSubtitle subtitleField = field.getAnnotation(SelectModelSubtitle.class);
                    if (titleField != null || subtitleField != null) {
                        Object value = field.get(serializable);
                        if (value != null) {
                            title = value.toString();
                            if (title.contains(keyword)) {
                                showEntities.add(serializable);
                                break;
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The adapter holds showEntities itself, so this notification is enough to redraw the
        // filtered rows.
        commonAdapter.notifyDataSetChanged();
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = keywordEt.getText().toString();
            // An empty box restores the full list, just as init does, and any other text filters
            // the list.
            if (!keyword.equals("")) {
                search(keyword);
            } else {
                showEntities.clear();
                if (moldeEntities != null)
                    showEntities.addAll(moldeEntities);
                commonAdapter.notifyDataSetChanged();
            }
        }
    };

}
