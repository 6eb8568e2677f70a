/*
 * Contact picker shown as an activity: it reads a contact list and a single-choice flag from the
 * intent extras under BridgeReceiver keys and shows them through ContactChooseAdapter. The confirm
 * menu item returns the chosen contacts in the result intent under BridgeReceiver.DATA with
 * RESULT_OK. initData runs after the list view is found, since it sets the adapter on that view.
 */
package com.quavoro.jsbridge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.quavoro.jsbridge.adapter.ContactChooseAdapter;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.model.ContactModle;
import com.quavoro.jsbridgetlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录选择界面
 * 支持多选 单选
 *
 */
public class ContactChooseActivity extends BridgeBaseActivity {

    //界面数据
    List<ContactModle> datas = new ArrayList<>();


    ContactChooseAdapter adapter;


    /**
     * Read from the SINGE extra. It stays false, giving multi-select, when the extra or the whole
     * bundle is absent.
     */
    boolean singeChck;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_activity_contactchoose);
        listView = (ListView) findViewById(R.id.listview);
        initData();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item;
        // The menu is cleared and rebuilt on each prepare, so the confirm item with id 0 appears
        // exactly once.
        menu.clear();
        item = menu.add(0, 0, 0, "确定");
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 0) {
            Intent intent = new Intent();
            intent.putExtra(BridgeReceiver.DATA, getCheks());
            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /***
     * 初始化数据
     */
    private void initData() {

        //解析传输数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList dataArray = bundle.getParcelableArrayList(BridgeReceiver.DATA);

            singeChck = bundle.getBoolean(BridgeReceiver.SINGE);
            if (null != dataArray) {
                datas.addAll(dataArray);
            }
        }


        adapter = new ContactChooseAdapter(this, datas, singeChck);
        listView.setAdapter(adapter);

    }

    /***
     * 获取选择的人员
     * @return
     */
    private ArrayList<ContactModle> getCheks() {
        ArrayList<ContactModle> dataLst = new ArrayList<>();
        if (singeChck) {
            // In single mode the result list holds exactly one element, the adapter's single pick.
            dataLst.add(adapter.getSingeCheck());
        } else {
            dataLst.addAll(adapter.getChecks());
        }
        return dataLst;
    }

}
