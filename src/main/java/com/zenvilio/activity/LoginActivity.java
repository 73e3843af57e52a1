/*
 * Signs a user in. login validates the typed username and password, sends them through LoginDao
 * and shows a non-cancelable waiting dialog; uIrefresh handles the server's answer. On success,
 * the returned name, user id and step, plus the typed password, are written to the "yiren"
 * preferences. The "flag" extra from the launching intent then decides whether WalletActivity,
 * TransactionRecordsActivity or VPActivity opens next. Both buttons first check network
 * availability, then guard against a fast double click.
 */
package com.zenvilio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.LoginDao;
import com.zenvilio.entity.LoginEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements BaseDao.UIrefresh, View.OnClickListener{
	private EditText usernameet,passwordet;
	private String username,password;
	private Context context;
	private TextView title_text;
	private LinearLayout back;
	private Button button;
	private Button btn;
	private String use_id;
	private String user_nickname;
	private String step;
	private SharedPreferences sharedPreferences;
	private Button updatePw_btn;
	private Dialog dialog;
	private String phone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_login);
		context=this;
		usernameet=(EditText) findViewById(R.id.username);
		passwordet=(EditText) findViewById(R.id.password);
		updatePw_btn = (Button) findViewById(R.id.updatePw_btn);
		updatePw_btn.setOnClickListener(this);
		button=(Button) findViewById(R.id.login);
		button.setOnClickListener(this);
		sharedPreferences=this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);

		back = (LinearLayout) findViewById(R.id.back_about);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("登录");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void init(){
		// Values are kept untrimmed; trimming is used only for the length check, so surrounding
		// spaces are still sent to LoginDao.
		username=usernameet.getText().toString();
		password=passwordet.getText().toString();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatePw_btn:
			//未连网络时点击按钮弹出提示
			if(!NetConnection.isNetworkAvailable(this)){
				Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!CommonUtils.isFastDoubleClick()) {	
				IntentUtil.start_activity(this, UpdatePWActivity.class);
			}
			break;
		case  R.id.login:
			//未连网络时点击按钮弹出提示
			if(!NetConnection.isNetworkAvailable(this)){
				Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!CommonUtils.isFastDoubleClick()) {	
				login();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 登录前等待框
	 */
	private void getdilog() {
		dialog=new Dialog(context, R.style.edit_AlertDialog_style);
		View v=LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView textView=(TextView) v.findViewById(R.id.myDilog_textView);
		textView.setText("正在登录......");
		dialog.setContentView(v);
		// The user cannot cancel it; only the dismiss calls in uIrefresh close it.
		dialog.setCancelable(false);
		dialog.show();
	}
	private void login(){
		init();
		// Both values come from getText().toString(), so the empty-string test is what rejects
		// blank fields.
		if("".equals(username)||username==null){
			ToastMsg("用户名不能为空");
		}else if("".equals(password)||password==null){
			ToastMsg("密码不能为空");
		}else{
			// Both counts use trimmed text. A username of "abcd" (4 chars) or a password of
			// "12345" is refused, while "abcde" with "123456" passes.
			if (password.trim().length()<6  ||  username.trim().length()<5) {
				ShowDialog.showMessageInToast(context, "用户名或密码字符数不足", false);
			} else {
				LoginDao dao=new LoginDao(this, context);
				dao.login(username, password);
				// The dialog is shown after the request is issued, and uIrefresh dismisses it on
				// every branch it handles.
				getdilog();
			}
		}
	}
	private void ToastMsg(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	@Override
	public void uIrefresh(Object object) {
		if(object instanceof LoginEntity){
			LoginEntity loginEntity = (LoginEntity) object;
			if (loginEntity.getCode() == 0) {
				dialog.dismiss();
				use_id = loginEntity.getUsr_id();
				// username is replaced with the name returned by the server, so saveLoginInfo
				// stores that name rather than the typed text.
				username =loginEntity.getName();
				phone=loginEntity.getPhone();
				Log.i("---->loginEntity","use_id="+use_id);
				step = loginEntity.getStep();
				Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
				saveLoginInfo();
				//根据来源页面跳转
				String flag = getIntent().getStringExtra("flag");			
				if (flag != null && !flag.equals("")) {
					if (flag == "1" || flag.equals("1")) {
						startActivity(new Intent(LoginActivity.this,WalletActivity.class));
					} else if (flag == "2" || flag.equals("2")) {
						IntentUtil.start_activity(LoginActivity.this,TransactionRecordsActivity.class, new BasicNameValuePair("login_uid",use_id));
					}
				} else {
					startActivity(new Intent(this, VPActivity.class));
				}							
				finish();
			} else if (loginEntity.getCode() == 1) {
				dialog.dismiss();
				ShowDialog.showMessageInToast(context,"服务器端异常", false);
			}  else {
				dialog.dismiss();
				ShowDialog.showMessageInToast(context,"用户名或者密码错误", true);
				// Only the password field is cleared on a failed login; the username stays filled
				// in.
				passwordet.setText("");
			}
		}else if(object instanceof NetworkErrorEntity){
			// A network error only closes the dialog; no message is shown here.
			dialog.dismiss();
		}
	}
	
	
	/**
	 * 保存data层的有关于用户登录后显示信息
	 */
	private void saveLoginInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("username", username);
		editor.putString("login_uid", use_id);
		// The typed password is stored next to username, login_uid and step in the same "yiren"
		// preferences that GuideViewActivity reads for its automatic login.
		editor.putString("password", password);
		editor.putString("step", step);
		Log.i("LoginActivity--->saveLoginInfo","username="+username+";use_id="+use_id+";user_nickname="+user_nickname);
		editor.commit();		
	}
}
