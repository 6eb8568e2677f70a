/*
 * Shows the saved search history for one partner module, identified by an integer code that
 * getInstance passes through the arguments. initView wires the list click handling and inflates
 * the footer. initData then resolves the PartnerEnum, creates the presenter and adapter, and loads
 * the first data. setDatas is the reload path used after every delete. A row tap goes to an
 * optional OnPartnerSearchHisLisenter, the row's delete icon removes that record, and a tap on the
 * footer clears the whole history.
 */
package com.quavoro.qyngcom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.bean.PartnerSearchHisModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.presenter.impl.PartnerStructSelectPresenterImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 本模块历史搜索列表
 */
public class PartnerSearchHisFragment extends RootFragment {

    public final static String DATA_ACTIONCODE = "data_actioncode";
    PartnerEnum partnerEnum;
    ListView listView;
    PartnerStructSelectPresenterImpl presenter;
    CommonAdapter<PartnerSearchHisModel> adapter;
    ArrayList<PartnerSearchHisModel> hisdatas = new ArrayList<>();
    private View footerView;
    OnPartnerSearchHisLisenter onPartnerSearchHisLisenter;

    /**
     * The code is read back in initData and turned into partnerEnum with PartnerEnum.valueOf.
     */
    public static PartnerSearchHisFragment getInstance(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_ACTIONCODE, code);
        PartnerSearchHisFragment fragment = new PartnerSearchHisFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_partner_select_search;
    }

    @Override
    protected void initView() {

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int item, long l) {
                // The footer sits after the data rows, so its position equals hisdatas.size();
                // with three records, position 3 is the footer and triggers a full clear.
                if (item != hisdatas.size()) {
                    if (onPartnerSearchHisLisenter != null)
                        onPartnerSearchHisLisenter.onItemClickhis(hisdatas.get(item));
                } else {
                    presenter.deleteSearchHisAll();//清空全部搜索历史记录
                    setDatas();
                }
            }
        });

        // Inflated before initData because setDatas, called at the end of initData, attaches this
        // footer.
        footerView = View.inflate(ac, R.layout.footerview_circle_search, null);
        initData();
        super.initView();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When no code is stored, this falls back to the code of PartnerEnum.组织多选_圈子管理.
            int code = bundle.getInt(DATA_ACTIONCODE, PartnerEnum.组织多选_圈子管理.getCode());
            partnerEnum = PartnerEnum.valueOf(code);
        }

        presenter = new PartnerStructSelectPresenterImpl(null);

        adapter = new CommonAdapter<PartnerSearchHisModel>(ac, hisdatas, R.layout.adapter_partner_search_his) {
            @Override
            public void convert(ViewHolder helper, final PartnerSearchHisModel item) {
                helper.setText(R.id.tv_name, item.getData());
                helper.setOnClickListener(R.id.delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by the record id captured for this row, then reloads the whole
                        // list rather than removing the row locally.
                        presenter.deleteSearchHis(item.getId());//删除本条历史数据
                        setDatas();
                    }
                });
            }

        };
        listView.setAdapter(adapter);
        setDatas();
    }

    public void setDatas() {
        List<PartnerSearchHisModel> datas = presenter.getSearchHis(partnerEnum.getCode());
        // hisdatas is the list the adapter was built with, so it is cleared and refilled in place
        // instead of being reassigned; a null result leaves it empty.
        hisdatas.clear();
        if (datas != null) {
            hisdatas.addAll(datas);
        }
        if (hisdatas != null && hisdatas.size() > 0) {
            // Removing before adding keeps at most one footer attached across repeated reloads;
            // the footer is shown only when there is history to clear.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
        if (hisdatas.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one listener is held; passing null stops row taps from being forwarded.
     */
    public void setOnPartnerSearchHisLisenter(OnPartnerSearchHisLisenter onPartnerSearchHisLisenter) {
        this.onPartnerSearchHisLisenter = onPartnerSearchHisLisenter;
    }

    public interface OnPartnerSearchHisLisenter {
        void onItemClickhis(PartnerSearchHisModel model);
    }
}
