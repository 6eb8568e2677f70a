/*
 * Screen that hosts an AskFragment in the fl_ask container, shows the ask button only to a
 * logged-in user whose type is not 普通用户, and adds a search action to the toolbar. Tapping the
 * button resets the fragment's page to 1 and opens DescribeProblemActivity for a result. When that
 * returns OK with the isok extra set, the fragment's NotificationDates is called. The search
 * action opens AskSearchActivity with the consultation search type.
 */
package com.quavoro.qyngcom.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.DescribeProblemActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.ui.ask.fragment.AskFragment;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class AskActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognize the DescribeProblemActivity result.
     */
    private final int REQUEST_CODE = 8;
    AskFragment ZuiXinFragment;
    public TextView tv_ask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask2);
        initView();
    }

    private void initView() {
        tv_ask = (TextView) findViewById(R.id.tv_ask);
        tv_ask.setOnClickListener(this);
        // Looking the fragment up by tag first reuses the one the fragment manager restores after
        // recreation, so a second copy is not added to fl_ask.
        ZuiXinFragment = (AskFragment) getSupportFragmentManager().findFragmentByTag("ZuiXinFragment");
        if (ZuiXinFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ZuiXinFragment = AskFragment.newInstance("");
            transaction.add(R.id.fl_ask, ZuiXinFragment, "ZuiXinFragment");
            transaction.commit();
        }
        UserModel userModel = MApplication.getUsermodel();
        // A missing user model also hides the button; the null check must come first, or
        // getUserType would be called on null.
        if (userModel == null || userModel.getUserType().equals(UserTypeEnum.普通用户.name())) {
            tv_ask.setVisibility(View.GONE);
        } else {
            tv_ask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks to recognize this search action.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, "搜索");
        item.setIcon(R.drawable.icon_search_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the search item is handled here; every item still falls through to the superclass.
        if (id == 0) {
            View shareItemView = findViewById(id);
            Intent intent = new Intent(this, AskSearchActivity.class);
            intent.putExtra("data_searchtype_key", SearchHisDataType.专家咨询搜索);
            SearchViewActivity.startSearchActivity(this, intent, shareItemView);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_ask) {
            Intent intent = new Intent(this, DescribeProblemActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            // The page is reset as soon as the describe screen is launched, whether or not a
            // result later comes back.
            ZuiXinFragment.page = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns early, so the superclass onActivityResult is skipped for it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // data is only read after RESULT_OK, and isok defaults to false when the extra
                    // is absent.
                    if (data.getBooleanExtra("isok", false))
                        ZuiXinFragment.NotificationDates();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
