/*
 * Shows a form for binding a bank card to the logged-in user. onCreate reads the uid from
 * preferences; a tap on the bind button passes the double-click guard, then validateInput, which
 * copies the four fields into String members and checks them, then bindcard, which sends them with
 * the uid through BindCardDao. The DAO's result comes back to uIrefresh: code "0" shows success
 * and closes the screen, "1" shows failure, and any other code or result type gives no feedback.
 */
package com.zenvilio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.CommonUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.BindCardDao;
import com.zenvilio.entity.BindCardEntity;
import com.interpreters.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定银行卡界面
 */
public class BindCardMainActivity extends BaseActivity implements BaseDao.UIrefresh{
	private Context context;
	// 返回按钮
	private LinearLayout wallet_back_layout2;
	// 绑定银行卡按钮
	private Button add_btn;
	// 标题
	private TextView wallet_title_text1;
	// 持卡人姓名
	private EditText bindcard_uanme_et;
	// 银行卡类别
	private EditText bindcard_bank_name_et;
	// 开卡银行
	private EditText bindcard_bank_branch_et;
	// 银行卡号
	private EditText bindcard_card_no_et;
	// 持卡人姓名
	private String uname;
	// 银行卡类别
	private String bank_name;
	// 开卡银行
	private String bank_branch;
	// 银行卡号
	private String card_no;
	//uid
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_main);
		context = this;
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.activity_wallet_title2);
		
		wallet_back_layout2 = (LinearLayout) findViewById(R.id.wallet_back_layout2);
		wallet_title_text1 = (TextView) findViewById(R.id.wallet_title_text1);
		// 标题
		wallet_title_text1.setText("绑定银行卡");
		wallet_back_layout2.setOnClickListener(this);
		// 返回功能
		wallet_back_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 初始化各组件
		getView();	
		// Uid is read once here; it is an empty string if no login uid was stored.
		getUserId_2();
		
	}
	
	private void getUserId_2() {
		// Same file and key as PreferencesKey.SHARE_KEY and KEY_LOGIN_UID.
		SharedPreferences shared = getSharedPreferences("yiren", Activity.MODE_PRIVATE);
		uid = shared.getString("login_uid", "");
		Log.i("------------>WalletActivity", "uid=" + uid);
	}
	
	
	/**
	 * Returns true if the regex matches anywhere in the trimmed text, ignoring case, and false for
	 * null. For example "Li#" matches "#" and returns true. The pattern is compiled again on every
	 * call.
	 */
	public static boolean hasCrossScriptRisk(String content, String regex){
		boolean returnValue = false;
		if(content != null){
			content = content.trim();
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(content);
			return matcher.find();
		}
		return returnValue;
	}
	
	private void getView() {
		// 持卡人姓名
		bindcard_uanme_et = (EditText) findViewById(R.id.bindcard_uanme_et);
		// 银行卡类别
		bindcard_bank_name_et = (EditText) findViewById(R.id.bindcard_bank_name_et);
		// 开卡银行
		bindcard_bank_branch_et = (EditText) findViewById(R.id.bindcard_bank_branch_et);
		// 银行卡号
		bindcard_card_no_et = (EditText) findViewById(R.id.bindcard_card_no_et);

		add_btn = (Button) findViewById(R.id.bind_card_button);
		// The bind button uses its own listener field, not the activity's onClick.
		add_btn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bind_card_button:
				if (!CommonUtils.isFastDoubleClick()) {
					if (validateInput()) {
						bindcard();
					}
				}
				break;
			default:
				break;
			}
		}

		
	};

	/**
	 * Checks the name, bank type, bank branch and card number in that order and stops at the first
	 * failure, showing one toast. The card number is only checked for being empty. The String
	 * fields filled here are what bindcard sends.
	 */
	private Boolean validateInput() {
		// 持卡人姓名
		uname = bindcard_uanme_et.getText().toString();
		// 银行卡类别
		bank_name = bindcard_bank_name_et.getText().toString();
		// 开卡银行
		bank_branch = bindcard_bank_branch_et.getText().toString();
		// 银行卡号
		card_no = bindcard_card_no_et.getText().toString();
		// Alternatives cover ASCII and full-width punctuation; regex metacharacters are escaped.
		// For example "Li(Si)" matches "\\(" and is rejected.
		String regx="!|！|@|◎|#|＃|(\\$)|￥|%|％|(\\^)|……|(\\&)|※|(\\*)|×|(\\()|（|(\\))|）|_|——|(\\+)|＋|(\\|)|§";
		Boolean valid = true;
		// Input is not trimmed before this check, so a name of only spaces passes it; after
		// trimming it is empty and matches nothing, so it is accepted.
		if ("".equals(uname)) {
			ToastMsg("持卡人不能为空");
			valid = false;
		}else if(hasCrossScriptRisk(bindcard_uanme_et.getText().toString(), regx)){
			ToastMsg("持卡人姓名不能含有非法字符");
			valid = false;
		}else if ("".equals(bank_name)) {
			ToastMsg("银行类别不能为空");
			valid = false;
		}else if(hasCrossScriptRisk(bindcard_bank_name_et.getText().toString(), regx)){
			ToastMsg("银行类别不能含有非法字符");
			valid = false;
		} else if ("".equals(bank_branch)) {
			ToastMsg("开户银行不能为空");
			valid = false;
		}else if(hasCrossScriptRisk(bindcard_bank_branch_et.getText().toString(), regx)){
			ToastMsg("开户银行不能含有非法字符");
			valid = false;
		}else if ("".equals(card_no)) {
			ToastMsg("银行卡号不能为空");
			valid = false;
		}
		return valid;

	}

	private void bindcard() {
		BindCardDao bindCardDao = new BindCardDao(this, context);
		// Relies on the fields set by validateInput, so it must run after a successful validation.
		bindCardDao.bindCard(uid, uname, bank_name, bank_branch, card_no);
		Log.i("--->bindcard", "uid="+uid+"uname="+uname+"bank_name="+bank_name+"bank_branch="+bank_branch);
	}

	/**
	 * 提示
	 * 
	 * @param string
	 */
	private void ToastMsg(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();

	}

	@Override
	public void uIrefresh(Object object) {
		if (object instanceof BindCardEntity) {
			BindCardEntity bindCardEntity = (BindCardEntity) object;
			// The code is compared as a string, so a null code would throw here.
			if (bindCardEntity.getCode().equals("0")) {
				// 绑定成功
				ToastMsg("绑定成功！");
				finish();
			} else if(bindCardEntity.getCode().equals("1")){
				// 绑定失败
				ToastMsg("绑定失败！");
			}
		}

	}

}
