/*
 * Common base for the app's activities: onCreate turns on hardware acceleration, adds the activity
 * to the shared AppManager kept in UILApplication.appManager, and prepares an inflater, full-width
 * layout params and the app's private SharedPreferences with an editor. onDestroy removes the
 * activity from that manager again, and onResume/onPause report the screen to the analytics agent.
 * Subclasses get these fields only by calling super.onCreate before using them.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.AppManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvilio.PreferencesKey;
import com.zenvilio.UILApplication;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends SherlockFragmentActivity  implements
	View.OnClickListener{
	protected LayoutInflater mInflater;
	public LinearLayout.LayoutParams layoutParamsFW = null;
	protected SharedPreferences sharedPreferences;
	/**
	 * Writes through this editor take effect only after commit or apply.
	 */
	protected SharedPreferences.Editor editor;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mInflater = LayoutInflater.from(this);
		//将当前Activity推入堆栈
		UILApplication.appManager = AppManager.getAppManager();
		UILApplication.appManager.addActivity(this);
		UILApplication.appManager.getSize("销毁前堆栈activity数目");
		layoutParamsFW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sharedPreferences = getSharedPreferences(PreferencesKey.SHARE_KEY, Context.MODE_PRIVATE);//生成sharedpreferences对象保存数据
		editor = sharedPreferences.edit();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移除出堆栈
		UILApplication.appManager.finishActivity(this);
		UILApplication.appManager.getSize("销毁后堆栈activity数目");	
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Requests a garbage collection each time an activity leaves the foreground.
		System.gc();
	}

	/**
	 * Empty default so subclasses override only the clicks they handle.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Calls the framework finish directly, so it skips any finish override in a subclass.
	 */
	public void defaultFinish() {
		super.finish();
	}
	
	
}
