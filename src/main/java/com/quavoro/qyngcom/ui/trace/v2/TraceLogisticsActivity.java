/*
 * Shows the logistics trace for one order number. getData posts the number to the logistics-list
 * endpoint. The response fills a carrier header, or shows an empty-header text when no carrier is
 * named. From the last logistics record it builds two list rows. Pull-to-refresh calls getData
 * again with the same number. When a request ends, the spinner stops and an empty view is attached
 * to the list once.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TraceLogisticsAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryDeliveringOrderModel;
import com.quavoro.qyngcom.bean.LogisticsInformation;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.SecurityCheckModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.EmptyView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TraceLogisticsActivity extends ToolBarActivity {

	public static final String DATA_ORDERNUMBER="OrderNumber";

	String OrderNumber;
	MarkTypeEnum markTypeEnum;

	ListView listview;
	TraceLogisticsAdapter adapter;
	ProductItemView piv_head;
	RefreshLayout refreshlayout;
	SecurityCheckModel securityCheckModel;
	TextView tv_head_empty ;

	List<LogisticsInformation> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_logistics);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			OrderNumber = extras.getString(DATA_ORDERNUMBER);
			// MarkTypeEnum is read before initView because the adapter is constructed with it. A
			// missing "MarkTypeEnum" extra makes Bundle.getInt return 0.
			markTypeEnum = MarkTypeEnum.valueOf(extras.getInt("MarkTypeEnum"));
		}
		initView();
		// Without extras nothing loads until the user pulls to refresh, and then the order number
		// is null.
		if(extras!=null){
			getData(OrderNumber);
			refreshlayout.setRefreshing(true);
		}

	}

	private void initView(){
		listview = (ListView) findViewById(R.id.listview);
		piv_head = (ProductItemView) findViewById(R.id.piv_head);
		refreshlayout = (RefreshLayout) findViewById(R.id.refreshlayout);
		tv_head_empty = (TextView) findViewById(R.id.tv_head_empty);

		adapter = new TraceLogisticsAdapter(this,list,markTypeEnum);

		listview.setAdapter(adapter);

		refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData(OrderNumber);
			}
		});

	}

	//设置物流信息头
	private void setData(InventoryDeliveringOrderModel model){
		piv_head.setIsExtend(false);
		piv_head.addItemViewByData("物流名称",model.getLogisticsCompany()).setCenterTextColor(R.color.black);
		piv_head.addItemViewByData("物流单号",model.getLogisticsNo()).setCenterTextColor(R.color.black);
		// The phone row joins area code and number with a hyphen, for example "010" and "1234567"
		// become "010-1234567".
		piv_head.addItemViewByData("联系电话",model.getLogisticsAreaCode()+"-"+model.getLogisticsTel()).setCenterTextColor(R.color.black);
	}


	private void getData(String OrderNumber) {

		RequestParams params = HttpManagerS.params();
		params.addBodyParameter("orderNo",OrderNumber);
		HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
		httpManagerS.send(API.Order.GETLOGISTICSLISTBYORDERNO(), params, new RequestCallBack<NetBean<SecurityCheckModel,SecurityCheckModel>>() {
			@Override
			public void onSuccess(NetBean<SecurityCheckModel, SecurityCheckModel> stringNetBean) {
				// On a failed response only a toast with the server's info is shown; the list and
				// header keep their earlier contents.
				if (stringNetBean.isOk()) {
					securityCheckModel = stringNetBean.getData();
					// The list is emptied before rebuilding. A null model therefore leaves an
					// empty list and an unchanged header.
					list.clear();
					if (securityCheckModel != null) {

						//填充物流信息
						InventoryDeliveringOrderModel operate =securityCheckModel.getDeliverOrder();
						// The header appears only when the deliver order exists and names a
						// logistics company; otherwise tv_head_empty takes its place.
						if (operate == null || TextUtils.isEmpty(operate.getLogisticsCompany())) {
							setInfoHeadView(false);
						} else {
							setInfoHeadView(true);
							setData(securityCheckModel.getDeliverOrder());
						}

						List<LogisticsInformation> logisticsInformationList = securityCheckModel.getListLogisticss();
						if(logisticsInformationList!=null&&logisticsInformationList.size()>0){
							// Only the last record is used. With three records, index 2 becomes
							// two rows. First comes the receiver with 【未签收】 and an empty time.
							// Then comes the sender mechanism with 【已发货】 and that record's create
							// time, with that mechanism also set as the row's receiver.
							LogisticsInformation itemInfo = logisticsInformationList.get(logisticsInformationList.size() - 1);
							list.clear();

							LogisticsInformation logisticsInformation = new LogisticsInformation();
							logisticsInformation.setMechanism(itemInfo.getReceiver() + "【未签收】");
							logisticsInformation.setCreateTime("");
							logisticsInformation.setOrderType(itemInfo.getOrderType());
							logisticsInformation.setReceiver(itemInfo.getReceiver());
							list.add(logisticsInformation);


							logisticsInformation = new LogisticsInformation();
							logisticsInformation.setMechanism(itemInfo.getMechanism() + "【已发货】");
							logisticsInformation.setCreateTime(itemInfo.getCreateTime());
							logisticsInformation.setOrderType(itemInfo.getOrderType());
							logisticsInformation.setReceiver(itemInfo.getMechanism());
							list.add(logisticsInformation);
						}
					}
					// Refreshes the adapter on every successful response, including one that
					// leaves the list empty.
					adapter.notifyDataSetChanged();

				}else{
					ToastUtil.showShort(stringNetBean.getInfo());
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Stops the spinner started in onCreate or by a pull. It then makes sure the empty
				// view exists, so an empty list shows the no-logistics hint.
				refreshlayout.setRefreshing(false);
				addEmptyView(listview);
			}
		});
	}

	//设置infoHead
	private void setInfoHeadView(boolean hasInfo){
		// Exactly one of the header view and the empty-header text is visible at a time.
		if(hasInfo){
			piv_head.setVisibility(View.VISIBLE);
			tv_head_empty.setVisibility(View.GONE);
		}else{
			piv_head.setVisibility(View.GONE);
			tv_head_empty.setVisibility(View.VISIBLE);
		}

	}


	private void addEmptyView(ListView listView) {
		// The empty view is attached to the list's parent only once, so later refreshes reuse it.
		if (listView.getEmptyView() == null) {
			EmptyView emptyView = new EmptyView(this);
			// The list's parent must be a ViewGroup, and the LinearLayout params assume that
			// parent is a LinearLayout.
			emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			emptyView.setImgPoint(R.drawable.img_collect_no);
			emptyView.setTextPoint(getResources().getString(R.string.empty_hint_wuliu));
			((ViewGroup) listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
	}
}
