/*
 * Shows a three-page image guide followed by a last page with a button. Pressing the button
 * records a marker in the "yiren" preferences. It then either opens VPActivity directly or, when a
 * username is stored, first logs in again with the stored username and password. The login answer
 * arrives in uIrefresh, whose code decides whether to continue, report a server error, clear the
 * stored login or go to LoginActivity.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.IntentUtil;
import android.tools.common.ShowDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.guideview.GuideContoler;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.LoginDao;
import com.zenvilio.entity.LoginEntity;
import com.interpreters.activity.R;

@SuppressLint("NewApi")
public class GuideViewActivity extends Activity implements BaseDao.UIrefresh{
		private SharedPreferences sharedPreferences;
		private String username;
		private String password;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_view);
		sharedPreferences=this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		username=sharedPreferences.getString("username","");
		password=sharedPreferences.getString("password","");
		// getActionBar is platform API on a plain Activity, covered by the NewApi suppression on
		// this class and method.
		getActionBar().hide();
		initViewPager();
	}
	private void initViewPager() {
		GuideContoler contoler = new GuideContoler(this);
		contoler.setmShapeType(GuideContoler.ShapeType.OVAL);
		// All three guide pages use the same drawable; the button page is the inflated lastView
		// passed separately to init.
		int[] imgIds = {
				R.drawable.back, R.drawable.back,
				R.drawable.back };

		// 最后一页 View
		View lastView = LayoutInflater.from(this).inflate(
				R.layout.pager_four, null);

		contoler.init(imgIds, lastView);
		View button = lastView.findViewById(R.id.bt_login);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Writes "1" under the key "0" before either branch runs, so it is stored whether
				// or not the login succeeds.
				editor.putString("0", "1");
				editor.commit();
				if(isLogined()){
					LoginDao dao = new LoginDao(GuideViewActivity.this, GuideViewActivity.this);
					dao.login(username, password);
					
				}else{
					startActivity(new Intent(GuideViewActivity.this,VPActivity.class));
					finish();
					
				}
				
			}
		});
	}
	private boolean isLogined(){
		String name = sharedPreferences.getString("username", "");
		// Only the stored username is checked; an empty stored password still triggers the login
		// request.
		if(name.equals("") || name == null){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void uIrefresh(Object object) {
		if (object instanceof LoginEntity) {
			LoginEntity loginEntity = (LoginEntity) object;
			if(loginEntity.getCode() == 0){
				
				startActivity(new Intent(GuideViewActivity.this,VPActivity.class));
				finish();
			}else if(loginEntity.getCode() == 1) {
				ShowDialog.showMessageInToast(this, "服务器端异常", false);
			}else if (loginEntity.getCode() == 2) {	
				// Code 2 blanks every stored login value and continues to VPActivity as a
				// logged-out user.
				SharedPreferences preferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("yiren", "");
				editor.putString("username", "");
				editor.putString("password", "");
				editor.putString("login_uid", "");
				editor.putString("phone", "");
				editor.putString("login_token", "");
				editor.putString("login_nickname", "");
				editor.putString("orderid", "");
				editor.commit();
				IntentUtil.start_activity(GuideViewActivity.this,VPActivity.class);
				finish();
			}else{
				// Any other code opens LoginActivity without finishing this one, so going back
				// returns to the guide.
				IntentUtil.start_activity(GuideViewActivity.this,LoginActivity.class);
			}
		}
	}

}
