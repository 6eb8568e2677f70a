/*
 * Shows the details of one order, named by the OrderNumber intent extra. onCreate binds the views,
 * then getBill sends the number as a strJson body parameter. A successful response is kept in
 * inventoryPrevSaleOrderModel and spread over the header labels, the creator, sender, receiver and
 * agent panels, and the product list. Tapping a product row whose style is not 宣传品 saves the row
 * to the local database on a worker thread, then opens InfoProductsActivity for its order. The
 * sign-picture link opens SignInPicActivity. Both click paths read data that the detail response
 * fills in.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.BillInfoDBImpl;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
    AntiProComItemAdapter<InventoryOrderDetailModel> adapter;
    NoScrollListView list_products_info;
    ProductItemView pv_zhidan;
    ProductItemView pv_1;
    ProductItemView pv_2;
    ProductItemView pv_3;
    /**
     * Order returned by the detail request. It is null until onSuccess stores it, and the
     * sign-picture click handler reads it afterwards.
     */
    InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
    /**
     * Order type parsed from the response. The values 1, 2 and 3 choose the label sets in setType,
     * setTiaoChu and setTiaoRu; any other value adds no type-specific labels or rows.
     */
    int ordertype;
    String OrderNumber;
    LinearLayout ll_remark;
    LinearLayout ll_entrust;
    TextView tv_remark;

    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;

    private RelativeLayout llAction;
    private TextView tvSignStatus;
    private TextView tvSignPicInfo;

    TextView tv_remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);
        init();
        // The order to load comes only from this extra. If it is empty, no request is sent and the
        // refresh indicator is never started.
        OrderNumber = getIntent().getStringExtra("OrderNumber");
        if (!OrderNumber.isEmpty()) {
            getBill(OrderNumber);
            // The indicator started here is cleared in the request's onFinished.
            setRefreshing(true);
        }
    }

    private void init() {
        pv_zhidan = (ProductItemView) findViewById(R.id.pv_zhidan);
        pv_1 = (ProductItemView) findViewById(R.id.pv_1);
        pv_2 = (ProductItemView) findViewById(R.id.pv_2);
        pv_3 = (ProductItemView) findViewById(R.id.pv_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        llAction = (RelativeLayout) findViewById(R.id.ll_action);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        list_products_info = (NoScrollListView) findViewById(R.id.list_products_info);
        ll_entrust = (LinearLayout) findViewById(R.id.ll_entrust);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);

        tvSignPicInfo = (TextView) findViewById(R.id.tv_sign_pic_info);
        tvSignStatus = (TextView) findViewById(R.id.tv_sign_status);


        list_products_info.setOnItemClickListener(this);
        list_products_info.setFocusable(false);

        tvSignPicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillInfoActivity.this, SignInPicActivity.class);
                // dataType is 1 only for an order with markType 7 and signState 1, the case that
                // setZhiDan labels 订单复核中. Every other order sends 3; for example, markType 7 with
                // signState 0 sends 3.
                intent.putExtra("dataType", inventoryPrevSaleOrderModel.getMarkType() == 7 && inventoryPrevSaleOrderModel.getSignState() == 1
                        ? 1 : 3);


                intent.putExtra("OrderNumber", inventoryPrevSaleOrderModel.getOrderNumber());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param orderNumber 订单号
     */
    private void getBill(String orderNumber) {
        // The request body is {"OrderNumber": orderNumber} in the strJson form field. If building
        // the JSON throws, the exception is only printed and the request is still sent without
        // strJson.
        final String url = API.Order.GetDetail();
        RequestParams params = HttpManagerS.params();
        JSONObject js = new JSONObject();
        try {
            js.put("OrderNumber", orderNumber);
            params.addBodyParameter("strJson", js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManagerS.Builder().build()
                .send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> data) {
                        if (data.isOk()) {
                            inventoryPrevSaleOrderModel = data.getData();
                            // getOrderType must hold a decimal integer here, because
                            // Integer.parseInt throws NumberFormatException on any other text.
                            ordertype = Integer.parseInt(data.getData().getOrderType());
                            // The remark and agent sections are shown only when their field is
                            // non-null. An empty string still counts as present.
                            if (inventoryPrevSaleOrderModel.getResume() != null) {
                                ll_remark.setVisibility(View.VISIBLE);
                                tv_remark.setText(inventoryPrevSaleOrderModel.getResume());
                            } else {
                                ll_remark.setVisibility(View.GONE);
                            }
                            if (inventoryPrevSaleOrderModel.getAgentName() != null) {
                                ll_entrust.setVisibility(View.VISIBLE);
                            } else {
                                ll_entrust.setVisibility(View.GONE);
                            }

                            // ordertype must be assigned before these calls, because setTiaoChu
                            // and setTiaoRu read the field, not a parameter.
                            setType(ordertype);
                            setZhiDan(inventoryPrevSaleOrderModel);
                            setTiaoChu(inventoryPrevSaleOrderModel);
                            setTiaoRu(inventoryPrevSaleOrderModel);
                            // pv_2 is filled even when the agent name is null; only ll_entrust's
                            // visibility depends on the check above.
                            setEntrust(inventoryPrevSaleOrderModel);
                            LoadAdapter(inventoryPrevSaleOrderModel.getDetailList());

                            // A non-zero order-level exceptionType opens a warning dialog 300 ms
                            // later. showOrderErrorDialog skips it if the activity is finishing by
                            // then.
                            if (inventoryPrevSaleOrderModel.getExceptionType() != 0) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        showOrderErrorDialog();
                                    }
                                }, 300);
                            }
                        } else {
                            // On a non-ok response only the server's info message is shown, and
                            // the panels stay empty.
                            ToastUtil.showShort(data.getInfo());
                        }
                    }


                    @Override
                    public void onFinished() {
                        super.onFinished();
                        setRefreshing(false);
                    }
                });
    }

    /**
     * Sets the header labels for order types 1, 2 and 3. Any other value leaves tv_1, tv_3 and
     * tv_4 with their layout text; tv_2 is never changed here.
     */
    private void setType(int type) {
        switch (type) {
            case 1:
                tv_1.setText("发货方");
                tv_3.setText("收货方");
                tv_4.setText("发货详情");
                break;
            case 2:
                tv_1.setText("退货方");
                tv_3.setText("收货方");
                tv_4.setText("退货详情");
                break;
            case 3:
                tv_1.setText("调出方");
                tv_3.setText("调入方");
                tv_4.setText("调货详情");
                break;
        }
    }

    /**
     * 制单人信息
     *
     * @param order 详细信息
     */
    private void setZhiDan(InventoryPrevSaleOrderModel order) {
        Resources res = this.getResources();
        pv_zhidan.setIsExtend(false);
        pv_zhidan.addItemViewByData(res.getString(R.string.zhidanrenyuan), order.getCreateManName());
        pv_zhidan.addItemViewByData(res.getString(R.string.danjubianhao), order.getOrderNumber());
        // For numbers that do not start with SN, the action bar is always hidden. For SN orders:
        // markType 7 shows it with the 订单复核中 status only when signState is 1 and hides it
        // otherwise. A markType above 7 shows it without setting the status text, and a markType
        // below 7 leaves its visibility as laid out. Example: an SN order with markType 9 shows
        // the bar.
        if (order.getOrderNumber().startsWith("SN")) {
            if (order.getMarkType() == 7) {
                if (order.getSignState() == 1) {
                    llAction.setVisibility(View.VISIBLE);
                    tvSignStatus.setText("订单复核中");
                } else {
                    llAction.setVisibility(View.GONE);
                }
            } else if (order.getMarkType() > 7) {
                llAction.setVisibility(View.VISIBLE);
            }
        } else {
            llAction.setVisibility(View.GONE);
        }
    }

    /**
     * 调出方
     *
     * @param order 详细信息
     */
    private void setTiaoChu(InventoryPrevSaleOrderModel order) {
        pv_1.setIsExtend(false);
        // Only the institution label depends on ordertype. Types outside 1 to 3 get no institution
        // row but still get the contact and phone rows.
        if (ordertype == 1) {
            pv_1.addItemViewByData("发货机构", order.getMechanism());
        } else if (ordertype == 2) {
            pv_1.addItemViewByData("退货机构", order.getMechanism());
        } else if (ordertype == 3) {
            pv_1.addItemViewByData("调出机构", order.getMechanism());
        }

        pv_1.addItemViewByData("联系人员", order.getMechanismName());
        pv_1.addItemViewByData("联系电话", order.getMechanismPhone());
    }

    /**
     * 调入方
     *
     * @param order 详细信息
     */
    private void setTiaoRu(InventoryPrevSaleOrderModel order) {
        Resources res = this.getResources();
        pv_3.setIsExtend(false);
        // Types 1 and 3 add four receiver rows that differ only in the first label. Type 2 adds
        // just the receiving institution. Every type then ends with the contact name and phone
        // rows, so ordertype 2 gives three rows in pv_3.
        if (ordertype == 1) {
            pv_3.addItemViewByData(res.getString(R.string.shouhuojigou), order.getReceiver());
            pv_3.addItemViewByData(res.getString(R.string.kehumingcheng), order.getReceiverManName());
            pv_3.addItemViewByData(res.getString(R.string.kehudianhua), order.getReceiverManTel());
            pv_3.addItemViewByData(res.getString(R.string.shouhuodizhi), order.getReceiptAddress());
        } else if (ordertype == 2) {
            pv_3.addItemViewByData(res.getString(R.string.shouhuojigou), order.getReceiver());
        } else if (ordertype == 3) {
            pv_3.addItemViewByData(res.getString(R.string.tiaorujigou), order.getReceiver());
            pv_3.addItemViewByData(res.getString(R.string.kehumingcheng), order.getReceiverManName());
            pv_3.addItemViewByData(res.getString(R.string.kehudianhua), order.getReceiverManTel());
            pv_3.addItemViewByData(res.getString(R.string.shouhuodizhi), order.getReceiptAddress());
        }

        pv_3.addItemViewByData(res.getString(R.string.lianxirenyuan), order.getContact());
        pv_3.addItemViewByData(res.getString(R.string.lianxidianhua), order.getContactTel());
    }

    /**
     * 委托方
     *
     * @param order 详细信息
     */
    private void setEntrust(InventoryPrevSaleOrderModel order) {
        // The agent panel uses fixed labels, whatever the order type.
        pv_2.setIsExtend(false);
        pv_2.addItemViewByData("发货机构", order.getAgentName());
        pv_2.addItemViewByData("联系人员", order.getAgentMan());
        pv_2.addItemViewByData("联系电话", order.getAgentPhone());
    }

    /**
     * The first call creates the adapter over list. Later calls replace the adapter's data and
     * notify it. Both paths then set the same adapter on the list view.
     */
    private void LoadAdapter(final List<InventoryOrderDetailModel> list) {
        if (adapter == null) {
            adapter = new AntiProComItemAdapter<InventoryOrderDetailModel>(this, list) {
                @Override
                public void convert(final ProductItemView v, final InventoryOrderDetailModel model) {
                    v.setBackgroundColor(Color.WHITE);
                    // Only 产品 rows show the scanned box-code quantity, the premium count, the
                    // exception status image and the extend state. The 宣传品 branch and the fallback
                    // branch render the same three rows.
                    if (model.getProStyle().equals("产品")) {
                        v.addItemViewByData("产品名称", model.getProName());
                        v.addItemViewByData("规格型号", model.getProSpecifications());
                        // This quantity carries the unit 个, while the other quantities in this
                        // adapter use 箱.
                        v.addItemViewByData("箱码数量", "" + NumberUtil.beautify(model.getScanQuantity()), "个");
                        // The premium row is added only when the premium quantity is non-zero. For
                        // example, 0 adds no row, and 2.0 adds one.
                        if (model.getPremiumQuantity() != 0) {
                            v.addItemViewByData("包含赠品数量", "" + NumberUtil.beautify(model.getPremiumQuantity()), "箱");
                        }

                        // The status image follows the row's own exceptionType, separate from the
                        // order-level check that raises the dialog.
                        if (model.getExceptionType() != 0) {
                            v.setStatusImg(true);
                        } else {
                            v.setStatusImg(false);
                        }
                        v.setIsExtend(true);
                    } else if (model.getProStyle().equals("宣传品")) {
                        v.addItemViewByData("产品名称", model.getProName());
                        v.addItemViewByData("规格型号", model.getProSpecifications());
                        v.addItemViewByData("发货数量", "" + NumberUtil.beautify(model.getOrderQuantity()), "箱");
                        v.setIsExtend(false);
                    } else {
                        v.addItemViewByData("产品名称", model.getProName());
                        v.addItemViewByData("规格型号", model.getProSpecifications());
                        v.addItemViewByData("发货数量", "" + NumberUtil.beautify(model.getOrderQuantity()), "箱");
                        v.setIsExtend(false);
                    }
                }
            };
        } else {
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
        list_products_info.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the adapter index.
        final InventoryOrderDetailModel model = adapter.getItem(position);

        // Tapping a 宣传品 row does nothing.
        if (!model.getProStyle().equals("宣传品")) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据处理中，请稍后...");
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by touch or by back, so the user waits for the save
            // result.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The database save runs on a new thread. Its result comes back through runOnUiThread,
            // because starting the activity, showing the toast and dismissing the dialog all touch
            // the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean saveSuccess = new BillInfoDBImpl().saveInventoryOrderDetailModel(model);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saveSuccess) {
                                Intent i = new Intent(BillInfoActivity.this, InfoProductsActivity.class);
                                // Only the order number is passed on, and only after the row has
                                // been saved locally.
                                i.putExtra(InfoProductsActivity.ORDER_NUMBER, model.getOrderNumber());
                                startActivity(i);
                            } else {
                                ToastUtil.showShort("数据处理失败，请稍后再试");
                            }
                            progressDialog.dismiss();
                        }
                    });
                }
            }).start();
        }
    }

    private void showOrderErrorDialog() {
        // Guards the delayed call from getBill, since the activity may be finishing when the 300
        // ms delay ends.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.trace_order_error_hint)
                    .setPositiveButton(R.string.trace_know, null).show();
        }
    }
}
