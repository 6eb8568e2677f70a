/*
 * Shows a pull-to-refresh, paged list of sale records for the circle id passed as the "id" extra,
 * with a filter menu. getList posts the page, circle id and any chosen type ids, then either
 * appends the results or replaces the list, depending on the inherited isAdd flag. The refresh
 * base class calls getData with a page number, which leads back to getList. The filter item loads
 * categories, shows a selection dialog, and on confirm stores the chosen ids as a comma-separated
 * infoTypeIds and reloads page 1.
 */
package com.quavoro.qyngcom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.adapter.SaleRecordAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.Salerecord;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.widget.TypeSelectView;
import com.quavoro.uihelper.uiview.PullToRefreshView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 历史页
 */
@Deprecated
public class SaleCountActivity extends pullToRefreshRootActivity{
	private SaleCountActivity me;
	SaleRecordAdapter adapter;
	ListView lv_ask;
	/**
	 * cirleId is taken from the "id" extra in init and sent as circleId on every list request.
	 */
	String url, type, cirleId;
	PullToRefreshView pullToRefreshView = null;
	/**
	 * The same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged updates the ListView.
	 */
	List<Salerecord> List = new ArrayList<Salerecord>();
	/**
	 * Null until a filter is confirmed; an empty string means nothing was selected, and in both
	 * cases the parameter is left out of the request.
	 */
	String infoTypeIds;
	int sumpage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		init();
		// page is inherited from the refresh base class and drives the first load.
		getList(""+page, cirleId);
	}
	private void init() {
		me=this;
		cirleId=getIntent().getStringExtra("id");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lv_ask = (ListView) findViewById(R.id.list_feedback);
		lv_ask.setDividerHeight(0);
		setRefreshing(true);
		adapter = new SaleRecordAdapter(me, List);
		lv_ask.setAdapter(adapter);
	}

	public void getList(String page, String toyId){
		Loading(true);
		String url = API.URL_PARANT.CIRCLE_SALEINFO();
		RequestParams params = HttpManagerS.params();
		params.addBodyParameter("page",  page);
		params.addBodyParameter("circleId", toyId);
		if(!MTextUtils.isEmpty(infoTypeIds)){
			params.addBodyParameter("infoTypeIds",  infoTypeIds);
		}
		new HttpManagerS.Builder().setContext(me).build()
				.send(url, params, new RequestCallBack<NetBean<?, Salerecord>>() {
					@Override
					public void onSuccess(NetBean<?, Salerecord> info) {
						// A non-empty result is appended when isAdd is set and replaces the list
						// otherwise. An empty or failed result while appending rolls page back by
						// one, so the next footer pull asks for the same page again; for example,
						// an empty page 3 sets page back to 2. An empty result on a fresh load
						// leaves the old rows showing.
						if(info.isOk()){
							ArrayList<Salerecord> templist = info.getDatas();
							if(templist !=null && templist.size()>0){
								if(isAdd){
									if(templist !=null)
										List.addAll(templist);
									else{
										SaleCountActivity.this.page --;
										Alert.ShowInfo(me, "没有更多数据了");
									}
								}else{
									List.clear();
									List.addAll(templist);
								}
								adapter.notifyDataSetChanged();
							}else{
								if(isAdd){
									SaleCountActivity.this.page --;
									Alert.ShowInfo(me, "没有更多数据了");
								}
							}

						}else if(isAdd){
							SaleCountActivity.this.page --;
						}
						// Every success path ends by clearing the refresh and loading indicators
						// and completing both the header and the footer pull.
						setRefreshing(false);
						Loading(false);
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();

					}

					@Override
					public void onFailure(Exception e, String s) {
						super.onFailure(e, s);
						if(isAdd){
							SaleCountActivity.this.page --;
						}
						setRefreshing(false);
						Loading(false);
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}
				});
	}

	/**
	 * Builds the adapter on first use; afterwards it gives the adapter the new list and redraws.
	 */
	protected void refreshData(List<Salerecord> List) {
		if(adapter==null){
			adapter = new SaleRecordAdapter(me, List);
			lv_ask.setAdapter(adapter);
		}else{
			adapter.setList(List);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItem(menu);
		return true;
	}
	private void addMenuItem(Menu menu){
		// Item id 0 is the one onOptionsItemSelected matches to open the filter.
		MenuItem item=menu.add(0,0,0,"筛选");
		item.setIcon(R.drawable.nav_shaixuan_pressed);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case 0:
				getSortInfo();
				break;
			default:
				break;
		};
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void getData(int page) {
		super.getData(page);
		getList(""+page,cirleId);
	}

	/**
	 * Expects JSON with "isOk", a "datas" array of objects holding "Name" and "Id", and "info" for
	 * the error text; each Id is stored as the SortModel's userId.
	 */
	private void getSortInfo() {
		String url = API.URL_PARANT.CIRCLE_SORTNUM();
		new HttpManagerS.Builder().setContext(me).build()
				.send(url, HttpManagerS.params(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							try {
								JSONObject object = new JSONObject(result);
								if (object.getBoolean("isOk")) {
									JSONArray array = object.getJSONArray("datas");
									ArrayList<SortModel> list = new ArrayList<SortModel>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject userJson = array.getJSONObject(i);
										SortModel model = new SortModel();
										String name=userJson.getString("Name");
										model.setName(name);
										String userId = userJson.getString("Id");
										model.setUserId(userId);
										list.add(model);
									}
									showSlectDialog(list);
								} else {
									String info = object.getString("info");
									Alert.ShowInfo(me, info);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						setRefreshing(false);
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}
					@Override
					public void onFailure(Exception error, String msg) {
						super.onFailure(error, msg);
						setRefreshing(false);
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}
				});

	};

	/**
	 * Full-screen dialog drawn at 0.9 alpha; the choices are added only after it is shown and its
	 * buttons are wired.
	 */
	private void showSlectDialog(final ArrayList<SortModel> salerecordArrayList) {
		final Dialog dialog = new Dialog(this, R.style.DialogFullscreen);
		dialog.setContentView(R.layout.dialog_type_select);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha=0.9f;
		window.setAttributes(lp);
		dialog.show();
		final TypeSelectView selectView = (TypeSelectView) dialog.findViewById(R.id.type_view);
		View cancelBtn = dialog.findViewById(R.id.cancel_btn);
		View confirmBtn = dialog.findViewById(R.id.confirm_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<SortModel> models=new ArrayList<SortModel>();
				List<String> textList = selectView.getSelectTexts();

				// Maps each selected label back to the first category with the same name; labels
				// with no match are dropped.
				for (int i = 0; i < textList.size(); i++) {
					String name = textList.get(i);
					for (int j = 0; j < salerecordArrayList.size(); j++) {
						SortModel saleRecordModel = salerecordArrayList.get(j);
						if(name.equals(saleRecordModel.getName())){
							models.add(saleRecordModel);
							break;
						}
					}
				}
				// Joins the chosen ids with commas, for example ids 4 and 9 give "4,9"; choosing
				// nothing leaves "".
				infoTypeIds="";
				for (int i = 0; i < models.size(); i++) {
					infoTypeIds+=models.get(i).getUserId();
					if(i!=models.size()-1){
						infoTypeIds+=",";
					}
				}

					// Requests page 1 directly with the new filter and closes the dialog.
					getList("1",cirleId);
					dialog.dismiss();
					return;
			}
		});

		selectView.addData(salerecordArrayList);
	}
}
