/*
 * A single labelled form row: a label, a required-field marker and an EditText, inflated from
 * baseui_userinfo. The first setText call records the baseline text mText. The text watcher and
 * later setText calls set IsChange whenever the content differs from that baseline, and empty,
 * null and "null" all count as "". The chainable setters adjust input type, editability and the
 * marker, and the setNextEvent variants open a callback or a single- or multi-choice dialog when
 * the field is released.
 */
package com.quavoro.qyngcom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;

public class BaseUiInfoView extends LinearLayout{
	View view ;
	TextView tv_tag=null;
	TextView tv_x=null;
	public EditText text_content=null;	
	String tag=null;
	/**
	 * True when the current text, normalised by getNullText, differs from the baseline mText.
	 */
	public boolean IsChange=false;
	String mText="";
	boolean isNext=true;
	boolean isMust=true;

	public String DialogTitle="请选择";
	Context context=null;
	public BaseUiInfoView(Context context) {
		super(context);
		this.context=context;
		intiView();
	}

	/**
	 * Requires intiView to have run, which the constructor ensures; labels containing phone,
	 * telephone or number keywords get numeric input, and so does the age label.
	 */
	public BaseUiInfoView setTag(String string) {
		super.setTag(string);
		tv_tag.setText(""+string);
		if (string.contains("手机")||string.contains("电话")||string.contains("号码")) {//手机号码
			text_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (string.contains("年龄") ) {
			text_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// For exactly these two labels the field starts disabled with black text, and is enabled
		// again only when MApplication holds a user model.
		if (string.equals("手机号码")||string.equals("帐号")) {
			text_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			text_content.setEnabled(false);
			text_content.setTextColor(getResources().getColor(R.color.black));
			if (MApplication.getUsermodel()!=null) {
				text_content.setEnabled(true);
			}
		}
		tag=string;
		return this;
	}


	/**
	 * This overrides View.getTag with a String return, giving back the label last passed to setTag
	 * or setEnable.
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * Passing false strips the drawables, typing and focus, and drops the click callback, so a
	 * touch listener set by the first setNextEvent variant no longer calls anything; passing true
	 * changes nothing.
	 */
	public void setCanEdit(boolean Iseidt){
		if (!Iseidt) {
			text_content.setCompoundDrawables(null, null, null, null);
			text_content.setKeyListener(null);
			text_content.setEnabled(false);
			text_content.setFocusableInTouchMode(false);
			mOnClickListener=null;
		}
	}
	
	
	public void intiView(){
		view=LayoutInflater.from(context).inflate(R.layout.baseui_userinfo, this,true);
		tv_tag=(TextView) view.findViewById(R.id.tv_tag);
		tv_x=(TextView) view.findViewById(R.id.tv_x);
		text_content=(EditText) view.findViewById(R.id.text_content);
		
		// The maximum length comes from a resource; setContentLength later replaces this whole
		// filter array.
		int maxLength=context.getResources().getInteger(R.integer.edit_text_length);
		InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};
		text_content.setFilters(filters);
		text_content.addTextChangedListener(textWatcher);
	}
	

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Runs on every edit, including the text_content.setText inside setText, and
        	// recomputes IsChange against the baseline.
        	IsChange=!getNullText(s).equals(mText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
        		int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
	/**
	 * A null CharSequence becomes the string "null" through concatenation, and that is mapped to
	 * "" just like empty input.
	 */
	private String getNullText(CharSequence string){
		if (MTextUtils.isEmpty(""+string)||"null".equals(""+string)) {
			return "";
		}
		return string.toString();
	}
	/**
	 * The label gets a colon appended and the field is disabled, but no input type is chosen from
	 * the label here.
	 */
	public BaseUiInfoView setEnable(String string) {
		super.setTag(string);
		tv_tag.setText(string+":");
		text_content.setEnabled(false);
		tag=string;
		return this;
	}
	
	/**
	 * The field isNext is never assigned here; false only strips the drawables, while true blocks
	 * typing and removes the watcher, so after that IsChange changes only through setText.
	 */
	public BaseUiInfoView setIsNext(boolean isNext) {
		
		if (!isNext) {
			text_content.setCompoundDrawables(null, null, null, null);
		}else {
			text_content.setKeyListener(null);
			text_content.removeTextChangedListener(textWatcher);
		}
		return this;
	}
	public BaseUiInfoView setIsMust(boolean isMust) {
		
		this.isMust=isMust;
		if (!isMust) {
			tv_x.setVisibility(View.INVISIBLE);
		}
		return this;
	}

	public String getText() {
			String ret=text_content.getText().toString();
			return text_content.getText().toString();
	}
	
	/**
	 * Counts setText calls; intSetCount resets it to 0 so that the next setText records a new
	 * baseline.
	 */
	int setCount=0;
	public void intSetCount() {
		setCount=0;
	}

	public BaseUiInfoView setContentLength(int length) {
		InputFilter[] filters={new InputFilter.LengthFilter(length)};
		text_content.setFilters(filters);
		return this;
	}

	/**
	 * For example, setText("A") first gives mText "A" and IsChange false, then setText("B") gives
	 * IsChange true; empty text updates IsChange but leaves the displayed content as it was.
	 */
	public BaseUiInfoView setText(String text) {
		if (setCount==0) {
			mText=getNullText(text);
		}
		setCount++;
		IsChange=!getNullText(text).equals(mText);
		if (!TextUtils.isEmpty(text)) {
			text_content.setText(""+text);
		}
		return this;
	}
	
	public void setAll(String string,boolean isNext,boolean isMust) {
		setTag(string);
		setIsMust(isMust);
		setIsNext(isNext);
	}
	
	MOnClickListener mOnClickListener=null;
	/**
	 * Fires on ACTION_UP and returns false, so the EditText still handles the touch; the listener
	 * reads the field each time, so later changes to mOnClickListener take effect.
	 */
	public BaseUiInfoView setNextEvent(MOnClickListener mOnClickListener) {
		this.mOnClickListener=mOnClickListener;
		text_content.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					if (BaseUiInfoView.this.mOnClickListener!=null) {
						BaseUiInfoView.this.mOnClickListener.onClick(text_content);
					}
				}
				return false;
			}
		});
		return this;
	}
	
	/**
	 * The dialog kind is fixed when this is called, and the choice list is captured by the
	 * listener.
	 */
	public BaseUiInfoView setNextEvent(final String[] args,String DialogTitle,final boolean isSingle) {
		this.DialogTitle=DialogTitle;
		text_content.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					if (isSingle) {
						setShowSingleChoice(args);
					}else {
						setShowMultiChoice(args);
					}
					
				}
				return false;
			}
		});
		return this;
	}
	
	/**
	 * The item equal to the current text is preselected, the last match if there are several, or
	 * index 0 if none matches; a choice goes through setText, so IsChange follows it.
	 */
	public void setShowSingleChoice(final String... ageArray) {
		int	selectID=0;
		for (int i = 0; i < ageArray.length; i++) {
			if (ageArray[i].equals(text_content.getText().toString())) {
				selectID=i;
			}
		}
		new AlertDialog.Builder(context).setTitle(DialogTitle).setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(
		ageArray, selectID, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			setText(ageArray[which]);
		    dialog.dismiss();
		}

		}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Every box starts unchecked each time, and items are joined as a comma-terminated list:
	 * starting empty, checking A then B gives "A,B,", and then unchecking A gives "B,".
	 */
	public   void setShowMultiChoice(final String... ageArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(DialogTitle);
		builder.setMultiChoiceItems(ageArray, null,
		new DialogInterface.OnMultiChoiceClickListener() {
		public void onClick(DialogInterface dialog,
		int which, boolean isChecked) {
			String ret=getText();
			//选中
		    if (isChecked) {
		        ret=ret+ageArray[which] + ",";
		    } else {
		    	//取消
		    	ret=ret.replace(ageArray[which] + ",", "");
		    }
		    setText(ret);
		    text_content.setText(ret);
		}

		});
		builder.setPositiveButton("确定",
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

		});
		builder.create().show();
		}
	
	public interface MOnClickListener {
		void onClick(View v);
	}


}
