/*
 * Stock-taking scanner built on QrScanNormalActivity, with the order store swapped for
 * StockOrderDBImpl and two product stores added. In add mode each scanned box code is checked
 * against the order, then its product must exist in the stock product table and must not be among
 * the products selected for clearing; only then is a code with SUCCESS status saved. In delete
 * mode a passing code leads to the base class's delete dialog. Paths that end without an early
 * return refresh the shown scan count.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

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
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import java.util.List;

public class StockQrScanActivity extends QrScanNormalActivity {
    private StockProDBI stockProDBI;
    private StockProSelectDBI stockProSelectDBI;

    @Override
    protected void initScanTypeData() {
        // The base setup runs first, so the stock-order store assigned below is the one every
        // later check and save uses.
        super.initScanTypeData();
        setTitle("盘库扫描");
        stockProDBI = new StockProDBImpl();
        traceOrderDBI = new StockOrderDBImpl();
        stockProSelectDBI = new StockProSelectDBImpl();
    }

    @Override
    protected void handBoxCode(BarCodeCheckResult result) {
        ScanOperateStatus barCodeStatus;
        // isAdd, from the base class, picks add mode or delete mode.
        if (isAdd) {
            barCodeStatus = traceOrderDBI.checkBarCode(orderNumber, result);
            // The first CHECK_ERROR02 calls upProductDataAlter and stops. Because
            // checkProductDatas then stays true, a later CHECK_ERROR02 goes through the product
            // checks and ends in the error branch with its message and the error sound.
            if (barCodeStatus == ScanOperateStatus.CHECK_ERROR02 && !checkProductDatas) {
                checkProductDatas = true;
                upProductDataAlter();
                return;
            }
            // Looks up the scanned product by product code; null means it is outside the
            // customer's product range, so a blocking dialog is shown and the preview restarts
            // 1000 ms after it is acknowledged.
            StockProModel stock = stockProDBI.searchProduct(result.getProCode());
            if (stock == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StockQrScanActivity.this);
                builder.setMessage("扫描产品不在客户经销范围内，请扫描公司经销产品。");
                builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreviewAfterDelay(1000);
                    }
                }).setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                return;
            }

            // Rejects products selected for clearing by a linear match on product code; a selected
            // entry whose code is null would throw on equals.
            List<StockProSelectModel> list = stockProSelectDBI.getProducts();
            if (list != null && list.size() > 0) {
                for (StockProSelectModel s : list) {
                    if (s.getProCode().equals(stock.getProCode())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StockQrScanActivity.this);
                        builder.setMessage("无法扫描清库产品");
                        builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                restartPreviewAfterDelay(1000);
                            }
                        }).setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        // This early return, like the two above it, skips the scan-count refresh
                        // at the end.
                        return;
                    }
                }
            }

            // Saves only on SUCCESS. The preview restarts after 1000 ms whether the save succeeds
            // or not, and the success toast appears only when saveBarCode returns true.
            if (barCodeStatus == ScanOperateStatus.SUCCESS) {
                if (traceOrderDBI.saveBarCode(orderNumber, result)) {
                    ToastUtil.showShort("操作成功");
                    restartPreviewAfterDelay(1000);
                } else {
                    restartPreviewAfterDelay(1000);
                }
            } else {
                // Any other status shows its own message and plays the error sound.
                restartPreviewAfterDelay(1000);
                ToastUtil.showShort(barCodeStatus.getMessage());
                soundScanError();
            }
        } else {
            //删除模式
            barCodeStatus = traceOrderDBI.deleteBarCodeCheck(orderNumber, result);
            // In delete mode a passing check leads to the base class's confirmation dialog rather
            // than deleting directly.
            if (barCodeStatus == ScanOperateStatus.SUCCESS) {
                deleteBarCodeDialog(result);
            } else {
                ToastUtil.showShort(barCodeStatus.getMessage());
                restartPreviewAfterDelay(1000);
                soundScanError();
            }
        }
        // Refreshes the shown count from the store on every path that reached here.
        setNum(traceOrderDBI.getScanQuantity(orderNumber));
    }
}
