/*
 * Activity base that turns person lists into SortModel entries tagged with an initial letter and
 * filters them by text. onCreate creates the character parser and comparator that both methods
 * use, so neither may run before super.onCreate finishes. filledData builds and sorts the list,
 * and filterData narrows a built list and sorts the result.
 */
package com.quavoro.qyngcom.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.ui.friends.CharacterParser;
import com.quavoro.qyngcom.ui.friends.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortBaseActivity extends RootActivity {


    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<SortModel> SourceDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initdata();
    }
    private void initdata() {

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    /**
     * Returns null, not an empty list, for null or empty input. The initial is the first character
     * of getSelling's result, upper-cased: a spelling starting with z gives "Z", and anything
     * outside A-Z, or a failure such as an empty spelling, gives "#".
     */
    public List<SortModel> filledData(ArrayList<? extends ChoosePersonBaseActivity.SortModeInterface> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (list != null && list.size() > 0) {
            for (ChoosePersonBaseActivity.SortModeInterface person : list) {
                SortModel sortModel = new SortModel();
                sortModel.setName(person.getName());
                sortModel.setUserId(person.getUserId());
                String sortString = "";
                try {
                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(sortModel
                            .getName());
                    sortString = pinyin.substring(0, 1).toUpperCase();
                } catch (Exception e) {

                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }
            // 根据a-z进行排序
            Collections.sort(mSortList, pinyinComparator);
            return mSortList;
        }
        return null;
    }

    /**
     * A match needs the name to contain filterStr or its spelling to start with it, both
     * case-sensitive. With an empty filter the same list object is returned and sorted in place,
     * reordering the caller's list; otherwise a new list is returned.
     */
    public List<SortModel> filterData(String filterStr, List<SortModel> mSortList) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (mSortList == null || mSortList.size() == 0) {
            return filterDateList;
        }
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mSortList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : mSortList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        return filterDateList;
    }
}
