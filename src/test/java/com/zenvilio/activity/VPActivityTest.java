/*
 * Tests VPActivity, the main screen. It covers the panels chosen by login state and by the stored
 * ispassed and step prefs, and the promotion dialog that server.setPromotion turns on or off. It
 * also covers the order-taking button, which stores a CID on the server and connects UCSService,
 * and the sliding left menu's targets when logged out and logged in. home() builds the screen and
 * waits for the promotion dialog, so a test expecting no dialog builds the activity itself.
 * restore() puts back the server state that some tests change.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.yzx.api.UCSService;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main screen, taking orders, left menu. */
public class VPActivityTest extends AppTestBase {

	@After
	public void restore() {
		// Turns the promotion back on and clears the seed user's cid, so a later test starts with
		// the seed user not taking orders.
		server.setPromotion(true);
		server.user(YirenServer.SEED_NAME).cid = "";
	}

	/** The main screen, once the promotion dialog (on by default) has come. */
	private ActivityController<VPActivity> home() throws Exception {
		// The latest dialog is noted before building, so the wait ends only on a dialog this
		// activity shows. In the panels test, home() runs four times, and each call waits for a
		// dialog other than the previous one.
		Dialog before = ShadowDialog.getLatestDialog();
		ActivityController<VPActivity> vp = Robolectric.buildActivity(VPActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return vp;
	}

	private String text(VPActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean shown(VPActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void passedInterpreterSeesTalkNumberGradeAndThePromotion() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		VPActivity a = home().get();
		Dialog promotion = dialog();
		assertEquals(server.base() + "/static/html/interpreter_promotion.html",
				shadowOf((WebView) promotion.findViewById(R.id.webview)).getLastLoadedUrl());
		// The call count "7", the grade "4.8" and the name 小译 are the seed user's values as the
		// server returns them.
		waitFor(() -> text(a, R.id.interCallnum).equals("7"));
		assertEquals("4.8", text(a, R.id.intergrade));
		assertEquals("小译", text(a, R.id.username));
		assertTrue(shown(a, R.id.interinfolin) && shown(a, R.id.interstateLin));
		assertFalse(shown(a, R.id.notLoginLin) || shown(a, R.id.notPassLin));
	}

	@Test
	public void noPromotionNoDialog() throws Exception {
		server.setPromotion(false);
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		// home() would wait for a dialog that never comes, so the activity is built directly.
		VPActivity a = Robolectric.buildActivity(VPActivity.class).setup().get();
		waitFor(() -> text(a, R.id.interCallnum).equals("7"));
		// Another 500 ms after the data has arrived gives a late dialog time to appear before the
		// test checks that none exists.
		pass(500);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loggedOutSeesTheLoginButton() throws Exception {
		VPActivity a = home().get();
		// Without a login, the login button and notLoginLin are shown and the user name and info
		// panels are hidden.
		assertTrue(shown(a, R.id.resorlog) && shown(a, R.id.notLoginLin));
		assertFalse(shown(a, R.id.username) || shown(a, R.id.interinfolin));
		tap(a.findViewById(R.id.resorlog));
		assertEquals(ChoiceLogorRes.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void panelsFollowTheStoredStateAndTheServersAnswerIsKept() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		// Each row holds the stored ispassed, the stored step, the id name of the panel expected,
		// and the id name of the button that opens ChoiceLanguageActivity, or null when that panel
		// has none.
		String[][] cases = { { "0", "0", "notPassLin", "goinCheck" }, { "0", "1", "notPassLin", "goinCheck" },
				{ "2", "1", "passingLin", null }, { "3", "1", "notPassagainLin", "gotoCheck" } };
		for (String[] c : cases) {
			// The previous row leaves both prefs at "1" from the server's answer, so they are
			// written again before each new screen. The panel shown first comes from these stored
			// values.
			prefs().edit().putString("ispassed", c[0]).putString("step", c[1]).commit();
			ActivityController<VPActivity> vp = home();
			VPActivity a = vp.get();
			// Ids are looked up by name, so a row can name any panel in the layout.
			int panel = a.getResources().getIdentifier(c[2], "id", a.getPackageName());
			assertTrue(c[2], shown(a, panel));
			assertFalse(shown(a, R.id.interinfolin) || shown(a, R.id.notLoginLin));
			if (c[3] != null) {
				tap(a.findViewById(a.getResources().getIdentifier(c[3], "id", a.getPackageName())));
				assertEquals(ChoiceLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
			}
			// the server's answer (passed, step 1) is saved and drawn on the next resume
			waitFor(() -> "1".equals(prefs().getString("ispassed", "")));
			assertEquals("1", prefs().getString("step", ""));
			vp.pause().resume();
			assertTrue(shown(a, R.id.interinfolin));
		}
	}

	@Test
	public void takingOrdersBindsConnectsAndStops() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		// The CID stored here is the one the server must hold after the start succeeds.
		prefs().edit().putString("CID", "cid-t8").commit();
		VPActivity a = home().get();
		TextView check = (TextView) a.findViewById(R.id.checkbutton);
		assertEquals("开始接单", check.getText().toString());
		tap(check);
		// While the server is asked, a progress dialog shows 正在开启.
		assertEquals("正在开启", ((TextView) dialog().findViewById(R.id.myDilog_textView)).getText().toString());
		// ishascid "1" marks the taking-orders state. Once it is set, the button reads 停止接单, a
		// toast confirms and the progress dialog is gone.
		waitFor(() -> "1".equals(prefs().getString("ishascid", "")));
		assertEquals("停止接单", check.getText().toString());
		assertEquals("现在可以接单了哦", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog().isShowing());
		assertEquals("cid-t8", server.user(YirenServer.SEED_NAME).cid);
		assertTrue(UCSService.isConnected());

		// the state comes back with the screen
		VPActivity again = home().get();
		TextView check2 = (TextView) again.findViewById(R.id.checkbutton);
		assertEquals("停止接单", check2.getText().toString());
		tap(check2);
		assertEquals("正在关闭", ((TextView) dialog().findViewById(R.id.myDilog_textView)).getText().toString());
		// Stopping leaves ishascid present and empty (the default "x" would show a missing key),
		// clears the server's cid and resets the label.
		waitFor(() -> "".equals(prefs().getString("ishascid", "x")));
		assertEquals("开始接单", check2.getText().toString());
		assertEquals("您关闭了服务状态", ShadowToast.getTextOfLatestToast());
		assertEquals("", server.user(YirenServer.SEED_NAME).cid);
	}

	@Test
	public void refusedBindAndRefusedStopKeepTheButton() throws Exception {
		// An unknown uid without a login makes the server refuse, so the start fails with a toast
		// and ishascid stays unset.
		prefs().edit().putString("login_uid", "99999").commit();
		VPActivity a = home().get();
		TextView check = (TextView) a.findViewById(R.id.checkbutton);
		tap(check);
		waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("开始接单", check.getText().toString());
		assertEquals("", prefs().getString("ishascid", ""));

		// Forcing ishascid to "1" makes the same button act as stop; that request is refused too,
		// so both the label and the pref stay as they were.
		prefs().edit().putString("ishascid", "1").commit();
		tap(check);
		waitFor(() -> "关闭服务失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("停止接单", check.getText().toString());
		assertEquals("1", prefs().getString("ishascid", ""));
	}

	@Test
	public void leftMenuLoggedOutAsksToLogInFirst() throws Exception {
		VPActivity a = home().get();
		assertFalse(a.getSlidingMenu().isMenuShowing());
		// Selecting the home item toggles the sliding menu; the same call later closes it again.
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertTrue(a.getSlidingMenu().isMenuShowing());
		assertEquals("点击登录", text(a, R.id.login_button));
		tap(a.findViewById(R.id.linearLayout1));
		assertEquals(ChoiceLogorRes.class.getName(), nextStarted().getComponent().getClassName());
		tap(a.findViewById(R.id.left_menu_wallet));
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// Logged out, the wallet and record items show a toast and start the login choice with
		// flag "1" and flag "2", telling the two requests apart.
		assertEquals("1", nextStarted().getStringExtra("flag"));
		tap(a.findViewById(R.id.left_record));
		Intent login = nextStarted();
		assertEquals(ChoiceLogorRes.class.getName(), login.getComponent().getClassName());
		assertEquals("2", login.getStringExtra("flag"));
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertFalse(a.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void leftMenuLoggedInOpensItsScreens() throws Exception {
		login(YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		VPActivity a = home().get();
		assertEquals("小译", text(a, R.id.login_button));
		tap(a.findViewById(R.id.linearLayout1));
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		tap(a.findViewById(R.id.left_menu_wallet));
		assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
		tap(a.findViewById(R.id.left_record));
		Intent records = nextStarted();
		assertEquals(TransactionRecordsActivity.class.getName(), records.getComponent().getClassName());
		// The records screen gets the stored login_uid as an extra.
		assertEquals(prefs().getString("login_uid", ""), records.getStringExtra("login_uid"));
		tap(a.findViewById(R.id.left_menu_help));
		Intent help = nextStarted();
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		// Help opens a web view on the help page with the title 常见问题.
		assertTrue(help.getStringExtra("URL").endsWith("/static/html/interpreter_help.html"));
		assertEquals("常见问题", help.getStringExtra("title_te"));
		tap(a.findViewById(R.id.left_menu_about));
		assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
