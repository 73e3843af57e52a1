/*
 * Watcher that gives BaseWatcher the fixed tag "download"; this class supplies only the context
 * and that tag.
 */
package com.zenvilio.recvier;

import android.content.Context;
import android.tools.reciver.BaseWatcher;

public class DownloadRecervice extends BaseWatcher {
	public final static String TAG = "download";

	public DownloadRecervice(Context context) {
		super(context);
	}

	@Override
	public String getTag() {
		return TAG;
	}

}
