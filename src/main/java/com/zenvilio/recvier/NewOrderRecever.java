/*
 * Watcher tagged "neworder"; PushDemoReceiver broadcasts an intent with this action when an
 * "order" push payload arrives.
 */
package com.zenvilio.recvier;

import android.content.Context;
import android.tools.reciver.BaseWatcher;

public class NewOrderRecever extends BaseWatcher {
	public final static String TAG = "neworder";

	public NewOrderRecever(Context context) {
		super(context);
	}

	@Override
	public String getTag() {
		return TAG;
	}

}
