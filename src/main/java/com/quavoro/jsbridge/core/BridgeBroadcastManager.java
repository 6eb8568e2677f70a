/*
 * Wraps a bridge message, made of an integer request code and a bundle, in a local broadcast
 * intent that BridgeReceiver subclasses pick up by its action. Callers share one instance through
 * getInstance.
 */
package com.quavoro.jsbridge.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class BridgeBroadcastManager {

	private static BridgeBroadcastManager imBroadcastManager;

	private BridgeBroadcastManager() {
	}

	public static BridgeBroadcastManager getInstance() {
		// The instance is created on the first call and returned unchanged afterwards.
		if (imBroadcastManager == null) {
			imBroadcastManager = new BridgeBroadcastManager();
		}
		return imBroadcastManager;
	}

	public void broadcast(Context mContext, int requestCode,Bundle bundle) {
		Intent bridgeIntent = new Intent(BridgeReceiver.Bridge_Action);
		bridgeIntent.putExtra(BridgeReceiver.RequestCode, requestCode);
		bridgeIntent.putExtra(BridgeReceiver.Bundle,bundle);
		// LocalBroadcastManager delivers only to receivers registered inside this app's process.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
		broadcastManager.sendBroadcast(bridgeIntent);
	}

}
