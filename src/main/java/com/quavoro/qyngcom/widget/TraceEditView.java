/*
 * Edit toolbar inflated from layout_trace_edit, with two bars that swap places. The top bar holds
 * the edit, scan and upload buttons; the bottom bar holds select-all, delete and cancel. Every
 * click is turned into one EditEnum value and passed to the single OnTraceEditViewListener. The
 * host decides when to switch bars through setTopViewShow. The view only switches back by itself
 * on cancel.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class TraceEditView extends LinearLayout implements View.OnClickListener{
	public enum EditEnum{
		编辑,扫码,上传,全选,全选取消,删除,取消
	}

	/**
	 * The view references are set by init from the inflated layout and are never null afterwards,
	 * as long as the layout has every id.
	 */
	LinearLayout ll_edit,ll_scan,ll_top,ll_buttom,ll_update;
	CheckedTextView ck_all;
	TextView tv_delete,tv_cancel;
	private TextView tvUpload;
	OnTraceEditViewListener onTraceEditViewListener;
	

	public TraceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	


	public TraceEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches the layout directly to this view (attachToRoot true), so the returned view is
		// this view itself.
		View view = inflater.inflate(R.layout.layout_trace_edit, this, true);
		ll_edit = (LinearLayout)view.findViewById(R.id.ll_edit);
		ll_scan = (LinearLayout)view.findViewById(R.id.ll_scan);
		ll_top = (LinearLayout)view.findViewById(R.id.ll_top);
		ll_buttom = (LinearLayout)view.findViewById(R.id.ll_buttom);
		ck_all = (CheckedTextView)view.findViewById(R.id.ck_all);
		tv_delete = (TextView)view.findViewById(R.id.tv_delete);
		tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
		ll_update = (LinearLayout)view.findViewById(R.id.ll_update);
		tvUpload = (TextView)view.findViewById(R.id.tv_upload);


		ll_edit.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		ck_all.setOnClickListener(this);
		ll_scan.setOnClickListener(this);
		ll_update.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v == ll_edit){
			if(onTraceEditViewListener!=null)onTraceEditViewListener.onEdit(EditEnum.编辑);
		}else if(v == tv_cancel){
			// Cancel restores the top bar before notifying, so the host gets 取消 with the toolbar
			// already back in its normal state.
			setTopViewShow(true);
			if(onTraceEditViewListener!=null)onTraceEditViewListener.onEdit(EditEnum.取消);
		}else if(v == tv_delete){
			if(onTraceEditViewListener!=null)onTraceEditViewListener.onEdit(EditEnum.删除);
		}else if(v == ck_all){
			// The check state is flipped by hand here, and only when a listener is set. The event
			// sent matches the new state: unchecking sends 全选取消, checking sends 全选.
			if(onTraceEditViewListener!=null){
				if(ck_all.isChecked()){
					ck_all.setChecked(false);
					onTraceEditViewListener.onEdit(EditEnum.全选取消);
				}else{
					ck_all.setChecked(true);
					onTraceEditViewListener.onEdit(EditEnum.全选);
				}
			}
		}else if(v == ll_scan){
			if(onTraceEditViewListener!=null)onTraceEditViewListener.onEdit(EditEnum.扫码);
		}else if(v == ll_update){
			if(onTraceEditViewListener!=null)onTraceEditViewListener.onEdit(EditEnum.上传);
		}
	}

	public void setUploadText(String uploadText) {
		tvUpload.setText(uploadText);
	}

	public void setUpdateVis(boolean vis){
		if(vis){
			ll_update.setVisibility(VISIBLE);
		}else{
			ll_update.setVisibility(GONE);
		}
	}
	
	/**
	 * The two bars are mutually exclusive; exactly one is visible after this call.
	 */
	public void setTopViewShow(boolean isShow){
		if(isShow){
			ll_top.setVisibility(VISIBLE);
			ll_buttom.setVisibility(GONE);
		}else{
			ll_top.setVisibility(GONE);
			ll_buttom.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Sets the checkbox without sending an event, so the host can keep it in sync with its own
	 * selection.
	 */
	public void setCheckAll(boolean isCheck){
		ck_all.setChecked(isCheck);
	}
	
	public interface OnTraceEditViewListener{
		void onEdit(EditEnum edit);
	}



	public void setOnTraceEditViewListener(OnTraceEditViewListener onTraceEditViewListener) {
		this.onTraceEditViewListener = onTraceEditViewListener;
	}
	
}
