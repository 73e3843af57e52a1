/*
 * Checks registration. The full path picks a country in ChoicePhone and requests an SMS code. The
 * code then arrives in an SMS_RECEIVED broadcast, built from the server's last message to the
 * phone, and fills the code field without typing. The countdown is cut short, and submitting
 * registers the user, logs in and opens VPActivity. The phone number is random for each test
 * instance, so new registrations do not collide with phones the server already holds. Other tests
 * cover the phone and field checks, a taken name and the agreement page.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register. */
public class RegisterActivityTest extends AppTestBase {
	/**
	 * Eight zero-padded digits. For example, 42 gives "00000042", the phone "13900000042" (11
	 * digits) and the name "reg00000042" (11 characters), which is inside the 5 to 16 character
	 * limit.
	 */
	private final String suffix = String.format("%08d", new Random().nextInt(100000000));
	private final String phone = "139" + suffix;

	private String text(RegisterActivity reg, int id) {
		return ((TextView) reg.findViewById(id)).getText().toString();
	}

	private void type(RegisterActivity reg, int id, String s) {
		((EditText) reg.findViewById(id)).setText(s);
	}

	/** Types the phone, taps "get code" and waits for the answer's toast. */
	private void getCode(RegisterActivity reg, String phone, String toast) throws Exception {
		type(reg, R.id.bound_phone_number, phone);
		tap(reg.findViewById(R.id.bound_btn_getcode));
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets the countdown end after one more second. */
	private void endCountdown(RegisterActivity reg) throws Exception {
		// The field is written directly. The wait then passes once the button shows the resend
		// text, and the button must be enabled again.
		reg.countdownSeconds = 2;
		waitFor(() -> "重新发送".equals(text(reg, R.id.bound_btn_getcode)));
		assertTrue(reg.findViewById(R.id.bound_btn_getcode).isEnabled());
	}

	/** A GSM SMS-DELIVER PDU from 1069 with a UCS-2 body. */
	private static byte[] pdu(String body) {
		// UTF-16BE uses two bytes per character. The last header byte is ud.length cast to byte,
		// so only the low eight bits are kept: a body of 127 characters fits (254 bytes), while
		// one of 128 (256 bytes) would wrap to 0.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] head = {0, 4, 4, (byte) 0x81, 0x01, (byte) 0x96, 0, 8, 0x42, 0x50, 0x10, 0x21, 0, 0, 0, (byte) ud.length};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head, 0, head.length);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}

	@Test
	public void registersWithTheChosenCountryAndTheSmsCode() throws Exception {
		ChoiceLogorRes choice = Robolectric.buildActivity(ChoiceLogorRes.class).setup().get();
		tap(choice.findViewById(R.id.choice_register));
		Intent intent = nextStarted();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		RegisterActivity reg = controller.get();
		// A new screen starts on mainland China's +86.
		assertEquals("+86", text(reg, R.id.tv_country_num));
		tap(reg.findViewById(R.id.rl_country));
		ChoicePhone countries = startedNext(ChoicePhone.class);
		ListView list = (ListView) countries.findViewById(R.id.choice_phone_list);
		// The second row of the country list, which yields Hong Kong and +852.
		list.performItemClick(null, 1, 1);
		assertTrue(countries.isFinishing());
		// The register screen shows the country chosen in ChoicePhone only after it resumes.
		controller.pause().resume();
		assertEquals("中国香港", text(reg, R.id.tv_country));
		assertEquals("+852", text(reg, R.id.tv_country_num));

		getCode(reg, phone, "验证码已发送");
		Button getCode = (Button) reg.findViewById(R.id.bound_btn_getcode);
		assertFalse(getCode.isEnabled());
		// After a successful request the button stays disabled and counts down; the first tick
		// shows 119.
		waitFor(() -> "119".equals(getCode.getText().toString()));
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu(server.lastSms(phone))}));
		// The code in the field must match the server's last code for this phone, which shows it
		// was taken from the SMS body.
		waitFor(() -> server.lastCode(phone).equals(text(reg, R.id.bound_Verif_code)));
		endCountdown(reg);

