/*
 * Runs a two-step password reset by phone. The user enters a phone number and asks for a code,
 * then types the code to open the new-password panel, then submits the new password. Requests go
 * through UpSendmailDao and UpdatePassWordDao, which report back through uIrefresh; the type of
 * the returned entity tells which step replied. The code is never checked on its own: it is kept
 * and sent together with the new password, so a wrong code only shows up after the password is
 * submitted.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.content.Intent;
import android.javatools.StringUtil;
import android.os.Bundle;
import android.os.Handler;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.UpSendmailDao;
import com.zenvilio.dao.UpdatePassWordDao;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.entity.UpSendmailEntity;
import com.actionbarsherlock.app.ActionBar;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

public class UpdatePWActivity extends BaseActivity implements BaseDao.UIrefresh {
	private Context context;
	private EditText update_pw_code, update_pw_password_tv,
			update_pw_repassword_tv, update_pw_phone;
	private Button update_pw_code_btn, update_pw_ok_btn, update_pw_btn;
	private String phone, verifyCode,
			repasswordString, passwordString;
	// Set once the server has sent a code; only the server checks the code, when the new password is sent.
	private boolean codeSent;
	/**
	 * Boxed and only set by getPhone, so every branch that reads it calls getPhone first.
	 */
	private Boolean phoneValid;
	private LinearLayout update_pw_layout1, update_pw_layout2,back;
	private LinearLayout rl_country;
	private TextView tv_country, tv_country_num,title_text;
	/**
	 * Created on the main thread, so the countdown thread posts its button updates through it to
	 * touch the views safely.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shared with the countdown thread. Starting at 120, the loop shows 119 down to 1, one per
	 * second, and the field is then reset for the next request.
	 */
	int countdownSeconds = 120;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_update_pw);
		context = UpdatePWActivity.this;
		getView();
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		back = (LinearLayout)findViewById(R.id.back_about);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("忘记密码");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getView() {
		update_pw_code = (EditText) findViewById(R.id.update_pw_code);
		update_pw_password_tv = (EditText) findViewById(R.id.update_pw_password_tv);
		update_pw_repassword_tv = (EditText) findViewById(R.id.update_pw_repassword_tv);
		update_pw_phone = (EditText) findViewById(R.id.update_pw_phone);
		update_pw_code_btn = (Button) findViewById(R.id.update_pw_code_btn);
		update_pw_ok_btn = (Button) findViewById(R.id.update_pw_ok_btn);
		update_pw_btn = (Button) findViewById(R.id.update_pw_btn);
		update_pw_layout1 = (LinearLayout) findViewById(R.id.update_pw_layout1);
		update_pw_layout2 = (LinearLayout) findViewById(R.id.update_pw_layout2);
		rl_country = (LinearLayout) findViewById(R.id.rl_country);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_country_num = (TextView) findViewById(R.id.tv_country_num);
		rl_country.setOnClickListener(listener);
		update_pw_code_btn.setOnClickListener(listener);
		update_pw_btn.setOnClickListener(listener);
		update_pw_ok_btn.setOnClickListener(listener);
	}

	private void sendUpPass() {
		UpSendmailDao upSendmail = new UpSendmailDao(this, context);
		phone = update_pw_phone.getText().toString();
		// The dial prefix is stored under "zero" with a plus sign; the default "+86" is sent as
		// "0086".
		upSendmail.upSendmail(phone, sharedPreferences.getString("zero", "+86").replace("+", "00"));
		Log.i("---->sendmail", "phone=" + phone);

	}

	private void updatePassWord() {
		UpdatePassWordDao updatePassWordDao = new UpdatePassWordDao(this,context);
		phone = update_pw_phone.getText().toString();
		// verifyCode was captured when the first panel was left, so the code and the new password
		// reach the server in one request.
		updatePassWordDao.updatePassWord(phone, verifyCode, passwordString,sharedPreferences.getString("zero", "+86").replace("+", "00"));
		Log.i("---->updatePassWord", "phone=" + phone);
	}

	private void edData() {
		passwordString = update_pw_password_tv.getText().toString();
		repasswordString = update_pw_repassword_tv.getText().toString();

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_country:
				startActivity(new Intent(UpdatePWActivity.this, ChoicePhone.class));
				break;
			case R.id.update_pw_code_btn:
				// Skips the tap when CommonUtils reports a rapid repeat, so one tap cannot start
				// two code requests or countdowns.
				if (!CommonUtils.isFastDoubleClick()) {
					getPhone();
					if (phone != null && !phone.equals("")) {
						if(phoneValid){
							sendUpPass();
						}else{
							ToastMsg("请输入正确的手机号");
						}
					}else{
						ToastMsg("请输入手机号");
					}
				}
				break;
			case R.id.update_pw_btn:
				if (!CommonUtils.isFastDoubleClick()) {
					verifyCode = update_pw_code.getText().toString();
					getPhone();
					if(phone!= null && !phone.equals("")){
						if(phoneValid){
							if(codeSent){
								if(null == verifyCode){
									ToastMsg("验证码不能为空");
								}else if(verifyCode.equals("")){
									ToastMsg("验证码不能为空");
								}else{
									// Only swaps panels locally; nothing is sent to the server at
									// this step.
									update_pw_layout1.setVisibility(View.GONE);
									update_pw_layout2.setVisibility(View.VISIBLE);
								}

							}else{
								ToastMsg("请获取验证码");
							}
						}else{
							ToastMsg("请输入正确的手机号");
						}
					}else{
						ToastMsg("请输入手机号");
					}

				}
				break;
			case R.id.update_pw_ok_btn:
				if (!CommonUtils.isFastDoubleClick()) {
					edData();
					if(!passwordString.equals("")&&passwordString!=null){
						// Length is checked inclusively, so 6 and 20 characters both pass.
						if(passwordString.length()>=6&&passwordString.length()<=20){
							if(null!=repasswordString && !repasswordString.equals("")){
								if(passwordString.equals(repasswordString)){
									updatePassWord();
								}else{
									ToastMsg("两次输入密码不一致，请重新输入");
									// Both fields are cleared on a mismatch so the user retypes
									// them together.
									update_pw_password_tv.setText("");
									update_pw_repassword_tv.setText("");
								}
							}else{
								ToastMsg("确认密码不能为空");
							}
						}else{
							ToastMsg("密码输入太长，请输入6-20位以内密码");
						}
					}else{
						ToastMsg("密码不能为空");
					}
				}
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Refreshes phone and phoneValid together, so the validity flag always matches the number just
	 * read.
	 */
	private void getPhone(){
		phone = update_pw_phone.getText().toString();
		phoneValid = StringUtil.isMobileNO(phone);
	}

	public void ToastMsg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void uIrefresh(Object object) {
		if (object instanceof UpSendmailEntity) {
			UpSendmailEntity upSendmailEntity = (UpSendmailEntity) object;
			if (upSendmailEntity.getCode().equals("0")) {
				codeSent = true;
				ToastMsg("验证码已发送");
				Log.i("--->UpSendmailEntity", "code sent");
				// Stays disabled until the countdown's final post re-enables it, which blocks a
				// second request during the wait.
				update_pw_code_btn.setEnabled(false);
				new Thread(new CountDownTask()).start();

			} else if (upSendmailEntity.getCode().equals("1")) {
				ToastMsg("不存在此手机号");
			}
		} else if (object instanceof BoundPhoneEntity) {
			BoundPhoneEntity entity = (BoundPhoneEntity) object;
			if (entity.getCode().equals("0")) {
				ToastMsg("修改密码成功");
				IntentUtil.start_activity(this, LoginActivity.class,
						new BasicNameValuePair[] {});
				finish();
			} else if (entity.getCode().equals("1")) {
				ToastMsg("修改密码失败");
			} else if (entity.getCode().equals("2")) {
				// Code "2" sends the user back to the first panel with the code field cleared.
				// codeSent stays true, so a new code can be typed without requesting another one.
				ToastMsg("验证码错误！请重新输入");
				update_pw_code.setText("");
				update_pw_layout2.setVisibility(View.GONE);
				update_pw_layout1.setVisibility(View.VISIBLE);
			}

		}

	}

	// Counts the resend button down once per second, then re-enables it.
	class CountDownTask implements Runnable {

		@Override
		public void run() {
			// The value is decremented before each post, so with 120 the labels run 119, 118 … 1
			// before the loop ends.
			while (countdownSeconds > 1) {
				countdownSeconds--;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Reads the field when the post runs, not when it was queued, so a delayed
						// post can show a later number.
						update_pw_code_btn.setText(countdownSeconds + "");
					}
				});
				try {

					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					update_pw_code_btn.setText("重新发送");
					update_pw_code_btn.setEnabled(true);
				}
			});

			// Reset after the final post is queued, so the next successful code request counts
			// from 120 again.
			countdownSeconds = 120;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, including the return from the ChoicePhone screen opened by
		// rl_country, so the shown country and prefix follow what is stored under "name" and
		// "zero".
		tv_country.setText(sharedPreferences.getString("name", "中国"));
		tv_country_num.setText(sharedPreferences.getString("zero", "+86"));
	}

}
