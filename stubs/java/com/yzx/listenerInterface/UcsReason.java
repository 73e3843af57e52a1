// Stand-in for the UCS (Yunzhixun) VoIP SDK (not obtainable): a reason code with its message.
package com.yzx.listenerInterface;

public class UcsReason {
	private final int reason;
	private final String msg;

	public UcsReason(int reason, String msg) {
		this.reason = reason;
		this.msg = msg;
	}

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}
}
