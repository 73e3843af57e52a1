// Stand-in for the UCS (Yunzhixun) VoIP SDK (not obtainable): connection results.
package com.yzx.listenerInterface;

public interface ConnectionListener {
	void onConnectionSuccessful();

	void onConnectionFailed(UcsReason reason);
}
