/*
 * Tests UpdatePWActivity's password reset. The first layout takes a phone and code, update_pw_btn
 * switches to the second layout for the new password, and update_pw_ok_btn sends both and reports
 * the server's answer in a toast. JUnit makes a new instance for each test method, so the field
 * initialisers create a new user with a random suffix for each test.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password. */
public class UpdatePWActivityTest extends AppTestBase {
	/**
	 * %08d pads with zeros so the phone always has 11 digits; a draw of 42 gives "00000042" and
	 * the phone "13700000042".
	 */
	private final String suffix = String.format("%08d", new Random().nextInt(100000000));
	private final YirenServer.User user = server.newUser("pw" + suffix, "oldpw1", "137" + suffix, "0086");

	private String text(UpdatePWActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void type(UpdatePWActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private void tapAndSee(UpdatePWActivity a, int id, String toast) throws Exception {
		tap(a.findViewById(id));
		// Both the tap's result and a server answer show up only as toasts, so each step is
		// confirmed by its toast text.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks the code for the user's phone; the countdown is cut to its end. */
	private void getCode(UpdatePWActivity a) throws Exception {
		type(a, R.id.update_pw_phone, user.phone);
		tapAndSee(a, R.id.update_pw_code_btn, "验证码已发送");
		// The code button stays disabled while the countdown runs, and getCode returns only once
		// its label reads 重新发送.
		assertFalse(a.findViewById(R.id.update_pw_code_btn).isEnabled());
		a.countdownSeconds = 1;
		waitFor(() -> "重新发送".equals(text(a, R.id.update_pw_code_btn)));
	}

	@Test
	public void newPasswordFromTheLoginScreenLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login.findViewById(R.id.updatePw_btn));
		UpdatePWActivity a = startedNext(UpdatePWActivity.class);
		getCode(a);
		// lastCode returns the code the server issued for this phone.
		type(a, R.id.update_pw_code, server.lastCode(user.phone));
		tap(a.findViewById(R.id.update_pw_btn));
		// update_pw_btn swaps to the password layout without checking the code with the server;
		// the wrong-code test shows the refusal comes only at update_pw_ok_btn.
		assertEquals(View.GONE, a.findViewById(R.id.update_pw_layout1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.update_pw_layout2).getVisibility());
		type(a, R.id.update_pw_password_tv, "newpw22");
		type(a, R.id.update_pw_repassword_tv, "newpw22");
		tapAndSee(a, R.id.update_pw_ok_btn, "修改密码成功");
		assertTrue(a.isFinishing());
		// After the success toast a LoginActivity is started, and logging in there with the new
		// password must reach VPActivity as this user.
		login = startedNext(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(user.name);
		((EditText) login.findViewById(R.id.password)).setText("newpw22");
		tap(login.findViewById(R.id.login));
		waitForStart();
		startedNext(VPActivity.class);
		assertEquals(user.id, prefs().getString("login_uid", ""));
	}

	@Test
	public void phoneAndCodeChecks() throws Exception {
		UpdatePWActivity a = Robolectric.buildActivity(UpdatePWActivity.class).setup().get();
		tapAndSee(a, R.id.update_pw_code_btn, "请输入手机号");
		type(a, R.id.update_pw_phone, "12345678901");
		// "12345678901" fails the format rule, while "136" plus the suffix passes it but belongs
		// to no user, since this test's user has the "137" phone.
		tapAndSee(a, R.id.update_pw_code_btn, "请输入正确的手机号");
		type(a, R.id.update_pw_phone, "136" + suffix);
		tapAndSee(a, R.id.update_pw_code_btn, "不存在此手机号");
		// Going on before any code has been requested is refused.
		tapAndSee(a, R.id.update_pw_btn, "请获取验证码");
		getCode(a);
		tapAndSee(a, R.id.update_pw_btn, "验证码不能为空");
		// only the server knows the code: a wrong one is refused with the new password
		String code = server.lastCode(user.phone);
		// Whichever of "1000" and "1001" differs from the real code is typed, so the typed code
		// never matches.
		type(a, R.id.update_pw_code, code.equals("1000") ? "1001" : "1000");
		tap(a.findViewById(R.id.update_pw_btn));
		type(a, R.id.update_pw_password_tv, "newpw22");
		type(a, R.id.update_pw_repassword_tv, "newpw22");
		tapAndSee(a, R.id.update_pw_ok_btn, "验证码错误！请重新输入");
		// After the refusal the code field is emptied, the first layout is back and the server
		// still has the old password.
		assertEquals("", text(a, R.id.update_pw_code));
		assertEquals(View.VISIBLE, a.findViewById(R.id.update_pw_layout1).getVisibility());
		assertEquals("oldpw1", user.password);
	}

	@Test
	public void newPasswordChecks() throws Exception {
		UpdatePWActivity a = Robolectric.buildActivity(UpdatePWActivity.class).setup().get();
		// Each row holds the password, the confirmation and the toast expected. The five-character
		// "new12" trips the 6-20 length rule, and the rows run in the order the rules are checked.
		String[][] cases = {{"", "", "密码不能为空"}, {"new12", "new12", "密码输入太长，请输入6-20位以内密码"},
				{"newpw22", "", "确认密码不能为空"}, {"newpw22", "newpw23", "两次输入密码不一致，请重新输入"}};
		for (String[] c : cases) {
			type(a, R.id.update_pw_password_tv, c[0]);
			type(a, R.id.update_pw_repassword_tv, c[1]);
			tapAndSee(a, R.id.update_pw_ok_btn, c[2]);
		}
		// After the last refused case both password fields are empty, and nothing reached the
		// server.
		assertEquals("", text(a, R.id.update_pw_password_tv));
		assertEquals("", text(a, R.id.update_pw_repassword_tv));
		assertEquals("oldpw1", user.password);
	}
}
