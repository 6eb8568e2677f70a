/*
 * Demonstrates SearchViewActivity. It sets a hint asking for a name and shows a toast with the
 * text on every query change and submission.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Bundle;
import android.view.Menu;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.ToastUtil;

public class SearchViewTestActivity extends SearchViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, when the search wrapper layout exists to receive this
        // content.
        setContentView(R.layout.activity_search_view_test);
        init();
    }

    private void init() {
        setQueryHint("请输入姓名");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        ToastUtil.showShort(query);
    }

    @Override
    protected void onQueryTextChange(String newText) {
        ToastUtil.showShort(newText);
    }
}
