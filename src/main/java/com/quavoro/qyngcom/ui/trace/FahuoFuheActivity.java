/*
 * A screen that shows one shipment order, looked up by the order number passed in. In edit mode
 * the user picks a delivery method and a warehouse for each line, then submits the order split
 * into one order per warehouse. onCreate asks OrderInteractorImpl for the detail, and
 * onOrderDetail stores it and builds the line rows (initData) and the header sections (setData).
 * Row callbacks lead to the warehouse lookup (GetStoreList) and to total recalculation
 * (setTotalAmout), and both pickers report back through onActivityResult. The confirm button
 * groups the lines by warehouse (splistModle) and posts them (CreateSaleOrder). Most handlers read
 * inventorySalOrderModel, which is set only once onOrderDetail has run.
 */
package com.quavoro.qyngcom.ui.trace;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemFahuoFuhe;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click listener for its own views, the per-row callbacks from ItemFahuoFuhe, and
 * the detail-loaded callback from OrderInteractorImpl.
 */
public class FahuoFuheActivity extends ToolBarActivity implements View.OnClickListener, ItemFahuoFuhe.OnOrderApproveListener, OrderListInteractorI {

    /**
     * Intent extra keys: ISEDIT is read as a boolean that selects the editable review mode, and
     * ORDERNO is the order number passed to the detail lookup.
     */
    public static final String ISEDIT = "isEdit";
    public static final String ORDERNO = "OrderNumber";
    /**选择发货方式*/
    private static final int REQUEST_CODE_DELIVER = 10;
    /**选择仓库*/
    private static final int REQUEST_SINGLESELECTACTIVITY = 0;
    /**
     * Header sections filled by setData and initData: pv_zhidan shows the creator and the order
     * number, pv_fahuo the shipping organisation, pv_weituo the agent, pv_shouhuo the receiver,
     * and pv_mark the remark.
     */
    ProductItemView pv_zhidan, pv_fahuo, pv_weituo, pv_shouhuo, pv_mark;
    LinearLayout llProductsItem;
    Button btn_sure;
    /**
     * The row whose warehouse picker is open; onStoreClick sets it and onActivityResult writes the
     * chosen warehouse back into it.
     */
    ItemFahuoFuhe orderFuHeItem;
    TextView tv_emptyview;
    /**
     * The last warehouse list returned by GetStoreList, replaced on each successful response.
     */
    ArrayList<InventoryStoreProductModel> Stroes = new ArrayList<>();
    OrderInteractorImpl orderInteractorImpl;
    /**
     * The loaded order, null until onOrderDetail runs; its detail list drives totals, the stock
     * check and the split.
     */
    InventoryPrevSaleOrderModel inventorySalOrderModel;
    static FahuoFuheActivity activity;
    String orderNo;
    boolean isEdit;
    TextView tvDeliveryMode;
    LinearLayout ll_weituo;
    /**
     * The last delivery method chosen in the picker, null until one is chosen; its id preselects
     * that entry when the picker is reopened.
     */
    ConfigModel DeliveryModel;
    private TextView tvApproval;
    private LinearLayout llApproval;
    private TextView tvTotalamout;
    LinearLayout llSumInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the current screen; cleared again in onDestroy.
        activity = this;
        setContentView(R.layout.activity_fahuo_fuhe);
        // With no extras, orderNo stays null and isEdit stays false, so the screen opens
        // read-only.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString(ORDERNO);
            isEdit = bundle.getBoolean(ISEDIT);
        }
        initView();
        orderInteractorImpl = new OrderInteractorImpl(this, this);
        // Read-only mode hides the confirm and approval rows, loads the detail with the
        // OrderType.发货单_分离 code, and locks the delivery field by disabling it and removing its
        // arrow drawable. Edit mode loads the detail with the OrderType.发货申请单 code instead.
        if (!isEdit) {
            btn_sure.setVisibility(View.GONE);
            llApproval.setVisibility(View.GONE);
            orderInteractorImpl.GetDetailById(orderNo, OrderType.发货单_分离.getCode());
            setTitle("发货通知单详情");
            tvDeliveryMode.setEnabled(false);
            tvDeliveryMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setTitle(R.string.titel_trace_fuhe_fahuo);
            orderInteractorImpl.GetDetailById(orderNo, OrderType.发货申请单.getCode());
            tvDeliveryMode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still points to this instance, so a newer screen that
        // has already replaced it keeps its reference when an older one is destroyed.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (btn_sure == v) {
            // The check reads the text shown in the field, which setData fills from the order and
            // the delivery picker overwrites, so a delivery mode that came with the order already
            // passes.
            if (TextUtils.isEmpty(tvDeliveryMode.getText().toString().trim())) {
                ToastUtils.showShortToast(FahuoFuheActivity.this, "请选择发货方式");
                return;
            }
            // splistModle returns null when a counted line has no warehouse, after it has shown
            // its own toast. It returns an empty list when no line has a positive quantity and a
            // valid price, and that case falls to the toast in the else branch.
            final List<InventoryPrevSaleOrderModel> datas = splistModle();
            if (datas == null) {
                return;
            }
            if (datas != null && datas.size() > 0) {
                // Sending more than the stock is still allowed; only the wording of the
                // confirmation changes, based on checkSendQuantity.
                String message = (checkSendQuantity()) ? "发货申请单复核？" : "发货数量大于库存，是否确定复核？";
                AlertDialogUtil.confirmDialog(this, "温馨提示", message, new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // Only the inner list is serialized by CreateSaleOrder; the wrapper just
                        // carries it into the request.
                        InventorySalOrderModels models = new InventorySalOrderModels();
                        models.setDatas(datas);
                        CreateSaleOrder(models);
                        // The button stays disabled while the request runs, and CreateSaleOrder's
                        // onFinished enables it again.
                        btn_sure.setEnabled(false);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {
                        // Whenever the dialog goes away, the button is enabled again.
                        btn_sure.setEnabled(true);
                    }
                });
            } else {
                ToastUtils.showShortToast(FahuoFuheActivity.this, "发货数量或发货单价不能全部为空");
            }
        } else if (tvDeliveryMode == v) {
            // The delivery types are fetched from the server each time the field is tapped, and
            // the refresh indicator stays on until the request finishes.
            setRefreshing(true);
            HttpManagerS managerS = new HttpManagerS.Builder().build();
            RequestParams params = HttpManagerS.params();
            managerS.send(API.Order.GET_SEND_TYPE_LIST(), params, new RequestCallBack<NetBean<?, ConfigModel>>() {

                @Override
                public void onSuccess(NetBean<?, ConfigModel> response) {
                    if (response.isOk()) {
                        ArrayList<ConfigModel> configModelArrayList = response.getDatas();
                        Intent intent = new Intent(FahuoFuheActivity.this, SingleSelectActivity.class);
                        intent.putExtra("title_key", "配送方式");
                        intent.putExtra("dataes_key", configModelArrayList);
                        // The current choice's id is passed, or 0 when nothing has been chosen
                        // yet. Both branches are cast to Serializable so the conditional has one
                        // type for putExtra.
                        intent.putExtra("select_id_key", DeliveryModel == null ? (Serializable) Integer.valueOf(0) : (Serializable) DeliveryModel.getId());
                        startActivityForResult(intent, REQUEST_CODE_DELIVER);
                    } else {
                        ToastUtil.showShort(response.getInfo());
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    setRefreshing(false);
                }
            });
        } else if (v == tvApproval) {
            // The approval detail page URL is built from the order's related approval id. setData
            // shows this id and enables the field only when the id is not empty.
            Map<String, String> params = new HashMap<>();
            params.put("id", inventorySalOrderModel.getRelatedApproval());
            String url = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), params);
            Intent intent = new Intent(this, CircleProcessActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Returns false as soon as any line with a chosen warehouse sends more than that warehouse
     * holds. For example, a send quantity of 5 against a stock of 3 returns false. Lines with no
     * warehouse are skipped, and a null detail list returns true.
     */
    private boolean checkSendQuantity() {
        List<InventoryOrderDetailModel> details = inventorySalOrderModel.getDetailList();
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                InventoryOrderDetailModel inventoryOrderDetailModel = details.get(i);
                InventoryStoreProductModel inventoryStoreProductModel = inventoryOrderDetailModel.getInventoryStoreProductModel();
                if (inventoryStoreProductModel != null) {
                    double sendQuantity = inventoryOrderDetailModel.getSendQuantity();
                    if (sendQuantity > inventoryStoreProductModel.getNum()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether result data is present is checked, so a picker closed without an intent
        // changes nothing.
        if (requestCode == REQUEST_SINGLESELECTACTIVITY) {
            if (data != null) {
                InventoryStoreProductModel inventoryStoreProductModel = (InventoryStoreProductModel) data.getSerializableExtra("result_data_key");
                // The chosen warehouse goes to the row that opened the picker, and the total is
                // then recomputed over all lines.
                orderFuHeItem.setInputNum(inventoryStoreProductModel);
                setTotalAmout();
            }
        } else if (requestCode == REQUEST_CODE_DELIVER) {
            if (data != null) {
                // The chosen delivery method replaces the field's text, which the confirm check
                // and splistModle read later.
                DeliveryModel = (ConfigModel) data.getSerializableExtra("result_data_key");
                tvDeliveryMode.setText(DeliveryModel.getValue());
                setTotalAmout();
            }
        }
    }

    @Override
    public void onStoreClick(ItemFahuoFuhe v) {
        orderFuHeItem = v;
        GetStoreList(v.getModel().getProCode());
    }

    @Override
    public void onChangeMoney() {
        setTotalAmout();
    }

    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel response) {
        inventorySalOrderModel = response;
        initData();
    }

    @Override
    public void onFinished() {

    }

    private void initView() {
        pv_zhidan = (ProductItemView) findViewById(R.id.pv_zhidan);
        pv_fahuo = (ProductItemView) findViewById(R.id.pv_fahuo);
        pv_weituo = (ProductItemView) findViewById(R.id.pv_weituo);
        pv_shouhuo = (ProductItemView) findViewById(R.id.pv_shouhuo);
        ll_weituo = (LinearLayout) findViewById(R.id.ll_weituo);
        pv_mark = (ProductItemView) findViewById(R.id.pv_mark);
        llProductsItem = (LinearLayout) findViewById(R.id.ll_products_item);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
        tvDeliveryMode = (TextView) findViewById(R.id.tv_delivery_mode);
        tvApproval = (TextView) findViewById(R.id.tv_approval);
        llSumInfo = (LinearLayout) findViewById(R.id.ll_sum_info);
        tvTotalamout = (TextView) findViewById(R.id.tv_totalamout);
        llApproval = (LinearLayout) findViewById(R.id.ll_approval);
        // Only these three views react to taps, and onClick tells them apart by reference.
        tvDeliveryMode.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tvApproval.setOnClickListener(this);
    }

    private void initData() {
        try {
            String resume = inventorySalOrderModel.getResume();
            // The remark row shows the placeholder hint when the order has no remark.
            pv_mark.addItemViewByData("备　　注", resume).setLeftTextColor(R.color.black).setCenterTextHint("未填写");
            pv_mark.setIsExtend(false);
            List<InventoryOrderDetailModel> detailList = inventorySalOrderModel.getDetailList();
            if (detailList != null && detailList.size() > 0) {
                int count = detailList.size();
                for (int i = 0; i < count; i++) {
                    try {
                        ItemFahuoFuhe item = new ItemFahuoFuhe(this);
                        // Rows are numbered from 1, and isEdit decides whether a row can be
                        // edited.
                        item.initData(detailList.get(i),i+1,isEdit);
                        // In edit mode each line's total is zeroed after its row is built, so
                        // setTotalAmout counts only amounts written after this point.
                        if (isEdit) {
                            detailList.get(i).setTotalAmount(0);
                        }
                        item.setOnOrderApproveListener(this);
                        llProductsItem.addView(item);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // The sum footer appears only when there is at least one line; otherwise the empty
                // view is shown instead.
                btn_sure.setEnabled(true);
                llSumInfo.setVisibility(View.VISIBLE);
                tv_emptyview.setVisibility(View.GONE);
            } else {
                llSumInfo.setVisibility(View.GONE);
                tv_emptyview.setVisibility(View.VISIBLE);
            }
            // The outer catch logs and reports a null anywhere above, leaving whatever was already
            // built on screen.
            setData(inventorySalOrderModel);
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }

    private void setData(InventoryPrevSaleOrderModel inventorySalOrderModel) {
        Resources resources = getResources();
        if (inventorySalOrderModel != null) {
            pv_zhidan.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.zhidanrenyuan))
                .setCount(inventorySalOrderModel.getCreateManName()).setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            // The creator's phone row appears only in edit mode.
            if (isEdit) {
                pv_zhidan.setIsExtend(false)
                    .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxidianhua))
                    .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getCreateManPhone());
            }
            pv_zhidan.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.danjubianhao))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getOrderNumber());

            pv_fahuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.fahuojigou))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getMechanism());
            pv_fahuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxirenyuan))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getMechanismName());
            pv_fahuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxidianhua))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getMechanismPhone());
            // The agent section is shown only when the order has an agent name; otherwise the
            // whole block is hidden.
            if (!TextUtils.isEmpty(inventorySalOrderModel.getAgentName())) {
                ll_weituo.setVisibility(View.VISIBLE);
                pv_weituo.setIsExtend(false)
                    .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.weituojigou))
                    .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getAgentName());
                pv_weituo.setIsExtend(false)
                    .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxirenyuan))
                    .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getAgentMan());
                pv_weituo.setIsExtend(false)
                    .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxidianhua))
                    .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getAgentPhone());
            } else {
                ll_weituo.setVisibility(View.GONE);
            }
            SpannableString spannableString;
            String receiver = inventorySalOrderModel.getReceiver();
            // In edit mode the receiver is followed by the platform type in parentheses, coloured
            // blue. For example, receiver "ABC" with revPlatName "(X)" gives "ABC(X)", and the
            // span runs from 3 to 6, covering "(X)". Here receiver must not be null, because its
            // length is taken.
            if (isEdit) {
                String revPlatName = "(" + inventorySalOrderModel.getRevPlatType() + ")";
                spannableString = new SpannableString(receiver + revPlatName);
                int start = receiver.length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mark_blue)), start, start + revPlatName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableString = new SpannableString(receiver);
            }
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.shouhuojigou))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCenterText(spannableString);
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.kehumingcheng))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getReceiverManName());
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.kehudianhua))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getReceiverManTel());
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.shouhuodizhi))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getReceiptAddress());
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxirenyuan))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getContact());
            pv_shouhuo.setIsExtend(false)
                .addItemView(new ProductSetView(this)).setTitle(resources.getString(R.string.lianxidianhua))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(inventorySalOrderModel.getContactTel());
            // In read-only mode the total is shown straight from the loaded line totals. In edit
            // mode those totals were zeroed in initData, and the footer is filled only when a row
            // reports a change or a picker returns.
            if (!isEdit) {
                setTotalAmout();
            }
            // The delivery field starts with the order's own delivery mode, so confirming can
            // succeed without opening the picker.
            tvDeliveryMode.setText(inventorySalOrderModel.getDeliveryMode());
            if (!TextUtils.isEmpty(inventorySalOrderModel.getRelatedApproval())) {
                tvApproval.setText(inventorySalOrderModel.getRelatedApproval());
                tvApproval.setEnabled(true);
                Drawable drawableRight = getResources().getDrawable(R.drawable.icon_next);
                tvApproval.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
        }
    }

    /**
     * Finds the group for the line's warehouse, matching the warehouse's store id against a
     * group's mechanism id. If none matches, it creates one as a copy of the whole order, with the
     * mechanism set to that warehouse and an empty detail list, and appends it. Lines in
     * warehouses A, B and A therefore yield two groups.
     */
    private InventoryPrevSaleOrderModel isHas(List<InventoryPrevSaleOrderModel> inventoryPrevSaleOrderModels, InventoryOrderDetailModel inventoryDetailModel) {
        for (int i = 0; i < inventoryPrevSaleOrderModels.size(); i++) {
            InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel = inventoryPrevSaleOrderModels.get(i);
            if (inventoryDetailModel.getInventoryStoreProductModel().getStoreId() == inventoryPrevSaleOrderModel.getMechanismId()) return inventoryPrevSaleOrderModel;
        }
        InventoryPrevSaleOrderModel salorder = getSalOrder();
        salorder.setMechanismId(inventoryDetailModel.getInventoryStoreProductModel().getStoreId());
        salorder.setMechanism(inventoryDetailModel.getInventoryStoreProductModel().getStoreName());
        salorder.setDetailList(new ArrayList<InventoryOrderDetailModel>());
        inventoryPrevSaleOrderModels.add(salorder);
        return salorder;
    }

    private List<InventoryPrevSaleOrderModel> splistModle() {
        List<InventoryPrevSaleOrderModel> inventoryPrevSaleOrderModels = new ArrayList<>();
        List<InventoryOrderDetailModel> inventoryOrderDetailModels = inventorySalOrderModel.getDetailList();
        for (InventoryOrderDetailModel inventoryDetailModel : inventoryOrderDetailModels) {
            // Lines with a zero or negative send quantity are left out of every group.
            if (inventoryDetailModel.getSendQuantity() <= 0) continue;
            // A line of the 产品 style also needs a positive price; lines of other styles are kept
            // even at price 0.
            if (inventoryDetailModel.getProStyle().equals(ProStyleEnum.产品.name()) && inventoryDetailModel.getProPrice() <= 0) continue;
            // The first counted line without a warehouse aborts the whole split, and no request is
            // sent.
            if (inventoryDetailModel.getInventoryStoreProductModel() == null) {
                ToastUtils.showShortToast(FahuoFuheActivity.this, "请选择发货仓库");
                return null;
            }
            // The send quantity is written into the order quantity of the loaded detail model
            // itself, so the submitted JSON carries it as the order quantity.
            inventoryDetailModel.setOrderQuantity(inventoryDetailModel.getSendQuantity());
            InventoryPrevSaleOrderModel salorder = isHas(inventoryPrevSaleOrderModels, inventoryDetailModel);
            // Every group gets the same delivery text, taken from the field at the time of the
            // split.
            salorder.setDeliveryMode(tvDeliveryMode.getText().toString().trim());
            salorder.getDetailList().add(inventoryDetailModel);
        }
        return inventoryPrevSaleOrderModels;
    }

    private InventoryPrevSaleOrderModel getSalOrder() {
        InventoryPrevSaleOrderModel salOrder = new InventoryPrevSaleOrderModel();
        // Round-tripping through JSON gives each group its own copy of the order, so setting its
        // mechanism does not touch the loaded order. The order date, create time and detail list
        // are then cleared before isHas fills in the group's own lines.
        salOrder = GsonUtils.parseJson(GsonUtils.toJSON(inventorySalOrderModel), InventoryPrevSaleOrderModel.class);
        salOrder.setOrderDatetime("");
        salOrder.setCreateTime("");
        salOrder.setDetailList(null);
        return salOrder;
    }

    private void setTotalAmout() {
        // Sums the total amount of every line and shows it with the 元 suffix. For example, line
        // totals of 12.5 and 7.5 show 20 formatted by NumberUtil. A null detail list leaves the
        // footer unchanged.
        List<InventoryOrderDetailModel> inventoryOrderDetailModels = inventorySalOrderModel.getDetailList();
        if (inventoryOrderDetailModels == null) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < inventoryOrderDetailModels.size(); i++) {
            sum += inventoryOrderDetailModels.get(i).getTotalAmount();
        }
        tvTotalamout.setText(NumberUtil.format(sum) + "元");
    }

    public void CreateSaleOrder(InventorySalOrderModels inventorySalOrderModels) {
        String URL = API.Order.CREATESALEORDER();
        HttpManagerS managerS = new HttpManagerS.Builder().setContext(this).build();
        RequestParams params = HttpManagerS.params();
        // The split orders are sent as a single JSON array in the strJson form field.
        params.addBodyParameter("strJson", GsonUtils.toJSON(inventorySalOrderModels.getDatas()));
        managerS.send(URL, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {

            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> response) {
                // On success the caller receives RESULT_OK with the RELOAD flag set, and the
                // screen closes. On a server error the info text is toasted only when it is not
                // empty.
                if (response.isOk()) {
                    Intent intent = new Intent();
                    intent.putExtra(BridgeReceiver.RELOAD, true);
                    setResult(RESULT_OK, intent);
                    FahuoFuheActivity.this.finish();
                } else {
                    String errorMsg = response.getInfo();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showShort(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and failure, so the confirm button disabled in the
                // dialog always comes back.
                btn_sure.setEnabled(true);
            }
        });
    }

    public void GetStoreList(String proCode) {
        String URL = API.Order.GETSTORELIST();
        HttpManagerS managerS = new HttpManagerS.Builder().setContext(this).build();
        RequestParams params = HttpManagerS.params();
        // Asks the server for the warehouses stocking the given product code.
        params.addBodyParameter("proCode", proCode);
        managerS.send(URL, params, new RequestCallBack<NetBean<InventoryStoreProductModel, InventoryStoreProductModel>>() {

            @Override
            public void onSuccess(NetBean<InventoryStoreProductModel, InventoryStoreProductModel> response) {
                if (response.isOk()) {
                    Stroes = response.getDatas();
                    if (Stroes != null && Stroes.size() > 0) {
                        // The warehouse list opens in SelectStoreActivity under the request code
                        // that onActivityResult treats as a warehouse pick.
                        Intent intent = new Intent(FahuoFuheActivity.this, SelectStoreActivity.class);
                        intent.putExtra("dataes_key", Stroes);
                        intent.putExtra("title_key", "选择发货仓库");
                        startActivityForResult(intent, REQUEST_SINGLESELECTACTIVITY);
                    } else {
                        ToastUtils.showShortToast(FahuoFuheActivity.this, "没有找到对应的仓库");
                    }
                } else {
                    String errorMsg = response.getInfo();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShortToast(FahuoFuheActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Enables the confirm button even though this lookup does not disable it.
                btn_sure.setEnabled(true);
            }
        });
    }

    /**
     * Holder passed from the confirm dialog to CreateSaleOrder, carrying the orders produced by
     * splistModle.
     */
    class InventorySalOrderModels {

        List<InventoryPrevSaleOrderModel> datas;

        public List<InventoryPrevSaleOrderModel> getDatas() {
            return datas;
        }

        public void setDatas(List<InventoryPrevSaleOrderModel> datas) {
            this.datas = datas;
        }
    }
}
