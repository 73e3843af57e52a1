/*
 * Simulates an incoming VoIP call. Before each test the ConnectionService is created. ring()
 * reports a call to that service, takes the intent the service started and builds CallActivity
 * from it. After each test the screen's call timer is stopped, if a screen was built, and the
 * service is destroyed, so no timer or service outlives its test. The tests cover answering and
 * the hang-up timer, toggling the speaker before refusing, and a hang-up coming from the other
 * side through the service's onHangUp.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;
import android.yinzhixun.service.ConnectionService;

import com.interpreters.activity.R;
import com.yzx.api.UCSCall;
import com.yzx.listenerInterface.UcsReason;
import com.zenvilio.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Incoming call: the VoIP listener service opens the call screen. */
public class CallActivityTest extends AppTestBase {
	/**
	 * Created fresh before each test; ring() and the remote hang-up test both act on its instance.
	 */
	private ServiceController<ConnectionService> service;
	private ActivityController<CallActivity> screen;
	/**
	 * Set only by ring(), so it stays null in any test that never rings, and the cleanup checks
	 * for that.
	 */
	private CallActivity call;

	@Before
	public void listen() {
		service = Robolectric.buildService(ConnectionService.class).create();
	}

	@After
	public void stop() {
		if (call != null) {
			// The timer is stopped before the service goes, so no tick updates a screen from a
			// finished test.
			call.stopCallTimer();
		}
		service.destroy();
	}

	/** The platform tells the service of a call; the screen it starts is built. */
	private CallActivity ring() {
		service.get().onIncomingCall("call-1", "0", "13800138000");
		Intent started = nextStarted();
		assertTrue(started.getBooleanExtra("inCall", false));
		// Android requires NEW_TASK when an activity is started from a service context, so the
		// call screen must carry this flag.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		screen = Robolectric.buildActivity(CallActivity.class, started).setup();
		call = screen.get();
		return call;
	}

	@Test
	public void answeredCallShowsHangUpAndTimerThenHangsUp() throws Exception {
		CallActivity a = ring();
		TextView remind = (TextView) a.findViewById(R.id.call_remind_content);
		tap(a.findViewById(R.id.btn_answer));
		assertEquals(View.GONE, a.findViewById(R.id.btn_answer).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_refuse).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.hang_up).getVisibility());
		// The remind text turns into an mm:ss timer once the call is answered. Waiting for two
		// ticks in a row shows that it keeps counting rather than only being set once.
		waitFor(() -> remind.getText().toString().equals("00:01"));
		waitFor(() -> remind.getText().toString().equals("00:02"));
		// hang-up reaches the platform, whose "hangup" broadcast closes the screen at once
		tap(a.findViewById(R.id.hang_up));
		assertTrue(a.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// the closed screen's timer stops
		screen.destroy();
		// Sleep for longer than one tick (1200 ms), then let queued main-thread work run. If the
		// text is unchanged, no tick reached the destroyed screen.
		String shown = remind.getText().toString();
		Thread.sleep(1200);
		pass(100);
		assertEquals(shown, remind.getText().toString());
	}

	@Test
	public void refuseClosesAndTheSpeakerToggles() throws Exception {
		CallActivity a = ring();
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		tap(a.findViewById(R.id.handsfree));
		// The SDK's speaker flag and the AudioManager state must agree after each toggle.
		assertTrue(UCSCall.isSpeakerphoneOn() && audio.isSpeakerphoneOn());
		tap(a.findViewById(R.id.handsfree));
		assertFalse(UCSCall.isSpeakerphoneOn() || audio.isSpeakerphoneOn());
		tap(a.findViewById(R.id.btn_refuse));
		assertTrue(a.isFinishing());
	}

	@Test
	public void callerHangingUpIsToldAndCloses() throws Exception {
		CallActivity a = ring();
		tap(a.findViewById(R.id.btn_answer));
		// The hang-up uses the same call id that ring() reported; pass lets the screen handle it
		// on the main thread before the toast and the finish are checked.
		service.get().onHangUp("call-1", new UcsReason(300226, "caller hung up"));
		pass(100);
		assertEquals("对方已挂机", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
