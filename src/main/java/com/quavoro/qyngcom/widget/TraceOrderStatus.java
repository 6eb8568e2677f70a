/*
 * Shows an order's current state as one of three alternative panels and turns taps on its action
 * views into OrderScanEnum callbacks. ShowView picks a decision method from the query type's code:
 * isMyOrder, fomMsgView (which can fall back to isMyOrder) or isOrderManger. Each method sets the
 * panel visibilities, the status text and sometimes the order time. The decisions read the session
 * user and the current circle from MApplication, so that state must be loaded before ShowView
 * runs. Clicks reach the host only after setOnTraceOrderScanListener has been called.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.utils.MyTimeUtils;

public class TraceOrderStatus extends LinearLayout implements View.OnClickListener {
    LinearLayout ll_weishangchuan;
    LinearLayout ll_yiqianshou;
    LinearLayout ll_qianshou_ruku;
    LinearLayout ll_qianshou;
    TextView tv_qianshou_ruku;
    TextView tv_wuliu;
    TextView tv_qianshou;
    TextView tv_order_status;
    TextView tv_order_time;

    Context context;
    OnTraceOrderScanListener onTraceOrderScanListener;

    public TraceOrderStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TraceOrderStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Inflates with attachToRoot true, so the returned view is this widget itself, and every field
     * lookup below depends on that. Both constructors run this before any other method, so the
     * fields are never null afterwards. Clicks are wired on ll_weishangchuan as a whole but only
     * on the text views inside the other panels.
     */
    private void init(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_trace_scan,this,true);
        ll_weishangchuan = (LinearLayout) view.findViewById(R.id.ll_weishangchuan);
        ll_yiqianshou = (LinearLayout) view.findViewById(R.id.ll_yiqianshou);
        ll_qianshou_ruku = (LinearLayout) view.findViewById(R.id.ll_qianshou_ruku);
        ll_qianshou = (LinearLayout) view.findViewById(R.id.ll_qianshou);

        tv_qianshou = (TextView) view.findViewById(R.id.tv_qianshou);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_wuliu = (TextView) view.findViewById(R.id.tv_wuliu);
        tv_qianshou_ruku = (TextView) view.findViewById(R.id.tv_qianshou_ruku);

        ll_weishangchuan.setOnClickListener(this);
        tv_qianshou_ruku.setOnClickListener(this);
        tv_wuliu.setOnClickListener(this);
        tv_qianshou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==ll_weishangchuan){
            if(onTraceOrderScanListener!=null){
                onTraceOrderScanListener.onScan(OrderScanEnum.扫码);
            }
        }else if(v==tv_qianshou_ruku){
            if(onTraceOrderScanListener!=null){
                onTraceOrderScanListener.onScan(OrderScanEnum.签收入库);
            }
        }else if(v==tv_wuliu){
            if(onTraceOrderScanListener!=null){
                onTraceOrderScanListener.onScan(OrderScanEnum.查看物流);
            }
        }else if(v==tv_qianshou){
            if(onTraceOrderScanListener!=null){
                onTraceOrderScanListener.onScan(OrderScanEnum.签收);
            }
        }
    }
    /**
     * Compares enum codes rather than enum identity, and queryTypeEnum must be non-null. 上传日志
     * hides the whole widget, and any type not listed here is handled as order management.
     */
    public void ShowView(InventoryPrevSaleOrderModel orderModel,QueryTypeEnum queryTypeEnum){
        if(queryTypeEnum.getCode()==QueryTypeEnum.我的订单.getCode()){
            isMyOrder(orderModel, MApplication.getCircleUser().getCustomerId());
        }else if(queryTypeEnum.getCode()==QueryTypeEnum.消息.getCode()){
            fomMsgView(orderModel);
        }else if(queryTypeEnum.getCode()==QueryTypeEnum.上传日志.getCode()){
            setVisibility(GONE);
        }else
            isOrderManger(orderModel);
    }
    /**
     * The upload panel appears only when all four tests hold: a current circle exists, the mark
     * type is 已下单 or 未提交, the circle's data ID equals the order's mechanism ID, and the user type
     * string equals 抗联会员.toString(). Otherwise a present circle defers to isMyOrder using the
     * circle's data ID. With no circle, the status panel shows the mark type's name and creation
     * time.
     */
    private void fomMsgView(InventoryPrevSaleOrderModel orderModel){
        UserModel userModel = MApplication.getUsermodel();
        CircleCommonModel circleCommonModel = userModel.getCurrentUserCircle();
        int code = orderModel.getMarkType();
        if (circleCommonModel!=null&&(code == MarkTypeEnum.已下单.getCode() || code == MarkTypeEnum.未提交.getCode())&& circleCommonModel.getDataId() == orderModel.getMechanismId() && UserTypeEnum.抗联会员.toString().equals(userModel.getUserType())) {
            ll_weishangchuan.setVisibility(View.VISIBLE);
            ll_yiqianshou.setVisibility(View.GONE);
            ll_qianshou_ruku.setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);
        }else if(circleCommonModel!=null){
            isMyOrder(orderModel, circleCommonModel.getDataId());
        }else {
            MarkTypeEnum markTypeEnum = orderModel.getMarkTypeEnum();
            ll_weishangchuan.setVisibility(View.GONE);
            ll_yiqianshou.setVisibility(View.VISIBLE);
            ll_qianshou_ruku.setVisibility(View.GONE);
            setOrderStatus(markTypeEnum.name());
            setOrderTime(orderModel.getCreateTime());
            this.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Branches are tested top to bottom and the first match wins. Example: mark type 已出库 with
     * customerId equal to the receiver ID shows the sign-in/stock panel, while any other customer
     * sees the daiqianshou status text. getUserId() must be non-null because equals is called on
     * it.
     */
    private void isMyOrder(InventoryPrevSaleOrderModel orderModel,int customerId){
        MarkTypeEnum markTypeEnum = orderModel.getMarkTypeEnum();
        boolean isReceiver = customerId == orderModel.getReceiverId();
        boolean isMechanism = customerId == orderModel.getMechanismId();
        boolean isMechanismLeader = MApplication.getUsermodel().getUserId().equals(orderModel.getMechanismLeaderId());
        // The widget is made visible first so that only the final else branch has to hide it
        // again.
        this.setVisibility(View.VISIBLE);
        // 已下单 splits on role: the mechanism's own customer who is not its leader gets the upload
        // panel, and everyone else falls through to the status panel.
        if (markTypeEnum.getCode() == MarkTypeEnum.已下单.getCode() && isMechanism && !isMechanismLeader) {
            ll_weishangchuan.setVisibility(View.VISIBLE);
            ll_yiqianshou.setVisibility(View.GONE);
            ll_qianshou_ruku.setVisibility(View.GONE);
        }
        else if (markTypeEnum.getCode() == MarkTypeEnum.已下单.getCode()) {
            ll_weishangchuan.setVisibility(View.GONE);
            ll_yiqianshou.setVisibility(View.VISIBLE);
            ll_qianshou_ruku.setVisibility(View.GONE);
            // Only the status text changes here, so tv_order_time keeps whatever an earlier call
            // wrote.
            setOrderStatus(getResources().getString(R.string.daichuku));
        }
        else if (markTypeEnum.getCode()==MarkTypeEnum.已签收.getCode()) {
            ll_weishangchuan.setVisibility(View.GONE);
            ll_yiqianshou.setVisibility(View.VISIBLE);
            ll_qianshou_ruku.setVisibility(View.GONE);
            setOrderStatus(markTypeEnum.name());
            setOrderTime(orderModel.getCreateTime());
        }else if (markTypeEnum.getCode()==MarkTypeEnum.已出库.getCode()&&isReceiver) {
            ll_weishangchuan.setVisibility(View.GONE);
            ll_yiqianshou.setVisibility(View.GONE);
            ll_qianshou_ruku.setVisibility(View.VISIBLE);
        }
        else if(markTypeEnum.getCode() ==MarkTypeEnum.已出库.getCode()&&!isReceiver){
            ll_weishangchuan.setVisibility(View.GONE);
            ll_yiqianshou.setVisibility(View.VISIBLE);
            ll_qianshou_ruku.setVisibility(View.GONE);
            setOrderStatus(getResources().getString(R.string.daiqianshou));
        }
        else{
            this.setVisibility(View.GONE);
        }
    }
    /**
     * 未提交 and 已下单 show the upload panel. Every other mark type shows its enum name and creation
     * time, and the widget is always left visible.
     */
    private void isOrderManger(InventoryPrevSaleOrderModel orderModel){
        MarkTypeEnum markTypeEnum = orderModel.getMarkTypeEnum();
        if(markTypeEnum.getCode()==MarkTypeEnum.未提交.getCode()||markTypeEnum.getCode()==MarkTypeEnum.已下单.getCode()){
            ll_weishangchuan.setVisibility(VISIBLE);
            ll_yiqianshou.setVisibility(GONE);
            ll_qianshou_ruku.setVisibility(GONE);
        }else {
            ll_weishangchuan.setVisibility(GONE);
            ll_yiqianshou.setVisibility(VISIBLE);
            ll_qianshou_ruku.setVisibility(GONE);
            setOrderStatus(markTypeEnum.name());
            setOrderTime(orderModel.getCreateTime());
        }
        this.setVisibility(View.VISIBLE);
    }
    /**
     * Nothing in this class hides ll_qianshou again once it is shown.
     */
    public void showQianshou(){
        ll_qianshou.setVisibility(VISIBLE);
    }
    /**
     * Does not hide the other two panels or change the time text, so the caller is responsible for
     * panel exclusivity.
     */
    public void showStatus(String text){
        setVisibility(VISIBLE);
        ll_yiqianshou.setVisibility(VISIBLE);
        tv_order_status.setText(text);
    }
    /**
     * A null or empty status is ignored and the previous text stays on screen.
     */
    public void setOrderStatus(String status){
        if(!TextUtils.isEmpty(status))
            tv_order_status.setText(status);

    }
    public void setOrderTime(String time){
        // Formats the time with the "yyyy-MM-dd HH:mm" pattern through MyTimeUtils and wraps the
        // result in full-width parentheses.
        String text = "（" + MyTimeUtils.toString(time, "yyyy-MM-dd HH:mm") + "）";
        tv_order_time.setText(text);
    }
    public void setOnTraceOrderScanListener(OnTraceOrderScanListener onTraceOrderScanListener) {
        this.onTraceOrderScanListener = onTraceOrderScanListener;
    }

    public interface OnTraceOrderScanListener {
        void onScan(OrderScanEnum orderScanEnum);
    }
    /**
     * Values correspond to the click sources: 扫码 from ll_weishangchuan, 签收入库 from
     * tv_qianshou_ruku, 查看物流 from tv_wuliu, 签收 from tv_qianshou.
     */
    public enum OrderScanEnum {
        扫码, 查看物流,签收入库,签收,
    }
}
