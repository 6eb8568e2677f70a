/*
 * Drives the pick-lists of an order form. Each get method posts a request through HttpManagerS
 * and, on an OK reply, opens a single-select or partner-select screen with the fetched list under
 * a request code; a failed reply only shows its info text as a toast. The chosen item comes back
 * through onActivityResult, which the host activity has to forward here, and is handed by request
 * code to the matching PlaceOrderCallBack method. Every request's onFinished, and any non-OK
 * activity result, also calls placeOrderCallBack.onFinished. State shared across calls is the host
 * activity, the current organization request code and the organization lists picked so far;
 * submitOrder posts the finished order and opens its approval page.
 */
package com.quavoro.qyngcom.model.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.SaleOrderDBImpl;
import com.quavoro.qyngcom.model.PlaceOrderInteractorI;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.order.SingleSelectSHJGActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderInteractorImpl implements PlaceOrderInteractorI {


    /**
     * Kept as an Activity because the pickers are started with startActivityForResult and
     * submitOrder needs finish.
     */
    private Activity context;
    /**
     * Organization lists picked so far, keyed by the request code they were picked under.
     * Reopening the organization picker for the same code can then pre-select the earlier choice.
     * Entries are replaced on each OK result and never removed.
     */
    private HashMap<Integer, ArrayList<CircleCommonModel>> selectedOrgIds;
    private PlaceOrderCallBack placeOrderCallBack;
    /**
     * Fixed request codes, one per picker; onActivityResult uses them to decide which callback
     * receives the chosen item.
     */
    private final int REQUEST_PRO_STYLE = 1002; //产品类型
    private final int REQUEST_PODUCT = 1003; //产品
    private final int REQUEST_PRO_SPEC = 1004; //产品规格
    private final int REQUEST_SEND_TYPE = 1005; //配送方式
    private final int REQUEST_AGENT = 1006; //委托机构
    private final int REQUEST_RECEIVER_STORE = 1007; //转入仓库
    private final int REQUEST_IN_CIRECLE = 1008; //调入机构
    private final int REQUEST_ADRESS = 1009; //收货信息
    private final int REQUEST_REFUND_TYPE = 1010; //退货类型
    /**
     * Request code for the organization picker: 1001 unless getOrganization is given another code.
     * Because it can change, separate organization fields each keep their own entry in
     * selectedOrgIds. onActivityResult tests it before the fixed codes, so a caller-supplied code
     * equal to one of them is handled as an organization result.
     */
    private int requestOrgCode = 1001; //机构的

    public PlaceOrderInteractorImpl(Context context, PlaceOrderInteractorI.PlaceOrderCallBack orderCallBack) {
        // The cast requires an Activity; any other Context type makes the constructor throw
        // ClassCastException.
        this.context = (Activity) context;
        this.placeOrderCallBack = orderCallBack;
        selectedOrgIds = new HashMap<>();
    }


    @Override
    public void getOrganization(int orgRequestCode, String selectedId) {
        // -1 means keep the current code. So a call with -1 after getOrganization(2001, ...)
        // reopens the picker for code 2001 with its saved selection. Any other value also changes
        // which result code onActivityResult treats as an organization.
        if (orgRequestCode != -1)
            requestOrgCode = orgRequestCode;

        Intent intent = new Intent(context, PartnerSelectActivity.class);
        intent.putExtra("data_actioncode", PartnerEnum.组织单选.getCode());
        intent.putExtra("selectGroup", false);
        // Null on the first pick for this code; otherwise the list returned last time is passed
        // back so the picker can show it as already chosen.
        ArrayList<CircleCommonModel> selectedOrg = selectedOrgIds.get(requestOrgCode);
        intent.putExtra("dataes_key", selectedOrg);
        intent.putExtra("circleType", "圈子");
        // This picker opens at once without a network request, so placeOrderCallBack.onFinished is
        // not called here, only later by onActivityResult if the result is not OK.
        context.startActivityForResult(intent, requestOrgCode);
    }

    @Override
    public void getInOrganization(final String selectedId, String placeUserId, int circleId) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("userId", placeUserId);
        // The int circle id is sent as its decimal text, e.g. 12 becomes "12".
        params.addBodyParameter("circleId", circleId+"");
        httpManagerS.send(API.Order.GET_IN_CIRCLE_LIST(), params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> bean) {
                // On an OK reply the list is handed over as returned, with an empty-notice text
                // the picker can show when it holds no items.
                if (bean.isOk()) {
                    ArrayList<CircleCommonModel> datas = bean.getDatas();

                    // SingleSelectSHJGActivity is used here and in getAgent; the other lists use
                    // SingleSelectActivity.
                    Intent intent = new Intent(context, SingleSelectSHJGActivity.class);
                    intent.putExtra("title_key", "调入机构");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    intent.putExtra("empty_notic_key", "还没有设置调入机构！");
                    context.startActivityForResult(intent, REQUEST_IN_CIRECLE);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                // Lets the base callback finish its own handling before the presenter is told the
                // request is over.
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getProStyle(String selectedId, OrderType orderType) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The order type travels as the text of its code; a null orderType throws here before any
        // request is sent.
        params.addBodyParameter("orderType", orderType.getCode() + "");
        httpManagerS.send(API.Order.GET_PRO_TYPE_BY_ORDER_TYPE(), params, new RequestCallBack<NetBean<?, ConfigModel>>() {
            @Override
            public void onSuccess(NetBean<?, ConfigModel> bean) {
                if (bean.isOk()) {
                    ArrayList<ConfigModel> datas = bean.getDatas();

                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "产品类型");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_PRO_STYLE);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getPoduct(final String selectedId, String proStyle) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("productType", proStyle);
        httpManagerS.send(API.Order.GET_PRODUCT_LIST(), params, new RequestCallBack<NetBean<?, InventoryProductModel>>() {
            @Override
            public void onSuccess(NetBean<?, InventoryProductModel> bean) {
                if (bean.isOk()) {
                    ArrayList<InventoryProductModel> datas = bean.getDatas();

                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "产品");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_PODUCT);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getProSpecifications(final String selectedId, String proStyle, String proCode, String circleId) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proCode", proCode);
        params.addBodyParameter("proStyle", proStyle);
        // The cid filter is only sent when circleId is non-empty. Otherwise the spec list is not
        // narrowed by it.
        if (!TextUtils.isEmpty(circleId))
            params.addBodyParameter("cid", circleId);
        httpManagerS.send(API.Order.GET_PRODUCT_SPEC_LIST(), params, new RequestCallBack<NetBean<?, InventoryProductModel>>() {
            @Override
            public void onSuccess(NetBean<?, InventoryProductModel> bean) {
                if (bean.isOk()) {
                    ArrayList<InventoryProductModel> datas = bean.getDatas();
                    // Copies each model's specification into proName, so the list passed to the
                    // picker holds the spec text in the field that holds the product name in
                    // getPoduct's list. For example, a model with spec "500g" reaches the picker
                    // with proName "500g". The models are changed in place.
                    for (int i = 0; i < datas.size(); i++) {
                        InventoryProductModel model = datas.get(i);
                        model.setProName(model.getProSpecifications());
                    }

                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "产品规格");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_PRO_SPEC);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getRefundType(final String selectedId) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // Asks the config list for the fixed refund-type category, whose text matches the picker
        // title.
        params.addBodyParameter("type", "退货类型");
        httpManagerS.send(API.BaseData.GET_CONFIG_LIST_BY_TYPE(), params, new RequestCallBack<NetBean<?, ConfigModel>>() {
            @Override
            public void onSuccess(NetBean<?, ConfigModel> bean) {
                if (bean.isOk()) {
                    ArrayList<ConfigModel> datas = bean.getDatas();
                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "退货类型");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_REFUND_TYPE);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getSendType(final String selectedId) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // No body parameters are added, so the send-type list does not depend on any order field.
        httpManagerS.send(API.Order.GET_SEND_TYPE_LIST(), params, new RequestCallBack<NetBean<?, ConfigModel>>() {
            @Override
            public void onSuccess(NetBean<?, ConfigModel> bean) {
                if (bean.isOk()) {
                    ArrayList<ConfigModel> datas = bean.getDatas();
                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "配送方式");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_SEND_TYPE);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getAgent(final String selectedId, String circleId) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The circle id is wrapped as {"CircleId": id} inside the strJson text. With a constant
        // key and a String value, put does not throw, so the catch block is not reached. A null
        // circleId removes the key and leaves the object as {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CircleId", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("strJson", jsonObject.toString());

        httpManagerS.send(API.Order.GET_AGENT_BY_ID(), params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> bean) {
                if (bean.isOk()) {
                    ArrayList<CircleCommonModel> datas = bean.getDatas();
                    // A null list is swapped for an empty one so the placeholder can still be
                    // added and the picker always has at least one row.
                    if (datas == null)
                        datas = new ArrayList<>();
                    // The no-agent row is told apart by its dataId -1, which onActivityResult
                    // turns back into null. For example, a reply of [A, B] is shown as [无委托机构, A,
                    // B], with the extra row first.
                    CircleCommonModel circleCommonModel = new CircleCommonModel();
                    circleCommonModel.setDataId(-1);//占位用
                    circleCommonModel.setName("无委托机构");
                    datas.add(0, circleCommonModel);
                    Intent intent = new Intent(context, SingleSelectSHJGActivity.class);
                    intent.putExtra("title_key", "委托机构");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_AGENT);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }


    @Override
    public void getAddress(final String selectedId, String circleId) {
        String buildUrl = API.Order.CIRCLE_ADDRESS();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is "Id", not "CircleId" as in getAgent, though it carries the same
            // circle id.
            jsonObject.put("Id", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("strJson", jsonObject.toString());
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(buildUrl, params, new RequestCallBack<NetBean<?, CircleAddressModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleAddressModel> bean) {
                if (bean.isOk()) {
                    ArrayList<CircleAddressModel> datas = bean.getDatas();
                    // With no selection passed in, the first address in the reply becomes the
                    // preselected one, e.g. ids [7, 9] preselect "7". With a null or empty reply
                    // no default id is derived.
                    String defaultId = "";
                    if (datas != null && datas.size() > 0)
                        defaultId = datas.get(0).getId() + "";

                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "收货信息选择");
                    intent.putExtra("select_id_key", !TextUtils.isEmpty(selectedId) ? selectedId : defaultId);
                    intent.putExtra("dataes_key", datas);
                    intent.putExtra("item_layout_id", R.layout.single_select_rec_address);//收货信息选择
                    context.startActivityForResult(intent, REQUEST_ADRESS);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void getReceiverStore(final String selectedId) {
        String buildUrl = API.Order.GET_ALL_STORE_HOUSE();
        RequestParams params = HttpManagerS.params();
        // strJson is sent but empty, so no filter goes with the store-list request.
        params.addBodyParameter("strJson", "");
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(buildUrl, params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> bean) {
                if (bean.isOk()) {
                    ArrayList<CircleCommonModel> datas = bean.getDatas();

                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra("title_key", "转入仓库");
                    intent.putExtra("select_id_key", selectedId);
                    intent.putExtra("dataes_key", datas);
                    context.startActivityForResult(intent, REQUEST_RECEIVER_STORE);

                } else
                    ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });
    }

    @Override
    public void submitOrder(final String tempOrderId, InventoryPrevSaleOrderModel orderModel) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The whole order model is serialized to JSON by GsonUtils and sent as strJson.
        params.addBodyParameter("strJson", GsonUtils.toJSON(orderModel));
        httpManagerS.send(API.Order.CREATE_PREV_SALE_ORDER(), params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, ?>>() {
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, ?> bean) {
                if (bean.isOk()) {
                    // The order screen is finished before the approval page opens. finish does not
                    // end the Activity at once, so it still serves as the Context for the Intent
                    // and startActivity below.
                    context.finish();
                    InventoryPrevSaleOrderModel data = bean.getData();
                    Map<String, String> paramMap = new HashMap<>();
                    // The detail URL is built from the approval number the server returns, passed
                    // as the id parameter to getUrl.
                    paramMap.put("id", data.getApproveNo());//审批单号
                    String detailUrl = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), paramMap);

                    Intent intent = new Intent(context, CircleProcessActivity.class);
                    intent.putExtra("title_key", "审批详情");
                    intent.putExtra("url", detailUrl);
                    context.startActivity(intent);

                    // The local draft stored under tempOrderId is deleted only after the server
                    // accepted the order, so a failed submit keeps it.
                    SaleOrderDBImpl dbManage = new SaleOrderDBImpl();
                    dbManage.delete(tempOrderId);
                }
                // The server's info text is shown on both outcomes, as the success or failure
                // message.
                ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                placeOrderCallBack.onFinished();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-OK result, such as a cancelled picker, only calls onFinished. No data callback
        // runs and selectedOrgIds stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Serializable selectedData = null;
            // Every fixed-code picker returns its single choice under result_data_key.
            selectedData = data.getSerializableExtra("result_data_key");
            // Organization results are read differently: the whole chosen list comes back under
            // dataes_key and is saved for the next getOrganization call with this code. Only its
            // first item, or null when the list is empty, is reported.
            if (requestCode == requestOrgCode) {
                ArrayList<CircleCommonModel> resultData = (ArrayList<CircleCommonModel>) data.getSerializableExtra("dataes_key");
                CircleCommonModel commonModel = resultData.size() > 0 ? resultData.get(0) : null;
                selectedOrgIds.put(requestOrgCode, resultData);
                placeOrderCallBack.onGetOrganization(requestOrgCode, commonModel);
            } else {
                // Request codes matching no case are ignored without any callback.
                switch (requestCode) {
                    case REQUEST_PRO_STYLE:
                        // Each cast assumes the picker returns the model type it was filled with;
                        // any other type throws ClassCastException.
                        placeOrderCallBack.onGetProStyle((ConfigModel) selectedData);
                        break;
                    case REQUEST_PODUCT:
                        placeOrderCallBack.onGetProduct((InventoryProductModel) selectedData);
                        break;
                    case REQUEST_PRO_SPEC:
                        InventoryProductModel selectedSpec = (InventoryProductModel) selectedData;
                        placeOrderCallBack.onGetProSpecifications(selectedSpec);
                        break;
                    case REQUEST_SEND_TYPE:
                        placeOrderCallBack.onGetSendType((ConfigModel) selectedData);
                        break;
                    case REQUEST_AGENT:
                        CircleCommonModel ct = (CircleCommonModel) selectedData;
                        // The no-agent row added by getAgent (dataId -1) is reported as null, so
                        // the callback sees either a real agent or none.
                        if (ct.getDataId() != -1) {
                            placeOrderCallBack.onGetAgent((CircleCommonModel) selectedData);

                        } else
                            placeOrderCallBack.onGetAgent(null);
                        break;
                    case REQUEST_RECEIVER_STORE:
                        CircleCommonModel store = (CircleCommonModel) selectedData;
                        placeOrderCallBack.onGetReceiverStore(store);
                        break;
                    case REQUEST_IN_CIRECLE:
                        CircleCommonModel ctInC = (CircleCommonModel) selectedData;
                        placeOrderCallBack.onGetInOrganization(ctInC);
                        break;
                    case REQUEST_ADRESS:
                        CircleAddressModel ctAdress = (CircleAddressModel) selectedData;
                        placeOrderCallBack.onGetAddress(ctAdress);
                        break;
                    case REQUEST_REFUND_TYPE:
                        placeOrderCallBack.onGetRefundType((ConfigModel) selectedData);
                        break;
                }
            }
        } else
            placeOrderCallBack.onFinished();
    }
}
