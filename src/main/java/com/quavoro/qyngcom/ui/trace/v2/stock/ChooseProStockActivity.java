/*
 * Lets the user tick products from the locally stored product list, with a letter sidebar for
 * jumping through it. On open it loads all products and the stored selection, and checks each
 * product whose code appears in that selection. It then gives every product a sort letter taken
 * from the pinyin of its name, sorts the list, and fills the sidebar with the distinct letters.
 * Each tick rebuilds the in-memory selection from every checked product and refreshes the count.
 * The confirm button writes that selection back and touches the stock order's time, but only if
 * something was ticked, and then closes the screen.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.interfaces.StockProDBI;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.CharacterParser;
import com.quavoro.qyngcom.utils.SideBarComparator;
import com.quavoro.qyngcom.widget.WaveSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择客户经销产品界面
 */

public class ChooseProStockActivity extends ToolBarActivity {
    private ListView lvPro;
    private WaveSideBarView sidebar;
    private ProStockAdapter adapter;
    private List<StockProModel> stockProModels = new ArrayList<>();
    /**
     * The in-memory selection. It is seeded from the database in setProData, rebuilt on every
     * tick, and written back on confirm.
     */
    private List<StockProSelectModel> selectModels = new ArrayList<>();
    private SideBarComparator sideBarComparator;
    private StockProDBI stockProDBI;
    private StockProSelectDBI stockProSelectDBI;
    private TraceOrderDBI traceOrderDBI;
    private TextView tvChooseNum;
    private Button btnChooseSure;
    private boolean isEdit;//是否被编辑


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_choose_pro);
        initView();
    }

    private void initView() {
        lvPro = (ListView) findViewById(R.id.lv_pro);
        sidebar = (WaveSideBarView) findViewById(R.id.sidebar);
        tvChooseNum = (TextView) findViewById(R.id.tv_choose_num);
        btnChooseSure = (Button) findViewById(R.id.btn_choose_sure);
        sideBarComparator = new SideBarComparator();
        sidebar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // getSortLettersFirstPosition gives -1 when no row carries that letter. In that
                // case the list is not moved.
                int position = adapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    lvPro.setSelection(position);
                }
            }
        });
        btnChooseSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tick nothing is written, so opening and confirming leaves the stored
                // selection and the order time untouched.
                if (isEdit) {
                    // The stored selection is cleared before syncing, so products unticked on this
                    // screen do not survive from the earlier selection.
                    stockProSelectDBI.cleanAllData();
                    stockProSelectDBI.syncProduct(selectModels);
                    traceOrderDBI.updateOrderTime(MApplication.getStockOrderNumber());
                }
                ChooseProStockActivity.this.finish();
            }
        });
        adapter = new ProStockAdapter(ChooseProStockActivity.this, stockProModels);
        lvPro.setAdapter(adapter);
        getProList();
    }

    private void getProList() {
        // The three database helpers are created here. They must exist before setProData reads the
        // selection and before the confirm button writes it.
        stockProDBI = new StockProDBImpl();
        stockProSelectDBI = new StockProSelectDBImpl();
        traceOrderDBI = new TraceOrderDBImpl();
        List<StockProModel> stockProModelList = stockProDBI.getProducts();
        // With no stored products nothing is set, and the screen keeps its layout's initial state.
        if (stockProModelList.size() > 0) {
            setProData(stockProModelList);
        }
    }

    private void setProData(List<StockProModel> stockProModelList) {
        List<StockProSelectModel> proSelectModels = stockProSelectDBI.getProducts();
        // A null or empty stored selection leaves every product unchecked and selectModels empty.
        if (proSelectModels != null && proSelectModels.size() > 0) {
            selectModels.clear();
            selectModels.addAll(proSelectModels);
            // Matching is by product code. For example, products A, B and C with a stored
            // selection of B leave only B checked. A stored code that matches no product marks
            // nothing, but it is still counted in selectModels.
            for (int i = 0; i < stockProModelList.size(); i++) {
                StockProModel stockProModel = stockProModelList.get(i);
                for (int j = 0; j < proSelectModels.size(); j++) {
                    if (stockProModel.getProCode().equals(proSelectModels.get(j).getProCode())) {
                        stockProModelList.get(i).setChecked(true);
                    }
                }
            }
        }
        setData(stockProModelList);
    }

    /**
     * 设置显示的数据
     */
    private void setData(List<StockProModel> stockProModelList) {
        // The adapter was built on this list, so it is refilled in place rather than replaced.
        stockProModels.clear();
        stockProModels.addAll(stockProModelList);
        if (stockProModels != null && stockProModels.size() > 0) {
            sidebar.setVisibility(View.VISIBLE);
            showEmptyView(EmptyLayout.TYPE_HIDE, lvPro);
            btnChooseSure.setVisibility(View.VISIBLE);
            // Sort letters must be assigned before sortData compares them.
            reSetData(stockProModels);
            sortData(stockProModels);
            setSelectModels();
            adapter.setOnItemClickListener(new ProStockAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, boolean checked) {
                    // The selection is rebuilt from scratch from every checked row. It therefore
                    // follows list order and cannot hold duplicates. Each entry carries only the
                    // name, code and spec.
                    selectModels.clear();
                    isEdit = true;
                    // position indexes the sorted stockProModels list, which is what the adapter
                    // displays.
                    stockProModels.get(position).setChecked(checked);
                    for (int i = 0; i < stockProModels.size(); i++) {
                        StockProModel stockProModel = stockProModels.get(i);
                        if (stockProModel.isChecked()) {
                            StockProSelectModel selectModel = new StockProSelectModel();
                            selectModel.setProName(stockProModel.getProName());
                            selectModel.setProCode(stockProModel.getProCode());
                            selectModel.setProSpec(stockProModel.getProSpec());
                            selectModels.add(selectModel);
                        }
                    }
                    int chooseSize = selectModels.size();
                    // For example, three checked products show "已选3个" with the 3 in red.
                    tvChooseNum.setText(Html.fromHtml("已选" + "<font color='#E13E3F'>" + chooseSize + "</font>" + "个"));
                }
            });
        } else {
            sidebar.setVisibility(View.GONE);
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvPro);
            btnChooseSure.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void setSelectModels() {
        int chooseSize = selectModels.size();
        // Shows the count of the selection loaded from the database, before any tick happens.
        tvChooseNum.setText(Html.fromHtml("已选" + "<font color='#E13E3F'>" + chooseSize + "</font>" + "个"));
    }

    /**
     * 赋值SortKey
     *
     * @param stockProModelList
     */
    private void reSetData(List<StockProModel> stockProModelList) {
        for (int i = 0; i < stockProModelList.size(); i++) {
            String pinyin = CharacterParser.getInstance().getSelling(stockProModelList.get(i).getProName());
            // Only the first pinyin character is used, upper-cased. A–Z is kept as the sort
            // letter, and anything else, such as a name starting with a digit, gets "#".
            String sortKey = pinyin.substring(0, 1).toUpperCase();
            //正则表达式,判断首字母是否是英文字母
            if (sortKey.matches("[A-Z]")) {
                stockProModelList.get(i).setSortLetter(sortKey.toUpperCase());
            } else {
                stockProModelList.get(i).setSortLetter("#");
            }
        }
    }

    private void sortData(List<StockProModel> stockProModelList) {
        //排序
        Collections.sort(stockProModelList, new Comparator<StockProModel>() {
            @Override
            public int compare(StockProModel o1, StockProModel o2) {
                // Equal letters compare as 0, and Collections.sort is stable, so items sharing a
                // letter keep their previous order. "*" sorts first, "#" sorts last, and other
                // letters sort alphabetically. For example, B, #, A becomes A, B, #.
                if (o1.getSortLetter().equals(o2.getSortLetter())) {
                    return 0;
                } else if (o1.getSortLetter().equals("*") || o2.getSortLetter().equals("#")) {
                    return -1;
                } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("*")) {
                    return 1;
                } else {
                    return o1.getSortLetter().compareTo(o2.getSortLetter());
                }
            }
        });
        setSideBarLetter(stockProModelList);
    }

    private void setSideBarLetter(List<StockProModel> stockProModelList) {
        List<String> sortKeyList = new ArrayList<>();
        if (stockProModelList != null && !stockProModelList.isEmpty()) {
            for (int i = 0; i < stockProModelList.size(); i++) {
                String sortKey = stockProModelList.get(i).getSortLetter();
                sortKeyList.add(sortKey);
            }
        }
        // LinkedHashSet drops duplicate letters and keeps their first-seen order. For example, A,
        // A, B, # becomes A, B, #. The list is then ordered by sideBarComparator before it reaches
        // the sidebar.
        Set set = new LinkedHashSet(sortKeyList);
        sortKeyList.clear();
        sortKeyList.addAll(set);
        Collections.sort(sortKeyList, sideBarComparator);
        sidebar.setLetters(sortKeyList);
    }

}
