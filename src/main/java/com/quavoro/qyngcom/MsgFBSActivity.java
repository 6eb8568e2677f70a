/*
 * Resistance-survey message screen: it loads the message list for msgType "抗性调查" through the
 * inherited getList. A bottom menu of three one-entry popups leads to the survey form, the user's
 * own survey list or the circle survey list. Tapping a message fetches its record, using the
 * message's linkUrl as the id, and opens FeedBackDetailsActivity with the survey type. Resuming
 * calls onDismiss on all three popups.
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
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ResistanceUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

public class MsgFBSActivity extends MsgRootActivity implements MsgPopuwindow.OnChooseMsgClick{

	MsgFBSActivity me;
	
	String[] tw = {"抗性调查"};
	String[] wozx = {"我的调查"};
	String[] qzzx = {"圈子调查"};
	
	MsgPopuwindow pop_tw,pop_wozx,pop_qzzx;
	MsgPopuwindow pop;
	
	MsgMenu msgMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		// Assigned before initview and before the first getList call below.
		msgType = "抗性调查";
		
		initview();
		initMsgMenu();
		getList(strLastTime, API.URL_MSG.LIST());
	}
	
	private void initview(){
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
		
		msgMenu.tv_second.setText("抗性调查");
		msgMenu.tv_there.setText("我的调查");
		msgMenu.tv_four.setText("圈子调查");
		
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
		MsgListUtils.redDot("抗性调查");
		// onDismiss is called on each popup on every resume, whether or not it is showing.
		pop_tw.onDismiss();
		pop_qzzx.onDismiss();
		pop_wozx.onDismiss();
	}

	@Override
	protected void getData(String lastTime) {
		super.getData(lastTime);
		
		// Concatenating "" turns a null lastTime into the text "null" before it is sent.
		getList(lastTime+"", API.URL_MSG.LIST());
	}

	@Override
	public void onClick(String title) {
		if (MApplication.getUsermodel() == null) {
            // Without a user, login starts and this screen stays open; LogInUtils is not filled
            // here.
            startActivity(new Intent(me,LoginActivity.class));
        } else {
			if(title.equals(tw[0])){
				// Unlike the feedback screen, no user-type check comes before the survey form.
				Intent intent = new Intent(me, ResistanceActivity.class);
				intent.putExtra("data_type", ResistanceTypeEnum.抗性调查.getCode());
				startActivity(intent);
			}else if(title.equals(wozx[0])){
				Intent intent = new Intent(me, MyFeedBackListActivity.class);
				intent.putExtra(MyFeedBackListActivity.DATA_TITLE,"我的调查");
				intent.putExtra(MyFeedBackListActivity.DATA_TYPE,ResistanceTypeEnum.抗性调查.getCode());
				startActivity(intent);
			}else if(title.equals(qzzx[0])){
				// The circle list gets its extras under MyFeedBackListActivity's key constants.
				Intent intent = new Intent(me, MyCircleFeedBackListActivity.class);
				intent.putExtra(MyFeedBackListActivity.DATA_TITLE,"圈子调查");
				intent.putExtra(MyFeedBackListActivity.DATA_TYPE,ResistanceTypeEnum.抗性调查.getCode());
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void itemClick(String id, String linkUrl) {
		super.itemClick(id, linkUrl);
		
		ResistanceUtils utils = new ResistanceUtils(this);
    	// The listener is set before getById starts the request, so the reply has somewhere to go;
    	// linkUrl, not id, is sent as the record id.
    	utils.setResultListener(new ResistanceUtils.Result() {
			
			@Override
			public void ForResult(boolean netSucess, String info, ResistanceModel model) {
				if (netSucess) {
					Intent intent = new Intent(me, FeedBackDetailsActivity.class);
					intent.putExtra("TITEL", ResistanceTypeEnum.抗性调查.toString());
					// Unlike MsgFBRActivity, data_type is also passed, and set is -1 rather than
					// 1.
					intent.putExtra("data_type", ResistanceTypeEnum.抗性调查.getCode());
					intent.putExtra(ResistanceModel.getSerialversionuid(), model);
					intent.putExtra("set", -1);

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
