// Stand-in for the UCS (Yunzhixun) VoIP SDK (not obtainable): call events.
package com.yzx.listenerInterface;

public interface CallStateListener {
	void onAlerting(String callId);

	void onAnswer(String callId);

	void onCallBackSuccess();

	void onDialFailed(String callId, UcsReason reason);

	void onHangUp(String callId, UcsReason reason);

	void onIncomingCall(String callId, String callType, String callerNumber);
}
