/*
 * Extends the per-product scan detail screen for orders of type 发货单 with an optional gift-count
 * field and a scan launcher that needs the sender/receiver product list. The gift field exists
 * only when the user model's FreeProductNumVisible flag is 1. Its value is stored per order number
 * and ProCode and is capped at the scanned count. Checking "all" copies the scan count into the
 * field and locks it; unchecking restores the earlier value. onScan opens QrScanNormalActivity
 * with the product list, fetching the list from the server first when it is still empty.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.blankj.utilcode.utils.NetworkUtils;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.bean.trace.InventoryOrderGiftModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.trace.InventoryOrderGiftDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.InventoryOrderGiftDBImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.mInputFilter;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaHuoOrderProductScanDetailActivity extends OrderProductScanDetailActivity {

    OrderType orderType = OrderType.发货单;

    CheckBox cbAll;
    EditText etGift;
    /**
     * True only when the user flag equals 1. etGift and cbAll exist only in that case, and every
     * use of them sits behind this flag.
     */
    boolean FreeProductNumVisible;
    /**
     * Sentinel for "no gift count entered": it shows as blank text, and when the field is blanked
     * the stored row is deleted.
     */
    private static final long EMPTY_GIFTCOUNT = -1;
    long giftCount;
    /**
     * Keeps the value from before "check all". For example, with giftCount 3 and scanCount 10,
     * checking shows a locked 10 and unchecking brings back 3.
     */
    long oldGiftCount;
    /**
     * Refreshed in setScanStatistics. It is both the upper bound for the gift count and the value
     * "check all" copies.
     */
    long scanCount;

    InventoryOrderGiftDBI inventoryOrderGiftDBI;

    @Override
    protected void initView() {
        super.initView();
        if (MApplication.getUsermodel().getFreeProductNumVisible() == 1) {
            FreeProductNumVisible = true;
        }
        if (FreeProductNumVisible) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_gift);
            // The gift views are inflated only when the flag is on, and only after that can etGift
            // and cbAll be looked up.
            viewStub.inflate();
            etGift = (EditText) findViewById(R.id.et_gift_count);
            cbAll = (CheckBox) findViewById(R.id.cb_check_all);
            cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        oldGiftCount = giftCount;
                        // setGiftCount calls setText, which fires the text watcher below, so the
                        // copied or restored value is also saved (a restored -1 deletes the row).
                        setGiftCount(scanCount);
                        etGift.setEnabled(false);
                    } else {
                        etGift.setEnabled(true);
                        setGiftCount(oldGiftCount);
                    }
                }
            });
            etGift.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text sets the sentinel and removes the saved count. Text that does not
                    // parse as a long, for example a value past the long range, sets 0 and saves
                    // 0.
                    try {
                        String text = s.toString();
                        if (!TextUtils.isEmpty(text)) {
                            long enteredCount = Long.parseLong(text);
                            giftCount = enteredCount;
                            saveGiftCount(enteredCount);
                        } else {
                            giftCount = EMPTY_GIFTCOUNT;
                            // A blank field removes the stored gift row for this order and product
                            // instead of saving a number.
                            inventoryOrderGiftDBI.deleteOrderGiftCount(orderNumber, ProCode);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        giftCount = 0;
                        saveGiftCount(0L);
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        inventoryOrderGiftDBI = new InventoryOrderGiftDBImpl();
        if (FreeProductNumVisible) {
            // Loads the saved gift count for this order and product, or shows a blank field when
            // none is saved. This relies on FreeProductNumVisible having been set by initView.
            InventoryOrderGiftModel giftModel = inventoryOrderGiftDBI.getProductGiftModel(orderNumber, ProCode);
            if (giftModel != null) {
                setGiftCount(giftModel.getGiftCount());
            } else {
                setGiftCount(EMPTY_GIFTCOUNT);
            }
        }
    }

    @Override
    protected void setScanStatistics() {
        // The count of scanned entities for this order and product, shown as the scan-quantity
        // row.
        scanCount = traceOrderDBI.getScanEntityCount(orderNumber, ProCode);
        pvScanCount.addItemViewByData(getString(R.string.saomashuliang), scanCount + "", "个");

        if (FreeProductNumVisible) {
            // Clamps the gift count when it exceeds the scans. For example, if the scans drop to 3
            // while the gift count is 5, the field shows 3 and 3 is saved. The -1 sentinel is
            // never clamped here while scanCount is zero or more.
            if (giftCount > scanCount) {
                setGiftCount(scanCount);
                saveGiftCount(scanCount);
            }
            // A new filter built from the current scanCount replaces any earlier one each time the
            // statistics refresh.
            mInputFilter inputFilter = new mInputFilter(scanCount);
            etGift.setFilters(new InputFilter[]{inputFilter});
        }
    }

    @Override
    protected void onScan() {
        // If the product list is already loaded, the scanner opens directly and this screen
        // closes. Otherwise the list is fetched using the order's receiver name, sender id and
        // receiver id.
        if(sendAndReceiveProModels.size()>0){
            Intent intent = new Intent(FaHuoOrderProductScanDetailActivity.this, QrScanNormalActivity.class);
            intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
            intent.putExtra(QrScanNormalActivity.PRO_LIST, (Serializable) sendAndReceiveProModels);
            intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
            startActivity(intent);
            finish();
        }else{
            // The local order for orderNumber is used without a null check, so it must already
            // exist.
            InventoryPrevSaleOrderModel orderModel = traceOrderDBI.getOrderByOrderNum(orderNumber);
            getProListByTwo(orderModel.getReceiver(), orderModel.getMechanismId(), orderModel.getReceiverId());
        }
    }

    /**
     * Filled only by a successful getProListByTwo. It starts empty, so the first onScan always
     * fetches.
     */
    private List<SendAndReceiveProModel> sendAndReceiveProModels = new ArrayList<>();

    /**
     * Sends the same SenderId/ReceiverId body as the no-order screen but does not touch the local
     * product cache. On products it opens the scanner; on none it shows a dialog naming
     * receiverName.
     */
    public void getProListByTwo(final String receiverName, final int sender, final int receiverId) {
        if (NetworkUtils.isConnected(this)) {
            setRefreshing(true);
            String url = API.Customer.GetCprListBySendAndReceiver();
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            RequestParams params = HttpManagerS.params();
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("SenderId", sender);
                jsonData.put("ReceiverId", receiverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("data", jsonData.toString());
            httpManager.send(url, params,
                    new RequestCallBack<NetBean<SendAndReceiveProModel, SendAndReceiveProModel>>() {
                        @Override
                        public void onSuccess(NetBean<SendAndReceiveProModel, SendAndReceiveProModel> bean) {
                            if (bean.isOk()) {
                                List<SendAndReceiveProModel> datas = bean.getDatas();
                                // Clearing before addAll makes a refetch replace the list rather
                                // than append to it.
                                sendAndReceiveProModels.clear();
                                if (datas != null && datas.size() > 0) {
                                    sendAndReceiveProModels.addAll(datas);
                                    Intent intent = new Intent(FaHuoOrderProductScanDetailActivity.this, QrScanNormalActivity.class);
                                    intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
                                    intent.putExtra(QrScanNormalActivity.PRO_LIST, (Serializable) sendAndReceiveProModels);
                                    intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
                                    startActivity(intent);
                                    // This screen finishes once the scanner is started, so it is
                                    // not left behind on the back stack.
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FaHuoOrderProductScanDetailActivity.this);
                                    builder.setMessage("该收货机构未设置进货产品，请客户负责人在“"+receiverName+"-编辑客户-上下级信息”中添加进货产品");

                                    builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });
                                    builder.show();
                                }
                            } else {
                                // A reply the server marks not ok shows its info text and leaves
                                // the list empty.
                                ToastUtil.showShort(bean.getInfo());
                            }
                        }

                        @Override
                        public void onFailure(Exception ex, String errorMsg) {
                            super.onFailure(ex, errorMsg);
                            setRefreshing(false);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            setRefreshing(false);
                        }
                    });
        } else {
            ToastUtil.showShort("当前网络环境差，请保持良好的网络连接！");
        }
    }


    /**
     * Sets the field and the text together, maps the -1 sentinel to blank, and moves the cursor to
     * the end. The setText call triggers the watcher, which saves or deletes the stored count.
     */
    private void setGiftCount(long count) {
        giftCount = count;
        String text = "";
        if (count != EMPTY_GIFTCOUNT) {
            text = count + "";
        }
        etGift.setText(text);
        Editable ed = etGift.getText();
        Selection.setSelection(ed, ed.length());
    }

    /**
     * Persists the count for this order number and ProCode. It is called both from the watcher and
     * directly when clamping.
     */
    private void saveGiftCount(long count) {
        inventoryOrderGiftDBI.updataGiftCount(orderNumber, ProCode, count);
    }


}
