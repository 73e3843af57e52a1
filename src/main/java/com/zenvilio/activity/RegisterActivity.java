/*
 * Runs sign-up with phone verification. The code button checks the phone number, asks SendMailDao
 * to text a code and starts a countdown that keeps the button disabled, while SmsReceiver can fill
 * the code in from the incoming message. The register button validates every field and calls
 * RegisterDao. All server answers return through uIrefresh, which on success logs in with the same
 * name and password, saves the login data and opens VPActivity.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.javatools.StringUtil;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.NetConnection;
import android.tools.common.ShowDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.LoginDao;
import com.zenvilio.dao.RegisterDao;
import com.zenvilio.dao.SendMailDao;
import com.zenvilio.entity.LoginEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.RegisterEntity;
import com.zenvilio.entity.SendMailEntity;
import com.zenvilio.http.UrlConstont;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements BaseDao.UIrefresh {

	private EditText edt_name, edt_password, edt_repassword, edNumber,
			edVerifCode;

	private String name, password, repassword, phone, code, usr_id;
	private TextView title_text, tv_country, tv_country_num;
	private Boolean phoneValid;

	private TextView checkBox;
	private Button btn_reg,btn_item,  boundCodeBtn;

	private LinearLayout back, rl_country;

	private Dialog dialog;

	private Context context;

	private Handler mHandler = new Handler();
	/**
	 * This count is shared between the UI thread and the ClassCut thread; it starts at 120 and is
	 * reset to 120 when a countdown ends.
	 */
	int countdownSeconds = 120;

	private SmsReceiver receiver = new SmsReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_register);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context = this;
		setView();

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		back = (LinearLayout) findViewById(R.id.back_about);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("注册");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		IntentFilter filter = new IntentFilter();
		// The priority is set three below SYSTEM_HIGH_PRIORITY, so this receiver ranks high among
		// SMS_RECEIVED receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 3);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// This is paired with unregisterReceiver in onDestroy, so the receiver stays active for
		// the whole life of the activity.
		registerReceiver(receiver, filter);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish() runs for the up arrow, but the item is still passed on to the superclass,
			// and its return value is the one used.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setView() {
		edt_name = (EditText) findViewById(R.id.reg_name);
		edt_password = (EditText) findViewById(R.id.reg_password);
		edt_repassword = (EditText) findViewById(R.id.reg_repassword);
		btn_reg = (Button) findViewById(R.id.reg_button);
		btn_item = (Button) findViewById(R.id.item_button);
		checkBox = (TextView) findViewById(R.id.reg_checkBox1);
		edNumber = (EditText) findViewById(R.id.bound_phone_number);
		edVerifCode = (EditText) findViewById(R.id.bound_Verif_code);
		boundCodeBtn = (Button) findViewById(R.id.bound_btn_getcode);
		boundCodeBtn.setOnClickListener(listener);
		rl_country = (LinearLayout) findViewById(R.id.rl_country);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_country_num = (TextView) findViewById(R.id.tv_country_num);
		rl_country.setOnClickListener(listener);
		btn_reg.setOnClickListener(listener);
		btn_item.setOnClickListener(listener);
	}

	@SuppressLint("ShowToast")
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_country:
				startActivity(new Intent(RegisterActivity.this, ChoicePhone.class));
				break;
			case R.id.reg_button://注册点击事件
					
				// The checks run in order: network first, then the fast-tap guard, then field
				// validation; register() runs only if all three pass.
				if (!NetConnection.isNetworkAvailable(RegisterActivity.this)) {
					Toast.makeText(context, "无网络连接", 3).show();
				} else {
					if (!CommonUtils.isFastDoubleClick()) {
						if (validateInput()) {
							register();
						}
					}
				}
				break;
			case R.id.item_button://用户协议点击事件
				if (!CommonUtils.isFastDoubleClick()) {
					String url =UrlConstont.YIREN_CLAUSE;
					IntentUtil.start_activity(RegisterActivity.this,
							WebViewActivity.class, new BasicNameValuePair(
									"URL", url), new BasicNameValuePair(
									"title_te", "用户协议"));
				}
				break;
			case R.id.bound_btn_getcode://点击获取验证码

				if (!CommonUtils.isFastDoubleClick()) {
					phone = edNumber.getText().toString();
					if (phone == null || phone.equals("")) {
						ToastMsg("手机号不能为空");
					} else {
						// checkPhone sets phoneValid from StringUtil.isMobileNO, so it must run
						// before phoneValid is read just below.
						checkPhone();
						if (!phoneValid) {
							ToastMsg("请输入正确的手机号");
						} else {
							sendmail();
						}
					}

				}
				break;
			}
		}
	};

	/**
	 * Checking stops at the first failure, shows one toast and returns false; true comes only when
	 * every field passes. Emptiness is tested on the raw text but name length on the trimmed text,
	 * so "  ab  " passes the empty check yet fails with length 2. The password is not trimmed, so
	 * spaces count toward its 6 to 20 limit.
	 */
	private Boolean validateInput() {
		name = edt_name.getText().toString();
		password = edt_password.getText().toString();
		repassword = edt_repassword.getText().toString();
		phone = edNumber.getText().toString();
		code = edVerifCode.getText().toString();
		if ("".equals(name)) {
			ToastMsg("输入的用户名不能为空");
		} else if ("".equals(password)) {
			ToastMsg("输入的密码不能为空");
		} else if ("".equals(repassword)) {
			ToastMsg("输入的确认密码不能为空");
		} else if (name.trim().length() < 5 || name.trim().length() > 16) {
			ToastMsg("用户名必须在5~16位字符之间");
		} else if (password.length() < 6 || password.length() > 20) {
			ToastMsg("密码必须在6~20位字符之间");
		} else if (!password.equals(repassword)) {
			ToastMsg("两次输入的密码不一致");
			// On a mismatch, both password fields are cleared so the user types them again.
			edt_password.setText("");
			edt_repassword.setText("");
		} else if ("".equals(phone)) {
			ToastMsg("输入的手机号不能为空");
		}else if ("".equals(code)) {
			ToastMsg("验证码不能为空");
		} else {
			return true;
		}
		return false;
	}
	
	private void sendmail(){
		SendMailDao dao = new SendMailDao(this, context);
		phone = edNumber.getText().toString();
		// The country prefix saved under "zero" is sent with its plus sign turned into 00, so the
		// default "+86" becomes "0086".
		dao.sendMail(phone,sharedPreferences.getString("zero", "+86").replace("+", "00"));
		Log.i("---->sendmail", "phone="+phone);
	}
	

	public void register() {//注册
		RegisterDao dao = new RegisterDao(this, context);
		phone = edNumber.getText().toString();
		// name, password and code come from the last validateInput call, while the phone is read
		// again from the field at this point.
		dao.register(name, password ,phone,code,sharedPreferences.getString("zero", "+86").replace("+", "00"));
		Log.i("--------->register", "name="+name);
	}

	public void ToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void uIrefresh(Object entity) {

		//注册结果
		if (entity instanceof RegisterEntity) {
			RegisterEntity re = (RegisterEntity) entity;
			// Code "0" means the account exists, so the same name and password go to LoginDao and
			// the waiting dialog is shown; the LoginEntity branch below dismisses it.
			if (re.getCode().equals("0")) {
				usr_id = re.getUsr_id();
				login();
				getdilog();
			} else if (re.getCode().equals("1")) {
				ToastMsg("失败-服务端异常");
			} else if (re.getCode().equals("2")) {
				ToastMsg("失败-用户名已存在");
			}
			//获取验证码
		} else if (entity instanceof SendMailEntity) {
			SendMailEntity se = (SendMailEntity) entity;
			if (se.getCode().equals("0")) {
				ToastMsg("验证码已发送");
				// The button stays disabled until ClassCut finishes and posts the step that
				// enables it again.
				boundCodeBtn.setEnabled(false);
				new Thread(new ClassCut()).start();
			} else if (se.getCode().equals("1")) {
				ToastMsg("该手机已绑定用户");
			}
			//注册成功后登录
		} else if (entity instanceof LoginEntity) {
			LoginEntity le = (LoginEntity) entity;
			// LoginEntity holds its code as an int, unlike the string codes above, and every
			// outcome dismisses the waiting dialog.
			if (le.getCode() == 0) {
				dialog.dismiss();
				usr_id=le.getUsr_id();
				name=le.getName();
				phone=le.getPhone();
				// Saving happens before VPActivity starts, so later screens can read login_uid
				// from the same file, as MyCardsActivity does.
				saveLoginInfo();
				IntentUtil.start_activity(this, VPActivity.class);
				finish();
				Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
			} else if (le.getCode() == 1) {
				dialog.dismiss();
				ShowDialog.showMessageInToast(context, "服务器端异常", false);
			} else {
				dialog.dismiss();
			}
		} else if(entity instanceof NetworkErrorEntity){
			// dialog exists only once the login after a registration has started.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/** 校验手机号格式 */
	private void checkPhone() {
		phoneValid = StringUtil.isMobileNO(phone);
	}

	private void getdilog() {

		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView mydilog_textView = (TextView) view
				.findViewById(R.id.myDilog_textView);
		mydilog_textView.setText("正在登录...");
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void login() {
		
		LoginDao dao = new LoginDao(this, context);
		dao.login(name, password);
	}

	/** 保存登入信息 */
	private void saveLoginInfo() {
		SharedPreferences share = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("username", name);
		edit.putString("password", password);
		edit.putString("login_uid", usr_id);
		edit.putString("phone", phone);
		edit.commit();

	}
	
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 unregisterReceiver(receiver);
	}
	 
	 /**
	  * Counts down on a background thread and posts each change to the UI thread through mHandler,
	  * because views may only be touched there. The loop runs while the count is above 1, so from
	  * 120 it shows 119 down to 1, one second apart.
	  */
	 class ClassCut implements Runnable {
			@Override
			public void run() {
				while (countdownSeconds > 1) {
					countdownSeconds--;
					mHandler.post(new Runnable() {
						public void run() {
							// The posted Runnable reads countdownSeconds when it runs, not when it
							// was posted.
							boundCodeBtn.setText(countdownSeconds + "");
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler.post(new Runnable() {
					public void run() {
						boundCodeBtn.setText("重新发送");
						boundCodeBtn.setEnabled(true);
					}
				});
				// The count is reset after the button is restored, so the next code request counts
				// from 120 again.
				countdownSeconds = 120;
			}
		}

		class SmsReceiver extends BroadcastReceiver {
			private String code;

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Object[] pdus = (Object[]) bundle.get("pdus"); // 获得信息，PDU格式的

				// One message can arrive as several PDUs, and each is parsed and checked on its
				// own.
				for (Object myPdu : pdus) {
					SmsMessage message = SmsMessage.createFromPdu((byte[]) myPdu);

					String content = message.getDisplayMessageBody(); // 得到信息的内容
					String sender = message.getDisplayOriginatingAddress(); // 得到发件人号码
					long date = message.getTimestampMillis(); // 得到接收时间

					// Only messages carrying the fixed marker text are read. The code is the four
					// characters after the first 为: in "...为1234，..." subSequence(start + 1, start
					// + 5) gives "1234", and the length check keeps the end index in range.
					if (content.indexOf("【译人提示】") != -1) {
						int start = content.indexOf("为");
						if (start != -1 && start + 5 <= content.length()) {
							code = (String) content.subSequence(start + 1,
									start + 5);
							edVerifCode.setText(code);
						}
					}
				}
			}
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// These values are read on every resume, so country values saved under "name" and
			// "zero" while another screen was in front show on return; the defaults are 中国 and
			// +86.
			tv_country.setText(sharedPreferences.getString("name", "中国"));
			tv_country_num.setText(sharedPreferences.getString("zero", "+86"));
		}

}
