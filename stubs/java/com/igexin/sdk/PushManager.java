// Stand-in for the Getui push SDK (not obtainable): no push server here; it keeps the context it is
// started with and the feedback it is asked to send (messages reach PushDemoReceiver as broadcasts).
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	private static final PushManager instance = new PushManager();
	public Context context;
	public final List<String> feedback = new ArrayList<String>();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (this.context == null || taskid == null || messageid == null) {
			return false;
		}
		feedback.add(taskid + ":" + messageid + ":" + actionid);
		return true;
	}
}
