/*
 * Checks feedback submission. Empty text is refused locally and keeps the screen open. Filled text
 * and a contact are sent to YirenServer for the logged-in seed user, after which the screen
 * finishes with a thank-you toast.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback. */
public class FeedBackActivityTest extends AppTestBase {

	@Test
	public void emptyTextIsRefusedTextAndContactAreStored() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		tap(f.findViewById(R.id.feed_Title_Btn1));
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// The feedback list is shared across earlier submissions, so the new entry is looked up at
		// the size taken before sending.
		int stored = server.feedback.size();
		((EditText) f.findViewById(R.id.content)).setText(" 来电声音太小 ");
		((EditText) f.findViewById(R.id.phone_edittext)).setText("13912345678");
		tap(f.findViewById(R.id.feed_Title_Btn1));
		waitFor(() -> f.isFinishing());
		assertEquals("感谢您的配合，意见已成功提交", ShadowToast.getTextOfLatestToast());
		Map<String, String> last = server.feedback.get(stored);
		// The text is stored trimmed: the spaces around the typed content are gone.
		assertEquals("来电声音太小", last.get("content"));
		assertEquals("13912345678", last.get("contact"));
		// The uid comes from the logged-in seed user.
		assertEquals(server.user(YirenServer.SEED_NAME).id, last.get("uid"));
	}
}
