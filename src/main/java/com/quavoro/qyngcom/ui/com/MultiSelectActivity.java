/*
 * Lets the user tick any number of models from a list passed in through the launching intent,
 * narrow the rows by a keyword, and return the ticked models. onCreate must run init, then
 * initView, then initSet: init reads the title, the source list and the preselected models, and
 * initSet needs both the views and the lists. Titles, subtitles and ids are read by reflection
 * from fields marked with the SelectModel annotations. sourceEntities is never changed here, while
 * showEntities is the filtered list the adapter draws. checkMap is shared by the adapter, the
 * click handler and the confirm menu item, which returns its values in the result intent.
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
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelSubtitle;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiSelectActivity extends ToolBarActivity{

    private String title;
    private ClearEditText keywordEt;
    private ListView lvData;
    /**
     * Built over showEntities, so it must be told to redraw after every change to that list.
     */
    private CommonAdapter<Serializable> commonAdapter;
    /**
     * Keys are positions in sourceEntities and values are the ticked model. A preselected model not
     * found there keeps a negative key. Only the values are returned.
     */
    private HashMap<Integer, Serializable> checkMap= new HashMap<>();
    /**
     * 传进来的数据[原数据]
     */
    private ArrayList<Serializable> sourceEntities;
    /**
     * 显示的数据过滤
     */
    private ArrayList<Serializable> showEntities;
    /**
     * 传递宿主
     * 标题参数KEY
     */
    public static final String TITLE_KEY = "title_key";
    /**
     * 已选中model集合KEY
     */
    public static final String SELECT_MODEL_KEY = "select_id_key";
    /**
     * 请求数据KEY
     */
    public static final String DATAES_KEY = "dataes_key";
    /**
     * 返回的结果KEY
     */
    public static final String RESULT_DATA_KEY="result_data_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide lv_data, search_et and tv_emptyview, which initView looks up.
        setContentView(R.layout.activity_single_select);
        init();
        initView();
        initSet();
    }

    private void init(){
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        // A missing extra leaves this null, and every later use checks for that.
        sourceEntities = (ArrayList<Serializable>) intent.getSerializableExtra(DATAES_KEY);
        showEntities = new ArrayList<>();
        // Starts as a copy of all source models, so the list opens unfiltered, and filtering later
        // clears and refills this list without touching sourceEntities.
        if(sourceEntities != null) showEntities.addAll(sourceEntities);
        ArrayList<Serializable> selectEntities = (ArrayList<Serializable>) intent.getSerializableExtra(SELECT_MODEL_KEY);
        // Must run after sourceEntities is set, because preselected models are matched against it
        // by position.
        setCheckMap(selectEntities);
    }

    /**
     * 初始化view
     */
    private void initView(){
        lvData = (ListView) findViewById(R.id.lv_data);
        keywordEt = (ClearEditText) findViewById(R.id.search_et);
        View emptyView = findViewById(R.id.tv_emptyview);
        // Shown whenever showEntities has no rows, for example when a keyword matches no title.
        lvData.setEmptyView(emptyView);
    }

    /**
     * 初始化设置
     */
    private void initSet(){
        // Falls back to a fixed prompt when the intent carried no title.
        if(TextUtils.isEmpty(title))
            setTitle("请选择");
        else
            setTitle(title);
        lvData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvData.setDrawSelectorOnTop(false);
        keywordEt.addTextChangedListener(searchTextWatcher);
        commonAdapter = new CommonAdapter<Serializable>(this,showEntities,R.layout.single_select) {
            @Override
            public void convert(ViewHolder holder, final Serializable serializable) {
                String idValue = null;
                String titleValue = null;
                String subtitleValue = null;
                try {
                    // Only fields declared on the model's own class are scanned, so annotated
                    // fields inherited from a superclass are not found.
                    Field[] fields = serializable.getClass().getDeclaredFields();
                    for(Field f:fields){
                        f.setAccessible(true);
                        if (f.getAnnotation(SelectModelId.class) != null) {
                            Object object= f.get(serializable);
                            if(object != null){
                                idValue = object.toString();
                            }
                        }
                        // If several fields carry the same annotation, the last one scanned wins.
                        if (f.getAnnotation(SelectModelTitle.class) != null) {
                            Object object= f.get(serializable);
                            if(object != null){
                                titleValue = object.toString();
                            }else{
                                titleValue = null;
                            }
                        }
                        if (f.getAnnotation(SelectModelSubtitle.class) != null) {
                            Object object= f.get(serializable);
                            if(object != null){
                                subtitleValue = object.toString();
                            }else{
                                subtitleValue = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CheckedTextView checkedTextView = holder.getView(R.id.checkbox);
                holder.setText(R.id.tv_title,titleValue);
                TextView subTextView = holder.getView(R.id.tv_subtitle);
                // The subtitle view collapses rather than leaving blank space when the value is
                // missing or null.
                if(subtitleValue != null) {
                    subTextView.setVisibility(View.VISIBLE);
                    subTextView.setText(subtitleValue);
                }else {
                    subTextView.setVisibility(View.GONE);
                }
                // Tick state is looked up by the model's position in sourceEntities, so it follows
                // the model through filtering.
                if(checkMap.containsKey(sourceIndex(serializable))){
                    checkedTextView.setChecked(true);
                }else{
                    checkedTextView.setChecked(false);
                }
            }
        };
        lvData.setAdapter(commonAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered showEntities, not sourceEntities, and sourceIndex
                // maps the model back. For example, if the source holds A, B, C and only C is
                // shown, position 0 gives key 2, the same key C has when the list is unfiltered.
                Serializable serializable = showEntities.get(position);
                int key = sourceIndex(serializable);
                // A click toggles: a ticked model is unticked and an unticked one is ticked.
                if(checkMap.containsKey(key)){
                    checkMap.remove(key);
                }else{
                    checkMap.put(key,serializable);
                }
                // Row tick state comes from checkMap in convert, so every row is redrawn.
                commonAdapter.notifyDataSetChanged();
            }
        });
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
            // Reads the field's whole current text rather than s.
            String keyword = keywordEt.getText().toString();
            // An empty keyword restores every source model, including those whose title is null,
            // which search would leave out.
            if (!keyword.equals("")) {
                search(keyword);
            } else {
                showEntities.clear();
                if (sourceEntities != null) showEntities.addAll(sourceEntities);
                commonAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 获取选中项
     */
    private ArrayList<Serializable> getCheckItems(){
        // The returned order follows HashMap iteration, not tick order or list position.
        Iterator<Map.Entry<Integer, Serializable>> itr = checkMap.entrySet().iterator();
        ArrayList<Serializable> list = new ArrayList<>();
        while(itr.hasNext()){
            Map.Entry<Integer, Serializable> entity = itr.next();
            list.add(entity.getValue());
        }
        return list;
    }

    /**
     * 保存选中的状态(方便恢复状态)
     */
    private void setCheckMap(ArrayList<Serializable> selectEntities){
        //保存选中状态
        if(selectEntities != null){
            for(int i=0;i<selectEntities.size();i++){
                Serializable s = selectEntities.get(i);
                // A preselected model not found in the source gets a negative key taken from its
                // position: the item at i = 1 gets -2. These keys stay apart from source
                // positions, which start at 0, and the model is still returned.
                int index = -1 - i;
                if(sourceEntities != null){
                    String sid = idOf(s);
                    for(int j=0;j<sourceEntities.size();j++){
                        Serializable e = sourceEntities.get(j);
                        // Matches by annotated id when the preselected model has one and by equals
                        // otherwise. The first match wins; for example, an id of "7" matches the
                        // first source model whose id field reads "7".
                        if(sid != null ? sid.equals(idOf(e)) : s.equals(e)){
                            index = j;
                            break;
                        }
                    }
                }
                // The preselected object itself is stored, not the matching source element, so it
                // is what gets returned unless the user unticks and ticks the row again.
                checkMap.put(index,s);
            }
        }
    }

    private int sourceIndex(Serializable s){
        if(sourceEntities != null){
            for(int i=0;i<sourceEntities.size();i++){
                // Compares references, which works because showEntities holds the same objects as
                // sourceEntities. An equal but distinct object gets -1, and an object listed twice
                // gets its first index.
                if(sourceEntities.get(i) == s) return i;
            }
        }
        return -1;
    }

    private String idOf(Serializable s){
        try {
            // Returns the first non-null annotated value, so a null id field is skipped in favour
            // of a later one.
            for(Field f:s.getClass().getDeclaredFields()){
                if (f.getAnnotation(SelectModelId.class) != null) {
                    f.setAccessible(true);
                    Object object = f.get(s);
                    if(object != null) return object.toString();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 模糊搜索
     * */
    private void search(String str) {
        // Without a source list the current rows are left as they are.
        if(sourceEntities==null)return;
        showEntities.clear();
        for (int i = 0; i < sourceEntities.size(); i++) {
            Serializable serializable = sourceEntities.get(i);
            try {
                Field[] fields = serializable.getClass().getDeclaredFields();
                for(Field f:fields){
                    f.setAccessible(true);
                    // The match is a case-sensitive substring test on the title field, so a model
                    // whose title is null never shows while a keyword is set.
                    if (f.getAnnotation(SelectModelTitle.class) != null) {
                        Object object= f.get(serializable);
                        if(object != null){
                            title = object.toString();
                            if(title.contains(str)){
                                showEntities.add(serializable);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu){
        // Item id 0 is the id onOptionsItemSelected checks for the confirm action.
        MenuItem setting = menu.add(0, 0, 0, "确定");
        setting.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 0) {
            Intent intent = new Intent();
            // The result includes preselected models that were not in the source list, under their
            // negative keys.
            intent.putExtra(RESULT_DATA_KEY, getCheckItems());
            setResult(RESULT_OK,intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
