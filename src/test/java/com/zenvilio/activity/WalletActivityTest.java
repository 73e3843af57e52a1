/*
 * Tests WalletActivity: the balance, the hint with the minutes that can be converted, the
 * withdrawal rules in the order they are checked, the confirmation that leads to the transfer
 * screen, and the records that follow. open() logs in a new user with the given balance and, if
 * asked, one bank card. It points the wallet field at the new activity and returns only after the
 * server's data is on screen. The helpers all read that field, so a test that calls open() again
 * works on the newest wallet.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.entity.IncomeEntity;
import com.zenvilio.server.YirenServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Wallet. */
public class WalletActivityTest extends AppTestBase {

	private WalletActivity wallet;

	/** Opens the wallet of a new user (with a card if asked) once the balance has arrived. */
	private YirenServer.User open(String balance, boolean card) throws Exception {
		YirenServer.User u = loginNewUser(balance);
		if (card) {
			Map<String, String> c = new HashMap<>();
			// One card record in the form the server lists for this user.
			c.put("id", "w" + u.id); c.put("uid", u.id); c.put("uname", "张三"); c.put("cardNo", "6222020200001234");
			c.put("bankName", "储蓄卡"); c.put("bankBranch", "工商银行");
			u.cards.add(c);
		}
		wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		// The card button reads 我的银行卡 when a card exists and 绑定银行卡 when none does, so this waits
		// for both the balance and the card list.
		waitFor(() -> text(R.id.wallet_Balance).length() > 0 && text(R.id.my_card_btn).equals(card ? "我的银行卡" : "绑定银行卡"));
		return u;
	}

	private String text(int id) {
		return ((TextView) wallet.findViewById(id)).getText().toString();
	}

	private void type(String minutes) {
		((EditText) wallet.findViewById(R.id.my_account)).setText(minutes);
	}

	private String withdraw(String minutes) {
		type(minutes);
		tap(wallet.findViewById(R.id.enchashment_button));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void confirmedWithdrawalIsTakenOffAndShownThenListed() throws Exception {
		YirenServer.User u = open("350.75", true);
		// The balance "350.75" is shown as "350". The hint offers 250 minutes, and the 100.00 case
		// below offers 0, so the amount offered is the balance less 100.
		assertEquals("350", text(R.id.wallet_Balance));
		assertEquals("当前可转换时长为250分钟", ((EditText) wallet.findViewById(R.id.my_account)).getHint().toString());
		type("251");
		// 251 exceeds the 250 available, so the conversion shows 0.00; 50 minutes show as 40.00
		// yuan and must be confirmed in a dialog.
		assertEquals("转出金额： 0.00元", text(R.id.tv_wallet_amount_conversion));
		withdraw("50");
		assertEquals("转出金额： 40.00元", text(R.id.tv_wallet_amount_conversion));
		Dialog confirm = dialog();
		assertEquals("确定要转账40.00元", ((TextView) confirm.findViewById(R.id.nifty_message)).getText().toString());
		tap(confirm.findViewById(R.id.nifty_button1));
		waitFor(() -> "转账申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The server takes the 50 minutes off the balance, not the 40 yuan: 350.75 becomes 300.75.
		assertEquals("300.75", u.balance.toPlainString());
		TransferSubmitActivity submit = startedNext(TransferSubmitActivity.class);
		// The transfer screen formats the amount as "40.0", not "40.00".
		assertEquals("转账金额：40.0元", ((TextView) submit.findViewById(R.id.transfer_amount)).getText().toString());
		assertEquals("收款人：张三", ((TextView) submit.findViewById(R.id.transfer_uname)).getText().toString());
		assertEquals("银行卡号：6222020200001234", ((TextView) submit.findViewById(R.id.transfer_cardno)).getText().toString());
		assertTrue(((TextView) submit.findViewById(R.id.transfer_time)).getText().toString().matches("申请时间：\\d{4}.*"));
		waitFor(() -> text(R.id.wallet_Balance).equals("300"));

		tap(wallet.findViewById(R.id.wallet_Title_Btn1));
		TransactionRecordsActivity records = startedNext(TransactionRecordsActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv);
		// Three positions are one withdrawal record plus the list's two extra rows, and position 1
		// holds the record, with -50.00 minutes.
		waitFor(() -> list.getAdapter().getCount() == 3);
		IncomeEntity first = (IncomeEntity) list.getAdapter().getItem(1);
		assertEquals("提现到", first.getType());
		assertEquals("-50.00", first.getAmount());
	}

	@Test
	public void withdrawRulesStopInOrder() throws Exception {
		open("350.00", false);
		// Without a card the card rule stops even a valid amount, and the card button leads to the
		// binding screen instead.
		assertEquals("您还没有绑定银行卡", withdraw("50"));
		tap(wallet.findViewById(R.id.my_card_btn));
		startedNext(BindCardMainActivity.class);

		// open() again replaces wallet with a new user's screen that has a card, where the amount
		// rules come in order.
		open("350", true);
		assertEquals("350", text(R.id.wallet_Balance));
		assertEquals("所输入金额不能为空", withdraw(""));
		assertEquals("转账时长最低为1分钟", withdraw("0"));
		// " 0.5 " with spaces is refused with the 1-minute minimum, and an eleven-digit amount
		// with the 500-minute maximum, before the 250-minute limit is reached.
		assertEquals("转账时长最低为1分钟", withdraw(" 0.5 "));
		assertEquals("单笔转账最高为500分钟", withdraw("501"));
		assertEquals("单笔转账最高为500分钟", withdraw("99999999999"));
		assertEquals("您输入时长超出可提现时长", withdraw("251"));
		tap(wallet.findViewById(R.id.my_card_btn));
		startedNext(MyCardsActivity.class);

		YirenServer.User u = open("100.00", true);
		// At a balance of exactly 100 the hint offers 0 minutes, any amount is refused with the
		// minimum-balance toast, and the server balance stays unchanged.
		assertEquals("当前可转账时长为0分钟", ((EditText) wallet.findViewById(R.id.my_account)).getHint().toString());
		assertEquals("账户余额不低于100分钟时才可提现", withdraw("1"));
		assertEquals("100.00", u.balance.toPlainString());
	}

	@Test
	public void unknownUserGetsTheServerErrors() throws Exception {
		prefs().edit().putString("login_uid", "999999").commit();
		wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		// Two error toasts are expected, so showedToast checks every toast shown rather than only
		// the latest.
		waitFor(() -> ShadowToast.showedToast("失败-服务端异常") && ShadowToast.showedToast("获取信息失败"));
		type("50");
		// Without data from the server, typing an amount leaves the conversion text invisible.
		assertEquals(View.INVISIBLE, wallet.findViewById(R.id.tv_wallet_amount_conversion).getVisibility());
	}
}
