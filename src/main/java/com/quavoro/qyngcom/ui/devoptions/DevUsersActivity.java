/*
 * Lists the debug users stored in DEV_DB and seeds a fixed set of rows when the table is empty.
 * Tapping a row returns that user to the caller under "user" and closes the screen. A long press
 * deletes the row after a confirm dialog. The menu action opens the add screen, and refresh in
 * onResume reloads the list so newly added users appear on return.
 */
package com.quavoro.qyngcom.ui.devoptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：开发临时用户列表
 *
 */
public class DevUsersActivity extends ToolBarActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    private ListView listview;
    private ArrayAdapter<DevUser> adapter;
    /**
     * This is the adapter's backing list, so it is changed in place and never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<DevUser> datas=new ArrayList<>();
    private DbUtils dbUtils;
    /**
     * Chooses the rows refresh loads: true queries isTest = "1" and false queries isTest = "0".
     * iniSet sets it to false.
     */
    boolean isDev;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_users);
        dbUtils=new BaseDaoImpl("DEV_DB").getDbUtils();
        // initView must run before iniSet, which attaches the adapter to listview. Seeding in
        // initData finishes before onResume calls refresh.
        initView();
        iniSet();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu){
        // The item is added with Menu.NONE as its id, which is 0, so onOptionsItemSelected matches
        // it by checking for id 0.
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "添加");
        item.setIcon(R.drawable.ic_btn_icon_add);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==0){
            startActivity(new Intent(this,DevUserAddActivity.class));
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        listview= (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
    }


    private void iniSet() {
        isDev=false;
        adapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,datas);
        listview.setAdapter(adapter);
    }

    private void initData() {

        try {
            // Seeding happens only when the table has no rows at all, so it is not repeated once
            // any user exists.
            if (dbUtils.count(DevUser.class)<=0){
                List<DevUser> list=new ArrayList<>();

                list.add(new DevUser("测试员甲","13800000001","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员乙","13800000002","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员丙", "13800000003","PASSWORD_PLACEHOLDER", true));
                list.add(new DevUser("测试员丁（业务员）","13800000004","PASSWORD_PLACEHOLDER", true));
                list.add(new DevUser("测试员戊（业务员）", "13800000005","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员己（业务员）", "13800000006","PASSWORD_PLACEHOLDER", true));
                list.add(new DevUser("测试员庚（仓库内勤）", "13800000007","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员辛（销售内勤）", "13800000008","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员乙（销售内勤）", "13800000002","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员壬（财务内勤）", "13800000009","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员癸（一级经销商）", "13800000010","PASSWORD_PLACEHOLDER",true));
                list.add(new DevUser("测试员子（二级经销商）", "13800000011","PASSWORD_PLACEHOLDER",true));
                // Any DbException here is only printed, leaving the table empty until the next
                // launch tries again.
                dbUtils.saveAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly, which works because the adapter shows exactly that
        // list.
        DevUser devUser=datas.get(position);
        Intent i=new Intent();
        // putExtra takes the DevUser as a Serializable or Parcelable, which lets the caller read
        // it back from the result Intent.
        i.putExtra("user",devUser);
        setResult(RESULT_OK,i);
        finish();
    }

    public void refresh(){
        try {
            List<DevUser> list = dbUtils.findAll(Selector.from(DevUser.class).where("isTest", "=", isDev?"1":"0"));
            // An empty query result leaves the displayed list unchanged instead of clearing it.
            if (list!=null&&list.size()>0){
                datas.clear();
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DevUser devUser=datas.get(position);
        AlertDialogUtil.confirmDialog(this, "提示", "确定删除" + devUser.getName() + "?", new AlertDialogUtil.onAlertDialogListener() {
            @Override
            public void onSure() {
                try {
                    // The row is removed from datas only after the database delete succeeds, so
                    // the list never drops a row that is still stored.
                    dbUtils.deleteById(DevUser.class, devUser.getId());
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onDismiss() {
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire and close the
        // screen.
        return true;
    }
}
