/*
 * Base receiver for bridge broadcasts: it keeps only intents carrying the bridge action and passes
 * each one to the subclass through getBridgeMsg. The static key strings name the action and extras
 * that sender and receiver share.
 */
package com.quavoro.jsbridge.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BridgeReceiver extends BroadcastReceiver {

	public static String Bridge_Action = "Bridge_ACTION";
	public static String RequestCode = "REQUESTCODE";
	public static String Bundle = "BUNDLE";
	public static String DATA = "DATA";
	public static String RELOAD = "RELOAD";
	public static String SINGE = "SINGE";

	@Override
	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Intents with any other action are dropped, so only bridge messages reach getBridgeMsg.
		if (action.equals(Bridge_Action)) {
			if (intent != null) {
				getBridgeMsg(intent);
			}
		}
	}

	protected abstract void getBridgeMsg(Intent intent);

}
