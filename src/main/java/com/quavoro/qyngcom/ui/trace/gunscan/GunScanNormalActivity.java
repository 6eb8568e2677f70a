/*
 * Runs the scan screen for one shipping, return or transfer order, keyed by the order number from
 * the launching intent. BarCodeCheckStrategy classifies scanned or typed codes. Box codes go
 * straight to handleBoxCode, while old bottle codes and bag or new bottle codes are first resolved
 * to their box code by a GetBoxCode lookup that reports back through onSuccess, onError and
 * onFinish. handleBoxCode adds the box to, or removes it from, the order's scan records through
 * traceOrderDBI, depending on isAdd, then refreshes the scanned count and restarts scanning.
 * scanEntities backs the list adapter, and loadData pages stored records into it by scan time.
 */
package com.quavoro.qyngcom.ui.trace.gunscan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.interfaces.trace.ProBySendAndReceiveDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.ProBySendAndReceiveDBImpl;
import com.quavoro.qyngcom.model.GetBoxCode;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.model.imp.GetBoxCodeByBagCode;
import com.quavoro.qyngcom.model.imp.GetBoxCodeByBottleCode;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.OnVerifyRuleListner;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ProductUpdataUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckStrategy;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.ArrayList;
import java.util.List;

public class GunScanNormalActivity extends GunScanActivity implements GetBoxCode.OnGetBoxCodeListner {
    /**
     * Intent extra keys: PRO_LIST carries the serialized product list, ORDER_ID the order number
     * string, and ORDER_CODE the int code passed to OrderType.valueOf.
     */
    public static String PRO_LIST = "pro_list";
    public static String ORDER_CODE = "order_code";
    public static String ORDER_ID = "order_id";
    OrderType orderType;
    protected String orderNumber;
    /**
     * An extra cue loaded from scan_error, played by soundScanError when a code is rejected.
     */
    private SoundPool scanErroSound;
    /**
     * Backs the adapter; a newly saved scan is inserted at index 0, while paged records are
     * appended at the end.
     */
    protected List<OrderScanEntity> scanEntities;
    AntiProComItemAdapter<OrderScanEntity> adapter;
    BarCodeCheckStrategy barCodeCheckStrategy;

