/*
 * Checks the call-information screen, which loads the call named by its "taskid" extra. In one
 * test the screen is reached the way a push does it: a broadcast received while VPActivity is up
 * starts GradeActivity with the task id taken from the payload. In the other, grade() starts it
 * directly with an id the server does not know, which shows the error page. In both cases the
 * loading dialog ends up closed.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Call information. */
public class GradeActivityTest extends AppTestBase {

	private GradeActivity grade(String taskid) {
		Intent intent = new Intent(app(), GradeActivity.class).putExtra("taskid", taskid);
		return Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
	}

	private String text(GradeActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void taskPushOnTheMainScreenShowsTheCallInWholeMinutes() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		Robolectric.buildActivity(VPActivity.class).setup();
		// The payload text is "taskid:1002", and the started screen gets "1002" as its extra, so
		// the id is the text after the prefix.
		app().sendBroadcast(new Intent("com.igexin.sdk.action.interpreters").putExtra("action", 10001)
				.putExtra("payload", "taskid:1002".getBytes()));
		waitForStart();
		GradeActivity a = startedNext(GradeActivity.class);
		assertEquals("1002", a.getIntent().getStringExtra("taskid"));
		waitFor(() -> !text(a, R.id.duration).isEmpty());
		assertEquals("2024-05-02 11:20:00", text(a, R.id.bridgeTime));
		// A duration of 00:04:37 (277 seconds) is charged as 5 minutes, so partial minutes round
		// up to whole ones.
		assertEquals("5  分钟", text(a, R.id.expenditure));
		assertEquals("00:04:37", text(a, R.id.duration));
		assertEquals("yiren001", text(a, R.id.grade_username));
		assertEquals("通话信息", text(a, R.id.title_text));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void unknownCallShowsTheErrorPage() throws Exception {
		GradeActivity a = grade("999");
		waitFor(() -> a.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
		// On failure the content area is hidden, but it still takes up its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, a.findViewById(R.id.background).getVisibility());
		assertEquals("获取通话信息失败", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog().isShowing());
	}
}
