/*
 * Lists the sale records of one circle for one year, taken from the "id" and "year" intent extras.
 * onCreate asks LssInfoUtils for SaleInfoListByYear, and the SALEINFOLISTBYYEAR success callback
 * appends the returned records to the adapter's list. The static me points at the live instance
 * and is cleared on destroy.
 */
package com.quavoro.qyngcom.ui.circle;

import android.os.Bundle;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.SaleRecordAdapter;
import com.quavoro.qyngcom.bean.Salerecord;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleInfoActivity extends ToolBarActivity implements LssInfoUtils.LssInfoUtilsListner {
    static  SaleInfoActivity me;
    ListView lv_ask ;
    SaleRecordAdapter adapter ;
    List<Salerecord> datas = new ArrayList<>();
    String cirleId ;
    String year ;
    LssInfoUtils lssInfoUtils ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        // Runs before the request because the id, year and adapter it sets up are used when the
        // request is made and when its callback arrives.
        init();
        lssInfoUtils = new LssInfoUtils(this);
        lssInfoUtils.setLssinfoutilslistner(this);
        lssInfoUtils.SaleInfoListByYear(cirleId , year);
    }

    private void init(){
        me = this;
        cirleId = getIntent().getStringExtra("id");
        year = getIntent().getStringExtra("year");
        setTitle("销售信息");
        lv_ask = (ListView)findViewById(R.id.list_feedback);
        lv_ask.setDividerHeight(0);
        adapter = new SaleRecordAdapter(me ,datas);
        lv_ask.setAdapter(adapter);
    }

    @Override
    public void onSucess(LssInfoUtils.TYPE type, Object object) {
        switch (type){
            case SALEINFOLISTBYYEAR:
                // Records are appended, not replaced; a null list adds nothing but the adapter is
                // still notified.
                List<Salerecord> list = (List<Salerecord>)object;
                if (list != null){
                    datas.addAll(list);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(LssInfoUtils.TYPE type, String message) {

    }

    @Override
    public void onFiall(LssInfoUtils.TYPE type, String message) {

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so a newer instance's reference
        // survives an older one being destroyed later.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }
}
