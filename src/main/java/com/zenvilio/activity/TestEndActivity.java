/*
 * Exam-finished screen. On creation it asks WalletDao for the account state of the stored user id.
 * When the result code is "0", the exam step and pass flag are copied into the "yiren"
 * preferences. The bottom button opens VPActivity and the back area closes the screen.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import com.actionbarsherlock.app.ActionBar;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.WalletDao;
import com.zenvilio.entity.WalletEntity;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * 考试结束界面
 */
public class TestEndActivity extends BaseActivity implements BaseDao.UIrefresh {
	private Context context;
	private LinearLayout back;
	private TextView title_text;
	private Button gotoVP;
	private RelativeLayout rela;
	private String uid;
	private String step,ispassed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_end);
		context = this;
	
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		rela = (RelativeLayout)findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back = (LinearLayout)findViewById(R.id.back_about);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("考核完成");
		
		sharedPreferences = this.getSharedPreferences("yiren", Context.MODE_PRIVATE); 
		// Empty when no login uid is stored; the request is still sent with that value.
		uid = sharedPreferences.getString("login_uid", "");
		// The request is asynchronous and the screen is usable before it answers; the result
		// arrives in uIrefresh.
		getStep();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gotoVP = (Button)findViewById(R.id.test_end_button1);
		gotoVP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard stops rapid taps from starting VPActivity more than once.
				if(!CommonUtils.isFastDoubleClick())
				{
					IntentUtil.start_activity(TestEndActivity.this, VPActivity.class, new BasicNameValuePair[]{});
					finish();
				}
			}
		});
	}
	
	/**
	 * 签到、考试步骤查询
	 */
	private void getStep() {
		// Passing this activity as the callback makes WalletDao deliver its WalletEntity to
		// uIrefresh.
		WalletDao walletDao = new WalletDao(this, context);
		walletDao.checkAccount(uid);
		Log.i("--->uid", "uid="+uid);
	}
	
	@Override
	public void uIrefresh(Object object) {
			if(object instanceof WalletEntity){
				WalletEntity walletEntity = (WalletEntity) object;
				// The code is compared as a string. Any code other than "0" leaves the stored step
				// and ispassed unchanged.
				if(walletEntity.getCode().equals("0")){
					step = walletEntity.getExamint().getStep();
					ispassed = walletEntity.getExamint().getIspassed();
					setSharedPreferences();
					Log.i("TestEndActivity--->", "step="+step+"ispassed="+ispassed);
				}
			}
		}
	
	//保存考试步骤和通过状态
		private void setSharedPreferences(){
			// commit writes synchronously. The same "step" and "ispassed" keys are cleared by the
			// splash screen when its login returns code 2.
			SharedPreferences sharedPreferences = this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("ispassed", ispassed);
			editor.putString("step", step);
			editor.commit();
		}
}
