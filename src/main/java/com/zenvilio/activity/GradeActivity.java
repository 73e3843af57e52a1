/*
 * Shows the details of one finished call. It reads a task id from the launching intent and asks
 * CallDetailDao for that call's details. When uIrefresh receives them, it fills in the bridge
 * time, minutes spent, duration and the stored username. A progress dialog covers the wait and is
 * dismissed on every handled result. A failed code or a NetworkErrorEntity hides the content
 * layout and shows an error image instead.
 */
package com.zenvilio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.ShowDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.CallDetailDao;
import com.zenvilio.entity.CallDetailEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.interpreters.activity.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class GradeActivity extends BaseActivity implements BaseDao.UIrefresh{
	private LinearLayout backgroud;
	private TextView duration;
	private TextView expenditure;
	private TextView bridgeTime;
	private TextView grade_username;
	private String taskid;
	private boolean isfinish=false;
	private int count=0;
	private String username;
	private SharedPreferences sharedPreferences;
	private ProgressDialog mProgressDialog;
	private Context context;
	private LinearLayout back;
	private TextView title_text;
	private ImageView errorPage;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);	
		context=this;
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		
		// The caller must pass the "taskid" extra; it is sent to getcalldetail unchanged, and is
		// null when the extra is missing.
		taskid=getIntent().getStringExtra("taskid");  
		back = (LinearLayout) findViewById(R.id.back_about);
		errorPage= (ImageView) findViewById(R.id.error_page);
		// The error image starts hidden and the content layout visible; uIrefresh swaps them when
		// loading fails.
		errorPage.setVisibility(View.INVISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("通话信息");
		backgroud=(LinearLayout) findViewById(R.id.background);
		backgroud.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is created before the request is sent, so mProgressDialog is already set when
		// uIrefresh dismisses it.
		showProgress();
		sharedPreferences=  context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		// The name shown comes from local preferences, not from the call details response.
		username=sharedPreferences.getString("username","");
		duration=(TextView) findViewById(R.id.duration);
		expenditure=(TextView) findViewById(R.id.expenditure);
		bridgeTime=(TextView) findViewById(R.id.bridgeTime);
		grade_username=(TextView) findViewById(R.id.grade_username);
		getResult();
	}
	
	/**
	 * 显示加载进度条
	 */
	private void showProgress(){
		mProgressDialog = ShowDialog.showProgressDialog(context, "提示", "数据正在加载中",ProgressDialog.STYLE_SPINNER,true);
	}
	@Override
	public void uIrefresh(Object object) {
		if(object instanceof CallDetailEntity){
			CallDetailEntity cEntity=(CallDetailEntity) object;
			if(cEntity.getCode().equals("0")){//code = 0 获取数据成功
				mProgressDialog.dismiss();
				bridgeTime.setText(cEntity.getBridgeTime());
				String minutes=cEntity.getExpenditure();
				// Drops the fractional part without rounding: "12.75" becomes "12" and is shown as
				// "12  分钟". A value without a dot is shown whole.
				int dot=minutes.indexOf(".");
				if(dot>=0){
					minutes=minutes.substring(0,dot);
				}
				expenditure.setText(minutes+"  分钟");
				duration.setText(cEntity.getDuration());
				grade_username.setText(username);
			}else{
				//code != 0 获取数据失败
				mProgressDialog.dismiss();
				backgroud.setVisibility(View.INVISIBLE);
				errorPage.setVisibility(View.VISIBLE);
				ShowDialog.showMessageInToast(context,"获取通话信息失败", false);
				
			}
		}else if(object instanceof NetworkErrorEntity){
			mProgressDialog.dismiss();
			backgroud.setVisibility(View.INVISIBLE);
			errorPage.setVisibility(View.VISIBLE);
		}

		
	}
	private void getResult(){
		//request call detail data from server
		CallDetailDao callDetailDao=new CallDetailDao(this, this);
		callDetailDao.getcalldetail(taskid);
	}


	@Override
	protected void onPause() {
		isfinish = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
