/*
 * Lets the user pick one store entry from a list that the caller passes in, and returns that entry
 * as the activity result. onCreate inflates the layout and finds the ListView. initData then reads
 * the serialized list from the "dataes_key" extra, binds it through an anonymous CommonAdapter and
 * installs a click listener. A tap stores the chosen InventoryStoreProductModel under
 * "result_data_key" with RESULT_OK and closes the screen.
 */
package com.quavoro.qyngcom.ui.trace;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectStoreActivity extends ToolBarActivity {

    private ListView lvData;
    private ArrayList<InventoryStoreProductModel> sourceEntities;
    private CommonAdapter<InventoryStoreProductModel> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store);
        initView();
        initData();
    }

    private void initView() {
        lvData = (ListView) findViewById(R.id.lv_data);
    }

    private void initData() {
        // The caller must put an ArrayList of InventoryStoreProductModel under this key; if the
        // extra is absent, the list is null.
        sourceEntities = (ArrayList<InventoryStoreProductModel>) getIntent().getSerializableExtra("dataes_key");
        // A missing or empty list only switches on the no-data state; the adapter is still built
        // and attached with that same list.
        if (sourceEntities == null || sourceEntities.size() == 0) {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        commonAdapter = new CommonAdapter<InventoryStoreProductModel>(this, sourceEntities,
                R.layout.single_select) {
            @Override
            public void convert(ViewHolder holder, InventoryStoreProductModel entity) {
                String price = "";
                double num = entity.getNum();
                // A fractional remainder keeps the double as is, so 2.5 shows as "2.5". Whole
                // values are cast to int, so 3.0 shows as "3" instead of "3.0". Math.abs covers
                // negative stock, because % keeps the sign: -2.5 % 1 is -0.5.
                if (Math.abs(num % 1) > 0) {
                    price = "库存：" + String.valueOf(num) + " 箱";
                } else {
                    price = "库存：" + String.valueOf((int) num) + " 箱";
                }
                holder.setText(R.id.tv_title, entity.getStoreName())
                        .setText(R.id.tv_subtitle, price);
            }
        };
        lvData.setAdapter(commonAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckedTextView checkbox = (CheckedTextView) view.findViewById(R.id.checkbox);
                // The check mark is set only as brief feedback, because finish() follows right
                // after.
                checkbox.setChecked(true);
                Intent intent = new Intent();
                // The model must implement Serializable for this cast, and the caller gets back
                // the same element type it sent in.
                intent.putExtra("result_data_key", (Serializable) commonAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 0 closes the screen with RESULT_OK and no data intent, so the caller sees OK
            // with null data; the call still goes on to the superclass afterwards.
            case 0:
                setResult(RESULT_OK, null);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