    private TraceProductDBI traceProductDBI;
    protected TraceOrderDBI traceOrderDBI;
    private ProductUpdataUtils productUpdataUtils;
    /**
     * Starts empty but is replaced wholesale by the PRO_LIST extra in init.
     */
    private List<SendAndReceiveProModel> sendAndReceiveProModels = new ArrayList<>();
    private ProBySendAndReceiveDBI probysendandreceivedbi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because it sets orderNumber and traceOrderDBI and calls the
        // initScanTypeData hook before the list and the product refresh are set up.
        init();
        initSet();
        barCodeCheckStrategy = new BarCodeCheckStrategy();
    }

    private void initSet() {
        scanEntities = new ArrayList<>();
        // Each row shows product name, specification, box number and scan time formatted through
        // MyTimeUtils, and starts collapsed.
        adapter = new AntiProComItemAdapter<OrderScanEntity>(this, scanEntities) {
            @Override
            public void convert(ProductItemView itemView, OrderScanEntity item) {
                Resources resources = GunScanNormalActivity.this.getResources();
                itemView.setBackgroundColor(Color.WHITE);
                itemView.addItemViewByData(resources.getString(R.string.changpingmingcheng), item.getProName());
                itemView.addItemViewByData(resources.getString(R.string.guigexinghao), item.getProSpecifications());
                itemView.addItemViewByData(resources.getString(R.string.xianghao), item.getBarCodeNumber() + "");
                itemView.addItemViewByData(resources.getString(R.string.saomashijian), MyTimeUtils.toString(item.getSpecificationsTime(), "yyyy年MM月dd日 HH:mm"));
                itemView.setIsExtend(false);
            }
        };
        lvData.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取箱码，请稍后...");
        productUpdataUtils = new ProductUpdataUtils();
        // The refreshing indicator stays on from onStart to onFinish of the automatic product data
        // refresh, whatever hasChange reports.
        productUpdataUtils.setOnProductListner(new ProductUpdataUtils.OnProductListner() {
            @Override
            public void onStart() {
                setRefreshing(true);
            }

            @Override
            public void onFinish(boolean hasChange) {
                setRefreshing(false);
            }
        });
        productUpdataUtils.autoProductDataRefresh();
    }

    ProgressDialog progressDialog;

    private void init() {
        scanErroSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        scanErroSound.load(this, R.raw.scan_error, 1);
        traceProductDBI = new TraceProductDBImpl();
        traceOrderDBI = new TraceOrderDBImpl();
        // Without extras, orderNumber and orderType stay null, no title is set and no product list
        // is synced, but initScanTypeData still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString(ORDER_ID);
            orderType = OrderType.valueOf(bundle.getInt(ORDER_CODE));
            // Counted through TraceOrderDBImpl, because initScanTypeData runs only at the end of
            // init.
            setNum(traceOrderDBI.getScanQuantity(orderNumber));
            String title = "";
            // The title is chosen by type code: shipping, return or transfer scan; any other order
            // type leaves it empty.
            if (orderType.getCode() == OrderType.发货单.getCode()) {
                title = "发货扫描";
            } else if (orderType.getCode() == OrderType.退货单.getCode()) {
                title = "退货扫描";
            } else if (orderType.getCode() == OrderType.调货单.getCode()) {
                title = "调货扫描";
            }
            sendAndReceiveProModels.clear();
            sendAndReceiveProModels = (List<SendAndReceiveProModel>) getIntent().getSerializableExtra(PRO_LIST);
            probysendandreceivedbi = new ProBySendAndReceiveDBImpl();
            // Clearing first leaves the local table holding only the products from this intent,
            // which handleBoxCode searches for shipping orders.
            probysendandreceivedbi.cleanAll();
            probysendandreceivedbi.syncProduct(sendAndReceiveProModels);
            setTitle(title);
        }
        initScanTypeData();
    }

    /**
     * Empty hook called at the end of init, after the extras are read; subclasses set their title
     * and storage here.
     */
    protected void initScanTypeData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanErroSound != null)
            scanErroSound.release();
    }

    @Override
    protected void handleDecode(String result) {
        super.handleDecode(result);
        // While scanning is disabled, the code is rejected with the error cue and never
        // classified.
        if (!scanEnable()) {
            soundError();
            return;
        }
        // The indicator is cleared at the end of the callback, whichever branch runs.
        setRefreshing(true);
        barCodeCheckStrategy.startCheck(result, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult checkResult) {
                // Old bottle codes and bag or new bottle codes need a lookup for their box code.
                // The progress dialog stays up until onFinish, and the box code comes back through
                // onSuccess.
                if (checkResult.getCodeTypeEnum() == CodeTypeEnum.箱码.code) {
                    handleBoxCode(checkResult);
                } else if (checkResult.getCodeTypeEnum() == CodeTypeEnum.旧瓶码.code) {
                    new GetBoxCodeByBottleCode().GetBoxCode(checkResult.getStandCode(), GunScanNormalActivity.this);
                    progressDialog.show();
                } else if (checkResult.getCodeTypeEnum() == CodeTypeEnum.袋码或新瓶码.code) {
                    new GetBoxCodeByBagCode().GetBoxCode(checkResult.getStandCode(), GunScanNormalActivity.this);
                    progressDialog.show();
                } else {
                    // Any other code type is rejected with the CHECK_ERROR01 message and scanning
                    // restarts.
                    ToastUtil.showShort(ScanOperateStatus.CHECK_ERROR01.getMessage());
                    restartScan();
                    soundScanError();
                }
                setRefreshing(false);
            }
        });
    }

    @Override
    protected void onInputResult(String result) {
        super.onInputResult(result);
        setRefreshing(true);
        barCodeCheckStrategy.startCheck(result, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult checkResult) {
                // Unlike handleDecode, a typed box code gets a further CheckXCode pass. The
                // indicator is cleared inside that nested callback, so each branch here clears it
                // itself.
                if (checkResult.getCodeTypeEnum() == CodeTypeEnum.箱码.code) {
                    barCodeCheckStrategy.CheckXCode(checkResult, new OnVerifyRuleListner() {
                        @Override
                        public void onResult(BarCodeCheckResult checkResult) {
                            handleBoxCode(checkResult);
                            setRefreshing(false);
                        }
                    });
                } else if (checkResult.getCodeTypeEnum() == CodeTypeEnum.旧瓶码.code) {
                    new GetBoxCodeByBottleCode().GetBoxCode(checkResult.getStandCode(), GunScanNormalActivity.this);
                    progressDialog.show();
                    setRefreshing(false);
                } else if (checkResult.getCodeTypeEnum() == CodeTypeEnum.袋码或新瓶码.code) {
                    new GetBoxCodeByBagCode().GetBoxCode(checkResult.getStandCode(), GunScanNormalActivity.this);
                    progressDialog.show();
                    setRefreshing(false);
                } else {
                    ToastUtil.showShort(ScanOperateStatus.CHECK_ERROR01.getMessage());
                    restartScan();
                    setRefreshing(false);
                    soundScanError();
                }
            }
        });
    }

    protected void handleBoxCode(final BarCodeCheckResult checkResult) {
        if (isAdd) {//扫描
            // checkBarCode's verdict is taken before the product-list check but is used only once
            // that check passes.
            ScanOperateStatus operateStatus = traceOrderDBI.checkBarCode(orderNumber, checkResult);
            boolean status = false;
            // Shipping orders may only take products from the list synced in init. Otherwise the
            // dialog is shown and the method returns, skipping the count update; scanning resumes
            // when the dialog is dismissed.
            if (orderType == OrderType.发货单) {
                SendAndReceiveProModel probysendandreceivebean = probysendandreceivedbi.searchProduct(checkResult.getProCode());
                if (probysendandreceivebean == null) {
                    InventoryProductModel pro = new TraceProductDBImpl().getProductByCode(checkResult.getProCode());
                    InventoryPrevSaleOrderModel sendAndReceiveModel = traceOrderDBI.getOrderByOrderNum(orderNumber);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Names the product from the local product table when it is found, otherwise
                    // the raw product code, along with the receiver of this order.
                    builder.setMessage("该收货机构无进货产品" + (pro != null ? pro.getProName() : checkResult.getProCode()) + "，请客户负责人在“" + sendAndReceiveModel.getReceiver() + "-编辑客户-上下级信息”中添加进货产品。");
                    builder.setPositiveButton(R.string.got_it,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    restartScan();
                                }
                            }).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    soundScanError();
                    return;
                }

            }
            // Only SUCCESS stores the code. A save that returns false adds no row and plays no
            // sound, although the count below is still refreshed.
            if (operateStatus == ScanOperateStatus.SUCCESS) {
                status = traceOrderDBI.saveBarCode(orderNumber, checkResult);
                if (status) {
                    addShowData(checkResult);
                    soundSuccess();
                }
            } else {
                soundScanError();
                ToastUtil.showShort(operateStatus.getMessage());
            }
        } else {//删除
            // This only checks that the code can be removed. The deletion waits for confirmation
            // in deleteBarCodeDialog, and the success cue plays as the dialog opens.
            ScanOperateStatus operateStatus = traceOrderDBI.deleteBarCodeCheck(orderNumber, checkResult);
            if (operateStatus == ScanOperateStatus.SUCCESS) {
                deleteBarCodeDialog(checkResult);
                soundSuccess();
            } else {
                soundScanError();
                ToastUtil.showShort(operateStatus.getMessage());
            }
        }
        // Runs after both branches unless the shipping check returned early; in delete mode
        // scanning restarts here and again when the dialog closes.
        setNum(traceOrderDBI.getScanQuantity(orderNumber));
        restartScan();
    }

    protected void deleteBarCodeDialog(final BarCodeCheckResult result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.trace_delete_barcode_hint)
                .setPositiveButton(R.string.main_confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Deletes by standard code; the toast shows the returned status
                                // message whether or not the deletion succeeded.
                                ScanOperateStatus operateStatus = traceOrderDBI.deleteScanDataByBarCode(orderNumber, result.getStandCode());
                                if (operateStatus == ScanOperateStatus.SUCCESS) {
                                    deleteShowData(result.getStandCode());
                                    setNum(traceOrderDBI.getScanQuantity(orderNumber));
                                }
                                ToastUtil.showShort(operateStatus.getMessage());
                            }
                        }).setNegativeButton(R.string.cancel, null);
        // Dismissal follows either button, so scanning restarts after a confirm or a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restartScan();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(final String boxCode) {
        // The looked-up box code is classified again and handed to handleBoxCode without checking
        // which type came back.
        barCodeCheckStrategy.startCheck(boxCode, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult checkResult) {
                handleBoxCode(checkResult);
            }
        });
    }

    @Override
    public void onError() {
        restartScan();
    }

    @Override
    public void onFinish() {
        // Closes the progress dialog opened for a lookup, unless the activity is already
        // finishing.
        if (!isFinishing()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void HeadRefresh() {
        lvData.setHeadRrefresh();
        refreshData();
        endRefresh();
    }

    @Override
    public void loadMore() {
        // The last row's scan time serves as the cursor for the next page. With an empty list
        // nothing is requested, but the refresh still ends.
        if (scanEntities != null && scanEntities.size() > 0)
            loadData(false, scanEntities.get(scanEntities.size() - 1).getSpecificationsTime());
        endRefresh();
    }

    /**
     * 添加一条数据到ListView
     *
     * @param checkResult
     */
    protected void addShowData(BarCodeCheckResult checkResult) {
        String productCode = checkResult.getProCode();
        // Re-reads the saved record by order number and standard code so the row shows stored
        // values; when there is no record, no row is added.
        OrderScanEntity orderScanEntity = traceOrderDBI.getScanEntity(orderNumber, checkResult.getStandCode());
        if (orderScanEntity == null)
            return;
        InventoryProductModel product = traceProductDBI.getProductByCode(productCode);

        orderScanEntity.setProName(product.getProName());
        orderScanEntity.setProSpecifications(product.getProSpecifications());
        // Index 0 puts the newest scan at the top.
        scanEntities.add(0, orderScanEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从ListView中移除已删除的数据
     *
     * @param barCode
     */
    protected void deleteShowData(String barCode) {
        if (scanEntities == null) {
            return;
        }
        for (int i = 0; i < scanEntities.size(); i++) {
            OrderScanEntity entity = scanEntities.get(i);
            // Removes rows whose box number equals barCode; a null barCode removes nothing.
            if (barCode != null && barCode.equals(entity.getBarCodeNumber())) {
                scanEntities.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onBack() {
        // Back closes the screen through toList.
        toList();
    }

    @Override
    protected void toList() {
        finish();
    }

    @Override
    protected void loadData(boolean refresh, long date) {
        // A null result leaves the list untouched. In refresh mode the page replaces the list, so
        // an empty page clears it. In append mode an empty page shows the "no more" toast and
        // turns off further loading.
        List<OrderScanEntity> models = traceOrderDBI.getScanEntityList(orderNumber, date);
        if (models == null) {
            return;
        }
        if (refresh) {
            scanEntities.clear();
            scanEntities.addAll(models);
            adapter.notifyDataSetChanged();
        } else {
            if (models != null && models.size() > 0) {
                scanEntities.addAll(models);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(R.string.nomore);
                lvData.setHasLoadMore(false);
            }
        }
    }

    protected void soundScanError() {
        // Plays the scan_error sample at full volume, with no loop and normal rate.
        scanErroSound.play(1, 1, 1, 0, 0, 1);
    }
}
