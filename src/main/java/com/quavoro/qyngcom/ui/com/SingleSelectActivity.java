/*
 * Shows a list of Serializable items passed in the launching Intent and returns the one the user
 * taps. init reads the extras, initView finds the list, search box and search layout, and initSet
 * binds them, so the three must run in that order after setContentView. Each row is filled by
 * reflection: fields marked SelectModelId, SelectModelTitle and SelectModelSubtitle give the id,
 * title and subtitle, and SelectColumn fields fill any view whose id name the annotation gives.
 * Typing in the search box narrows showEntities, the list that both the adapter and the click
 * handler read, while sourceEntities stays whole.
 */
package com.quavoro.qyngcom.ui.com;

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
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelSubtitle;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class SingleSelectActivity extends ToolBarActivity {

    /**
     * Keys of the Intent extras this screen reads; RESULT_DATA_KEY is the key of the chosen item
     * in the result Intent.
     */
    public static final String TITLE_KEY = "title_key";
    public static final String SELECT_ID_KEY = "select_id_key";
    public static final String DATAES_KEY = "dataes_key";
    public static final String SELECT_CANCEL_KEY = "select_cancel_key";
    public static final String RESULT_DATA_KEY = "result_data_key";
    public static final String ITEM_LAYOUT_ID = "item_layout_id";

    /**
     * Id of the item to show as already checked; it is compared with each row's SelectModelId
     * value as a string.
     */
    private String selectId;
    private String title;
    /**
     * Full list from the Intent, never filtered, so clearing the search can restore it; null when
     * the extra is absent.
     */
    private ArrayList<Serializable> sourceEntities;
    private ListView lvData;
    /**
     * Filtered copy bound to the adapter; list click positions index into this list, not into
     * sourceEntities.
     */
    private ArrayList<Serializable> showEntities;
    private CommonAdapter<Serializable> commonAdapter;
    private ClearEditText keywordEt;

    private boolean IsCancel;
    private View search_layout;
    /**
     * Row layout for the adapter, R.layout.single_select by default; convert and the click handler
     * both look up a view with id checkbox in it.
     */
    private int itemLayoutId;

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
        // Unchecked cast: the extra has to be an ArrayList of Serializable items, or the cast
        // throws ClassCastException.
        sourceEntities = (ArrayList<Serializable>) intent.getSerializableExtra(DATAES_KEY);
        IsCancel = intent.getBooleanExtra(SELECT_CANCEL_KEY, false);
        itemLayoutId = intent.getIntExtra(ITEM_LAYOUT_ID, R.layout.single_select);
        showEntities = new ArrayList<>();
        // Copying instead of sharing lets search clear and refill showEntities without touching
        // the source list.
        if (sourceEntities != null) showEntities.addAll(sourceEntities);
    }

    private void initView() {
        lvData = (ListView) findViewById(R.id.lv_data);
        keywordEt = (ClearEditText) findViewById(R.id.search_et);
        search_layout = findViewById(R.id.search_layout);
    }

    private void initSet() {
        if (TextUtils.isEmpty(title)) setTitle("请选择");
        else setTitle(title);
        // With nothing to show, the empty view is used and the method returns before the adapter
        // and the search watcher are set, so commonAdapter stays null.
        if (showEntities == null || showEntities.size() == 0) {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
            return;
        }
        // The search box appears only for ten or more items: 9 items hide it, 10 keep it.
        if (showEntities.size() < 10) search_layout.setVisibility(View.GONE);
        lvData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvData.setDrawSelectorOnTop(false);
        keywordEt.addTextChangedListener(searchTextWatcher);
        commonAdapter = new CommonAdapter<Serializable>(this, showEntities, itemLayoutId) {
            @Override
            public void convert(ViewHolder holder, Serializable bean) {
                String id = null;
                String title = null;
                String subtitle = null;
                try {
                    // getDeclaredFields reads only fields declared on the item's own class, so
                    // annotations on superclass fields are not seen; if several fields carry the
                    // same annotation, the last one visited wins.
                    Class cls = bean.getClass();
                    Field[] fields = cls.getDeclaredFields();
                    for (Field field : fields) {
                        field.setAccessible(true);
                        if (field.getAnnotation(SelectModelId.class) != null) {
                            Object value = field.get(bean);
                            id = value == null ? null : value.toString();
                        }
                        if (field.getAnnotation(SelectModelTitle.class) != null) {
                            Object value = field.get(bean);
                            title = value == null ? null : value.toString();
                        }
                        if (field.getAnnotation(SelectModelSubtitle.class) != null) {
                            Object value = field.get(bean);
                            subtitle = value == null ? null : value.toString();
                        }
                        // 按注解中的控件名称填充对应的视图
                        SelectColumn annotation = field.getAnnotation(SelectColumn.class);
                        if (annotation != null) {
                            String idName = annotation.idName();
                            // getIdentifier returns 0 when no view id has that name in this
                            // package, and such columns are skipped.
                            int resid = getResources().getIdentifier(idName, "id", getPackageName());
                            if (resid != 0) {
                                Object value = field.get(bean);
                                holder.setText(resid, value == null ? null : value.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CheckedTextView checkbox = (CheckedTextView) holder.getView(R.id.checkbox);
                TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                TextView tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle);
                if (tv_title != null)
                    tv_title.setText(title);
                if (tv_subtitle != null)
                    tv_subtitle.setText(subtitle);
                // Both branches set the check state because the ListView reuses row views, so a
                // recycled checked row has to be cleared.
                if (id != null && id.equals(selectId)) {
                    checkbox.setChecked(true);
                } else
                    checkbox.setChecked(false);
            }
        };
        lvData.setAdapter(commonAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CheckedTextView checkbox = (CheckedTextView) view.findViewById(R.id.checkbox);
                checkbox.setChecked(true);
                final Intent intent = new Intent();
                // Position refers to the filtered showEntities, so after a search the returned
                // item is the one shown at that row.
                intent.putExtra(RESULT_DATA_KEY, showEntities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }



    private void addMenuItem(Menu menu) {
        // Added only when SELECT_CANCEL_KEY was true; it gets id 0, which onOptionsItemSelected
        // treats as cancel.
        if (IsCancel) {
            MenuItem editTaskItem = menu.add(Menu.NONE, 0, Menu.NONE, "取消");
            editTaskItem.setIcon(R.drawable.nav_icon_cance_normal);
            editTaskItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Cancel reports RESULT_OK with no data Intent, unlike a pick, which carries
        // RESULT_DATA_KEY; the call still goes on to ToolBarActivity, which handles the home
        // button.
        if (i == 0) {
            setResult(RESULT_OK, null);
            finish();
        }
        return super.onOptionsItemSelected(item);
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
            String content = keywordEt.getText().toString();
            // Any non-empty text filters the list; an empty box puts the full source list back.
            if (!content.equals(""))
                search(content);
            else {
                showEntities.clear();
                if (sourceEntities != null)
                    showEntities.addAll(sourceEntities);
                commonAdapter.notifyDataSetChanged();
            }
        }
    };

    private void search(String keyWord) {
        if (sourceEntities == null) return;
        showEntities.clear();
        // Matching is a case-sensitive substring test on the SelectModelTitle value: the keyword
        // "ab" keeps "cab" but not "AB", and items with a null title never match.
        for (int i = 0; i < sourceEntities.size(); i++) {
            Serializable serializable = sourceEntities.get(i);
            String title = null;
            try {
                Class cls = serializable.getClass();
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getAnnotation(SelectModelTitle.class) != null) {
                        Object value = field.get(serializable);
                        title = value == null ? null : value.toString();
                        if (title != null && title.contains(keyWord)) {
                            showEntities.add(serializable);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        commonAdapter.notifyDataSetChanged();
    }
}
