// Stand-in for the UCS (Yunzhixun) VoIP SDK (not obtainable): keeps the call-state listeners and
// reports answer and hang-up to them; the speaker and the ringtone use the phone's audio.
package com.yzx.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.UcsReason;

import java.util.ArrayList;
import java.util.List;

public class UCSCall {
	static final List<CallStateListener> listeners = new ArrayList<CallStateListener>();
	private static Ringtone ringtone;
	private static boolean speaker;

	public static void addCallStateListener(CallStateListener listener) {
		listeners.add(listener);
	}

	public static void answer(String callId) {
		for (CallStateListener l : new ArrayList<CallStateListener>(listeners)) {
			l.onAnswer(callId);
		}
	}

	public static void hangUp(String callId) {
		for (CallStateListener l : new ArrayList<CallStateListener>(listeners)) {
			l.onHangUp(callId, new UcsReason(300225, "hang up"));
		}
	}

	public static void startRinging(boolean loop) {
		if (UCSService.context != null) {
			ringtone = RingtoneManager.getRingtone(UCSService.context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		}
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public static void stopRinging() {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
	}

	public static void setSpeakerphone(boolean on) {
		speaker = on;
		if (UCSService.context != null) {
			((AudioManager) UCSService.context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
		}
	}

	public static boolean isSpeakerphoneOn() {
		return speaker;
	}
}
