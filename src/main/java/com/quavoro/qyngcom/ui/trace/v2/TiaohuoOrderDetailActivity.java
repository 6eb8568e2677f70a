/*
 * Shows one order's details and lets the user start scanning it. onResume takes the copy saved by
 * traceOrderDBI when one exists, or else asks OrderInteractorImpl to load the order. Both paths
 * end in onOrderDetail, which fills three header ProductItemViews, the remark and a product list.
 * The scan button saves the shown order, then opens TiaoHuoOrderScanDetailActivity for a result.
 * If that result carries a finish flag, this screen closes too.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;
import com.quavoro.qyngcom.widget.TraceOrderStatus;

import java.util.ArrayList;
import java.util.List;

public class TiaohuoOrderDetailActivity extends ToolBarActivity implements
		OrderListInteractorI,AdapterView.OnItemClickListener{

	/**
	 * Same key string that initData reads from the extras, so callers should use this constant to
	 * pass the order number.
	 */
	public static final String INTENT_KEY_ORDERNUMBER = "OrderNumber";

	TraceOrderStatus tos_scan;
	ProductItemView pv_zhidan;
	ProductItemView pv_tiaochufang;
	ProductItemView pv_tiaorufang;
	ListView listview;
	TextView tv_remark;

	String OrderNumber;
	AntiProComItemAdapter<InventoryOrderDetailModel> adapter;

	TraceOrderDBI traceOrderDBI;
	TraceProductDBI traceProductDBI;
	OrderInteractorImpl orderInteractorImpl;
	LogSendDBI logSendDBI;

	InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
	List<InventoryOrderDetailModel> inventoryOrderDetailModels = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_tiaohuo_orderdetail);
		initView();
		initData();
	}



	private void initView() {
		pv_zhidan = (ProductItemView) findViewById(R.id.pv_zhidan);
		pv_tiaochufang = (ProductItemView) findViewById(R.id.pv_tiaochufang);
		pv_tiaorufang = (ProductItemView) findViewById(R.id.pv_tiaorufang);
		tos_scan = (TraceOrderStatus) findViewById(R.id.tos_scan);
		listview = (ListView) findViewById(R.id.listview);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		tos_scan.setOnTraceOrderScanListener(new TraceOrderStatus.OnTraceOrderScanListener() {
			@Override
			public void onScan(TraceOrderStatus.OrderScanEnum orderScanEnum) {
				// Only the 扫码 value of the scan enum does anything; every other value is ignored.
				if (orderScanEnum == TraceOrderStatus.OrderScanEnum.扫码) {
					// 扫码 跳转
					if (logSendDBI.isUpLoading(inventoryPrevSaleOrderModel.getOrderNumber())) {
						ToastUtil.showShort(R.string.trace_warning_order_uploading);
					} else {
						// The order is saved locally first; the scan screen then receives only the
						// order number.
						traceOrderDBI.saveNetOrder(inventoryPrevSaleOrderModel);
						Intent intent = new Intent(TiaohuoOrderDetailActivity.this, TiaoHuoOrderScanDetailActivity.class);
						intent.putExtra("intent_key_ordernumber", inventoryPrevSaleOrderModel.getOrderNumber());
						// The result comes back to onActivityResult under
						// REQUEST_CODE_QRSCAN_DETAIL (2).
						startActivityForResult(intent, REQUEST_CODE_QRSCAN_DETAIL);
					}
				}
			}
		});
		listview.setOnItemClickListener(this);
		listview.setFocusable(false);
	}



	/**
	 * Called after initView. The listeners set up there read these DB objects only on user
	 * interaction, which can only happen after onCreate has run both methods.
	 */
	private void initData() {
		traceOrderDBI = new TraceOrderDBImpl();
		traceProductDBI = new TraceProductDBImpl();
		logSendDBI = new LogSendDBImpl();
		// Constructed with this activity, which implements OrderListInteractorI, so loaded orders
		// arrive through onOrderDetail.
		orderInteractorImpl = new OrderInteractorImpl(this, this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With no extras, OrderNumber stays null and is passed as null to every later lookup.
			OrderNumber = extras.getString("OrderNumber");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again every time the user comes back from the scan screen, so the shown data is
		// reloaded. The saved copy wins when hasScaned is true. If getScanCount still returns
		// null, it falls back to the remote load.
		if (traceOrderDBI.hasScaned(OrderNumber)) {
			inventoryPrevSaleOrderModel = traceOrderDBI.getScanCount(OrderNumber);
			if (inventoryPrevSaleOrderModel == null) {
				orderInteractorImpl.GetDetailsByOrderNo(OrderNumber, OrderType.调货单.getCode());
			} else {
				onOrderDetail(inventoryPrevSaleOrderModel);
			}
		} else {
			orderInteractorImpl.GetDetailsByOrderNo(OrderNumber, OrderType.调货单.getCode());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on RESULT_OK with non-null data and only for our request code.
		// "return_key_finish" defaults to false, so a missing flag keeps this screen open.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == REQUEST_CODE_QRSCAN_DETAIL) {
				boolean finish = data.getBooleanExtra("return_key_finish", false);
				if (finish) {
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onOrderDetail(InventoryPrevSaleOrderModel data) {
		// A null result is ignored, and whatever was shown before stays on screen.
		if (data != null) {
			inventoryPrevSaleOrderModel = data;
			setZhiDan(data);
			setTiaoChu(data);
			setTiaoRu(data);
			tv_remark.setText(data.getResume());
			tos_scan.ShowView(data, QueryTypeEnum.管理);
			List<InventoryOrderDetailModel> ls = data.getDetailList();
			// The adapter wraps this same list, so it is cleared and refilled rather than
			// replaced. A null detail list leaves it empty.
			inventoryOrderDetailModels.clear();
			if (ls != null) {
				inventoryOrderDetailModels.addAll(ls);
			}
			// A fresh adapter is built on every load and rows are drawn by convert.
			adapter = new AntiProComItemAdapter<InventoryOrderDetailModel>(this, inventoryOrderDetailModels) {
				@Override
				public void convert(ProductItemView productItemView, InventoryOrderDetailModel inventoryOrderDetailModel) {
					String strZengci=null;
					//数量
					double doubleNum = inventoryOrderDetailModel.getOrderQuantity();
					//赠品数量
					double doubleTimes = inventoryOrderDetailModel.getPremiumQuantity();

					String strNum = NumberUtil.beautify(doubleNum);
					// Both quantities are formatted through NumberUtil.beautify before they are
					// shown; the unit below falls back to "" when the unit name is empty.
					strZengci = NumberUtil.beautify(doubleTimes);

					productItemView.setBackgroundColor(Color.WHITE);

					String unit ="";
					if(!TextUtils.isEmpty(inventoryOrderDetailModel.getUnitName())){
						unit = inventoryOrderDetailModel.getUnitName();
					}

					Resources strings = getResources();
					

					productItemView.addItemViewByData(strings.getString(R.string.changpingmingcheng), inventoryOrderDetailModel.getProName());
					productItemView.addItemViewByData(strings.getString(R.string.guigexinghao), inventoryOrderDetailModel.getProSpecifications());
					productItemView.addItemViewByData(strings.getString(R.string.tiaochushuliang), strNum, unit);

					// The gift row is added only when the gift quantity is positive. For example,
					// 2.0 adds the row and 0.0 goes to the else branch. There, any row already
					// titled with the gift label on this item view is hidden, and no new row is
					// added.
					if (doubleTimes > 0) {
						productItemView.addItemViewByData(getString(R.string.zengpinshuliang), strZengci, unit);

					} else {
						ProductSetView productSetView = productItemView.getProductSetViewByTitle(strings.getString(R.string.zengpinshuliang));

						if (productSetView != null) {
							productSetView.setVisibility(View.GONE);
						}
					}

					productItemView.setIsExtend(false);
				}
			};
			listview.setAdapter(adapter);
		}
	}


	/**
	 * Nothing to do when loading ends; no loading indicator is tracked here.
	 */
	@Override
	public void onFinished() {

	}

	private void setZhiDan(InventoryPrevSaleOrderModel data) {
		Resources strings = getResources();
		pv_zhidan.setIsExtend(false);
		pv_zhidan.addItemViewByData(strings.getString(R.string.zhidanrenyuan), data.getCreateManName());
		pv_zhidan.addItemViewByData(strings.getString(R.string.danjubianhao), data.getOrderNumber());
	}

	private void setTiaoChu(InventoryPrevSaleOrderModel data) {
		Resources strings = getResources();
		pv_tiaochufang.setIsExtend(false);
		pv_tiaochufang.addItemViewByData(strings.getString(R.string.tiaochujigou), data.getMechanism());
		pv_tiaochufang.addItemViewByData(strings.getString(R.string.lianxirenyuan), data.getMechanismName());
		pv_tiaochufang.addItemViewByData(strings.getString(R.string.lianxidianhua), data.getMechanismPhone());

	}

	private void setTiaoRu(InventoryPrevSaleOrderModel data) {
		Resources strings = getResources();
		pv_tiaorufang.setIsExtend(false);
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.tiaorujigou), data.getReceiver());
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.kehumingcheng), data.getReceiverManName());
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.kehudianhua), data.getReceiverManTel());
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.tiaorudizhi), data.getReceiptAddress());
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.lianxirenyuan), data.getContact());
		pv_tiaorufang.addItemViewByData(strings.getString(R.string.lianxidianhua), data.getContactTel());
	}

	/**
	 * Matched in onActivityResult to tell the scan screen's result apart from others.
	 */
	private static final int REQUEST_CODE_QRSCAN_DETAIL = 2;

	/**
	 * The list has this listener registered, but clicks on product rows do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
