/*
 * Shows a list of Serializable models passed in the starting Intent, lets the user check any of
 * them, and returns the checked models as an activity result. Models are read through field
 * annotations: the id keys the shared selectIds map, the title drives sorting, search and the
 * side-bar letters, and column fields name the views to fill. onCreate builds the views first;
 * then initData gives each model a letter, sorts models and letters, and wires two adapters: the
 * full grouped list and a search list fed by showEntities. Each selection change through this
 * activity ends in settvTotal, which keeps the counter and the check-all icon in step with
 * selectIds.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.MultiSelectAdapter;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.friends.CharacterParser;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.LetterComparator;
import com.quavoro.qyngcom.utils.SideBarComparator;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.quavoro.qyngcom.widget.WaveSideBarView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as listener for item clicks in the full list and for taps on the counter text and the
 * check-all button.
 */
public class NewMultiSelectActivity extends ToolBarActivity implements MultiSelectAdapter.OnMultiSelectAdapterListener, View.OnClickListener {


    private CharacterParser characterParser;
    private ClearEditText searchEt;
    private LinearLayout llAllData;
    private LinearLayout llContent;
    private ListView listView;
    private WaveSideBarView waveSidebar;
    private ListView listSearch;
    private MultiSelectAdapter multiSelectAdapter;
    private CommonAdapter<Serializable> searchAdapter;
    private ImageButton imgbtnCheck;
    private TextView tvTotal;
    private AnnotationUtils annotationUtils;

