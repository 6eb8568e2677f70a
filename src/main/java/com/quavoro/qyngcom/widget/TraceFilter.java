/*
 * Filter panel inflated from layout_trace_filter. It edits one shared OrderTypeEntity: an order
 * type radio group, a mark type radio group, and a start and end date picked as yyyy-MM-dd text.
 * Radio changes write codes into the entity right away. The dates are copied in only when done is
 * pressed, and then the same entity is handed to OnTraceFilterListener. Reset restores the
 * defaults: 发货单, 全部 and empty dates.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.model.entity.OrderTypeEntity;
import com.quavoro.qyngcom.utils.DatePickerUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;

public class TraceFilter extends LinearLayout implements View.OnClickListener {

	TextView tv_start_time,tv_stop_time;
	RadioGroup rg_djlx,rg_djzt;
	Button btn_rest,btn_done;
	/**
	 * Created once by rest() and reused afterwards; callers of getOrderTypeEntity and onFilterBack
	 * all hold this same instance.
	 */
	OrderTypeEntity orderTypeEntity;
	OnTraceFilterListener onTraceFilterListener;
	Context context;

	public TraceFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TraceFilter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_trace_filter, this, true);
		rg_djlx = (RadioGroup)view.findViewById(R.id.rg_djlx);
		rg_djzt = (RadioGroup)view.findViewById(R.id.rg_djzt);
		tv_start_time = (TextView)view.findViewById(R.id.tv_start_time);
		tv_stop_time = (TextView)view.findViewById(R.id.tv_stop_time);
		btn_rest = (Button)view.findViewById(R.id.btn_rest);
		btn_done = (Button)view.findViewById(R.id.btn_done);


		// Changing a radio button writes the matching code into the entity right away, with no
		// need to press done.
		rg_djlx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_fhd) {
					orderTypeEntity.setOrderType(OrderType.发货单.getCode());
				} else if (checkedId == R.id.rb_thd) {
					orderTypeEntity.setOrderType(OrderType.退货单.getCode());
				} else if (checkedId == R.id.rb_dhd) {
					orderTypeEntity.setOrderType(OrderType.调货单.getCode());
				}
			}
		});

		rg_djzt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_dqs) {
					orderTypeEntity.setMarkType(MarkTypeEnum.已出库.getCode());
				} else if (checkedId == R.id.rb_yqs) {
					orderTypeEntity.setMarkType(MarkTypeEnum.已签收.getCode());
				} else if (checkedId == R.id.rb_qb) {
					orderTypeEntity.setMarkType(MarkTypeEnum.全部.getCode());
				}
			}
		});
	
		// The listeners are registered before rest() runs, so its check() calls go through them.
		// rest() creates the entity first, so those callbacks never see null.
		tv_start_time.setOnClickListener(this);
		tv_stop_time.setOnClickListener(this);
		btn_rest.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		
		rest();
	}


	
	@Override
	public void onClick(View v) {
		if(v == tv_start_time){
			// The start date may not be later than the chosen end date, or today when no end date
			// is set. It has no lower bound.
			String max = tv_stop_time.getText().toString();
			if(TextUtils.isEmpty(max)){
				max = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
			}
			DatePickerUtil.createDatePicker(context, tv_start_time.getText().toString(), null, max, new DatePickerUtil.OnDateSelectLisener() {
				@Override
				public void onSelect(String dateTiem) {
					tv_start_time.setText(dateTiem);
				}

				@Override
				public void onCancle() {
					// Cancelling the picker clears the field rather than keeping the earlier date.
					tv_start_time.setText("");
				}
			});
		}else if(v == tv_stop_time){
			// The end date is bounded below by the start text, which may be empty, and above by
			// today.
			String min = tv_start_time.getText().toString();
			String max = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
			DatePickerUtil.createDatePicker(context, tv_stop_time.getText().toString(), min, max, new DatePickerUtil.OnDateSelectLisener() {
				@Override
				public void onSelect(String dateTiem) {
					tv_stop_time.setText(dateTiem);
				}

				@Override
				public void onCancle() {
					tv_stop_time.setText("");
				}
			});
		}else if(v == btn_rest){
			rest();
		}else if(v == btn_done){
			// Dates reach the entity only here, so picking a date and then leaving without
			// pressing done leaves the entity's dates unchanged.
			orderTypeEntity.setBeginTime(tv_start_time.getText().toString());
			orderTypeEntity.setEndTime(tv_stop_time.getText().toString());
			if(onTraceFilterListener!=null){
				onTraceFilterListener.onFilterBack(orderTypeEntity);
			}
		}
	}
	private void rest(){
		if(orderTypeEntity == null){
			orderTypeEntity = new OrderTypeEntity();
		}
		tv_start_time.setText("");
		tv_stop_time.setText("");
		// check() calls the radio listeners, which write the same default codes; the explicit
		// setters that follow set them again all the same.
		rg_djlx.check(R.id.rb_fhd);
		rg_djzt.check(R.id.rb_qb);

		orderTypeEntity.setOrderType(OrderType.发货单.getCode());
		orderTypeEntity.setMarkType(MarkTypeEnum.全部.getCode());
		orderTypeEntity.setBeginTime("");
		orderTypeEntity.setEndTime("");
	}

	/**
	 * Writes the code first, then checks the matching button. The listener then writes the same
	 * code again, so the entity and the radio group end up in agreement. A code matching none of
	 * the three values changes only the entity.
	 */
	public void setMarkType(MarkTypeEnum markType){
		orderTypeEntity.setMarkType(markType.getCode());
		if(markType.getCode() == MarkTypeEnum.已出库.getCode()){
			rg_djzt.check(R.id.rb_dqs);
		}else if(markType.getCode() == MarkTypeEnum.已签收.getCode()){
			rg_djzt.check(R.id.rb_yqs);
		}else if(markType.getCode() == MarkTypeEnum.全部.getCode()){
			rg_djzt.check(R.id.rb_qb);
		}
	}

	public OrderTypeEntity getOrderTypeEntity(){
		return orderTypeEntity;
	}
	
	public interface OnTraceFilterListener{
		void onFilterBack(OrderTypeEntity orderTypeEntity);
	}

	public void setOnTraceFilterListener(OnTraceFilterListener onTraceFilterListener) {
		this.onTraceFilterListener = onTraceFilterListener;
	}
	
}
