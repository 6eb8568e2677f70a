/*
 * Displays a modal with a title, body text and up to two buttons whose labels come from the first
 * two entries of a JSON array, and reports taps by index to an optional listener. The constructor
 * only stores the values, and onCreate writes them into the views through initData. Button taps do
 * not dismiss the dialog; closing it is left to the listener or the caller.
 */
package com.quavoro.jsbridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.jsbridgetlib.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ModalDialog extends Dialog {

	TextView tv_titel;
	TextView tv_content;
	TextView btn_1;
	TextView btn_2;
	ImageView image_head;
	String title;
	String content;
	String image_url;
	JSONArray buttons;
	OnModalDialogListenr onModalDialogListenr;

	/**
	 * Only the first two entries of buttons are read; any further entries are ignored.
	 */
	public ModalDialog(Context context, String title, String content, String url,
	                   JSONArray buttons) {
		super(context, R.style.dialog);
		this.title = title;
		this.content = content;
		this.image_url = url;
		this.buttons = buttons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bridge_modal);
		tv_titel = (TextView) findViewById(R.id.tv_titel);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_1 = (TextView) findViewById(R.id.btn_1);
		btn_2 = (TextView) findViewById(R.id.btn_2);
		image_head = (ImageView) findViewById(R.id.image_head);
		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onModalDialogListenr != null) {
					// Index 0 means the first button and 1 the second, matching their positions in
					// buttons.
					onModalDialogListenr.onClick(0);
				}
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onModalDialogListenr != null){
					onModalDialogListenr.onClick(1);
				}
			}
		});
		// initData writes into the views found above, so it has to run after the findViewById
		// calls.
		initData();
	}

	/**
	 * A button without a matching entry keeps its text from the layout; with the array ["OK"],
	 * only btn_1 changes.
	 */
	public void initData() {
		tv_titel.setText(title);
		tv_content.setText(content);
		try {
			if (buttons.length() > 0) {
				// Each entry used is cast to String, so it has to be a JSON string; the catch
				// below covers only a JSONException from get.
				btn_1.setText((String) buttons.get(0));
			}
			if (buttons.length() > 1) {
				btn_2.setText((String) buttons.get(1));
			}
		} catch (JSONException e) {
			// unreadable button entries are ignored
		}

	}
	/**
	 * Holds a single listener that replaces any earlier one; null is allowed because both click
	 * handlers check for it.
	 */
	public void setOnModalDialogListenr(OnModalDialogListenr onModalDialogListenr){
		this.onModalDialogListenr = onModalDialogListenr;
	}

	public interface OnModalDialogListenr {
		void onClick(int Pos);
	}

}
