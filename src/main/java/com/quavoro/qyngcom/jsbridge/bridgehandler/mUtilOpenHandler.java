/*
 * Turns a JSON "open" request from the web page into an Android screen launch. handler parses the
 * message into a name and a params object and passes both to parseToAct. parseToAct compares the
 * name against fixed strings and, in the matching branch, reads the keys it needs from params,
 * puts them on an Intent as extras and starts the screen. Most order and check screens start
 * through startActivityForResult with request code 0, and those branches need context to be an
 * Activity; the rest use plain startActivity. A name that matches no branch does nothing, and
 * parse or lookup failures are caught and printed.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.handlers.UtilOpenHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.MemberCertificationActivity2;
import com.quavoro.qyngcom.SaleCountActivity;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.ui.activation.ActivationHistoryActivity;
import com.quavoro.qyngcom.ui.activation.ActivationSelectCustomerActivity;
import com.quavoro.qyngcom.ui.order.AllotDetailActivity;
import com.quavoro.qyngcom.ui.order.RefundDetailActivity;
import com.quavoro.qyngcom.ui.order.SendOutDetailActivity;
import com.quavoro.qyngcom.ui.trace.FahuoFuheActivity;
import com.quavoro.qyngcom.ui.trace.TiaohuoFuheCaiwuActivity;
import com.quavoro.qyngcom.ui.trace.TiaohuoFuheDetailActivity;
import com.quavoro.qyngcom.ui.trace.TiaohuoFuheNeiqinActivity;
import com.quavoro.qyngcom.ui.trace.TuihuoFuheCaiWuActivity;
import com.quavoro.qyngcom.ui.trace.TuihuoFuheDetailActivity;
import com.quavoro.qyngcom.ui.trace.TuihuoFuheNeiqinActivity;
import com.quavoro.qyngcom.ui.trace.v2.BillInfoActivity;
import com.quavoro.qyngcom.utils.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler whose parseToAct maps request names to screens; the context field it launches
 * from comes from UtilOpenHandler.
 */
public class mUtilOpenHandler extends UtilOpenHandler {

    /**
     * Values of the "name" key in the bridge message. parseToAct compares them with equals, so a
     * request must match exactly, case included. Two more names, activeCode and
     * activeCodeOperateList, are written inline at the end of parseToAct.
     */
    private static final String WEBVIEW = "webview";
    private static final String SALEHISTORYLIST = "salehistorylist";
    private static final String PROFILE = "profile"; //用户信息
    private static final String PROFILEEDIT = "profileedit";
    private static final String PREV_SALE_ORDER_DETAIL = "prev_sale_order_detail";//发货详情
    private static final String SALE_ORDER_DETAIL = "sale_order_detail";//发货详情
    private static final String CHECK_PREV_SALE_ORDER_DETAIL = "check_prev_sale_order_detail";//核对旧版发货订单
    private static final String PREV_REFUND_ORDER_DETAIL = "prev_refund_order_detail";
    private static final String REFUND_ORDER_DETAIL = "refund_order_detail";
    private static final String CHECK_PREV_REFUND_ORDER_DETAIL = "check_prev_refund_order_detail";// 退货核对订单
    private static final String CHECK_PREV_REFUND_ORDER_MONEY_DETAIL = "check_prev_refund_order_money_detail"; //退货财务主管核对订单详情
    private static final String PREV_ALLOCATION_ORDER_DETAIL = "prev_allocation_order_detail";
    private static final String ALLOCATION_ORDER_DETAIL = "allocation_order_detail";
    private static final String CHECK_PREV_ALLOCATION_ORDER_DETAIL = "check_prev_allocation_order_detail";// 调货核对订单
    private static final String CHECK_PREV_ALLOCATION_ORDER_MONEY_DETAIL = "check_prev_allocation_order_money_detail";
    private static final String ORDER_DETAIL_CHECK = "order_detail_check";