		String name = "reg" + suffix;
		type(reg, R.id.reg_name, name);
		type(reg, R.id.reg_password, "secret1");
		type(reg, R.id.reg_repassword, "secret1");
		tap(reg.findViewById(R.id.reg_button));
		waitForStart();
		startedNext(VPActivity.class);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The chosen "+852" is stored on the server as the area code "00852".
		assertEquals("00852", server.user(name).areacode);
		assertEquals(phone, server.user(name).phone);
		assertEquals(name, prefs().getString("username", ""));
		assertEquals(server.user(name).id, prefs().getString("login_uid", ""));
	}

	@Test
	public void phoneAndFieldChecks() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		getCode(reg, "", "手机号不能为空");
		getCode(reg, "1390000", "请输入正确的手机号");
		getCode(reg, YirenServer.SEED_PHONE, "该手机已绑定用户");
		// a failed request leaves the screen as it was
		server.setDown(true);
		type(reg, R.id.bound_phone_number, phone);
		tap(reg.findViewById(R.id.bound_btn_getcode));
		// Gives the failed request time to finish, and pass lets its result reach the screen
		// before the button is checked.
		Thread.sleep(500);
		pass(100);
		assertTrue(reg.findViewById(R.id.bound_btn_getcode).isEnabled());
		// Each row holds name, password, confirm password, code and the expected toast. "regn" (4
		// characters) and "regname12345678901" (18) fail the name length check, and "secre" (5)
		// fails the password length check.
		String[][] cases = {
				{"", "secret1", "secret1", "1234", "输入的用户名不能为空"},
				{"regname", "", "secret1", "1234", "输入的密码不能为空"},
				{"regname", "secret1", "", "1234", "输入的确认密码不能为空"},
				{"regn", "secret1", "secret1", "1234", "用户名必须在5~16位字符之间"},
				{"regname12345678901", "secret1", "secret1", "1234", "用户名必须在5~16位字符之间"},
				{"regname", "secre", "secre", "1234", "密码必须在6~20位字符之间"},
				{"regname", "secret1", "secret1", "", "验证码不能为空"},
				{"regname", "secret1", "secret2", "1234", "两次输入的密码不一致"}};
		for (String[] c : cases) {
			type(reg, R.id.reg_name, c[0]);
			type(reg, R.id.reg_password, c[1]);
			type(reg, R.id.reg_repassword, c[2]);
			type(reg, R.id.bound_Verif_code, c[3]);
			tap(reg.findViewById(R.id.reg_button));
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// The last row was the mismatch, after which both password fields are left empty.
		assertEquals("", text(reg, R.id.reg_password));
		assertEquals("", text(reg, R.id.reg_repassword));
		// The phone number is checked again on submit, after the other fields pass.
		type(reg, R.id.bound_phone_number, "");
		type(reg, R.id.reg_password, "secret1");
		type(reg, R.id.reg_repassword, "secret1");
		type(reg, R.id.bound_Verif_code, "1234");
		tap(reg.findViewById(R.id.reg_button));
		assertEquals("输入的手机号不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		getCode(reg, phone, "验证码已发送");
		endCountdown(reg);
		type(reg, R.id.reg_name, YirenServer.SEED_NAME);
		type(reg, R.id.reg_password, "secret1");
		type(reg, R.id.reg_repassword, "secret1");
		type(reg, R.id.bound_Verif_code, server.lastCode(phone));
		tap(reg.findViewById(R.id.reg_button));
		// The server refuses the taken name, and the seed user's phone stays unchanged.
		waitFor(() -> "失败-用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(YirenServer.SEED_PHONE, server.user(YirenServer.SEED_NAME).phone);
	}

	@Test
	public void agreementOpensTheClausePage() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(reg.findViewById(R.id.item_button));
		WebViewActivity page = startedNext(WebViewActivity.class);
		assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// The clause page is loaded from the test server's base address.
		assertEquals(server.base() + "/static/html/interpreter_clause.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
