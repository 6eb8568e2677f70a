/*
 * Resistance-feedback message screen: it loads the message list for msgType "抗性反馈" through the
 * inherited getList. A bottom menu of three one-entry popups leads to the feedback form, the
 * user's own feedback list or the circle feedback list. Tapping a message fetches its record,
 * using the message's linkUrl as the id, and opens FeedBackDetailsActivity. Resuming calls
 * onDismiss on all three popups.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ResistanceUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

public class MsgFBRActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick{

	MsgFBRActivity me;
	
	String[] tw = {"抗性反馈"};
	String[] wozx = {"我的反馈"};
	String[] qzzx = {"圈子反馈"};
	
	MsgPopuwindow pop_tw,pop_wozx,pop_qzzx;
	
	MsgMenu msgMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		// Assigned before initview and before the first getList call below.
		msgType = "抗性反馈";
		
		initview();
		initMsgMenu();
		
		getList(strLastTime, API.URL_MSG.LIST());
	}
	
	private void initview(){

		// All three popups share the one width returned by getWidth(false).
		int width = getWidth(false);
		
		pop_tw = new MsgPopuwindow(me,tw,width);
		pop_tw.setOnChooseMsgClick(this);
		pop_wozx = new MsgPopuwindow(me,wozx,width);
		pop_wozx.setOnChooseMsgClick(this);
		pop_qzzx = new MsgPopuwindow(me,qzzx,width);
		pop_qzzx.setOnChooseMsgClick(this);
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initMsgMenu(){
		msgMenu = new MsgMenu(me);

		// The first menu slot is hidden; each of the other three shows its own popup above that
		// slot.
		msgMenu.rl_first.setVisibility(View.GONE);
		
		msgMenu.tv_second.setText("抗性反馈");
		msgMenu.tv_there.setText("我的反馈");
		msgMenu.tv_four.setText("圈子反馈");
		
		msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				pop_tw.showAsPullUp(msgMenu.rl_second);
			}
		});
		
		msgMenu.tv_there.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_wozx.showAsPullUp(msgMenu.rl_there);
				
			}
		});
		msgMenu.tv_four.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_qzzx.showAsPullUp(msgMenu.rl_four);
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MsgListUtils.redDot("抗性反馈");
		// onDismiss is called on each popup on every resume, whether or not it is showing.
		pop_tw.onDismiss();
		pop_qzzx.onDismiss();
		pop_wozx.onDismiss();
	}

	@Override
	protected void getData(String lastTime) {
		super.getData(lastTime);
		
		// Paging requests from the base class go to the same list endpoint, with lastTime as the
		// boundary.
		getList(lastTime, API.URL_MSG.LIST());
	}

	@Override
	public void onClick(String title) {
		// Without a user, login starts and this screen stays open; LogInUtils is not filled here.
		if (MApplication.getUsermodel() == null) {
            startActivity(new Intent(me,LoginActivity.class));
        } else {
			if (title.equals(tw[0])){
				// Users of type 抗联专家 get a hint instead of the submission form.
				if(MApplication.getUserTypeEnum() == UserTypeEnum.抗联专家){
					ToastUtil.showShort(getString(R.string.hint_resistance_zhuanjia));
				}else {
					Intent intent = new Intent(me, ResistanceActivity.class);
					intent.putExtra("data_type", ResistanceTypeEnum.抗性反馈.getCode());
					startActivity(intent);
				}
			}else if(title.equals(wozx[0])){
				Intent intent = new Intent(me, MyFeedBackListActivity.class);
				intent.putExtra(MyFeedBackListActivity.DATA_TITLE,"我的反馈");
				intent.putExtra(MyFeedBackListActivity.DATA_TYPE,ResistanceTypeEnum.抗性反馈.getCode());
				startActivity(intent);
			}else if(title.equals(qzzx[0])){
				// The circle list gets its extras under MyFeedBackListActivity's key constants.
				Intent intent = new Intent(me, MyCircleFeedBackListActivity.class);
				intent.putExtra(MyFeedBackListActivity.DATA_TITLE,"圈子反馈");
				intent.putExtra(MyFeedBackListActivity.DATA_TYPE,ResistanceTypeEnum.抗性反馈.getCode());
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void itemClick(String id, String linkUrl) {
		super.itemClick(id, linkUrl);
		
		// The listener is set before getById starts the request, so the reply has somewhere to go;
		// linkUrl, not id, is sent as the record id.
		ResistanceUtils utils = new ResistanceUtils(this);
    	utils.setResultListener(new ResistanceUtils.Result() {
			
			@Override
			public void ForResult(boolean netSucess, String info, ResistanceModel model) {
				if (netSucess) {
					Intent intent = new Intent(me, FeedBackDetailsActivity.class);
					intent.putExtra("TITEL",ResistanceTypeEnum.抗性反馈.toString());
					intent.putExtra(ResistanceModel.getSerialversionuid(), model);
					// set is 1 here, while MsgFBSActivity passes -1.
					intent.putExtra("set",1);

					me.startActivity(intent);
				} else {
					// A failure with empty info shows nothing.
					if (!TextUtils.isEmpty(info))
						ToastUtil.showShort(info);
				}
			}
		});
		
		utils.getById(linkUrl);
	}

}
