/*
 * Lets the user pick one or more Serializable models from a sorted, searchable list and returns
 * the picks to the caller. The caller's intent supplies all models, the preselected models, the
 * models to hide and the choice mode. setDatas copies and sorts them into allList, and ChoseFilter
 * copies the visible subset into adapterModels, which is the list the ChooseAdapter draws. Sorting
 * and sidebar letters come from each model's SelectLetter annotation, and search matches its
 * SelectModelTitle annotation. Check state lives in the adapter. In single mode a tap ends the
 * activity, and in multiple mode the confirm button does, in both cases with the checked models
 * under RESULT_KEY_MODELS.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.ChooseAdapter;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.CharacterParser;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.SideBarComparator;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.WaveSideBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 客户数据选择基类
 */
public class ChooseBaseActivity extends ToolBarActivity implements mListView.OnLoadListener {
    /**
     * 用于跳转界面传递所有数据
     */
    public static String PRO_ALL_DATA_GET_KEY = "PRO_ALL_DATA_GET_KEY";
    /**
     * 用于跳转界面传递已选择数据
     */
    public static String PRO_SELECT_DATA_GET_KEY = "PRO_SELECT_DATA_GET_KEY";

    /**
     * 是否多选，默认false,单选
     */
    public final static String INTENT_KEY_IS_MULTIPLE_CHOICE = "intent_key_is_multiple_choice";
    /**
     * Key of the ArrayList of checked models that onResult puts in the result intent.
     */
    public static String RESULT_KEY_MODELS = "result_key_models";
    /**
     * 过滤数据
     */
    public static final String INTENT_KEY_FILTER_MODELS = "intent_key_filter_models";
    /**
     * 搜索栏
     */
    private ClearEditText etProSearch;
    /**
     * 数据列表
     */
    private mListView lvPro;
    /**
     * 字母栏
     */
    private WaveSideBarView sidebar;
    /**
     * 已选产品个数
     */
    private TextView tvChooseNum;
    /**
     * 确定按钮
     */
    private Button btnChooseSure;

    /**
     * ListView适配器
     */
    protected ChooseAdapter adapter;
    /**
     * 全部数据
     */
    private List<Serializable> allList = new ArrayList<>();
    /**
     * 适配到adapter的data
     */
    private List<Serializable> adapterModels = new ArrayList<>();
    /**
     * 注解工具类
     */
    private AnnotationUtils annotationUtils = new AnnotationUtils();
    /**
     * 是否多选
     */
    private boolean isMultipleChoice;
    /**
     * 字母排序工具类
     */
    private SideBarComparator sideBarComparator;
    
    /**
     * Read from the intent in initData and added as adapter checks by each setDatas call, so it
     * must be set before setDatas runs; null means nothing is preselected.
     */
    public List<Serializable> check_default_models;//默认勾选的产品
    
    /**
     * Holds the confirm button and the count label; it is visible only in multiple-choice mode.
     */
    private RelativeLayout rlSure;

    /**
     * Created in initData before setDatas, because both setDatas and the search box call it.
     */
    private ChoseFilter filter;