    /**
     * Models received through the Intent, and also the list the grouped adapter displays; it is
     * null when the extra is absent, hence the null checks around it.
     */
    private ArrayList<Serializable> sourceEntities = new ArrayList<>();
    /**
     * Subset of sourceEntities shown by the search list; it also decides whether the empty view
     * appears.
     */
    private ArrayList<Serializable> showEntities = new ArrayList<>();
    /**
     * Distinct side-bar letters gathered while labelling models: at most 27, A to Z plus "#".
     */
    private List<String> mLetters = new ArrayList<>();
    private LetterComparator letterComparator;
    private SideBarComparator sideBarComparator;
    private String searchKey;
    private String title;
    /**
     * Checked models keyed by their SelectModelId value; the same map is handed to
     * MultiSelectAdapter and read by the search adapter, so both lists show one selection.
     */
    private HashMap<String, Serializable> selectIds = new HashMap<>();
    private int itemLayoutId;
    private final static int REQUEST_CODE_CONFIRM = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_multi_select);
        // Views must exist before initData, which attaches adapters to them.
        initView();
        initData();
    }

    private void initView() {
        searchEt = (ClearEditText) findViewById(R.id.search_et);
        llAllData = (LinearLayout) findViewById(R.id.ll_all_data);
        listView = (ListView) findViewById(R.id.listView);
        waveSidebar = (WaveSideBarView) findViewById(R.id.wave_sidebar);
        listSearch = (ListView) findViewById(R.id.list_search);
        imgbtnCheck = (ImageButton) findViewById(R.id.imgbtn_check);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        searchEt.addTextChangedListener(searchTextWatcher);
        waveSidebar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Jumps the full list to the first row of the touched letter; -1 means no model
                // carries that letter, so the list stays where it is.
                int position = multiSelectAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        tvTotal.setOnClickListener(this);
        imgbtnCheck.setOnClickListener(this);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        supportNetErrorView(llContent);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(ConstantData.TITLE_KEY);
        // These keys must match the ones the starting activity used; the item layout falls back to
        // multi_select_letter when none is given.
        sourceEntities = (ArrayList<Serializable>) intent.getSerializableExtra("dataes_key");
        itemLayoutId = intent.getIntExtra("item_layout_id", R.layout.multi_select_letter);
        // Preselected models arrive in a separate list and seed selectIds before the adapter is
        // built.
        initCheckMap((ArrayList<Serializable>) intent.getSerializableExtra("select_models_key"));
        characterParser = CharacterParser.getInstance();
        letterComparator = new LetterComparator();
        sideBarComparator = new SideBarComparator();
        annotationUtils = new AnnotationUtils();
        multiSelectAdapter = new MultiSelectAdapter(this, sourceEntities, selectIds, itemLayoutId);
        listView.setAdapter(multiSelectAdapter);
        multiSelectAdapter.setOnMultiSelectAdapterListener(this);
        // Search results reuse the item layout but are filled here rather than by
        // MultiSelectAdapter.
        searchAdapter = new CommonAdapter<Serializable>(this, showEntities, itemLayoutId) {
            @Override
            public void convert(ViewHolder helper, final Serializable model) {
                // Letter headers are hidden because filtered results are not grouped by letter.
                TextView tvLetter = getLetterView(helper, model);
                if (tvLetter != null) {
                    tvLetter.setVisibility(View.GONE);
                }
                setContentView(helper, model);
                final String id = annotationUtils.getAnnotation(model, SelectModelId.class);
                CheckedTextView checkedTextView = (CheckedTextView) helper.getView(R.id.checkbox);
                if (checkedTextView != null) {
                    if (id != null && selectIds.containsKey(id)) {
                        checkedTextView.setChecked(true);
                    } else {
                        checkedTextView.setChecked(false);
                    }
                }
                // Tapping a result toggles its id in the shared map, then refreshes the counter
                // and this list; the full list is refreshed when the search text is cleared.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.containsKey(id)) {
                            selectIds.remove(id);
                        } else {
                            selectIds.put(id, model);
                        }
                        onMultiItemClick();
                        notifyDataSetChanged();
                    }
                });
            }
        };
        listSearch.setAdapter(searchAdapter);
        // Each model gets its letter before the sort runs, so the sort sees labelled models.
        for (int i = 0; sourceEntities != null && i < sourceEntities.size(); i++) {
            CharacterParser(sourceEntities.get(i));
        }
        if (sourceEntities != null) {
            Collections.sort(sourceEntities, letterComparator);
        }
        if (sourceEntities != null) {
            // showEntities starts as the full sorted list, so the empty view reflects all data
            // until a search runs.
            showEntities.addAll(sourceEntities);
        }

        if (mLetters != null) {
            Collections.sort(mLetters, sideBarComparator);
        }

        waveSidebar.setLetters(mLetters);
        setTitle(title);
        showEmptyView();
        settvTotal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the one onOptionsItemSelected checks for.
        menu.add(0, 0, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            Intent intent = new Intent();
            // Returns the checked models under result_data_key; their order follows HashMap
            // iteration, not the list.
            intent.putExtra("result_data_key", getCheckItems());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        if (v == tvTotal) {
            // The confirm screen opens only with at least one checked model; it receives the
            // checked list and may send back a changed one.
            if (selectIds.size() > 0) {
                Intent intent = new Intent(NewMultiSelectActivity.this, MultiSelectConfirmActivity.class);
                intent.putExtra("dataes_key", getCheckItems());
                startActivityForResult(intent, REQUEST_CODE_CONFIRM);
            }
        } else if (v == imgbtnCheck) {
            // Any selection, even a partial one, makes this button clear everything; only an empty
            // selection makes it check all. Example: with 2 of 5 checked, a tap clears to 0, and a
            // second tap checks all 5.
            if (selectIds.size() > 0) {
                multiSelectAdapter.clearCheck();
                multiSelectAdapter.notifyDataSetChanged();
            } else {
                multiSelectAdapter.checkAll();
                multiSelectAdapter.notifyDataSetChanged();
            }
            // The counter is refreshed after the adapter has changed the shared map.
            settvTotal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CONFIRM) {
                ArrayList<Serializable> serializables = (ArrayList<Serializable>) data.getSerializableExtra("result_data_key");
                // The list returned by the confirm screen replaces the whole selection rather than
                // merging into it.
                initCheckMap(serializables);
                multiSelectAdapter.notifyDataSetChanged();
                settvTotal();
            }
        }
    }

    @Override
    public void onMultiItemClick() {
        settvTotal();
    }

    /**
     * 搜索
     */
    private void search(String key) {
        // A null source leaves the current results untouched.
        if (sourceEntities == null) return;
        showEntities.clear();
        // Keeps every model whose title contains key as a case-sensitive substring, in the sorted
        // order of sourceEntities. Example: key "an" keeps "Wang" and "Zhang" but not "AN".
        for (int i = 0; i < sourceEntities.size(); i++) {
            Serializable serializable = sourceEntities.get(i);
            String value = annotationUtils.getAnnotation(serializable, SelectModelTitle.class);
            if (value != null && value.contains(key)) {
                showEntities.add(serializable);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps between the grouped list with side bar and the search list, so exactly one of them is
     * visible.
     */
    private void showSearchDataView(boolean isShow) {
        if (isShow) {
            llAllData.setVisibility(View.GONE);
            listSearch.setVisibility(View.VISIBLE);
        } else {
            llAllData.setVisibility(View.VISIBLE);
            listSearch.setVisibility(View.GONE);
        }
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
            // searchKey is stored here because setContentView reads it later to highlight matches.
            searchKey = searchEt.getText().toString();
            if (!searchKey.equals("")) {
                search(searchKey);
                showSearchDataView(true);
            } else {
                // Clearing the text restores the full list in showEntities and hides the keyboard;
                // the full list is refreshed so toggles made in the search list show up there.
                showEntities.clear();
                if (sourceEntities != null) {
                    showEntities.addAll(sourceEntities);
                }
                multiSelectAdapter.notifyDataSetChanged();
                showSearchDataView(false);
                hidInput();
            }
            // Runs after either branch, so an empty search result also shows the no-data view.
            showEmptyView();
        }
    };

    /**
     * Labels a model with the upper-case first character of its title's spelling from
     * CharacterParser, or "#" when that character is not A to Z, and records the label for the
     * side bar. Example: a spelling starting with "z" gives "Z"; one starting with "3" gives "#".
     */
    private void CharacterParser(Serializable serializable) {
        try {
            String pinyin = characterParser.getSelling(annotationUtils.getAnnotation(serializable, SelectModelTitle.class));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                annotationUtils.setAnnotation(serializable, SelectLetter.class, sortString);
                addLetter(sortString);
            } else {
                annotationUtils.setAnnotation(serializable, SelectLetter.class, "#");
                addLetter("#");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLetter(String letter) {
        // Keeps mLetters free of duplicates; the linear scan is cheap because the list holds at
        // most 27 entries.
        if (!isExcitLetter(letter)) {
            mLetters.add(letter);
        }
    }

    private boolean isExcitLetter(String letter) {
        boolean isExits = false;
        for (int i = 0; i < mLetters.size(); i++) {
            String oldLetter = mLetters.get(i);
            if (letter.equals(oldLetter)) {
                isExits = true;
                break;
            }
        }
        return isExits;
    }

    /**
     * Finds the field marked SelectLetter on the model's class and returns the view whose id
     * resource is named by its idName, or null when no field carries the annotation or the lookup
     * throws.
     */
    private TextView getLetterView(ViewHolder helper, Serializable serializable) {
        try {
            Class typeClass = serializable.getClass();
            Field[] typeFields = typeClass.getDeclaredFields();
            for (Field typeField : typeFields) {
                typeField.setAccessible(true);
                SelectLetter selectColumn = typeField.getAnnotation(SelectLetter.class);
                if (selectColumn != null) {
                    String idName = selectColumn.idName();
                    int id = getResources().getIdentifier(idName, "id", getPackageName());
                    if (id != -1) {
                        return (TextView) helper.getView(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills each view named by a SelectColumn field with that field's text and colours the first
     * occurrence of searchKey in tv_main_red. Only fields declared on the model's own class are
     * read, not inherited ones.
     */
    private void setContentView(ViewHolder helper, Serializable serializable) {
        try {
            Class typeClass = serializable.getClass();
            Field[] typeFields = typeClass.getDeclaredFields();
            for (Field typeField : typeFields) {
                typeField.setAccessible(true);
                SelectColumn selectColumn = typeField.getAnnotation(SelectColumn.class);
                if (selectColumn != null) {
                    int id = getResources().getIdentifier(selectColumn.idName(), "id", getPackageName());
                    // getIdentifier returns 0 for an unknown name, so such columns are skipped.
                    if (id != 0) {
                        Object object = typeField.get(serializable);
                        String title = object == null ? null : object.toString();
                        TextView textView = (TextView) helper.getView(id);
                        // Example: title "Zhang San" with key "San" gives start 6 and end 9, so
                        // only "San" turns red; no match gives -1 and plain text.
                        int start = title == null ? -1 : title.indexOf(searchKey);
                        int end = start + searchKey.length();
                        int fontColor = getResources().getColor(R.color.tv_main_red);
                        // A null field value shows as empty text.
                        SpannableString spannableString = new SpannableString(title == null ? "" : title);
                        if (start >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(fontColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(spannableString);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化选择框
     */
    private void initCheckMap(ArrayList<Serializable> selectModels) {
        // Rebuilds rather than merges: a null list leaves nothing checked, and two models with the
        // same id keep only the later one.
        selectIds.clear();
        if (selectModels != null) {
            for (int i = 0; i < selectModels.size(); i++) {
                Serializable serializable = selectModels.get(i);
                selectIds.put(annotationUtils.getAnnotation(serializable, SelectModelId.class), serializable);
            }
        }
    }

    private void settvTotal() {
        // Three states: none checked shows 全选 with the empty icon; at least as many as the full
        // list's rows shows the count with the all-checked icon; anything between shows the count
        // with the partial icon. Example with 5 rows: 0 gives 全选, 2 gives 已选2个 with the partial
        // icon, and 5 gives 已选5个 with the all-checked icon.
        int count = selectIds.size();
        if (count <= 0) {
            imgbtnCheck.setImageResource(R.drawable.ic_check_noselect);
            tvTotal.setText("全选");
        } else {
            if (count >= multiSelectAdapter.getCount()) {
                tvTotal.setText(String.format("已选%d个", count));
                imgbtnCheck.setImageResource(R.drawable.ic_check_allselect);
            } else {
                imgbtnCheck.setImageResource(R.drawable.ic_check_noallselect);
                tvTotal.setText(String.format("已选%d个", count));
            }
        }
    }

    private ArrayList<Serializable> getCheckItems() {
        // Copies the map's values into a new list, so callers get a snapshot in HashMap iteration
        // order.
        Set<Map.Entry<String, Serializable>> set = selectIds.entrySet();
        Iterator<Map.Entry<String, Serializable>> iterator = set.iterator();
        ArrayList<Serializable> serializableArrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            serializableArrayList.add(iterator.next().getValue());
        }
        return serializableArrayList;
    }


    private void showEmptyView() {
        // Depends on showEntities, so it reflects the current search result rather than the full
        // data.
        if (showEntities == null || showEntities.size() <= 0) {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, llContent);
        } else {
            showEmptyView(EmptyLayout.TYPE_HIDE, llContent);
        }
    }
}
