/*
 * Hosts the transfer-order list fragment and a button for signing without a bill. The fragment is
 * added only when the container is empty, so a recreated activity does not stack a second copy on
 * top of the one the fragment manager restores.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.trace.v2.fragment.TiaohuoListFragment;
import com.quavoro.qyngcom.utils.ToastUtil;

public class TiaoHuoListActivity extends ToolBarActivity {
    private Button btnSignNoBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_list);
        if (getSupportFragmentManager().findFragmentById(R.id.content_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, new TiaohuoListFragment()).commit();
        }

        btnSignNoBill = (Button) findViewById(R.id.btn_sign_no_bill);

        btnSignNoBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TraceOrderDBI traceOrderDBI = new TraceOrderDBImpl();
                LogSendDBI logSendDBI = new LogSendDBImpl();
                // Gets a local, not-applied transfer-order number for the current circle user. An
                // order that is still uploading is blocked with a warning; otherwise its number is
                // passed to the scan-detail screen.
                String orderNumber = traceOrderDBI.getOrCreateLocalNotApplyOrder(OrderType.调货单, MApplication.getCircleUser());
                if (logSendDBI.isUpLoading(orderNumber)) {
                    ToastUtil.showShort(R.string.trace_warning_order_uploading);
                } else {
                    Intent intent = new Intent(TiaoHuoListActivity.this, TiaoHuoNoApplyOrderScanDetailActivity.class);
                    intent.putExtra("intent_key_ordernumber", orderNumber);
                    startActivity(intent);
                }
            }
        });
    }
}
