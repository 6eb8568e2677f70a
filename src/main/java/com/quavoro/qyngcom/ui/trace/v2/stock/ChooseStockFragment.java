/*
 * Shows the stored product selection and opens the product chooser. The selection is reloaded on
 * every onResume, so changes confirmed in the chooser appear on return. The full product list, by
 * contrast, is read only once, in initView. Pressing the button checks that every selected code
 * still exists in that product list. If it does, or if nothing is selected, the chooser opens
 * directly; otherwise a non-cancelable notice is shown first.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.interfaces.StockProDBI;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.widget.DrawCenterButton;

import java.util.ArrayList;
import java.util.List;

public class ChooseStockFragment extends BaseFragment {
    private ListView lvStockChoose;
    private DrawCenterButton btnChoosePro;
    private ProChooseStockAdapter adapter;
    private StockProSelectDBI stockProSelectDBI;
    private StockProDBI stockProDBI;
    /**
     * The adapter shares this list, so it is always refilled in place.
     */
    private List<StockProSelectModel> stockProModels = new ArrayList<>();
    /**
     * Read once when the view is built. It is the reference list of codes used by checkData.
     */
    private List<StockProModel> stockProModelList;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_stock_choose;
    }

    @Override
    protected void initView() {
        lvStockChoose = (ListView) findViewById(R.id.lv_stock_choose);
        btnChoosePro = (DrawCenterButton) findViewById(R.id.btn_choose_pro);
        btnChoosePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
        adapter = new ProChooseStockAdapter(getActivity(), stockProModels);
        lvStockChoose.setAdapter(adapter);
        // This runs after the adapter exists and creates the helpers that onResume uses to reload
        // the selection.
        initData();
    }

    private void initData() {
        stockProSelectDBI = new StockProSelectDBImpl();
        stockProDBI = new StockProDBImpl();
        stockProModelList = stockProDBI.getProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<StockProSelectModel> proSelectModels = stockProSelectDBI.getProducts();
        stockProModels.clear();
        // A null selection is treated as empty.
        if (proSelectModels != null) {
            stockProModels.addAll(proSelectModels);
        }
        adapter.notifyDataSetChanged();
        checkEmptyView();
    }


    private void checkData() {
        if (stockProModels != null && stockProModels.size() > 0) {
            // Both lists hold product codes. For example, products {P1, P2} with a selection of
            // {P1, P3} fail containsAll and lead to the dialog. If the product list is empty, any
            // non-empty selection fails the check.
            List<String> needMap = new ArrayList<>();
            List<String> hasMap = new ArrayList<>();
            if(stockProModelList != null && stockProModelList.size() > 0){
                for (int i = 0; i < stockProModelList.size(); i++) {
                    StockProModel stockProModel = stockProModelList.get(i);
                    needMap.add(stockProModel.getProCode());
                }
            }
            for (int j = 0; j < stockProModels.size(); j++) {
                StockProSelectModel stockProSelectModel = stockProModels.get(j);
                hasMap.add(stockProSelectModel.getProCode());
            }
            if (needMap.containsAll(hasMap)) {
                startActivity(new Intent(getActivity(), ChooseProStockActivity.class));
            } else {
                // The dialog cannot be dismissed by the back key or by an outside touch. The
                // positive button opens the chooser, and the negative button only closes the
                // dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage("客户经销产品已更新，点击【我知道了】进入产品选择界面选择产品")
                        .setCancelable(false)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), ChooseProStockActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } else {
            startActivity(new Intent(getActivity(), ChooseProStockActivity.class));
        }
    }

    private void checkEmptyView() {
        // The empty view follows the size of the reloaded selection.
        if (stockProModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvStockChoose);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvStockChoose);
        }
    }
}
