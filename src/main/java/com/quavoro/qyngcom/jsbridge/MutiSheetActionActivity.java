/*
 * Shows a checkable, letter-grouped list of SortModel entries passed in as JSON and returns the
 * checked ones as JSON. onCreate calls initViews, which parses the "data" extra with Gson and
 * hands it to setAdapter. setAdapter has filledData copy each entry and give it a section letter,
 * then sorts the copies with PinyinComparator and binds them to a SortMutiSheetActionAdapter. Taps
 * toggle the check flag on SourceDateList, and touching a letter in the side bar scrolls to that
 * letter's first row. The confirm menu item collects the checked entries from the adapter's list
 * and finishes with RESULT_OK, or shows a prompt if none are checked.
 */
package com.quavoro.qyngcom.jsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.SortMutiSheetActionAdapter;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.CharacterParser;
import com.quavoro.qyngcom.ui.friends.PinyinComparator;
import com.quavoro.qyngcom.ui.friends.SideBar;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.uihelper.window.Alert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutiSheetActionActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the toolbar title. A missing or empty value leaves the default title in
     * place.
     */
    public static String TITLE_KEY = "title_key";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortMutiSheetActionAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Sorted copies bound to the adapter. onItemClick indexes this list by the clicked row, so its
     * order must match what the adapter displays.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;
    /**
     * Raw list parsed from the "data" extra. It is only passed to setAdapter; the displayed
     * entries are copies of it.
     */
    ArrayList<SortModel> sortModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initViews();
    }

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    // The adapter is only created when a "data" extra was present, so letter
                    // touches before then are ignored.
                    return;
                }
                // -1 means no entry carries this section letter, and in that case the list is not
                // scrolled.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_KEY);
        String data = intent.getStringExtra("data");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Without a "data" extra no adapter is set. The list stays empty, and pressing confirm
        // falls through to the "nothing selected" prompt.
        if (data != null) {
            Gson gson = new Gson();
            sortModels = gson.fromJson(data, new TypeToken<ArrayList<SortModel>>() {
            }.getType());
            setAdapter(sortModels);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 here is the id that onOptionsItemSelected switches on; the two must match.
        MenuItem menuItem = menu.add(0, 0, 0, "确定");
        menuItem.setIcon(R.drawable.nav_icon_done_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:

                // A missing adapter is treated as an empty list, so the loop finds nothing checked
                // and the prompt is shown.
                List<SortModel> list = adapter == null ? new ArrayList<SortModel>() : adapter.getList();
                ArrayList<SortModel> modelArrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SortModel sortModel = list.get(i);
                    if (sortModel.isCheck()) {
                        modelArrayList.add(sortModel);
                    }
                }
                if (modelArrayList.size() > 0) {
                    String json = GsonUtils.toJSON(modelArrayList);
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // The result goes back under the same "data" key and in the same JSON list
                    // form as the input, holding only the checked entries.
                    bundle.putString("data", json);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Alert.ShowInfo(this, "请选择相应的选项");
                }

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     */
    public void setAdapter(ArrayList<SortModel> date) {
        // filledData builds new SortModel objects, so later check toggles change these copies, not
        // sortModels.
        SourceDateList = getfilledData(date);
        // 根据a-z进行排序源数据
        if (SourceDateList != null) {
            Collections.sort(SourceDateList, pinyinComparator);
        }

        adapter = new SortMutiSheetActionAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

    }



    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    protected List<SortModel> getfilledData(ArrayList<SortModel> date) {

        return filledData(date);
    }

    /**
     * Copies name, userId and check state into a fresh SortModel and derives its section letter
     * from the upper-cased first character of the name's pinyin. If that character is not a single
     * A–Z letter, the entry goes to "#". For example, an empty pinyin string makes substring(0, 1)
     * throw; the catch leaves pinyin as "", which fails the regex and yields "#".
     */
    protected List<SortModel> filledData(ArrayList<SortModel> date) {
        List<SortModel> mSortList = new ArrayList<>();

        for (SortModel model : date) {
            SortModel sortModel = new SortModel();
            sortModel.setName(model.getName());
            sortModel.setUserId(model.getUserId());
            sortModel.setIsCheck(model.isCheck());
            //汉字转换成拼音
            String pinyin = "";
            try {
                pinyin = characterParser.getSelling(sortModel.getName()).substring(0, 1).toUpperCase();
            } catch (Exception e) {

            }
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;
    }


    /**
     * 根据传入的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (SourceDateList == null || SourceDateList.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the check state of the clicked entry. notifyDataSetChanged then redraws the rows
        // so the new state shows.
        if (SourceDateList.get(position).isCheck()) {
            SourceDateList.get(position).setIsCheck(false);
        } else {
            SourceDateList.get(position).setIsCheck(true);
        }
        adapter.notifyDataSetChanged();
    }
}
