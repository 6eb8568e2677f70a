/*
 * Fallback handler that logs the incoming data and, when a callback is given, answers it with a
 * fixed response string.
 */
package com.quavoro.jsbridge.jsbridge;

import android.content.Context;

import com.quavoro.jsbridge.utils.L;

/**
 * 默认的handler
 *
 */
public class DefaultHandler extends BridgeHandler {

	public DefaultHandler() {

	}

	public DefaultHandler(Context mcontext) {
		super(mcontext);
	}

	@Override
	public void handler(String data, CallBackFunction function) {
		L.i(data);
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}

	}

}
