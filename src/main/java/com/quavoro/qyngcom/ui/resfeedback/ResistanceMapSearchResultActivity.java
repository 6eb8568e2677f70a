package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：在 data_city 城市内按关键字查地点，点选一项后返回其名称 area、纬度 weidu、经度 jingdu。
 */
public class ResistanceMapSearchResultActivity extends SearchViewActivity implements
        OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvEmpty;
    private PoiSearch poiSearch;
    private String city;
    private List<PoiInfo> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resistance_map_search_result);
        city = getIntent().getStringExtra("data_city");
        listView = (ListView) findViewById(R.id.lv_search_result);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        listView.setOnItemClickListener(this);
        setQueryHint("搜索地点");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        poiSearch.searchInCity(new PoiCitySearchOption().city(city == null ? "" : city).keyword(query));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        pois.clear();
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
            pois.addAll(poiResult.getAllPoi());
        }
        List<String> names = new ArrayList<>();
        for (PoiInfo info : pois) {
            names.add(info.name + "\n" + info.address);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvEmpty.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo info = pois.get(position);
        Intent intent = new Intent();
        intent.putExtra("area", info.name);
        intent.putExtra("weidu", info.location.latitude);
        intent.putExtra("jingdu", info.location.longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        super.onDestroy();
    }
}
