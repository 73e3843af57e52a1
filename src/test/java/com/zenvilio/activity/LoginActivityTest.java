/*
 * Checks login. The "flag" extra decides the screen opened after success: "1" opens the wallet,
 * "2" opens TransactionRecordsActivity with the uid as an extra, and none opens VPActivity. A
 * successful login stores the uid, password, step, pass state, client name and nickname in prefs.
 * Local checks on empty and short input run before any request. A wrong password clears the
 * password field, and an unreachable server gives a no-network toast with the dialog closed.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Choose login or register, login. */
public class LoginActivityTest extends AppTestBase {

	private LoginActivity loginScreen(String flag) {
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("flag", flag)).setup().get();
	}

	private void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		tap(login.findViewById(R.id.login));
	}

	@Test
	public void choiceWithFlag1LogsInAndOpensTheWallet() throws Exception {
		// ChoiceLogorRes forwards its flag to LoginActivity, which is why this login ends in the
		// wallet.
		ChoiceLogorRes choice = Robolectric.buildActivity(ChoiceLogorRes.class,
				new Intent(app(), ChoiceLogorRes.class).putExtra("flag", "1")).setup().get();
		tap(choice.findViewById(R.id.choice_login));
		LoginActivity login = startedNext(LoginActivity.class);
		submit(login, YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		// The next screen starts only after the login response arrives, so the test waits for it.
		waitForStart();
		startedNext(WalletActivity.class);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		YirenServer.User seed = server.user(YirenServer.SEED_NAME);
		assertEquals(seed.id, prefs().getString("login_uid", ""));
		assertEquals(YirenServer.SEED_PASSWORD, prefs().getString("password", ""));
		assertEquals("1", prefs().getString("step", ""));
		assertEquals("1", prefs().getString("ispassed", ""));
		assertEquals(seed.clientName, prefs().getString("clientName", ""));
		assertEquals("小译", prefs().getString("nickname", ""));
	}

	@Test
	public void withoutFlagOpensTheMainScreenAndFlag2TheRecords() throws Exception {
		submit(loginScreen(null), YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		waitForStart();
		startedNext(VPActivity.class);
		submit(loginScreen("2"), YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		waitForStart();
		assertEquals(server.user(YirenServer.SEED_NAME).id,
				startedNext(TransactionRecordsActivity.class).getIntent().getStringExtra("login_uid"));
	}

	@Test
	public void checksAndWrongPasswordStayOnTheScreen() throws Exception {
		LoginActivity login = loginScreen(null);
		// These checks are synchronous, so each toast is read straight away.
		submit(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submit(login, YirenServer.SEED_NAME, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// "yire" has 4 characters and "12345" has 5, and both fail the length check. "654321",
		// with 6 characters, passes it, so names need at least 5 characters and passwords at least
		// 6.
		submit(login, "yire", "123456");
		assertEquals("用户名或密码字符数不足", ShadowToast.getTextOfLatestToast());
		submit(login, YirenServer.SEED_NAME, "12345");
		assertEquals("用户名或密码字符数不足", ShadowToast.getTextOfLatestToast());
		submit(login, YirenServer.SEED_NAME, "654321");
		waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password clears only the password field, starts nothing and does not save the
		// username.
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertNull(nextStarted());
		assertEquals("", prefs().getString("username", ""));
		// The server is made unreachable: the request fails, the no-network toast shows and the
		// progress dialog is dismissed.
		server.setDown(true);
		submit(login, YirenServer.SEED_NAME, YirenServer.SEED_PASSWORD);
		waitFor(() -> "无网络连接".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog().isShowing());
	}
}
