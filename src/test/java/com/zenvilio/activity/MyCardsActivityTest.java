/*
 * Checks the card screen. It shows the first of the user's cards and deletes it only after the
 * confirm dialog is accepted. open() puts two cards straight into the server user's list and waits
 * for the holder name, which shows that the list has loaded. A delete of a card the server no
 * longer holds fails, and the screen stays open.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My card. */
public class MyCardsActivityTest extends AppTestBase {

	/**
	 * The screen and the user behind it are set by open(), so every test calls it first.
	 */
	private MyCardsActivity cards;
	private YirenServer.User u;

	private void open() throws Exception {
		u = loginNewUser("0.00");
		for (String bank : new String[] {"建设银行", "农业银行"}) {
			Map<String, String> c = new HashMap<>();
			// The card number ends with the list size before the add, so the first card gets
			// "6217000011112220" and the second "6217000011112221".
			c.put("id", bank + u.id); c.put("uid", u.id); c.put("uname", "李四"); c.put("cardNo", "621700001111222" + u.cards.size());
			c.put("bankName", bank); c.put("bankBranch", "北京分行");
			u.cards.add(c);
		}
		cards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
		waitFor(() -> text(R.id.myCards_uname).equals("李四"));
	}

	private String text(int id) {
		return ((TextView) cards.findViewById(id)).getText().toString();
	}

	private void delete(int button) {
		tap(cards.findViewById(R.id.myCards_deletCard));
		assertEquals("确定要删除银行卡", ((TextView) dialog().findViewById(R.id.nifty_message)).getText().toString());
		// nifty_button1 confirms the delete and nifty_button2 cancels it.
		tap(dialog().findViewById(button));
	}

	@Test
	public void showsTheFirstCardAndDeletesItOnlyWhenConfirmed() throws Exception {
		open();
		assertEquals("建设银行", text(R.id.myCards_bankName));
		assertEquals("6217000011112220", text(R.id.myCards_cardNo));
		delete(R.id.nifty_button2);
		// Gives any request time to run, so an unchanged count of 2 proves that cancelling sent
		// nothing.
		pass(1000);
		assertEquals(2, u.cards.size());
		delete(R.id.nifty_button1);
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cards.isFinishing());
		// The first card is gone, so the second one now leads the list.
		assertEquals("农业银行", u.cards.get(0).get("bankName"));
	}

	@Test
	public void cardAlreadyGoneFailsToDelete() throws Exception {
		open();
		// The server list is emptied after the screen has loaded, so the confirmed delete finds
		// nothing and fails.
		u.cards.clear();
		delete(R.id.nifty_button1);
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cards.isFinishing());
	}
}
