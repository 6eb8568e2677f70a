/*
 * Lists subordinate records fetched from API.Customer.myNextList() in a list sorted by pinyin,
 * with a letter side bar and three count labels. onCreate reads the action type and selector
 * parameter from the arguments. initView wires the side bar, pull-to-refresh and item clicks, then
 * starts the first load. Every load, whether the first one or a pull-to-refresh through
 * onRefreshData, goes through getSubordinateCustomer. Its callback fills subordinateModels, sorts
 * it with sortData (which also rebuilds the side-bar letters), updates the counts via setNum and
 * ends in notifyData. subordinateModels is the list given to the adapter and the list that item
 * clicks index into, so it is cleared and refilled rather than replaced.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.SubordinateAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.NextNumberModel;
import com.quavoro.qyngcom.bean.crm.SubordinateModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.SideBarComparator;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.qyngcom.widget.WaveSideBarView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class SubordinateFragment extends BaseFragment {

    /**
     * Request code for opening NextCustomerActivity. The call is made on the host activity, so the
     * result goes to that activity's onActivityResult rather than to this fragment.
     */
    public static final int REQUEST_CODE_SUB_STRUCT = 10001;

    private RefreshLayout refreshView;
    private ListView listSubordinate;

    private SubordinateAdapter adapter;

    /**
     * Rows behind the adapter, kept sorted by salesperson pinyin key; cleared and refilled on each
     * successful load that returns data.
     */
    private List<SubordinateModel> subordinateModels = new ArrayList<>();
    private WaveSideBarView sidebar;
    /**
     * Optional filter. In ACTION_SELECT mode it is sent as the request's data parameter, and its
     * channel type string decides which count labels setNum shows.
     */
    private CustomerSelectorParam selectorParam;
    /**
     * This default holds only when the fragment has no arguments at all; with arguments, onCreate
     * overwrites it, with null if the key is absent.
     */
    private CustomerActionTypeEnum actionTypeEnum = CustomerActionTypeEnum.ACTION_MANAGE;
    private SideBarComparator sideBarComparator;

    private TextView tvPlatformProvince;
    private TextView tvDistributorCounty;
    private TextView tvRetailer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            actionTypeEnum = (CustomerActionTypeEnum) arguments.getSerializable("intent_key_action_type");
            selectorParam = (CustomerSelectorParam) arguments.getSerializable("intent_key_selector_param");
        }
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_subordinate;
    }

    @Override
    protected void initView() {
        tvPlatformProvince = (TextView) findViewById(R.id.tv_platform_province);
        tvDistributorCounty = (TextView) findViewById(R.id.tv_distributor_county);
        tvRetailer = (TextView) findViewById(R.id.tv_retailer);

        listSubordinate = (ListView) findViewById(R.id.list_subordinate);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);

        sidebar = (WaveSideBarView) findViewById(R.id.sidebar);
        // 设置右侧触摸监听
        sidebar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                // The adapter reports -1 when no row starts with the touched letter, and then the
                // list is not moved.
                int position = adapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    listSubordinate.setSelection(position);
                }

            }
        });

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        sideBarComparator = new SideBarComparator();
        listSubordinate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The arguments are copied into a new Bundle so that adding the clicked row does
                // not change the arguments this fragment keeps; with no arguments a fresh Bundle
                // is used.
                Bundle bundle = getArguments();
                Intent intent = new Intent(getActivity(), NextCustomerActivity.class);
                if (bundle != null) {
                    bundle = new Bundle(bundle);
                } else {
                    bundle = new Bundle();
                }
                Activity activity = (Activity)(getContext());
                // The clicked row is taken from subordinateModels by its list position and passed
                // under NextCustomerActivity.SALESMAN_DATA, together with the copied arguments.
                bundle.putSerializable(NextCustomerActivity.SALESMAN_DATA, subordinateModels.get(position));
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, REQUEST_CODE_SUB_STRUCT);
            }
        });
        listSubordinate.setAdapter(adapter = new SubordinateAdapter(getActivity(), subordinateModels));
        // The spinner is switched on before the first request; getSubordinateCustomer sets it
        // again and onFinished clears it.
        refreshView.setRefreshing(true);
        getSubordinateCustomer();
    }

    /**
     * Writes the three totals into the labels, using 0 for each when numberModel is null. When
     * selectorParam carries a non-empty channel type string, all three labels are hidden first.
     * Only those whose ChannelTypeEnum name occurs in that string (a substring match) are shown
     * again; for example, a value containing only 县级商 leaves just the county label visible,
     * showing xjsNum. Otherwise all three texts are set and visibility is left as it was.
     */
    private void setNum(NextNumberModel numberModel) {
        int sptNum, xjsNum, lssNum;
        if (null != numberModel) {
            sptNum = numberModel.getSptNum();
            xjsNum = numberModel.getXjsNum();
            lssNum = numberModel.getLssNum();
        } else {
            sptNum = 0;
            xjsNum = 0;
            lssNum = 0;
        }

        if (selectorParam != null) {
            String channelTypeParam = selectorParam.getChannelTypeParam();
            if (!TextUtils.isEmpty(channelTypeParam)) {
                tvPlatformProvince.setVisibility(View.GONE);
                tvDistributorCounty.setVisibility(View.GONE);
                tvRetailer.setVisibility(View.GONE);
                if (channelTypeParam.contains(ChannelTypeEnum.省平台.name())) {
                    tvPlatformProvince.setText("省平台：" + sptNum);
                    tvPlatformProvince.setVisibility(View.VISIBLE);
                }
                if (channelTypeParam.contains(ChannelTypeEnum.县级商.name())) {
                    tvDistributorCounty.setText("县级商：" + xjsNum);
                    tvDistributorCounty.setVisibility(View.VISIBLE);
                }

                if (channelTypeParam.contains(ChannelTypeEnum.零售商.name())) {
                    tvRetailer.setText("零售商：" + lssNum);
                    tvRetailer.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        tvPlatformProvince.setText("省平台：" + sptNum);
        tvDistributorCounty.setText("县级商：" + xjsNum);
        tvRetailer.setText("零售商：" + lssNum);
    }

    @Override
    public void onRefreshData() {
        getSubordinateCustomer();
    }

    /**
     * Builds and sends the list request. A data body parameter from
     * selectorParam.createParamObject() is added only in ACTION_SELECT mode with a selector
     * parameter present; in manage mode the request carries only the default params.
     */
    private void getSubordinateCustomer() {
        refreshView.setRefreshing(true);
        String url = API.Customer.myNextList();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();

        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
            if (selectorParam != null) {
                params.addBodyParameter("data", selectorParam.createParamObject().toString());
            }
        }

        httpManagerS.send(url, params, new RequestCallBack<NetBean<NextNumberModel, NextNumberModel>>() {
            @Override
            public void onSuccess(NetBean<NextNumberModel, NextNumberModel> result) {
                if (result.isOk()) {
                    NextNumberModel data = result.getData();
                    // A successful response with null data leaves the previous rows and counts
                    // untouched, though notifyData still runs.
                    if (data != null) {
                        setNum(data);//展示下级人员的总数
                        subordinateModels.clear();
                        if (data.getList() != null) {
                            subordinateModels.addAll(data.getList());
                            sortData(subordinateModels);
                        }
                    }
                    notifyData();
                } else {
                    // On a non-ok response only the message is shown; neither the list nor the
                    // empty view is refreshed.
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String errMsg) {
                super.onFailure(error, errMsg);
                // After a network failure the empty view reflects the rows already loaded, so
                // earlier data stays visible.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the spinner that getSubordinateCustomer switched on.
                refreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the no-data empty view when no rows are loaded and hides it otherwise, then tells the
     * adapter to redraw.
     */
    private void notifyData() {
        if (subordinateModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the side-bar index from the rows' pinyin keys. The LinkedHashSet drops duplicates
     * while keeping first-seen order, then sideBarComparator sorts the distinct keys; for example,
     * keys [B, A, B, #] become [B, A, #] before sorting. A null or empty list gives the side bar
     * an empty letter list.
     */
    private void setSideBarLetter(List<SubordinateModel> subordinateModels) {
        List<String> sortLetters = new ArrayList<>();
        if (subordinateModels != null && !subordinateModels.isEmpty()) {
            for (int i = 0; i < subordinateModels.size(); i++) {
                String pinyin = subordinateModels.get(i).getSalerPinYin();
                sortLetters.add(pinyin);
            }
        }

        LinkedHashSet<String> sortLettersSet = new LinkedHashSet<>(sortLetters);
        sortLetters.clear();
        sortLetters.addAll(sortLettersSet);
        Collections.sort(sortLetters, sideBarComparator);
        sidebar.setLetters(sortLetters);
    }

    private void sortData(List<SubordinateModel> subordinateModels) {
        // Orders rows by pinyin key, with "*" forced to the front and "#" to the end, and other
        // keys compared as strings. For example, keys [B, #, *, A] sort to [*, A, B, #]. The
        // equality check comes first so that two "*" rows or two "#" rows compare as 0 instead of
        // each claiming to come first.
        Collections.sort(subordinateModels, new Comparator<SubordinateModel>() {
            @Override
            public int compare(SubordinateModel o1, SubordinateModel o2) {
                if (o1.getSalerPinYin().equals(o2.getSalerPinYin())) {
                    return 0;
                } else if (o1.getSalerPinYin().equals("*") || o2.getSalerPinYin().equals("#")) {
                    return -1;
                } else if (o1.getSalerPinYin().equals("#") || o2.getSalerPinYin().equals("*")) {
                    return 1;
                } else {
                    return o1.getSalerPinYin().compareTo(o2.getSalerPinYin());
                }
            }
        });

        // The side-bar letters are rebuilt from the freshly sorted list on every load that returns
        // rows.
        setSideBarLetter(subordinateModels);
    }
}
