// Stand-in for the UCS (Yunzhixun) VoIP SDK (not obtainable): keeps the connection listeners and
// the connection state; there is no VoIP server, so connect succeeds when all credentials are given.
package com.yzx.api;

import android.content.Context;

import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.UcsReason;

import java.util.ArrayList;
import java.util.List;

public class UCSService {
	static final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	static Context context;
	private static boolean connected;

	public static void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public static void init(Context c, boolean log) {
		context = c.getApplicationContext();
	}

	public static void uninit() {
		connected = false;
		listeners.clear();
		UCSCall.listeners.clear();
		context = null;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void connect(String sid, String token, String clientId, String clientPwd) {
		connected = !(isEmpty(sid) || isEmpty(token) || isEmpty(clientId) || isEmpty(clientPwd));
		for (ConnectionListener l : new ArrayList<ConnectionListener>(listeners)) {
			if (connected) {
				l.onConnectionSuccessful();
			} else {
				l.onConnectionFailed(new UcsReason(300207, "empty account"));
			}
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
