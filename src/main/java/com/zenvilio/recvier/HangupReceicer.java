/*
 * Watcher that gives BaseWatcher the fixed tag "hangup"; this class supplies only the context and
 * that tag.
 */
package com.zenvilio.recvier;

import android.content.Context;
import android.tools.reciver.BaseWatcher;

public class HangupReceicer extends BaseWatcher {
	public final static String TAG="hangup";

	public HangupReceicer(Context contex) {
		super(contex);
	}

	@Override
	public String getTag() {
		return TAG;
	}

}
