/*
 * Tests SplashActivity's start paths: the first-run guide, logging in again with stored
 * credentials, clearing a refused account, and the optional and forced update dialogs. Each update
 * test makes the server offer a newer version with publishVersion. The pref under key "0" is "1"
 * once the guide has been passed, which sends later starts straight to VPActivity.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;
import com.zenvilio.service.YirenUpadateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Start and guide. */
public class SplashActivityTest extends AppTestBase {

	@After
	public void unpublish() {
		// Publishes version 1 "1.0" again, unforced, so a newer version published by one test does
		// not reach the next.
		server.publishVersion(1, "1.0", false);
	}

	private void splash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	@Test
	public void firstRunOpensTheGuideWhoseLastPageGoesOn() throws Exception {
		splash();
		waitForStart();
		GuideViewActivity guide = startedNext(GuideViewActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The bt_login button is tapped on the last guide page, so the pager is moved there first.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		tap(guide.findViewById(R.id.bt_login));
		// Leaving the guide stores "1" under key "0".
		assertEquals("1", prefs().getString("0", ""));
		startedNext(VPActivity.class);
	}

	@Test
	public void storedCredentialsLogInAgain() throws Exception {
		// Key "0" set to "1" skips the guide, and the seed account's credentials are stored for
		// the automatic login.
		prefs().edit().putString("0", "1").putString("username", YirenServer.SEED_NAME)
				.putString("password", YirenServer.SEED_PASSWORD).commit();
		splash();
		waitForStart();
		startedNext(VPActivity.class);
		// The login result stores ispassed "1" for the seed user.
		assertEquals("1", prefs().getString("ispassed", ""));
	}

	@Test
	public void refusedLoginClearsTheStoredAccount() throws Exception {
		prefs().edit().putString("0", "1").putString("username", "nobody1")
				.putString("password", "wrong1").commit();
		splash();
		waitForStart();
		startedNext(VPActivity.class);
		// A refused login still leads to VPActivity, but the username is left present and empty;
		// the default "x" tells empty apart from missing.
		assertEquals("", prefs().getString("username", "x"));
	}

	@Test
	public void optionalUpdateDialogOnAFirstStartGoesOnToTheGuide() throws Exception {
		// false publishes an optional update, which uses the nifty dialog. Confirming it starts
		// the update service with a source URL on this server, and because key "0" is unset the
		// guide follows.
		server.publishVersion(2, "1.1", false);
		splash();
		waitFor(() -> dialogShowing());
		Dialog dialog = dialog();
		assertEquals("您当前版本不是最新版本,是否需要更新？", ((TextView) dialog.findViewById(R.id.nifty_message)).getText().toString());
		tap(dialog.findViewById(R.id.nifty_button1));
		Intent service = startedService(YirenUpadateService.class);
		assertTrue(service.getStringExtra("src").startsWith(server.base()));
		startedNext(GuideViewActivity.class);
	}

	@Test
	public void forcedUpdateDialogStartsTheDownload() throws Exception {
		// true publishes a forced update, which uses the dialog with mydilog3_tv. Its button
		// starts the download with an md5 extra.
		server.publishVersion(2, "1.1", true);
		splash();
		waitFor(() -> dialogShowing());
		Dialog dialog = dialog();
		assertNotNull(dialog.findViewById(R.id.mydilog3_tv));
		tap(dialog.findViewById(R.id.mydilg3_back_button));
		Intent service = startedService(YirenUpadateService.class);
		assertNotNull(service.getStringExtra("md5"));
	}

	private boolean dialogShowing() {
		// No dialog may exist yet, so null counts as not showing.
		return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
	}
}
