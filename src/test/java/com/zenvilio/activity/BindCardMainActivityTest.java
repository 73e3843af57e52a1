/*
 * Drives the bank-card binding screen under Robolectric against the YirenServer test server. One
 * test enters through the wallet, binds a card and checks that the card reaches the server user,
 * the screen finishes, and the wallet labels change once the wallet comes back to the foreground.
 * The other test walks the field checks one at a time, then submits a valid card for a uid the
 * server does not know and expects a failure with the screen left open. The bind helper fills the
 * four fields in a fixed order, so callers must pass the values in that order.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bind card. */
public class BindCardMainActivityTest extends AppTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String bind(BindCardMainActivity bind, String... fields) {
		// The field values map to these ids by position, so a caller needs at least four values.
		// Any extra value is ignored: the step rows carry the expected toast as a fifth entry, and
		// the loop stops after index 3.
		int[] ids = {R.id.bindcard_uanme_et, R.id.bindcard_bank_name_et, R.id.bindcard_bank_branch_et, R.id.bindcard_card_no_et};
		for (int i = 0; i < ids.length; i++) {
			((TextView) bind.findViewById(ids[i])).setText(fields[i]);
		}
		tap(bind.findViewById(R.id.bind_card_button));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void cardBoundFromTheWalletShowsThere() throws Exception {
		YirenServer.User u = loginNewUser("0.00");
		ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
		WalletActivity wallet = controller.get();
		waitFor(() -> "绑定银行卡".equals(text(wallet, R.id.my_card_btn)));
		tap(wallet.findViewById(R.id.my_card_btn));
		BindCardMainActivity bind = startedNext(BindCardMainActivity.class);
		bind(bind, "王五", "储蓄卡", "招商银行", "6225880011223344");
		waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(bind.isFinishing());
		assertEquals("6225880011223344", u.cards.get(0).get("cardNo"));
		// The wallet is taken through a full stop and restart, so the new labels are read after it
		// returns to the foreground rather than straight after binding.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "我的银行卡".equals(text(wallet, R.id.my_card_btn)));
		assertEquals("转账到银行卡", text(wallet, R.id.enchashment_button));
	}

	@Test
	public void eachEmptyOrForbiddenFieldStopsAndAServerRefusalFails() throws Exception {
		// The uid is written straight into prefs without going through login, so the server holds
		// no such user and refuses the final bind.
		prefs().edit().putString("login_uid", "999999").commit();
		BindCardMainActivity bind = Robolectric.buildActivity(BindCardMainActivity.class).setup().get();
		String[][] steps = {
				{"", "", "", "", "持卡人不能为空"},
				{"张三(", "", "", "", "持卡人姓名不能含有非法字符"},
				{"张三", "", "", "", "银行类别不能为空"},
				{"张三", "储蓄卡！", "", "", "银行类别不能含有非法字符"},
				{"张三", "储蓄卡", "", "", "开户银行不能为空"},
				{"张三", "储蓄卡", "招商银行$", "", "开户银行不能含有非法字符"},
				{"张三", "储蓄卡", "招商银行", "", "银行卡号不能为空"}};
		// Each toast is read right after the tap without waiting, so every one of these checks
		// must show its toast synchronously, before any request is sent.
		for (String[] s : steps) {
			assertEquals(s[4], bind(bind, s));
		}
		bind(bind, "张三", "储蓄卡", "招商银行", "6225880011223344");
		waitFor(() -> "绑定失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused bind keeps the screen open so the user can correct the card.
		assertFalse(bind.isFinishing());
	}
}
