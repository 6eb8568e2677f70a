/*
 * Activation scanner built on the normal QR scan screen. Each box code first passes a
 * production-year gate. In add mode it is then checked and saved into the activation order; in
 * delete mode it is checked and offered for removal. Paths that get past the year gate and do not
 * stop at the product-data prompt end by refreshing the on-screen count from the activation store.
 */
package com.quavoro.qyngcom.ui.activation;

import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

/**
 * 激活扫描
 */
public class ActivationQrScanActivity extends QrScanNormalActivity {


    @Override
    protected void initScanTypeData() {
        super.initScanTypeData();
        setTitle("激活扫描");
        traceOrderDBI = new ActivactionOrderDBImpl();
    }

    @Override
    protected void handBoxCode(final BarCodeCheckResult barCodeCheckResult) {
        //2021年激活不需要
        if (!codeYearCheck(barCodeCheckResult)) return;
        // When isAdd is false, the scanned code is handled as a removal request.
        if (isAdd) {
            ScanOperateStatus status = traceOrderDBI.checkBarCode(orderNumber, barCodeCheckResult);
            //产品信息未更新
            if (status == ScanOperateStatus.CHECK_ERROR02 && !checkProductDatas) {
                checkProductDatas = true;
                upProductDataAlter();
                return;
            } else if (status == ScanOperateStatus.SUCCESS) {
                // The preview restarts after one second whether or not the save succeeds; only a
                // successful save shows a toast.
                boolean isok = traceOrderDBI.saveBarCode(orderNumber, barCodeCheckResult);
                if (isok) {
                    ToastUtil.showShort("操作成功");
                    restartPreviewAfterDelay(1000);
                } else {
                    restartPreviewAfterDelay(1000);
                }
            } else {
                restartPreviewAfterDelay(1000);
                ToastUtil.showShort(status.getMessage());
                soundScanError();
            }
        } else {
            // On a successful check, removal goes through deleteBarCodeDialog, and the preview is
            // not restarted here.
            ScanOperateStatus status = traceOrderDBI.deleteBarCodeCheck(orderNumber, barCodeCheckResult);
            if (status == ScanOperateStatus.SUCCESS) {
                deleteBarCodeDialog(barCodeCheckResult);
            } else {
                ToastUtil.showShort(status.getMessage());
                restartPreviewAfterDelay(1000);
                soundScanError();
            }
        }
        setNum(traceOrderDBI.getScanQuantity(orderNumber));
    }

    /**
     * Returns true only for year "2020" or an empty year. "2021" and any other value, for example
     * "2019", each show their own toast, restart the preview after one second, play the error
     * sound and return false.
     */
    private boolean codeYearCheck(BarCodeCheckResult barCodeCheckResult) {
        String year = barCodeCheckResult.getYearData();
        if (year.equals("2020") || year.equals("")) {
            return true;
        } else if (year.equals("2021")) {
            ToastUtil.showShort("2021年产品无需激活");
            restartPreviewAfterDelay(1000);
            soundScanError();
            return false;
        } else {
            ToastUtil.showShort("产品生产时间不在活动范围内");
            restartPreviewAfterDelay(1000);
            soundScanError();
            return false;
        }
    }

}
