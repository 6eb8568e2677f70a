/*
 * Runs the scan screen for one order. Each code read by the camera (handleResult) or typed in
 * (onInputResult) goes through BarCodeCheckStrategy, and the reported code type picks the path.
 * Box codes go straight to handBoxCode, which checks the code against the order in traceOrderDBI
 * and then saves or deletes it. Bottle and bag codes are first resolved to a box code by a
 * GetBoxCode lookup, which calls back onSuccess; that checks the box code again and hands it to
 * handBoxCode. Unknown codes offer a one-time product data refresh through ProductUpdataUtils,
 * whose listener shows progress and resumes scanning. onCreate must run before any scan, since it
 * builds the database helpers, the order's local product list and the check strategy.
 */
package com.quavoro.qyngcom.ui.trace;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.interfaces.trace.ProBySendAndReceiveDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.ProBySendAndReceiveDBImpl;
import com.quavoro.qyngcom.model.GetBoxCode;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.model.imp.GetBoxCodeByBagCode;
import com.quavoro.qyngcom.model.imp.GetBoxCodeByBottleCode;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.OnVerifyRuleListner;
import com.quavoro.qyngcom.utils.ProductUpdataUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckStrategy;

import java.util.ArrayList;
import java.util.List;

public class QrScanNormalActivity extends QrScanActivity implements GetBoxCode.OnGetBoxCodeListner {
    /**
     * Intent extra key for the order number read into orderNumber.
     */
    public static String ORDER_ID = "order_id";
    /**
     * 单据类型编号
     */
    public static String ORDER_CODE = "order_code";
    /**
     * Intent extra key for the serializable SendAndReceiveProModel list that onCreate copies into
     * the local product table.
     */
    public static String PRO_LIST = "pro_list";

    /**
     * Every database call in this class is keyed on this order number, which is set only from the
     * intent extras.
     */
    protected String orderNumber;
    /**
     * Decides the screen title, which extra step handBoxCode runs (the product check for
     * OrderType.发货单, the count check for OrderType.调货单) and which refresh the update dialogs
     * start.
     */
    OrderType orderType;
    protected TraceOrderDBI traceOrderDBI;

    /**
     * Shown while a bottle or bag code is resolved to a box code, and closed in onFinish.
     */
    ProgressDialog progressDialog;
    /**
     * The "no more reminders" button clears this, so TiaoHuoScanCountCheck stops warning about
     * over-scanning for the rest of this screen.
     */
    boolean scanHint = true;
    BarCodeCheckStrategy barCodeCheckStrategy;

    private ProductUpdataUtils productUpdataUtils;
    private ProgressDialog productProgress;



    /**
     * Local table of the products the receiving side may take; it is refilled from PRO_LIST in
     * onCreate and queried for OrderType.发货单 scans.
     */
    private ProBySendAndReceiveDBI probysendandreceivedbi;
    private List<SendAndReceiveProModel> sendAndReceiveProModels = new ArrayList<>();


    /**
     * Holds the single error sound loaded in onCreate; soundScanError plays it by sample id 1,
     * which relies on it being the first sample loaded into this pool.
     */
    private SoundPool scanErroSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化声音资源
        scanErroSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        scanErroSound.load(this, R.raw.scan_error, 1);

        traceOrderDBI = new TraceOrderDBImpl();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderNumber = bundle.getString(ORDER_ID);
            // OrderType.valueOf(int) maps the passed code back to the enum; for types other than
            // the three below the title stays empty.
            orderType = OrderType.valueOf(bundle.getInt(ORDER_CODE));
            // Shows the count already saved for this order, so reopening the screen continues from
            // it.
            setNum(traceOrderDBI.getScanQuantity(orderNumber));
            String title = "";
            if (orderType.getCode() == OrderType.发货单.getCode()) {
                title = "发货扫描";
            } else if (orderType.getCode() == OrderType.退货单.getCode()) {
                title = "退货扫描";
            }else if (orderType.getCode() == OrderType.调货单.getCode()) {
                title = "调货扫描";
            }


