/*
 * Shows a list of circle search results and hands the tapped row's model to a registered listener.
 * initView builds the adapter over this fragment's own list, wires the row click, then passes an
 * optional boolean argument to the adapter. setDatas refills that same list in place, switches the
 * empty layout between hidden and no-data, and notifies the adapter. The adapter's search
 * callbacks are implemented here with empty bodies.
 */
package com.quavoro.qyngcom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.CircleSearchAdapter;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class PartnerSearchResultFragment extends RootFragment implements CircleSearchAdapter.OnSearchListener {
    /**
     * Argument key read in initView; a missing key reads as false.
     */
    public static final String DATA_SELECT_WEIXINBINDLIMIT="data_select_weixinbindlimit";

    ListView listView;
    /**
     * The adapter is built over this exact list instance, so setDatas has to change its contents
     * rather than assign a new list.
     */
    List<CircleCommonModel> circleCommonModels=new ArrayList<>();
    CircleSearchAdapter adapter;
    OnPartnerSearchResultLisenter onPartnerSearchResultLisenter;
    private boolean weixinBindlimit;


    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_partner_select_search;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new CircleSearchAdapter(ac, circleCommonModels);
        adapter.setOnSearchListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes circleCommonModels directly, which works because no header
                // views are added to this ListView.
                if (onPartnerSearchResultLisenter!=null)
                    onPartnerSearchResultLisenter.onItemClick(circleCommonModels.get(position));
            }
        });
        super.initView();

        // Arguments are read after super.initView; without a bundle, setWeixinBindlimit is never
        // called on the adapter.
        Bundle bundle=getArguments();
        if (bundle!=null){
            weixinBindlimit=bundle.getBoolean(DATA_SELECT_WEIXINBINDLIMIT,false);
            adapter.setWeixinBindlimit(weixinBindlimit);
        }
    }


    /**
     * 根据条件 查找结果
     * @param circleCommonModels
     */
    public void setDatas(List<CircleCommonModel> circleCommonModels){
        // A null argument leaves the list empty, so the no-data layout is shown.
        this.circleCommonModels.clear();
        if (circleCommonModels!=null)
            this.circleCommonModels.addAll(circleCommonModels);
        if (this.circleCommonModels.size()>0){
            showEmptyView(EmptyLayout.TYPE_HIDE);
        }else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnPartnerSearchResultLisenter(OnPartnerSearchResultLisenter onPartnerSearchResultLisenter) {
        this.onPartnerSearchResultLisenter = onPartnerSearchResultLisenter;
    }

    public interface OnPartnerSearchResultLisenter{
        void onItemClick(CircleCommonModel circleCommonModel);
    }

    /**
     * Adapter callbacks are required by CircleSearchAdapter.OnSearchListener but do nothing here;
     * row taps are handled by the ListView listener instead.
     */
    @Override
    public void onItemClick(CircleCommonModel circleCommonModel) {

    }

    @Override
    public void onMarkerClick() {

    }
}
