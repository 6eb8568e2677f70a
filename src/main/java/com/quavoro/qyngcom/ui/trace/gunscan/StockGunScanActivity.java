/*
 * Adapts the order scan screen for stock taking. Its initScanTypeData hook sets the title and
 * replaces traceOrderDBI with StockOrderDBImpl, so later checks, saves, deletes and counts go to
 * stock-order storage. In add mode a box is accepted only when stockProDBI finds its product and
 * that product is not among those returned by stockProSelectDBI. Otherwise a dialog explains the
 * refusal and the method returns.
 */
package com.quavoro.qyngcom.ui.trace.gunscan;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.interfaces.StockProDBI;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import java.util.List;

public class StockGunScanActivity extends GunScanNormalActivity {
    private StockProDBI stockProDBI;
    private StockProSelectDBI stockProSelectDBI;
    @Override
    protected void initScanTypeData() {
        super.initScanTypeData();
        setTitle("盘库扫描");
        stockProDBI = new StockProDBImpl();
        // Replaces the storage chosen in the parent's init; the parent calls this hook at the end
        // of init, after reading the order extras.
        traceOrderDBI = new StockOrderDBImpl();
        stockProSelectDBI = new StockProSelectDBImpl();
    }
    @Override
    protected void handleBoxCode(final BarCodeCheckResult checkResult) {
        if (isAdd) {
            // The verdict is computed up front but acted on only after both product checks pass.
            ScanOperateStatus operateStatus = traceOrderDBI.checkBarCode(orderNumber, checkResult);
            StockProModel productModel = stockProDBI.searchProduct(checkResult.getProCode());
            // A product missing from the stock product table stops here with a dialog. No count
            // refresh or scan restart follows, and the dialog's button only dismisses it.
            if (productModel == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("扫描产品不在客户经销范围内，请扫描公司经销产品。");
                builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            // Any product returned by getProducts with the same product code blocks the scan; a
            // null or empty list blocks nothing.
            List<StockProSelectModel> stockProSelectModelList = stockProSelectDBI.getProducts();
            if (stockProSelectModelList != null && stockProSelectModelList.size() > 0) {
                for (StockProSelectModel stockProSelectModel : stockProSelectModelList) {
                    if (stockProSelectModel.getProCode().equals(productModel.getProCode())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("无法扫描清库产品");
                        builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        return;
                    }
                }
            }
            if (operateStatus == ScanOperateStatus.SUCCESS) {
                boolean status = traceOrderDBI.saveBarCode(orderNumber, checkResult);
                if (status) {
                    addShowData(checkResult);
                    soundSuccess();
                }
            } else {
                soundScanError();
                ToastUtil.showShort(operateStatus.getMessage());
            }
        } else {
            // Unlike the parent, a removable code opens the confirmation dialog without playing
            // the success cue.
            ScanOperateStatus operateStatus = traceOrderDBI.deleteBarCodeCheck(orderNumber, checkResult);
            if (operateStatus == ScanOperateStatus.SUCCESS) {
                deleteBarCodeDialog(checkResult);
            } else{
                ToastUtil.showShort(operateStatus.getMessage());
                soundScanError();
            }
        }
        // Reached only when neither product dialog returned early.
        setNum(traceOrderDBI.getScanQuantity(orderNumber));
        restartScan();
    }
}