    /**
     * Models to hide, read from INTENT_KEY_FILTER_MODELS; only the keys matter, so a lookup
     * depends on the models' equals and hashCode.
     */
    HashMap<Serializable, Boolean> filterData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_choose);
        // Views must be bound and the adapter created before initData, since setDatas writes
        // through the adapter and the sidebar.
        initView();
        initData();
    }


    /**
     * 初始化view
     */
    private void initView() {
        etProSearch = (ClearEditText) findViewById(R.id.et_pro_search);
        lvPro = (mListView) findViewById(R.id.lv_pro);
        sidebar = (WaveSideBarView) findViewById(R.id.sidebar);
        tvChooseNum = (TextView) findViewById(R.id.tv_choose_num);
        btnChooseSure = (Button) findViewById(R.id.btn_choose_sure);
        rlSure = (RelativeLayout) findViewById(R.id.rl_sure);

        // 根据触摸坐标切换字母
        sidebar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Jumps the list to the first row whose sort letter matches the touched one; -1
                // means no visible row has that letter, so the list stays where it is.
                int position = adapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    lvPro.getListView().setSelection(position);
                }
            }
        });
        // The adapter wraps adapterModels itself, so the filter can refill that list in place and
        // then only needs to notify.
        lvPro.setAdapter(adapter = new ChooseAdapter(this, adapterModels));
        lvPro.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple mode a tap only flips the row's check and refreshes the count; in
                // single mode it clears other checks, checks this row and returns it at once,
                // which finishes the activity.
                if (isMultipleChoice) {
                    adapter.toggleCheck(position);
                    adapter.notifyDataSetChanged();
                    setChooseNum();
                } else {
                    adapter.clearCheck();
                    adapter.toggleCheck(position);
                    adapter.notifyDataSetChanged();
                    ArrayList<Serializable> objects = new ArrayList<>();
                    objects.add(adapter.getItem(position));
                    onConfirmResult(objects);
                }
            }
        });

        etProSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns the filter with the full text; Filter does the matching off
                // the UI thread and posts the result back.
                filter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnChooseSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms with the adapter's current checks and closes the screen.
                onConfirmResult(adapter.getChecks());
            }
        });

        tvChooseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the review screen for the checked models; the edited selection comes back
                // in onActivityResult.
                editSelect();
            }
        });
        // Paging is off; the list only offers an optional pull-down refresh, switched by
        // setCanRefresh.
        lvPro.EnableFootLoadMore(false);
        lvPro.setOnLoadListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        lvPro.EnableHeadRrefresh(canRefresh);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        filter = new ChoseFilter();

        sideBarComparator = new SideBarComparator();
        // Each extra may be absent: setDatas treats a null list as empty, and null filter models
        // mean nothing is hidden.
        List<Serializable> allData = (List<Serializable>) getIntent().getSerializableExtra(PRO_ALL_DATA_GET_KEY);
        check_default_models = (List<Serializable>) getIntent().getSerializableExtra(PRO_SELECT_DATA_GET_KEY);
        // This local shadows the field and is applied by setMultipleChoice only after the data is
        // set.
        boolean isMultipleChoice = getIntent().getBooleanExtra(INTENT_KEY_IS_MULTIPLE_CHOICE, false);
        ArrayList<Serializable> filterModels = (ArrayList<Serializable>) getIntent().getSerializableExtra(INTENT_KEY_FILTER_MODELS);
        if (filterModels != null) {
            for (Serializable model : filterModels) {
                filterData.put(model, true);
            }
        }
        setDatas(allData);
        setMultipleChoice(isMultipleChoice);
    }

    /**
     * 设置数据
     */
    public void setDatas(List<? extends Serializable> data) {
        // Replaces rather than appends: allList is rebuilt from data, then sorted, and its sidebar
        // letters are rebuilt before the filter recomputes the visible rows.
        allList.clear();
        if (data != null) {
            allList.addAll(data);
        }
        sortData(allList);
        // At this point adapterModels still holds the previous filter result; publishResults calls
        // setEmptyView again once the new rows arrive.
        setEmptyView();
        // The default checks are added again on every call, without first clearing checks made
        // earlier.
        if (check_default_models != null) {//设置已勾选的产品
            for (Serializable serializable : check_default_models) {
                adapter.addCheck(serializable);
            }
        }
        adapter.notifyDataSetChanged();
        setChooseNum();
        // An empty constraint shows every model that is not in filterData and has a non-empty
        // title, whatever is typed in the search box.
        filter.filter("");
    }

    /**
     * 设置多选
     */
    public void setMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
        // The confirm bar is shown only in multiple mode, and the same flag is passed to the
        // adapter.
        if (this.isMultipleChoice) {
            rlSure.setVisibility(View.VISIBLE);
        } else {
            rlSure.setVisibility(View.GONE);
        }
        adapter.setMultipleChoice(this.isMultipleChoice);
    }

    /**
     * 查看已选产品
     */
    public void editSelect() {
        Intent intent = new Intent(this, SelectedModelsActivity.class);
        intent.putExtra(SelectedModelsActivity.SELECT_DATA_KEY, getChecks());
        // Title format for the review screen; %s is a format placeholder.
        intent.putExtra("intent_key_title", "已选择%s个产品");
        startActivityForResult(intent, SelectedModelsActivity.INTENT_CODE);
    }


    /**
     * Public and non-final, so a subclass can override it to act on the picks before or instead of
     * onResult.
     */
    public void onConfirmResult(ArrayList<Serializable> models) {
        onResult(models);
    }

    /**
     * Passes the models back with RESULT_OK and closes the activity.
     */
    public void onResult(ArrayList<Serializable> models) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_MODELS, models);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 清空所选
     */
    public void onClearCheck() {
        // Unlike cleanData, this leaves the count label unchanged.
        adapter.clearCheck();
        adapter.notifyDataSetChanged();
    }

    public ArrayList<Serializable> getChecks() {
        return adapter.getChecks();
    }

    /**
     * 按注解排序
     */
    private void sortData(List<Serializable> data) {
        // Orders by the SelectLetter annotation: '*' goes before every other letter and '#' after,
        // and everything else uses String.compareTo. For example, '*' vs 'B' gives -1, 'B' vs '#'
        // gives -1, '#' vs 'A' gives 1, and 'A' vs 'C' gives -2. Equal letters return 0, and
        // Collections.sort is stable, so items sharing a letter keep their input order.
        Collections.sort(data, new Comparator<Serializable>() {
            @Override
            public int compare(Serializable lhs, Serializable rhs) {
                String lhsLetter = annotationUtils.getAnnotation(lhs, SelectLetter.class);
                String rhsLetter = annotationUtils.getAnnotation(rhs, SelectLetter.class);
                if (lhsLetter.equals(rhsLetter)) {
                    return 0;
                } else if (lhsLetter.equals("*") || rhsLetter.equals("#")) {
                    return -1;
                } else if (lhsLetter.equals("#") || rhsLetter.equals("*")) {
                    return 1;
                }
                return lhsLetter.compareTo(rhsLetter);
            }
        });
        // The sidebar letters are rebuilt from the freshly sorted list, so they follow every data
        // change.
        setSideBarLetter(data);
    }

    private void setSideBarLetter(List<Serializable> data) {
        List<String> sortLetters = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                sortLetters.add(annotationUtils.getAnnotation(data.get(i), SelectLetter.class));
            }
        }
        // LinkedHashSet drops repeats while keeping first-seen order, e.g. [A, A, B, #, #] becomes
        // [A, B, #], which sideBarComparator then orders.
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(sortLetters);
        sortLetters.clear();
        sortLetters.addAll(hashSet);
        Collections.sort(sortLetters, sideBarComparator);
        sidebar.setLetters(sortLetters);
    }

    /**
     * 汉字转换成拼音
     *
     * @param str
     * @return
     */
    protected String getFirstChar(String str) {
        //汉字转拼音
        String pinyin = CharacterParser.getInstance().getSelling(str);
        //获取第一个字符，并转为大写
        String firstChar = pinyin.substring(0, 1).toUpperCase();
        //A-Z 直接返回
        if (firstChar.matches("[A-Z]")) {
            // firstChar is already upper case here; any other first character, such as a digit,
            // falls through to '#'.
            return firstChar.toUpperCase();
        }
        //其他情况，返回 #
        return "#";
    }


    /**
     * Clears every check and updates the count label; used by the clear menu item.
     */
    private void cleanData() {
        adapter.clearCheck();
        setChooseNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both the sidebar and the empty view follow the visible row count, not allList, so a search
     * with no matches also hides the sidebar.
     */
    private void setEmptyView() {
        if (adapter.getCount() > 0) {
            sidebar.setVisibility(View.VISIBLE);
            showEmptyView(EmptyLayout.TYPE_HIDE, lvPro);
        } else {
            sidebar.setVisibility(View.GONE);
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvPro);
        }
    }

    private void setChooseNum() {
        // Shows how many models are checked, with the number in red through an HTML font tag.
        tvChooseNum.setText(Html.fromHtml("已选<font color='#E13E3F'>" + adapter.getCheckCount() + "</font>个"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The clear item is added only in multiple mode.
        if (isMultipleChoice) {
            addMenuItem(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void addMenuItem(Menu menu) {
        // Group, item id and order are all 0; the click is handled by the item's own listener, not
        // by onOptionsItemSelected.
        MenuItem menuItemView = menu.add(0, 0, 0, "清空");
        menuItemView.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemView.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cleanData();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the review screen's own result code is handled; any other result, such as a cancel,
        // leaves the checks unchanged.
        if (requestCode == SelectedModelsActivity.INTENT_CODE && resultCode == SelectedModelsActivity.INTENT_RESULT_CODE) {
            List<Serializable> checkedList = (List<Serializable>) data.getSerializableExtra(SelectedModelsActivity.SELECT_LIST_BACK_KEY);
            // The returned list replaces the checks entirely; a null list leaves nothing checked.
            adapter.clearCheck();
            if (checkedList != null) {
                for (Serializable model : checkedList) {
                    adapter.addCheck(model);
                }
            }
            setChooseNum();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void HeadRefresh() {
        // Clearing the search box fires onTextChanged, which refilters with an empty key.
        etProSearch.setText(null);
    }

    /**
     * Stops the header refresh indicator.
     */
    public void refreshEnd() {
        lvPro.HeadRrefreshEnd();
    }

    /**
     * No paging here: footer load-more is turned off in initView.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void onScroll(int first) {

    }

    /**
     * Runs performFiltering on a background thread, reading allList and filterData, then runs
     * publishResults on the UI thread.
     */
    private class ChoseFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String key = constraint.toString();
            FilterResults results = new FilterResults();
            ArrayList<Serializable> resultList = new ArrayList<>();
            for (Serializable model : allList) {
                // Models in filterData are never shown, whatever the key, and models with an empty
                // title are skipped too.
                if (!filterData.containsKey(model)) {
                    String filterString = annotationUtils.getAnnotation(model, SelectModelTitle.class);
                    if (TextUtils.isEmpty(filterString)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(key)) {
                        resultList.add(model);
                    } else if (filterString.contains(key)) {
                        resultList.add(model);
                    }
                }
            }
            results.count = resultList.size();
            results.values = resultList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Serializable> resultData = (ArrayList<Serializable>) results.values;
            // adapterModels is cleared and refilled in place because the adapter holds this same
            // list object.
            adapterModels.clear();
            if (resultData != null) {
                adapterModels.addAll(resultData);
            }
            setEmptyView();
            adapter.notifyDataSetChanged();
        }
    }


}
