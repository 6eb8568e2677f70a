/*
 * Menu screen whose three text views open BillActivity, WareHouseActivity and
 * HistoryStockActivity. The activity itself is the click listener for all three.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.trace.v2.stock.HistoryStockActivity;

public class DataSearchActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView tvBillSearch;
    private TextView tvWarehouseSearch;
    private TextView tvStockSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_search);
        initView();
    }

    private void initView() {
        tvBillSearch = (TextView) findViewById(R.id.tv_bill_search);
        tvWarehouseSearch = (TextView) findViewById(R.id.tv_warehouse_search);
        tvStockSearch = (TextView) findViewById(R.id.tv_stock_search);
        tvBillSearch.setOnClickListener(this);
        tvWarehouseSearch.setOnClickListener(this);
        tvStockSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the stored fields. A click from any other view
        // does nothing.
        if (v == tvBillSearch) {
            startActivity(new Intent(this, BillActivity.class));
        } else if (v == tvWarehouseSearch) {
            startActivity(new Intent(this, WareHouseActivity.class));
        } else if (v == tvStockSearch) {
            startActivity(new Intent(this, HistoryStockActivity.class));
        }
    }
}
