/*
 * Presents a list of Serializable records for picking one and returns the pick to the caller.
 * initData reads the records and options from the launching Intent, gives each record an index
 * letter through annotation-driven reflection, sorts them, and fills showEntities, the list both
 * the lettered list and the search list are built over. Typing in the search box filters
 * sourceEntities into showEntities by title and swaps the visible list; clearing the box restores
 * the full set. Tapping a row returns that record under "result_data_key", and the optional clear
 * menu item returns RESULT_OK with no data.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.SingleSelectAdapter;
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
import java.util.List;

/**
 * 单选界面
 * 参赛数据必须先经过注解配置，否则会奔溃
 */

public class NewSingleSelectActivity extends ToolBarActivity {
    private LinearLayout llContent;
    private SingleSelectAdapter adapter;
    private ListView listSearch;
    protected CommonAdapter<Serializable> searchAdapter;

    /**
     * Row layout for both lists, taken from the "item_layout_id" extra, with single_select_letter
     * as the default.
     */
    private int itemLayoutId;
    /**
     * Id of the currently chosen record; a search row is checked when its SelectModelId value
     * equals this.
     */
    private String selectId;
    private String title;
    private boolean IsCancel; //是否外露清空按钮

    private WaveSideBarView sidebar;
    private ListView listView;
    private RelativeLayout rlAllData;
    private ClearEditText searchEt;

    private CharacterParser characterParser;
    private LetterComparator letterComparator;
    private SideBarComparator sideBarComparator;

    private AnnotationUtils annotationUtils;

    /**
     * The full input, in display order (sorted unless set through the NoSort path). Clearing the
     * search restores showEntities from here.
     */
    protected ArrayList<Serializable> sourceEntities = new ArrayList<>(); // 数据集合
    /**
     * Both adapters are given this list, and each change to it is followed by
     * notifyDataSetChanged. During a search it holds only the matches, so click positions index
     * into it.
     */
    protected ArrayList<Serializable> showEntities = new ArrayList<>(); // 展示数据集合
    /**
     * Null until the first edit of the search box; setContentView(holder, item) reads it for
     * highlighting.
     */
    private String searchKey; //搜索关键字

