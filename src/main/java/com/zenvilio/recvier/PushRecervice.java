/*
 * Watcher tagged "cancelorder"; PushDemoReceiver broadcasts this action for "cancel", "taskid:"
 * and "status:3" payloads, adding an extra for the last two.
 */
package com.zenvilio.recvier;

import android.content.Context;
import android.tools.reciver.BaseWatcher;

public class PushRecervice extends BaseWatcher {
	public final static String TAG = "cancelorder";

	public PushRecervice(Context contex) {
		super(contex);
		
	}

	@Override
	public String getTag() {
		
		return TAG;
	}

}
