package com.zenvilio.recvier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.activity.VPActivity;
import com.zenvilio.server.YirenServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Push messages. */
public class PushDemoReceiverTest extends AppTestBase {

	@After
	public void restore() {
		server.user(YirenServer.SEED_NAME).cid = "";
		new PushDemoReceiver().stopCallTimer();
	}

	/** What the push service hands the app: a broadcast to the manifest's receiver. */
	private void push(int action, String key, Object value) {
		Intent i = new Intent("com.igexin.sdk.action.interpreters").putExtra("action", action)
				.putExtra("taskid", "t1").putExtra("messageid", "m1");
		if (value instanceof byte[]) {
			i.putExtra(key, (byte[]) value);
		} else {
			i.putExtra(key, (String) value);
		}
		app().sendBroadcast(i);
		pass(10);
	}

	@Test
	public void taskAndStatusMessagesReachTheMainScreen() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		prefs().edit().putString("CID", "cid-push").commit();
		VPActivity a = Robolectric.buildActivity(VPActivity.class).setup().get();
		TextView talk = (TextView) a.findViewById(R.id.interCallnum);
		waitFor(() -> talk.getText().toString().equals("7"));
		talk.setText("");
		push(10001, "payload", "taskid:42".getBytes());
		waitFor(() -> talk.getText().toString().equals("7"));

		push(10001, "payload", "status:3".getBytes());
		waitFor(() -> "1".equals(prefs().getString("ishascid", "")));
		assertEquals("停止接单", ((TextView) a.findViewById(R.id.checkbutton)).getText().toString());
		assertNotEquals("现在可以接单了哦", ShadowToast.getTextOfLatestToast());
		assertEquals("cid-push", server.user(YirenServer.SEED_NAME).cid);
	}

	@Test
	public void payloadsBecomeTheirBroadcasts() {
		PushManager.getInstance().initialize(app());
		int feedback = PushManager.getInstance().feedback.size();
		String[] payloads = { "cancel", "order", "taskid:42", "status:3", "order ", "" };
		for (String p : payloads) {
			push(10001, "payload", p.getBytes());
		}
		push(10001, "appid", "no payload");
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		sent.removeIf(i -> i.getAction().startsWith("com.igexin"));
		assertEquals(4, sent.size());
		assertEquals(PushRecervice.TAG, sent.get(0).getAction());
		assertNull(sent.get(0).getExtras());
		assertEquals(NewOrderRecever.TAG, sent.get(1).getAction());
		assertEquals(PushRecervice.TAG, sent.get(2).getAction());
		assertEquals("42", sent.get(2).getStringExtra("taskid"));
		assertEquals(PushRecervice.TAG, sent.get(3).getAction());
		assertEquals("status", sent.get(3).getStringExtra("status"));
		// every 10001 message is acknowledged
		assertEquals(feedback + 7, PushManager.getInstance().feedback.size());
		assertTrue(PushManager.getInstance().feedback.contains("t1:m1:90001"));
	}

	@Test
	public void clientIdIsStoredAndAnEmptyOneKeepsIt() {
		push(10002, "clientid", "cid-1");
		assertEquals("cid-1", prefs().getString("CID", ""));
		push(10002, "clientid", "");
		assertEquals("cid-1", prefs().getString("CID", ""));
	}
}