            sendAndReceiveProModels.clear();
            sendAndReceiveProModels = (List<SendAndReceiveProModel>) getIntent().getSerializableExtra(PRO_LIST);
            probysendandreceivedbi = new ProBySendAndReceiveDBImpl();
            //清除本地数据库保存的订单产品
            probysendandreceivedbi.cleanAll();
            //将订单产品保存本地数据库
            probysendandreceivedbi.syncProduct(sendAndReceiveProModels);
            setTitle(title);
        }



        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取箱码，请稍后...");

        barCodeCheckStrategy = new BarCodeCheckStrategy();



        //产品数据更新工具
        productUpdataUtils = new ProductUpdataUtils();
        // This listener drives any refresh started from the update dialogs: onStart blocks the
        // screen with a non-cancelable progress dialog that is created once and reused, and
        // onFinish either resumes scanning or reports the failure.
        productUpdataUtils.setOnProductListner(new ProductUpdataUtils.OnProductListner() {
            @Override
            public void onStart() {
                if (productProgress == null) {
                    productProgress = new ProgressDialog(QrScanNormalActivity.this);
                }
                productProgress.setMessage("正在更新产品数据，请稍后...");
                productProgress.setCanceledOnTouchOutside(false);
                productProgress.setCancelable(false);
                // Avoids attaching a dialog window to an activity that is already closing.
                if (!isFinishing()) {
                    productProgress.show();
                }
            }

            @Override
            public void onFinish(boolean isLoadSuccess) {
                if (productProgress != null && productProgress.isShowing()) {
                    if (!isFinishing()) {
                        productProgress.dismiss();
                    }
                }
                // A failed load goes to upProductDataFailAlter; a successful one resumes the
                // preview after one second.
                if (!isLoadSuccess) {
                    upProductDataFailAlter();
                } else {
                    restartPreviewAfterDelay(1000);
                }
            }
        });

        //调用子类方法处理数据
        initScanTypeData();
    }


    /**
     * Set once the update prompt has been offered; after that, unknown codes and CHECK_ERROR02
     * results skip the prompt and show an error toast instead.
     */
    protected boolean checkProductDatas = false;
    /**
     * Set by the first failure dialog, so a second failed refresh only shows a toast and resumes
     * scanning.
     */
    protected boolean ProductUpdataFailAlter = false;

    /**
     * On the first failed refresh this offers a retry, which reruns the refresh that matches the
     * scan type and lets the listener handle the outcome again; later failures get only a toast.
     */
    private void upProductDataFailAlter() {
        if (!ProductUpdataFailAlter) {
            ProductUpdataFailAlter = true;
            AlertDialog dialog = new AlertDialog.Builder(QrScanNormalActivity.this).setTitle(R.string.alert_dialog_title)
                    .setMessage("更新产品数据失败,可能存在部分产品无法扫描！")
                    .setPositiveButton("更新数据", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //根据不同扫描类型选择不同的同步方式
                            if(orderType.getCode() == OrderType.激活扫描.getCode()){
                                productUpdataUtils.activationProductDataRefresh();
                            }else{
                                productUpdataUtils.productDataRefresh();
                            }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("去扫描", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartPreviewAfterDelay(1000);
                        }
                    })
                    .setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        } else {
            ToastUtil.showLong("更新产品数据失败!");
            restartPreviewAfterDelay(1000);
        }
    }

    /**
     * Neither back nor an outside touch closes this prompt. The user either refreshes, after which
     * the listener resumes scanning, or goes back to scanning at once.
     */
    protected void upProductDataAlter() {
        AlertDialog dialog = new AlertDialog.Builder(QrScanNormalActivity.this).setTitle(R.string.alert_dialog_title)
                .setMessage("检测到数据需要更新，请更新！")
                .setPositiveButton("更新数据", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //根据不同扫描类型选择不同的同步方式
                        if(orderType.getCode() == OrderType.激活扫描.getCode()){
                            productUpdataUtils.activationProductDataRefresh();
                        }else{
                            productUpdataUtils.productDataRefresh();
                        }
                    }
                })
                .setNegativeButton("去扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(1000);
                    }
                })
                .setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    protected void handleResult(String rawResult) {
        super.handleResult(rawResult);
        // Loading stays on during the asynchronous check and is turned off at the start of the
        // callback, before any branch runs.
        setRefreshing(true);
        String result = formatResult(rawResult);
        //进入校验接口
        barCodeCheckStrategy.startCheck(result, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult barCodeCheckResult) {
                setRefreshing(false);
                //只有箱码才可以直接进行
                if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.箱码.code) {
                    //对箱码进行响应处理
                    handBoxCode(barCodeCheckResult);
                } else if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.旧瓶码.code) {
                    // Bottle and bag codes are not stored directly. The lookup resolves them to
                    // their box code and reports back through this activity's onSuccess, onError
                    // and onFinish, with progressDialog shown until onFinish.
                    GetBoxCodeByBottleCode getBoxCodeByBottleCode = new GetBoxCodeByBottleCode();
                    getBoxCodeByBottleCode.GetBoxCode(barCodeCheckResult.getStandCode(), QrScanNormalActivity.this);
                    progressDialog.show();
                } else if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.袋码或新瓶码.code) {
                    GetBoxCodeByBagCode getBoxCodeByBagCode = new GetBoxCodeByBagCode();
                    getBoxCodeByBagCode.GetBoxCode(barCodeCheckResult.getStandCode(), QrScanNormalActivity.this);
                    progressDialog.show();
                } else {
                    // Any other code type is first treated as a sign of stale product data; only
                    // after the prompt has been offered does it count as a scan error, with a
                    // toast and the error sound.
                    if (!checkProductDatas) {
                        checkProductDatas = true;
                        upProductDataAlter();
                    } else {
                        ToastUtil.showShort(ScanOperateStatus.CHECK_ERROR01.getMessage());
                        restartPreviewAfterDelay(1000);
                        soundScanError();
                    }
                }
            }
        });
    }

    /**
     * Handles a typed code like handleResult, with three differences: a box code passes CheckXCode
     * as a second check before handBoxCode, loading is cleared inside each branch rather than up
     * front, and unknown types play no error sound.
     */
    @Override
    protected void onInputResult(String input) {
        super.onInputResult(input);
        setRefreshing(true);
        //进入校验接口
        barCodeCheckStrategy.startCheck(input, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult barCodeCheckResult) {
                if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.箱码.code) {
                    barCodeCheckStrategy.CheckXCode(barCodeCheckResult, new OnVerifyRuleListner() {
                        @Override
                        public void onResult(BarCodeCheckResult barCodeCheckResult) {
                            handBoxCode(barCodeCheckResult);
                            setRefreshing(false);
                        }
                    });
                } else if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.旧瓶码.code) {
                    GetBoxCodeByBottleCode getBoxCodeByBottleCode = new GetBoxCodeByBottleCode();
                    getBoxCodeByBottleCode.GetBoxCode(barCodeCheckResult.getStandCode(), QrScanNormalActivity.this);
                    progressDialog.show();
                    setRefreshing(false);
                } else if (barCodeCheckResult.getCodeTypeEnum() == CodeTypeEnum.袋码或新瓶码.code) {
                    GetBoxCodeByBagCode getBoxCodeByBagCode = new GetBoxCodeByBagCode();
                    getBoxCodeByBagCode.GetBoxCode(barCodeCheckResult.getStandCode(), QrScanNormalActivity.this);
                    progressDialog.show();
                    setRefreshing(false);
                } else {
                    if (!checkProductDatas) {
                        checkProductDatas = true;
                        upProductDataAlter();
                    } else {
                        ToastUtil.showShort(ScanOperateStatus.CHECK_ERROR01.getMessage());
                        restartPreviewAfterDelay(1000);
                    }

                    setRefreshing(false);
                }
            }
        });
    }

    /**
     * 箱码处理
     */
    protected void handBoxCode(BarCodeCheckResult barCodeCheckResult) {
        // isAdd, from the base class, decides whether the code is added to the order or removed
        // from it.
        ScanOperateStatus scanOperateStatus;

        //保存扫描数据
        if (isAdd) {
            // checkBarCode only validates, and nothing is stored until saveBarCode below.
            // CHECK_ERROR02 triggers the one-time update prompt and returns; once the prompt has
            // been shown it falls through to the error toast.
            scanOperateStatus = traceOrderDBI.checkBarCode(orderNumber, barCodeCheckResult);
            if (scanOperateStatus == ScanOperateStatus.CHECK_ERROR02) {
                //更新产品数据
                if (!checkProductDatas) {
                    checkProductDatas = true;
                    upProductDataAlter();
                    return;
                }
            }

            /**
             * 校验进货机构是否包含此产品
             * 只有发货单才会验证 此产品是否在进货机构中
             */
            if (orderType == OrderType.发货单 && probysendandreceivedbi.searchProduct(barCodeCheckResult.getProCode()) == null) {
                TraceProductDBImpl traceProductDBI = new TraceProductDBImpl();
                // The message names the product by its local name, falls back to the product code
                // when the local product table has no entry, and points to the order's receiver.
                InventoryProductModel inventoryProductModel = traceProductDBI.getProductByCode(barCodeCheckResult.getProCode());
                InventoryPrevSaleOrderModel prevSaleOrderModel = traceOrderDBI.getOrderByOrderNum(orderNumber);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("该收货机构无进货产品" + (inventoryProductModel != null ? inventoryProductModel.getProName() : barCodeCheckResult.getProCode()) + "，请客户负责人在“" + prevSaleOrderModel.getReceiver() + "-编辑客户-上下级信息”中添加进货产品。");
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
            // Only SUCCESS is saved. A save that returns false resumes scanning without a message,
            // while any other check status shows its message and plays the error sound.
            if (scanOperateStatus == ScanOperateStatus.SUCCESS) {
                boolean isOK = traceOrderDBI.saveBarCode(orderNumber, barCodeCheckResult);
                if (isOK) {
                    ToastUtil.showShort("操作成功");
                    // Transfer orders also check whether this product's scanned count has passed
                    // the ordered count; TiaoHuoScanCountCheck then restarts or pauses the preview
                    // itself.
                    if (orderType == OrderType.调货单) {
                        TiaoHuoScanCountCheck(barCodeCheckResult.getProCode());
                    } else {
                        restartPreviewAfterDelay(1000);
                    }
                } else {
                    restartPreviewAfterDelay(1000);
                }
            } else {
                restartPreviewAfterDelay(1000);
                ToastUtil.showShort(scanOperateStatus.getMessage());
                soundScanError();
            }
        } //删除已经扫描的数据
        else {
            // In delete mode a SUCCESS check only opens a confirmation, and the code is removed
            // only when the user confirms it.
            scanOperateStatus = traceOrderDBI.deleteBarCodeCheck(orderNumber, barCodeCheckResult);
            if (scanOperateStatus == ScanOperateStatus.SUCCESS) {
                deleteBarCodeDialog(barCodeCheckResult);
            } else {
                ToastUtil.showShort(scanOperateStatus.getMessage());
                restartPreviewAfterDelay(1000);
                soundScanError();
            }
        }
        // Refreshes the counter on every path that does not return early. In delete mode this runs
        // before the user confirms, so deleteBarCodeDialog refreshes it again.
        setNum(traceOrderDBI.getScanQuantity(orderNumber));
    }

    /**
     * checkOrderProductFull returns three values: [0] is shown as the count to scan, [1] as the
     * count scanned, and [2] is a flag that must equal 1. The warning appears only while scanHint
     * is on and [1] exceeds [0]. For example, {10, 11, 1} pauses with the dialog, while {10, 10,
     * 1} just restarts.
     */
    private void TiaoHuoScanCountCheck(String proCode) {
        double[] orderProductResult = traceOrderDBI.checkOrderProductFull(orderNumber, proCode);
        if (scanHint && orderProductResult[2] == 1) {
            if (orderProductResult[0] < orderProductResult[1]) {
                // The preview stays paused until the dialog closes, whichever button is pressed,
                // because the dismiss listener restarts it.
                pausePreviewAfterDelay();
                String sumHint = "应扫数量：" + (int) orderProductResult[0] + "\n";
                String currentHint = "扫码数量：" + (int) orderProductResult[1] + "\n";
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(sumHint + currentHint + "扫描产品已超应扫数量！")
                        .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                scanHint = false;
                            }
                        })
                        .setNegativeButton(R.string.trace_know, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                restartPreviewAfterDelay(1000);
                            }
                        })
                        .show();
            } else {
                restartPreviewAfterDelay(1000);
            }
        } else {
            restartPreviewAfterDelay(1000);
        }
    }


    /**
     * 删除已经扫描的数据
     */
    protected void deleteBarCodeDialog(final BarCodeCheckResult barCodeCheckResult) {
        // Pauses scanning so no new code is read while the confirmation is open; both buttons end
        // in the dismiss listener, which restarts the preview.
        pausePreviewAfterDelay();
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.trace_delete_barcode_hint)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by standard code, shows the returned status message, then
                        // refreshes the count.
                        ToastUtil.showShort(traceOrderDBI.deleteScanDataByBarCode(orderNumber, barCodeCheckResult.getStandCode()).getMessage());
                        setNum(traceOrderDBI.getScanQuantity(orderNumber));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restartPreviewAfterDelay(1000);
                    }
                })
                .show();
    }

    /**
     * A GetBoxCode lookup calls this with the resolved box code. The code is checked again so
     * handBoxCode gets a full BarCodeCheckResult, and that result goes to handBoxCode without
     * branching on its type.
     */
    @Override
    public void onSuccess(String code) {
        barCodeCheckStrategy.startCheck(code, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult barCodeCheckResult) {
                handBoxCode(barCodeCheckResult);
            }
        });
    }

    @Override
    public void onError() {
        // A failed lookup only resumes scanning after one second.
        restartPreviewAfterDelay(1000);
    }

    @Override
    public void onFinish() {
        // Closes the lookup progress dialog unless the activity is closing.
        if (!isFinishing()) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanErroSound != null) {
            // Releases the sound pool's native resources, so soundScanError must not be called
            // after this.
            scanErroSound.release();
        }
    }

    @Override
    protected void onBack() {
        toList();
    }

    /**
     * Back and the list action both just close the screen; subclasses may override toList.
     */
    @Override
    protected void toList() {
        finish();
    }

    /**
     * 根据不同的扫描类型改变额外处理(子类可重写)
     */
    protected void initScanTypeData() {

    }

    /**
     * 扫描错误提示音
     */
    protected void soundScanError() {
        // Plays sample 1 at full left and right volume, priority 0, with no loop and at normal
        // rate.
        scanErroSound.play(1, 1, 1, 0, 0, 1);
    }
}
