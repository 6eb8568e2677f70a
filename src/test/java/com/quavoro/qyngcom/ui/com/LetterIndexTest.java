package com.quavoro.qyngcom.ui.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.SortBaseActivity;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.widget.WaveSideBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pinyin sorting and the letter index: names are grouped under the first letter of their pinyin
 * (other first characters under "#", last), and touching a letter of the side bar jumps the list
 * to that group.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterIndexTest {

    private static String letters(List<SortModel> models) {
        StringBuilder builder = new StringBuilder();
        for (SortModel model : models) {
            builder.append(model.getSortLetters()).append(model.getName()).append(' ');
        }
        return builder.toString().trim();
    }

    @Test
    public void namesSortByPinyinAndFilterByNameOrPinyin() {
        SortBaseActivity activity = Robolectric.buildActivity(SortBaseActivity.class).setup().get();
        ArrayList<SortModel> people = new ArrayList<>();
        for (String name : new String[]{"张三", "3号仓库", "李四", "Bob", "阿明", "萹蓄"}) {
            SortModel model = new SortModel();
            model.setName(name);
            people.add(model);
        }
        List<SortModel> sorted = activity.filledData(people);
        // Within a letter the given order stays.
        assertEquals("A阿明 BBob B萹蓄 L李四 Z张三 #3号仓库", letters(sorted));

        assertEquals("L李四", letters(activity.filterData("lisi", sorted)));
        assertEquals("L李四", letters(activity.filterData("四", sorted)));
        assertEquals("B萹蓄", letters(activity.filterData("bianxu", sorted)));
    }

    /** The single-choice picker, given the names in this order as its items. */
    private static NewSingleSelectActivity picker(String... names) {
        ArrayList<Serializable> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ConfigModel model = new ConfigModel();
            model.setKey("" + i);
            model.setValue(names[i]);
            items.add(model);
        }
        Intent intent = new Intent().putExtra("dataes_key", items);
        return Robolectric.buildActivity(NewSingleSelectActivity.class, intent).setup().get();
    }

    @Test
    public void sideBarLetterJumpsToItsGroup() {
        NewSingleSelectActivity activity = picker("油菜", "玉米", "大豆", "小麦", "水稻", "棉花", "花生", "甘蔗", "高粱",
                "土豆", "番茄", "辣椒", "黄瓜", "茄子", "白菜", "萝卜", "芹菜", "韭菜", "菠菜", "西瓜", "葡萄");
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("白菜", ((ConfigModel) list.getAdapter().getItem(0)).getValue());

        WaveSideBarView sideBar = (WaveSideBarView) activity.findViewById(R.id.sidebar);
        // Letters B C D F G H J L M P Q S T X Y: touch the row of "X".
        int index = "BCDFGHJLMPQSTXY".indexOf('X');
        float itemHeight = sideBar.getHeight() / 15f;
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                sideBar.getWidth() - 5, itemHeight * index + itemHeight / 2, 0));
        ShadowLooper.idleMainLooper();
        String first = ((ConfigModel) list.getAdapter().getItem(list.getSelectedItemPosition() < 0
                ? list.getFirstVisiblePosition() : list.getSelectedItemPosition())).getValue();
        // The first of the X group in the given order (小麦 before 西瓜).
        assertEquals("小麦", first);
    }

    @Test
    public void clearedSearchShowsTheSortedListAgain() {
        NewSingleSelectActivity activity = picker("玉米", "大豆", "白菜");
        EditText search = (EditText) activity.findViewById(R.id.search_et);
        search.setText("大");
        search.setText("");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("白菜", ((ConfigModel) list.getAdapter().getItem(0)).getValue());
    }
}
