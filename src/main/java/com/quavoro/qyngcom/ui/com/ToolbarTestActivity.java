/*
 * A sample screen on the shared toolbar: it adds a search item with id 0 to the options menu, and
 * choosing it, or calling onSearchClick from a view, opens SearchViewTestActivity through
 * SearchViewActivity.startSearchActivity.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.ToastUtil;

public class ToolbarTestActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toobar_test);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }


    private void addMenuItem(Menu menu) {
        // Id 0 is what onOptionsItemSelected matches in its second branch.
        MenuItem editTaskItem = menu.add(Menu.NONE,
                0, Menu.NONE, "搜索");
        editTaskItem.setIcon(R.drawable.icon_search_normal);
        editTaskItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // R.id.menu_search is handled too, with only a toast.
        if (i == R.id.menu_search) {
            ToastUtil.showShort("搜索");
            return true;
        } else if (i == 0) {
            ToastUtil.showShort("搜索2");
            toSearchpage(findViewById(0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, the signature a layout's onClick attribute calls, and passes it on to the
     * search launch.
     */
    public void onSearchClick(View view) {
        toSearchpage(view);
    }

    private void toSearchpage(View view) {
        Intent mIntent = new Intent(this, SearchViewTestActivity.class);
        SearchViewActivity.startSearchActivity(this, mIntent, view);
    }
}