    public mUtilOpenHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        super.handler(data, function);
        try {
            JSONObject o = new JSONObject(data);
            // getString and getJSONObject throw JSONException when a key is missing. A message
            // without a params object therefore never reaches parseToAct, even for names like
            // activeCode that read nothing from params. The catch below also receives exceptions
            // that escape parseToAct itself.
            String name = o.getString("name");
            JSONObject params = o.getJSONObject("params");
            parseToAct(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseToAct(String name, JSONObject params) {


        if (name.equals(WEBVIEW)){
            try {
                String url = params.getString("url");
                url += "&IsAndroid=1";
                Intent intent = new Intent(context, CircleProcessActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equals(SALEHISTORYLIST)) {
            try {
                String id = params.getString("id");
                Intent i = new Intent(context,SaleCountActivity.class);
                i.putExtra("id", id);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (name.equals(PROFILE)) {

            // userId starts as null and the lookup failure is caught on its own, so the user info
            // screen opens even when "id" is missing. In that case the + "" concatenation below
            // turns the null into the text "null".
            String userId = null;
            try {
                userId = params.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommUtils.goUserInfoActivity(context,userId + "");
        } else if (name.equals(PROFILEEDIT)) {
            try {
                String id = params.getString("id");
                // getBoolean throws when "editable" is missing or is not a boolean. The
                // JSONException is caught below and no screen opens.
                boolean editable = params.getBoolean("editable");
                // With editable false nothing happens, so the EDITABLE extra that is put on the
                // intent is always true.
                if (editable) {
                    Intent intent = new Intent(context, MemberCertificationActivity2.class);
                    intent.putExtra("ID", id);
                    intent.putExtra("EDITABLE", editable);
                    context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(name.equals(PREV_SALE_ORDER_DETAIL)) {
            //发货详情
            try {
                // The extra key differs by target screen: order_number_key here, OrderNumber for
                // the FahuoFuhe screen and data_ordernumber for the Tuihuo and Tiaohuo screens.
                // Change a key only together with the screen that reads it.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, SendOutDetailActivity.class);
                intent.putExtra("order_number_key",orderNo);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.equals(SALE_ORDER_DETAIL)) {
            //发货详情
            try {
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, FahuoFuheActivity.class);
                intent.putExtra("OrderNumber", orderNo);
                // Same screen as CHECK_PREV_SALE_ORDER_DETAIL below. This branch passes isEdit
                // false and uses plain startActivity, while the check branch passes true and
                // starts for a result.
                intent.putExtra("isEdit",false);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(CHECK_PREV_SALE_ORDER_DETAIL)) {
            //核对旧版发货订单
            try {
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, FahuoFuheActivity.class);
                intent.putExtra("OrderNumber", orderNo);
                // The next line casts context to Activity to launch for a result. A non-Activity
                // context throws ClassCastException, which this catch of JSONException does not
                // take. The exception then leaves parseToAct and, when the call came through
                // handler, is printed there.
                intent.putExtra("isEdit",true);
                ((Activity)context).startActivityForResult(intent,0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //退货退货详情
        } else if (name.equals(PREV_REFUND_ORDER_DETAIL)) {
            try {
                // Plain launch of the refund detail screen, keyed by order_number_key.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context,RefundDetailActivity.class);
                intent.putExtra("order_number_key",orderNo);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(name.equals(REFUND_ORDER_DETAIL)) {
            //退货订单详情
            try {
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, TuihuoFuheDetailActivity.class);
                intent.putExtra("data_ordernumber", orderNo);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(CHECK_PREV_REFUND_ORDER_MONEY_DETAIL)) {
            //退货财务第二节点
            try {
                // All result-launched screens in this method use request code 0, so the hosting
                // Activity cannot tell them apart by request code. As above, the cast needs an
                // Activity context.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, TuihuoFuheCaiWuActivity.class);
                intent.putExtra("data_ordernumber", orderNo);
                ((Activity)context).startActivityForResult(intent,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(CHECK_PREV_REFUND_ORDER_DETAIL)) {
            //退货内勤第二节点
            try {
                // Back-office check of a refund order. It differs from the money check above only
                // in the target screen.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context, TuihuoFuheNeiqinActivity.class);
                intent.putExtra("data_ordernumber", orderNo);
                ((Activity)context).startActivityForResult(intent,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.equals(PREV_ALLOCATION_ORDER_DETAIL)) {
            //调货旧版详情
            try {
                // Plain launch of the allocation detail screen, keyed by order_number_key like the
                // sale and refund detail branches.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context,AllotDetailActivity.class);
                intent.putExtra("order_number_key",orderNo);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(ALLOCATION_ORDER_DETAIL)) {
            //调货订单详情
            try {
                // Unlike the sale and refund detail branches, this allocation detail screen starts
                // for a result, so this branch also needs an Activity context.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context,TiaohuoFuheDetailActivity.class);
                intent.putExtra("data_ordernumber",orderNo);
                ((Activity)context).startActivityForResult(intent,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(CHECK_PREV_ALLOCATION_ORDER_MONEY_DETAIL)) {
            //调货财务核对
            try {
                // Financial check of an allocation order, started for a result with request code
                // 0.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context,TiaohuoFuheCaiwuActivity.class);
                intent.putExtra("data_ordernumber",orderNo);
                ((Activity)context).startActivityForResult(intent,0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.equals(CHECK_PREV_ALLOCATION_ORDER_DETAIL)) {
            //调货内勤核对
            try {
                // Back-office check of an allocation order. It differs from the money check above
                // only in the target screen.
                String orderNo = params.getString("orderNo");
                Intent intent = new Intent(context,TiaohuoFuheNeiqinActivity.class);
                intent.putExtra("data_ordernumber",orderNo);
                ((Activity)context).startActivityForResult(intent,0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  else if (name.equals(ORDER_DETAIL_CHECK)) {
            //详情页内勤核对
            try {
                // optString and optInt do not throw. A missing orderNo becomes "" and a missing
                // orderType becomes 0, so this branch always reaches startActivity and opens
                // BillInfoActivity.
                String orderNo = params.optString("orderNo");
                int orderType = params.optInt("orderType");
                QueryTypeEnum.我的订单.getCode();
                Intent intent;
                if(orderType == 1) {
                    intent = new Intent(context,BillInfoActivity.class);
                    intent.putExtra("OrderNumber", orderNo);
                }else if(orderType == 2) {
                    intent = new Intent(context, BillInfoActivity.class);
                    intent.putExtra("OrderNumber", orderNo);
                }else {
                    intent = new Intent(context, BillInfoActivity.class);
                    intent.putExtra("OrderNumber", orderNo);
                }
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (name.equals("activeCode")) {
            // These two branches read no params and sit outside any try. A launch failure here
            // propagates to the catch in handler.
            context.startActivity(new Intent(context, ActivationSelectCustomerActivity.class));
        }
        else if (name.equals("activeCodeOperateList")) {
            context.startActivity(new Intent(context, ActivationHistoryActivity.class));
        }

    }
}