    /**
     * Index letters for the sidebar, kept without duplicates by addLetter.
     */
    protected List<String> mLetters = new ArrayList<>();// 所有字母列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_single_select);
        // initView must run first, because initData sets adapters on the list views and sidebar
        // that initView looks up. getData runs last, so subclasses can load records once the
        // adapters exist.
        initView();
        initData();
        getData();  //获取数据
    }

    private void initView() {
        searchEt = (ClearEditText) findViewById(R.id.search_et);
        // searchTextWatcher is a field initializer, so it is already assigned by the time onCreate
        // reaches this line.
        searchEt.addTextChangedListener(searchTextWatcher);
        listView = (ListView) findViewById(R.id.listView);
        sidebar = (WaveSideBarView) findViewById(R.id.sidebar);
        listSearch = (ListView) findViewById(R.id.list_search);
        rlAllData = (RelativeLayout) findViewById(R.id.rl_all_data);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        sidebar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row is checked only as brief feedback, since finish follows at once.
                CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                Intent intent = new Intent();
                // The lettered list is built over showEntities, so position maps straight to the
                // tapped record.
                intent.putExtra("result_data_key", showEntities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                Intent intent = new Intent();
                // search has refilled showEntities with just the matches, so this position lines
                // up with the filtered rows.
                intent.putExtra("result_data_key", showEntities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        supportNetErrorView(llContent);
    }

    /**
     * Hook for subclasses, called at the end of onCreate and empty here. Records loaded here are
     * shown through setSelectItems or setSelectItemsNoSort.
     */
    protected void getData() {

    }

    private void initData() {
        Intent intent = getIntent();
        selectId = intent.getStringExtra("select_id_key");
        title = intent.getStringExtra(ConstantData.TITLE_KEY);
        IsCancel = intent.getBooleanExtra("select_cancel_key", false);
        // May be null, in which case setSourceEntities leaves the lists empty.
        ArrayList<Serializable> dataes = (ArrayList<Serializable>) intent.getSerializableExtra("dataes_key");
        itemLayoutId = intent.getIntExtra("item_layout_id", R.layout.single_select_letter);

        characterParser = CharacterParser.getInstance();
        letterComparator = new LetterComparator();
        sideBarComparator = new SideBarComparator();
        annotationUtils = new AnnotationUtils<Serializable>();

        adapter = new SingleSelectAdapter(this, showEntities, selectId, itemLayoutId);
        listView.setAdapter(adapter);

        // Search rows hide the index-letter view, fill the text columns with the match
        // highlighted, and check the row whose id matches selectId.
        searchAdapter = new CommonAdapter<Serializable>(this, showEntities, itemLayoutId) {
            @Override
            public void convert(ViewHolder holder, Serializable item) {
                TextView letterView = getLetterView(holder, item);
                if (letterView != null) letterView.setVisibility(View.GONE);
                setContentView(holder, item);
                String id = annotationUtils.getAnnotation(item, SelectModelId.class);
                CheckedTextView checkBox = (CheckedTextView) holder.getView(R.id.checkbox);
                if (checkBox != null) {
                    if (id != null && id.equals(selectId)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        };
        listSearch.setAdapter(searchAdapter);
        // Runs after both adapters are set, so the loaded records appear on the first layout.
        setSourceEntities(dataes);
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the one onOptionsItemSelected treats as the clear action.
        if (IsCancel)
            menu.add(Menu.NONE, 0, 0, "清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clearing returns RESULT_OK with a null Intent, so the caller gets the OK code but no
        // "result_data_key" record.
        if (item.getItemId() == 0) {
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
            // Non-empty text filters the records and shows the search list. Empty text restores
            // every source record to the lettered list and calls hidInput. In both cases the
            // empty-state view is updated afterwards.
            searchKey = searchEt.getText().toString();
            if (!searchKey.equals("")) {
                search(searchKey);
                showSearchDataView(true);
            } else {
                showEntities.clear();
                if (sourceEntities != null) {
                    showEntities.addAll(sourceEntities);
                }
                adapter.notifyDataSetChanged();
                showSearchDataView(false);
                hidInput();
            }
            showEmptyView();
        }
    };

    protected void search(String searchKey) {
        if (sourceEntities == null) {
            return;
        }
        showEntities.clear();
        // Matching is a case-insensitive substring test on each record's title. For the key "Li",
        // both "li lei" and "Wang Li" match. Records with an empty or null title are skipped.
        String search = searchKey.toLowerCase();
        for (int i = 0; i < sourceEntities.size(); i++) {
            Serializable item = sourceEntities.get(i);
            String title = annotationUtils.getAnnotation(item, SelectModelTitle.class);
            if (TextUtils.isEmpty(title)) continue;
            if (title.toLowerCase().contains(search)) {
                showEntities.add(item);
            }
        }
        // Both adapters were given showEntities, so both are told it changed.
        searchAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        listSearch.requestLayout();

    }

    private void showSearchDataView(boolean isShow) {
        if (isShow) {
            rlAllData.setVisibility(View.GONE);
            listSearch.setVisibility(View.VISIBLE);
        } else {
            rlAllData.setVisibility(View.VISIBLE);
            listSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a record its index letter and registers that letter for the sidebar. The letter is the
     * first character of the spelling from characterParser.getSelling, uppercased, so a spelling
     * starting with "w" gives "W". Anything outside A–Z gives "#". So does any exception, such as
     * one from a null or empty title.
     */
    private void CharacterParser(Serializable source) {
        try {
            String title = annotationUtils.getAnnotation(source, SelectModelTitle.class);
            if (title.equals("张三")) {
                L.i("");
            }
            String titleSpelling = characterParser.getSelling(annotationUtils.getAnnotation(source, SelectModelTitle.class));
            // An empty spelling makes substring throw, and the catch turns that into "#".
            String pinyin = titleSpelling.substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                annotationUtils.setAnnotation(source, SelectLetter.class, pinyin);
                addLetter(pinyin);
            } else {
                annotationUtils.setAnnotation(source, SelectLetter.class, "#");
                addLetter("#");
            }
        } catch (Exception e) {
            e.printStackTrace();
            annotationUtils.setAnnotation(source, SelectLetter.class, "#");
            addLetter("#");
        }
    }

    private void addLetter(String pinyin) {
        // The linear scan keeps mLetters free of duplicates. Letters stay in insertion order until
        // setSourceEntities sorts them.
        if (!isExcitLetter(pinyin)) {
            mLetters.add(pinyin);
        }
    }

    private boolean isExcitLetter(String latter) {
        boolean isHaved = false;
        for (int i = 0; i < mLetters.size(); i++) {
            if (latter.equals(mLetters.get(i))) {
                isHaved = true;
                break;
            }
        }
        return isHaved;
    }

    /**
     * Finds the view that shows the index letter. It takes the first field declared on the
     * record's own class that carries SelectLetter and resolves that field's idName as a view id
     * in this package. Returns null if no such field exists or reflection fails. Inherited fields
     * are not examined, because getDeclaredFields lists only the class's own fields.
     */
    private TextView getLetterView(ViewHolder holder, Serializable item) {
        TextView letterTextView = null;
        try {
            Class<? extends Serializable> cls = item.getClass();
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                SelectLetter select = field.getAnnotation(SelectLetter.class);
                if (select != null) {
                    String idName = select.idName();
                    int id = getResources().getIdentifier(idName, "id", getPackageName());
                    if (id != -1) {
                        letterTextView = (TextView) holder.getView(id);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return letterTextView;
    }

    /**
     * Fills each view named by a SelectColumn field's idName with that field's value, coloring the
     * first case-insensitive occurrence of searchKey in tv_main_red. For example, content "Zhang
     * Wei" with key "wei" gives start 6 and end 9, so "Wei" is colored. If the key does not occur,
     * indexOf returns -1 and the text is set with no span. An exception skips all remaining
     * fields.
     */
    private void setContentView(ViewHolder holder, Serializable item) {
        try {
            Class<? extends Serializable> cls = item.getClass();
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                SelectColumn select = field.getAnnotation(SelectColumn.class);
                if (select != null) {
                    String idName = select.idName();
                    int id = getResources().getIdentifier(idName, "id", getPackageName());
                    // getIdentifier returns 0 when no id has that name, and such columns are
                    // skipped.
                    if (id != 0) {
                        Object obj = field.get(item);
                        String content = obj == null ? "" : obj.toString();
                        TextView textView = (TextView) holder.getView(id);
                        int start = content.toLowerCase().indexOf(searchKey.toLowerCase());
                        int end = start + searchKey.length();
                        int color = getResources().getColor(R.color.tv_main_red);
                        SpannableString spannableString = new SpannableString(content);
                        ForegroundColorSpan foregroundcolorspan = new
                                ForegroundColorSpan(color);
                        // 只有包含关键字时才高亮
                        if (start >= 0) {
                            spannableString.setSpan(foregroundcolorspan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(spannableString);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // Shows the no-data layout over llContent when nothing is displayed, and hides it
        // otherwise.
        if (showEntities != null && showEntities.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, llContent);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, llContent);
        }
    }

    /**
     * Replaces the source records, letters each one, sorts with letterComparator, then appends the
     * records to showEntities. showEntities is not cleared here, so callers clear it first, as
     * setSelectItems does. Letters already in mLetters are kept, and only new ones are added.
     */
    private void setSourceEntities(ArrayList<Serializable> entities) {
        sourceEntities.clear();
        if (entities != null) {
            sourceEntities.addAll(entities);
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                Serializable serializable = entities.get(i);
                // Each record gets its SelectLetter value here, before either sort runs.
                CharacterParser(serializable);
            }
            // Sorts the caller's list in place, and sourceEntities in the same order so that
            // clearing a search restores the sorted list.
            Collections.sort(entities, letterComparator);
            Collections.sort(sourceEntities, letterComparator);
            showEntities.addAll(entities);
        }
        if (mLetters != null) {
            // Sidebar letters are sorted separately with sideBarComparator. The sidebar is hidden
            // when there are no letters.
            Collections.sort(mLetters, sideBarComparator);
        }
        if (mLetters != null && mLetters.size() > 0) {
            sidebar.setVisibility(View.VISIBLE);
        } else {
            sidebar.setVisibility(View.GONE);
        }
        sidebar.setLetters(mLetters);
    }

    /**
     * Uses the records and sidebar letters exactly as given, with no lettering and no sorting.
     * mLetters is replaced rather than merged. Like setSourceEntities, it appends to showEntities
     * without clearing it.
     */
    public void setSourceEntitiesNoSort(ArrayList<Serializable> entities, List<String> letters) {
        sourceEntities.clear();
        if (entities != null) {
            sourceEntities.addAll(entities);
            showEntities.addAll(entities);
        }
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        if (mLetters != null && mLetters.size() > 0) {
            sidebar.setVisibility(View.VISIBLE);
        } else {
            sidebar.setVisibility(View.GONE);
        }
        sidebar.setLetters(mLetters);
    }

    /**
     * Public entry for loading records after creation. It clears the shown list, rebuilds it in
     * sorted order, refreshes both lists and updates the empty-state view.
     */
    public void setSelectItems(ArrayList<Serializable> entities) {
        showEntities.clear();
        setSourceEntities(entities);
        adapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        listView.requestLayout();
        showEmptyView();  //加载没有数据视图
    }

    public void setSelectItemsNoSort(ArrayList<Serializable> entities, List<String> letters) {
        showEntities.clear();
        setSourceEntitiesNoSort(entities, letters);
        adapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        listView.requestLayout();
        showEmptyView();  //加载没有数据视图
    }

    /**
     * Inserts the records and one sidebar letter ahead of everything already loaded, without
     * lettering or sorting them. Only the lettered list's adapter is notified.
     */
    protected void addDatas(ArrayList<Serializable> entities, String letter) {
        sourceEntities.addAll(0, entities);
        showEntities.addAll(0, entities);
        mLetters.add(0, letter);
        adapter.notifyDataSetChanged();
        sidebar.setLetters(mLetters);
    }

}
