/*
 * Drives the about screen against the server. It covers the version label, the feedback and
 * customer-service entries, and the update check with each outcome: server down, no newer version,
 * a newer version offered and a forced update. publishVersion sets what the server reports as
 * current, and the After hook restores version 1 so that later tests see no update.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.service.YirenUpadateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About screen. */
public class AboutUsActivityTest extends AppTestBase {

	@After
	public void unpublish() {
		server.publishVersion(1, "1.0", false);
	}

	private AboutUsActivity about() {
		return Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	private String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.nifty_message)).getText().toString();
	}

	@Test
	public void showsTheVersionOpensFeedbackAndDialsCustomerService() throws Exception {
		AboutUsActivity a = about();
		assertEquals("version  1.0", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
		tap(a.findViewById(R.id.feedback));
		assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
		tap(a.findViewById(R.id.contact_customer_service));
		Dialog ask = dialog();
		assertEquals("客服电话：4001234567", message(ask));
		// Button 1 confirms: the dialog closes and a direct call intent to the same number
		// follows.
		tap(ask.findViewById(R.id.nifty_button1));
		assertFalse(ask.isShowing());
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4001234567"), call.getData());
	}

	@Test
	public void updateCheckFailsSaysLatestOrOffersTheNewerVersion() throws Exception {
		AboutUsActivity a = about();
		// With the server down, the check must end in the request-failed toast rather than hang.
		server.setDown(true);
		tap(a.findViewById(R.id.version_update));
		waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		server.setDown(false);
		tap(a.findViewById(R.id.version_update));
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// A version code above the one the After hook restores makes the check offer an optional
		// update.
		server.publishVersion(2, "1.1", false);
		tap(a.findViewById(R.id.version_update));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = dialog();
		assertEquals("您当前版本不是最新版本,是否需要更新？", message(offer));
		tap(offer.findViewById(R.id.nifty_button1));
		assertFalse(offer.isShowing());
		Intent service = startedService(YirenUpadateService.class);
		// The service intent carries the download URL, the target directory and a 32-character
		// digest, which are the extras YirenUpadateService reads.
		assertEquals(server.base() + "/download/yiren-1.1.apk", service.getStringExtra("src"));
		assertTrue(service.getStringExtra("dirName").endsWith("/yiren/download/"));
		assertEquals(32, service.getStringExtra("md5").length());
	}

	@Test
	public void forcedUpdateDownloadsUntilTheDoneBroadcast() throws Exception {
		server.publishVersion(2, "1.1", true);
		ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AboutUsActivity a = screen.get();
		tap(a.findViewById(R.id.version_update));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog forced = dialog();
		assertEquals("您当前的版本必须强制更新到最新版本才可以使用", message(forced));
		// A forced-update dialog can be closed neither with back nor by touching outside it.
		assertFalse(shadowOf(forced).isCancelable() || shadowOf(forced).isCancelableOnTouchOutside());
		tap(forced.findViewById(R.id.nifty_button1));
		startedService(YirenUpadateService.class);
		Dialog progress = dialog();
		assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
		// Sending DOWNLOAD_DONE by hand plays the service's success broadcast; the screen must
		// close its progress dialog and show the done toast.
		a.sendBroadcast(new Intent(AboutUsActivity.DOWNLOAD_DONE));
		pass(100);
		assertFalse(progress.isShowing());
		assertEquals("版本更新完成", ShadowToast.getTextOfLatestToast());
		// Once the screen is destroyed, no receiver for DOWNLOAD_DONE may remain registered.
		screen.destroy();
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(AboutUsActivity.DOWNLOAD_DONE)).isEmpty());
	}
}
