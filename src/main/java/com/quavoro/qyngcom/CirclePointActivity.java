/*
 * Shows a list of circle tip messages and lets the user load older ones, clear them all, or open
 * one. Each entry is shown as either a like or a comment. Every request goes through circleUtils.
 * Results come back through OnSussess, OnFila or OnError, chosen by the CircleUtils.Type. datas is
 * the one list behind the adapter: load results are appended to it and a clear empties it, and
 * each change is followed by notifyDataSetChanged.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.bean.WeedCircleTipModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.CircleUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class CirclePointActivity extends ToolBarActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,CircleUtils.CircleListener {
	CirclePointActivity me;
	ListView lv;
	TextView tv_more;
	CommonAdapter<WeedCircleTipModel> adapter = null;
	List<WeedCircleTipModel> datas = new ArrayList<>();
	MenuItem clearItem;
	
	CircleUtils circleUtils;

	
	/**
	 * Passed as the first argument of every getUnReadMsgList call; it is "0" for the first load
	 * and becomes "1" once the user asks for more.
	 */
	String isRead="0";
	boolean isAdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_point);
		me = this;
		circleUtils=new CircleUtils(me);
		initView();
		initAdapter();
		
		// The first load passes an empty second argument; each later request passes the createTime
		// of the last loaded entry instead.
		circleUtils.getUnReadMsgList(isRead, "");
		
		circleUtils.setCircleListener(this);
		
	
	}
	
	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		tv_more = (TextView) findViewById(R.id.tv_more);
		lv.setOnItemClickListener(this);
		
		tv_more.setOnClickListener(this);
	}

	private void initAdapter() {
		adapter = new CommonAdapter<WeedCircleTipModel>(me, datas,
				R.layout.adapter_circle_point) {

			@Override
			public void convert(ViewHolder holder, WeedCircleTipModel model) {
				holder.setText(R.id.tv_name, model.getNickName())
						.setText(R.id.tv_content, model.getContent())
						.setText(R.id.tv_time, MyTimeUtils.toString(model.getCreateTime(), "MM-dd"))
						.setImageByUri(R.id.img_head, model.getHeadPic());
				String operateType=model.getOperateType();
				// Rows of type "点赞" hide the comment text and show img_sup. Rows of type "评论" do
				// the reverse and fill in the comment. Each branch sets both views because the
				// adapter reuses row views.
				if(operateType.equals("点赞")){
					holder.setVisible(R.id.tv_comment, false);
					holder.setVisible(R.id.img_sup, true);
				}
				if(operateType.equals("评论")){
					holder.setVisible(R.id.tv_comment, true);
					holder.setVisible(R.id.img_sup, false);
					holder.setText(R.id.tv_comment, model.getComment());
				}
			}

		};
		lv.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItem(menu);
		return true;

	}

	private void addMenuItem(Menu menu) {
		// Item id 0 is the id that onOptionsItemSelected checks to start ClearAllTip.
		clearItem = menu.add(0, 0, 0, "清空");
		clearItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			circleUtils.ClearAllTip();
			
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The last entry's createTime is used as the paging cursor. With three entries loaded,
		// datas.get(2).getCreateTime() is sent. With none loaded, the more button is hidden and no
		// request is made.
		if (v == tv_more) {
			isRead="1";
			int size=datas.size();
			if(datas!=null&&size>0){
				String createTime=datas.get(size-1).getCreateTime();
				circleUtils.getUnReadMsgList(isRead,createTime);
				 isAdd=true;
			}else{
				tv_more.setVisibility(View.GONE);
			}
		
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WeedCircleTipModel	itemAtPosition=(WeedCircleTipModel) lv.getItemAtPosition(position);
		Intent i=new Intent(me,CircleDetailActivity.class);
		// putExtra only accepts a WeedCircleTipModel here if it is Serializable or Parcelable. The
		// receiver must read the same "modle" key.
		i.putExtra("modle", itemAtPosition);
		startActivity(i);
	}

	@Override
	public void OnFila(CircleUtils.Type type, String msg) {
		Alert.ShowInfo(me, msg);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnSussess(CircleUtils.Type type, Object obj) {
		switch (type) {
		// A non-empty page is appended. An empty page hides the more button, since there is
		// nothing older to fetch. If datas is still empty after that, the clear item is hidden
		// too.
		case UNREADMSGLIST:
			List<WeedCircleTipModel> circleTipModels= (List<WeedCircleTipModel>) obj;
			if(circleTipModels!=null&&circleTipModels.size()>0){
				datas.addAll(circleTipModels);
			}else{
				tv_more.setVisibility(View.GONE);
			}
			if(datas.size()<=0){
				clearItem.setVisible(false);
			}
			adapter.notifyDataSetChanged();
			break;
		// After the clear succeeds, the list, the more button and the clear item are all reset
		// together.
		case CLEARALLTIP:
			clearItem.setVisible(false );
			tv_more.setVisibility(View.GONE);
			datas.clear();
			adapter.notifyDataSetChanged();
			Alert.ShowInfo(me, "清除完成!");
			break;
		}

	
	}

	@Override
	public void OnError(CircleUtils.Type type, String msg) {
	}

}
