/*
 * Shows one order's sign-off details. onCreate reads the order number from the launching Intent,
 * and getBill posts it to the order-detail endpoint. A successful response is kept in
 * inventoryPrevSaleOrderModel; its sign state and order type then decide which panels are visible,
 * which captions are shown and which rows each ProductItemView section gets, and its detail list
 * fills the product list through LoadAdapter. A tap on a product row saves that row to the local
 * database on a worker thread before its detail screen opens. The buttons open the logistics or
 * sign-picture screens with the loaded order number and the sign state held in type.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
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

public class SignInfoActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    // 制单信息、发货方
    ProductItemView pv_zhidan, pv_1;
    //委托发货机构
    ProductItemView pv_2;
    //收货方
    ProductItemView pv_3;
    TextView tv_1, tv_3, tv_4, tv_remarks, tv_remark;
    NoScrollListView list_products_info;
    LinearLayout ll_entrust, ll_remark;
    RelativeLayout llAction;
    Button btn_sign_in, btn_logistics;
    private RelativeLayout rlSign, rlReview;
    private TextView tvSignPicInfo;

    AntiProComItemAdapter<InventoryOrderDetailModel> adapter;
    /**
     * Order type parsed from the response. The values 1, 2 and 3 pick the captions and row sets in
     * setType, setTiaoChu and setTiaoRu; any other value leaves those captions unset and skips the
     * type-specific rows.
     */
    int ordertype;
    /**
     * Set only by a successful getBill response, and every onClick branch reads its order number,
     * so it is null until that response arrives.
     */
    InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;

    String OrderNumber;

    /**
     * Mirrors the sign state handled by setStateUiChange (0, 1 or 2) and is sent as the dataType
     * extra to the sign-picture screen. It stays at its previous value, initially 0, when the
     * response state is none of those.
     */
    private int type = 0;

    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy if it still
     * refers to that instance.
     */
    public static SignInfoActivity signInfoActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        signInfoActivity = this;
        // Views are bound before the request is sent, so the response callbacks always find them
        // assigned.
        init();
        //查询
        OrderNumber = getIntent().getStringExtra("OrderNumber");
        // The detail request is sent only for a non-empty order number. The refresh indicator
        // turned on here is switched off again by onFinished or onFailure.
        if (!OrderNumber.isEmpty()) {
            getBill(OrderNumber);
            setRefreshing(true);
        }


    }

    @Override
    protected void onDestroy() {
        // Cleared only when the static field still points at this instance, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (signInfoActivity == this) {
            signInfoActivity = null;
        }
        super.onDestroy();
    }

    private void init() {
        pv_zhidan = (ProductItemView) findViewById(R.id.pv_zhidan);
        pv_1 = (ProductItemView) findViewById(R.id.pv_1);
        pv_2 = (ProductItemView) findViewById(R.id.pv_2);
        pv_3 = (ProductItemView) findViewById(R.id.pv_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        list_products_info = (NoScrollListView) findViewById(R.id.list_products_info);
        ll_entrust = (LinearLayout) findViewById(R.id.ll_entrust);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        btn_logistics = (Button) findViewById(R.id.btn_logistics);
        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        rlReview = (RelativeLayout) findViewById(R.id.rl_review);
        llAction = (RelativeLayout) findViewById(R.id.ll_action);
        tvSignPicInfo=(TextView) findViewById(R.id.tv_sign_pic_info);
        // The list, both buttons and the sign-picture text all report to this activity's own
        // listeners, and onClick tells them apart by view identity.
        list_products_info.setOnItemClickListener(this);
        list_products_info.setFocusable(false);
        btn_sign_in.setOnClickListener(this);
        btn_logistics.setOnClickListener(this);
        tvSignPicInfo.setOnClickListener(this);

    }

    //得到单据详情
    private void getBill(String OrderNumber) {
        String url = API.Order.GetDetail();

        // The order number is wrapped in a JSON object and sent as the single strJson body field,
        // e.g. {"OrderNumber":"A1"}. If building the JSON fails, the trace is printed and the
        // request still goes out without that field.
        RequestParams mParams = HttpManagerS.params();
        JSONObject object = new JSONObject();
        try {
            object.put("OrderNumber", OrderNumber);
            mParams.addBodyParameter("strJson", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManagerS.Builder().build().send(url, mParams, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> result) {
                // Only an ok result updates the screen. Otherwise the server's info message is
                // shown as a toast and the views keep their initial state.
                if (result.isOk()) {
                    inventoryPrevSaleOrderModel = result.getData();
                    llAction.setVisibility(View.VISIBLE);
                    // ordertype must be assigned before setTiaoChu and setTiaoRu run, because they
                    // read this field rather than take it as an argument.
                    ordertype = Integer.parseInt(result.getData().getOrderType());

                    // The remark and entrust sections are shown whenever the value is non-null, so
                    // an empty string still shows the section with no text in it.
                    if (inventoryPrevSaleOrderModel.getResume() != null) {
                        ll_remark.setVisibility(View.VISIBLE);
                    } else {
                        ll_remark.setVisibility(View.GONE);
                    }
                    if (inventoryPrevSaleOrderModel.getAgentName() != null) {
                        ll_entrust.setVisibility(View.VISIBLE);
                    } else {
                        ll_entrust.setVisibility(View.GONE);
                    }
                    setStateUiChange(inventoryPrevSaleOrderModel.getSignState());
                    setType(ordertype);
                    setZhiDan(inventoryPrevSaleOrderModel);
                    setTiaoChu(inventoryPrevSaleOrderModel);
                    setTiaoRu(inventoryPrevSaleOrderModel);
                    setEntrust(inventoryPrevSaleOrderModel);
                    setResume(inventoryPrevSaleOrderModel);
                    LoadAdapter(inventoryPrevSaleOrderModel.getDetailList());
                } else {
                    ToastUtil.showShort(result.getInfo());
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                setRefreshing(false);
            }
        });


    }

    //显示不同状态
    private void setStateUiChange( int SignState) {
        // States 0 and 2 both show the sign panel and differ only in the button caption. State 1
        // swaps to the review panel and leaves the caption alone. Any other value changes nothing,
        // so the panels and type keep whatever they held before.
        switch (SignState){
            case 0:
                rlSign.setVisibility(View.VISIBLE);
                rlReview.setVisibility(View.GONE);
                btn_sign_in.setText("签收入库");
                type=0;
                break;

            case 1:
                rlSign.setVisibility(View.GONE);
                rlReview.setVisibility(View.VISIBLE);
                type =1;
                break;
            case 2:
                rlSign.setVisibility(View.VISIBLE);
                rlReview.setVisibility(View.GONE);
                btn_sign_in.setText("重新上传");
                type=2;
                break;
        }

    }

    //显示类型
    private void setType(int ordertype) {

        // Sets the three section captions for each order type. For a type other than 1, 2 or 3 the
        // captions stay as the layout defined them.
        switch (ordertype) {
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

    private void setZhiDan(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        Resources resources = getResources();
        // Each section is set collapsed before its rows are added. This section gets the creator
        // and order-number rows whatever the order type is.
        pv_zhidan.setIsExtend(false);
        pv_zhidan.addItemViewByData(resources.getString(R.string.zhidanrenyuan), inventoryPrevSaleOrderModel.getCreateManName());
        pv_zhidan.addItemViewByData(resources.getString(R.string.danjubianhao), inventoryPrevSaleOrderModel.getOrderNumber());
    }

    private void setTiaoChu(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        pv_1.setIsExtend(false);
        // Only the first row's label depends on ordertype. For a type outside 1 to 3 the
        // organisation row is skipped, but the contact name and phone rows are still added.
        if (ordertype == 1) {
            pv_1.addItemViewByData("发货机构", inventoryPrevSaleOrderModel.getMechanism());
        } else if (ordertype == 2) {
            pv_1.addItemViewByData("退货机构", inventoryPrevSaleOrderModel.getMechanism());
        } else if (ordertype == 3) {
            pv_1.addItemViewByData("调出机构", inventoryPrevSaleOrderModel.getMechanism());
        }
        pv_1.addItemViewByData("联系人员", inventoryPrevSaleOrderModel.getMechanismName());
        pv_1.addItemViewByData("联系电话", inventoryPrevSaleOrderModel.getMechanismPhone());
    }

    private void setTiaoRu(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        Resources resources = getResources();

        pv_3.setIsExtend(false);

        // Types 1 and 3 add four rows that differ only in the first row's label, and type 2 adds
        // only the receiving organisation. Every type, including unknown ones, ends with the
        // contact and contact-phone rows.
        if (ordertype == 1) {
            pv_3.addItemViewByData(resources.getString(R.string.shouhuojigou), inventoryPrevSaleOrderModel.getReceiver());
            pv_3.addItemViewByData(resources.getString(R.string.kehumingcheng), inventoryPrevSaleOrderModel.getReceiverManName());
            pv_3.addItemViewByData(resources.getString(R.string.kehudianhua), inventoryPrevSaleOrderModel.getReceiverManTel());
            pv_3.addItemViewByData(resources.getString(R.string.shouhuodizhi), inventoryPrevSaleOrderModel.getReceiptAddress());
        } else if (ordertype == 2) {
            pv_3.addItemViewByData(resources.getString(R.string.shouhuojigou), inventoryPrevSaleOrderModel.getReceiver());
        } else if (ordertype == 3) {
            pv_3.addItemViewByData(resources.getString(R.string.tiaorujigou), inventoryPrevSaleOrderModel.getReceiver());
            pv_3.addItemViewByData(resources.getString(R.string.kehumingcheng), inventoryPrevSaleOrderModel.getReceiverManName());
            pv_3.addItemViewByData(resources.getString(R.string.kehudianhua), inventoryPrevSaleOrderModel.getReceiverManTel());
            pv_3.addItemViewByData(resources.getString(R.string.shouhuodizhi), inventoryPrevSaleOrderModel.getReceiptAddress());
        }
        pv_3.addItemViewByData(resources.getString(R.string.lianxirenyuan), inventoryPrevSaleOrderModel.getContact());
        pv_3.addItemViewByData(resources.getString(R.string.lianxidianhua), inventoryPrevSaleOrderModel.getContactTel());

    }

    private void setResume(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        // The remark text is filled even when getBill hid its section because the remark was null.
        tv_remark.setText(inventoryPrevSaleOrderModel.getResume());

    }

    //委托发货机构
    private void setEntrust(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        // Filled from the agent fields even when getBill hid this section for a null agent name,
        // so the rows exist but are not visible.
        pv_2.setIsExtend(false);
        pv_2.addItemViewByData("发货机构", inventoryPrevSaleOrderModel.getAgentName());
        pv_2.addItemViewByData("联系人员", inventoryPrevSaleOrderModel.getAgentMan());
        pv_2.addItemViewByData("联系电话", inventoryPrevSaleOrderModel.getAgentPhone());
    }

    private void LoadAdapter(List<InventoryOrderDetailModel> list) {
        // The adapter is created once, with the row binding defined here. Later calls only swap
        // its data and notify it, and setAdapter below runs in both cases.
        if (adapter == null) {
            adapter = new AntiProComItemAdapter<InventoryOrderDetailModel>(SignInfoActivity.this, list) {
                @Override
                public void convert(ProductItemView pv_products, final InventoryOrderDetailModel datum) {
                    pv_products.setBackgroundColor(Color.WHITE);

                    // The style string picks the row layout. The style tested here shows the
                    // scanned quantity, adds a gift-quantity row only when that quantity is
                    // non-zero, marks the row when exceptionType is non-zero, and is expandable.
                    // Every other style shows the order quantity and stays collapsed.
                    if (datum.getProStyle().equals("产品")) {
                        pv_products.addItemViewByData("产品名称", datum.getProName());
                        pv_products.addItemViewByData("规格型号", datum.getProSpecifications());
                        pv_products.addItemViewByData("箱码数量", "" + NumberUtil.beautify(datum.getScanQuantity()), "个");
                        if (datum.getPremiumQuantity() != 0) {
                            pv_products.addItemViewByData("包含赠品数量", "" + NumberUtil.beautify(datum.getPremiumQuantity()), "箱");
                        }
                        if (datum.getExceptionType() != 0) {
                            pv_products.setStatusImg(true);
                        } else {
                            pv_products.setStatusImg(false);
                        }
                        pv_products.setIsExtend(true);
                    } else {
                        // Both remaining branches add identical rows, so every style other than
                        // the one tested above renders the same way.
                        if (datum.getProStyle().equals("宣传品")) {
                            pv_products.addItemViewByData("产品名称", datum.getProName());
                            pv_products.addItemViewByData("规格型号", datum.getProSpecifications());
                            pv_products.addItemViewByData("发货数量", "" + NumberUtil.beautify(datum.getOrderQuantity()), "箱");
                            pv_products.setIsExtend(false);
                        } else {
                            pv_products.addItemViewByData("产品名称", datum.getProName());
                            pv_products.addItemViewByData("规格型号", datum.getProSpecifications());
                            pv_products.addItemViewByData("发货数量", "" + NumberUtil.beautify(datum.getOrderQuantity()), "箱");
                            pv_products.setIsExtend(false);

                        }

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
        // The row model is taken from the adapter at the clicked position, so a click depends on
        // LoadAdapter having already run.
        final InventoryOrderDetailModel datum = adapter.getItem(position);
        //宣传品不保存，也不能点击进入到详情

        if (!datum.getProStyle().equals("宣传品")) {
            // Neither a touch outside nor the back key can cancel the dialog, so the user stays on
            // this screen until the save result is handled.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据处理中，请稍后...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The database save runs off the main thread. Its boolean result is handed back
            // through runOnUiThread, and the detail screen opens only when the save succeeded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //保存到本地后再进入详情
                    final boolean saveSuccess = new BillInfoDBImpl().saveInventoryOrderDetailModel(datum);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (saveSuccess) {
                                Intent intent = new Intent(SignInfoActivity.this, InfoProductsActivity.class);
                                intent.putExtra(InfoProductsActivity.ORDER_NUMBER, datum.getOrderNumber());
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort("数据处理失败，请稍后再试");
                            }
                            // Dismissed after either outcome, so the blocking dialog does not stay
                            // up after a failed save.
                            progressDialog.dismiss();
                        }
                    });

                }
            }).start();
        }

    }

    @Override
    public void onClick(View view) {
        // Every branch reads the loaded model, so these taps rely on a getBill response that has
        // already succeeded.
        if (view == btn_logistics) {
            Intent intent=new Intent(this,TraceLogisticsActivity.class);
            intent.putExtra("OrderNumber",inventoryPrevSaleOrderModel.getOrderNumber());
            intent.putExtra("MarkTypeEnum",inventoryPrevSaleOrderModel.getMarkTypeEnum());
            startActivity(intent);
        } else if (view == btn_sign_in) {
            // Users of this one user type get a no-permission toast instead of the sign-picture
            // screen. Every other type opens it with the current sign state as dataType.
            if(MApplication.getUserTypeEnum()!= UserTypeEnum.抗联专家){
                Intent intent = new Intent(this, SignInPicActivity.class);
                intent.putExtra("dataType", type);
                intent.putExtra("OrderNumber", inventoryPrevSaleOrderModel.getOrderNumber());
                startActivity(intent);
            }else {
                ToastUtil.showShort("您没有权限操作");
            }

        } else if(view==tvSignPicInfo){
            // The sign-picture text opens the same screen with the same extras, but without the
            // user-type check.
            Intent intent = new Intent(this, SignInPicActivity.class);
            intent.putExtra("dataType", type);
            intent.putExtra("OrderNumber", inventoryPrevSaleOrderModel.getOrderNumber());
            startActivity(intent);
        }
    }
}
