/*
 * Checks that TestEndActivity copies the server's step and ispassed into prefs, and that its
 * button opens VPActivity and finishes. The server fields are set before the activity is built,
 * because the prefs get their values only after it is up.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Test end. */
public class TestEndActivityTest extends AppTestBase {

	@Test
	public void storesTheAnsweredStateAndGoesHome() throws Exception {
		YirenServer.User u = loginNewUser("0");
		u.step = "1";
		u.ispassed = "2";
		TestEndActivity a = Robolectric.buildActivity(TestEndActivity.class).setup().get();
		assertEquals("考核完成", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		waitFor(() -> "2".equals(prefs().getString("ispassed", "")));
		assertEquals("1", prefs().getString("step", ""));
		tap(a.findViewById(R.id.test_end_button1));
		startedNext(VPActivity.class);
		assertTrue(a.isFinishing());
	}
}
