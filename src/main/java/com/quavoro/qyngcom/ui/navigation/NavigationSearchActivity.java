/*
 * Lets the user choose a navigation destination, either from the current user's saved history or
 * by typing "longitude;latitude". initdata loads the history from the xUtils database and shows it
 * in reversed query order, and onQueryTextSubmit replaces the list with the single typed entry and
 * sets status to "search". Choosing an entry, by row click or through the adapter's delete
 * callback, stamps it with the user id and a time. It is saved to the database only when status is
 * "search", and it is returned to the caller with RESULT_OK. The static me points at the live
 * instance from onCreate until onDestroy.
 */
package com.quavoro.qyngcom.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.NavHisAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.NavigationHis;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.SearchHisListener;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.DButils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 导航 搜索
 */
public class NavigationSearchActivity extends SearchViewActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance.
     */
    private static NavigationSearchActivity me;
    LinearLayout ll_his;
    TextView tv_clear, tv_tishi;
    NoScrollListView lv_his;
    NavHisAdapter adapter;
    DbUtils db = null;
    List<NavigationHis> HisList = new ArrayList<NavigationHis>();
    /**
     * Holds "his" while the list shows saved history and "search" after a typed entry; only
     * "search" entries are saved when chosen.
     */
    String status = "his";
    String lat;
    String lot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigationsearch);
        me = this;
        initview();
        initdata();

    }

    private void initview() {
        lv_his = (NoScrollListView) findViewById(R.id.lv_his);
        ll_his = (LinearLayout) findViewById(R.id.ll_his);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        lv_his.setOnItemClickListener(this);
        tv_clear.setOnClickListener(this);
        // The hint shows the expected input: longitude, a semicolon, then latitude.
        setQueryHint("如120.000000;36.000000");
    }

    private void initdata() {
        db = DbUtils.create(me, DButils.navhis, DButils.version,
                new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion,
                                          int newVersion) {
                    }
                });
        Selector selector = Selector.from(NavigationHis.class);
        try {
            // Filters on the current user's id; the caller only opens this screen when a user
            // model exists.
            List<NavigationHis> list = db.findAll(selector.where("userId", "=", MApplication.getUsermodel().getId()));
            HisList = list;
            if (HisList != null) {
                // Reverses the order that findAll returns, so the display runs opposite to the
                // query order.
                Collections.reverse(HisList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (HisList != null && HisList.size() > 0) {
            refreshdata();
            tv_tishi.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            ll_his.setVisibility(View.VISIBLE);
        } else {
            tv_tishi.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.GONE);
            ll_his.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onQueryTextSubmit(String text) {
        super.onQueryTextSubmit(text);
        // The clear button is hidden because the list now holds a typed entry rather than stored
        // history.
        tv_clear.setVisibility(View.GONE);
        try {
            // "120.000000;36.000000" splits into lot "120.000000" and lat "36.000000". Input with
            // no ';' throws ArrayIndexOutOfBoundsException, which is caught and shown as a format
            // alert. The parts are not checked as numbers here; NavigationActivity parses them
            // later.
            String[] mlatlot = text.split(";");
            lat = mlatlot[1];
            lot = mlatlot[0];
            NavigationHis model = new NavigationHis();
            model.setLat(lat);
            model.setLot(lot);
            if (HisList != null) {
                HisList.clear();
            } else
                HisList = new ArrayList<NavigationHis>();
            HisList.add(model);
            refreshdata();
            // Set only after the entry is built, so a failed submit leaves the previous mode in
            // place.
            status = "search";
        } catch (Exception e) {
            Alert.ShowInfo(me, "输入格式有误！");
        }
    }

    //清除历史
    @Override
    public void onClick(View view) {
        if (view == tv_clear) {
            if (HisList != null) {
                for (NavigationHis model : HisList) {
                    // Each deletion has its own try block, so one failed row does not stop the
                    // rest.
                    try {
                        db.deleteById(NavigationHis.class, model.getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            HisList.clear();
            refreshdata();
        }
    }

    private void refreshdata() {
        if (HisList != null && HisList.size() > 0) {
            tv_tishi.setVisibility(View.GONE);
            ll_his.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh around the current HisList.
            adapter = new NavHisAdapter(this, HisList);
            lv_his.setAdapter(adapter);
            adapter.setListener(new SearchHisListener() {
                @Override
                public void delete(int position) {
                    NavigationHis moedel = (NavigationHis) lv_his.getItemAtPosition(position);
                    moedel.setCreateMan(MApplication.getUsermodel().getId());
                    // The time is stored as "/Date(<epoch millis>)/", for example "/Date(12345)/"
                    // for 12345 ms.
                    moedel.setCreateTime("/Date(" + System.currentTimeMillis() + ")/");
                    if (status.equals("search")) {
                        try {
                            db.save(moedel);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // The key must match the one NavigationActivity.onActivityResult reads.
                    data.putSerializable(NavigationHis.getSerialversionuid(), moedel);
                    intent.putExtras(data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            tv_tishi.setVisibility(View.VISIBLE);
            ll_his.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked entry comes from the list's adapter, so this works the same for history rows
        // and the single typed entry.
        NavigationHis moedel = (NavigationHis) lv_his.getItemAtPosition(position);
        moedel.setCreateMan(MApplication.getUsermodel().getId());
        moedel.setCreateTime("/Date(" + System.currentTimeMillis() + ")/");
        if (status.equals("search")) {
            try {
                db.save(moedel);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable(NavigationHis.getSerialversionuid(), moedel);
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it.
        if (me == this) {
            me = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Fades out on exit; NavigationActivity.goToSearch starts this screen with a fade-in.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
