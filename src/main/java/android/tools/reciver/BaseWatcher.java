/*
 * Subclasses supply only the action string. The base class owns a single receiver instance, so
 * startWatch and stopWatch register and unregister that same object with the stored context.
 */
package android.tools.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the broadcasts whose action is getTag() between startWatch and stopWatch and hands each
 * one to the listener.
 */
public abstract class BaseWatcher {
	private final Context context;
	private RecevierInterface.onTransPortListen listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast that arrives before a listener is set, or after it is set to null, is
			// dropped.
			if (listener != null) {
				listener.onTransPortListen(intent);
			}
		}
	};

	public BaseWatcher(Context context) {
		this.context = context;
	}

	public abstract String getTag();

	public void setonTransPortListen(RecevierInterface.onTransPortListen listener) {
		this.listener = listener;
	}

	public void startWatch() {
		context.registerReceiver(receiver, new IntentFilter(getTag()));
	}

	public void stopWatch() {
		// Unregistering a receiver that isn't registered throws, so this pairs with an earlier
		// startWatch.
		context.unregisterReceiver(receiver);
	}
}
