/*
 * Launch screen that decides where the app goes next, and when. onCreate only starts an update
 * check and registers a download receiver; every move to another screen begins from uIrefresh once
 * CheckUpdateDao answers. A newer version brings up a forced or an optional update dialog, and
 * either one hands size, md5, dirName and src to YirenUpadateService. With no update, or a failed
 * check, a delayed route opens the guide, tries an automatic login through LoginDao, or opens
 * VPActivity. A login result comes back through uIrefresh as a LoginEntity, and the receiver
 * callback closes the download progress dialog.
 */
package com.zenvilio.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.tools.common.AndroidTools;
import android.tools.common.IntentUtil;
import android.tools.log.LogPriint;
import android.tools.reciver.BaseWatcher;
import android.tools.reciver.RecevierInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.dialog.NiftyDialogBuilder;

import com.baidu.mobstat.StatService;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.CheckUpdateDao;
import com.zenvilio.dao.LoginDao;
import com.zenvilio.entity.CheckUpdateEntity;
import com.zenvilio.entity.LoginEntity;
import com.zenvilio.recvier.DownloadRecervice;
import com.zenvilio.recvier.NewOrderRecever;
import com.zenvilio.service.YirenUpadateService;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * 应用程序启动欢迎界面
 */
public class SplashActivity extends BaseActivity implements BaseDao.UIrefresh, RecevierInterface.onTransPortListen{
	/**
	 * 延时2s
	 */
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	private Context context;
	public NiftyDialogBuilder dialogBuilder;
	private String uid;
	private String phone;

	/**
	 * size, md5, dirName and src are filled by uIrefresh from a successful update check and passed
	 * as service extras by both update dialogs.
	 */
	public String size;

	public String md5;

	public String dirName;

	public String src;

	/**
	 * Download progress dialog from getdowndialog, kept in a field so onTransPortListen can
	 * dismiss it.
	 */
	Dialog dialog;

	public ProgressDialog progressDialog;

	private BaseWatcher baseWatcher;
	/**
	 * Read from the preference key "0"; while it is "0", which is also the default when the key is
	 * absent, every route opens GuideViewActivity.
	 */
	private String  isfirst="0";
	private BaseWatcher cidWatcher;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context = this;
		//检查更新
		checkUpdate(context);
		sharedPreferences = this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		redImage();
		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("password", "");
		isfirst=sharedPreferences.getString("0", "0");
		registerRecevier();
	}


	/**
	 * The DownloadRecervice watcher reports through onTransPortListen and stays active until
	 * onDestroy stops it.
	 */
	private void registerRecevier() {
		baseWatcher = new DownloadRecervice(context);
		baseWatcher.setonTransPortListen(this);
		baseWatcher.startWatch();

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		baseWatcher.stopWatch();
		// A delayed start still waiting must not open a screen or log in after the splash is gone.
		handler.removeCallbacksAndMessages(null);
	}

	public String username;
	public String password;

	private SharedPreferences sharedPreferences;
	/**
	 * 判断是否已经登录
	 */
	private boolean isLogined(){
		// Treats any non-empty stored username as a logged-in state.
		String name = sharedPreferences.getString("username", "");
		if(!name.equals("")&& name!=null){
			return true;
		}
		return false;
	}
	/**
	 * 判断是否进入过我的界面
	 */
	private String red_little; 

	/**
	 * Normalises "i_red_image": any non-empty stored value becomes "1", and an absent or empty one
	 * becomes "0", so the key always holds a value after the splash.
	 */
	private void redImage() {
		red_little = sharedPreferences.getString("i_red_image", "");
		if(!red_little.equals("")){ //如果有数据
			sharedPreferences = SplashActivity.this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("i_red_image", "1"); //进入过
			editor.commit();				
		}else{
			sharedPreferences = SplashActivity.this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("i_red_image", "0"); //没进入过
			editor.commit();
		}
	}
	/**
	 * A field rather than a local, so onDestroy can remove a route still waiting to run.
	 */
	private final Handler handler = new Handler();
	/**
	 * After 2000 ms, makes the same three-way choice as stActivity. In the login case the splash
	 * stays open until the LoginEntity reaches uIrefresh.
	 */
	public void delayStartActivity() {
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run() {
				if(isfirst.equals("0")){
					context.startActivity(new Intent(SplashActivity.this,GuideViewActivity.class));
					finish();
				}else if(isLogined()){
					// The login result comes back through uIrefresh, so this branch does not call
					// finish.
					LoginDao loginDao = new LoginDao(SplashActivity.this, context);
					loginDao.login(username, password);
				}else{
					context.startActivity(new Intent(SplashActivity.this,VPActivity.class));
					finish();
				}
			
			}
		},SPLASH_DISPLAY_LENGTH);
	}
	/**
	 * 更新请求
	 */
	private void checkUpdate(Context context) {
		// This activity is the UIrefresh callback, so the result arrives in uIrefresh as a
		// CheckUpdateEntity.
		CheckUpdateDao checkUpdateDao = new CheckUpdateDao(this, context);
		checkUpdateDao.checkUpdate(context);
	}


	@Override
	public void uIrefresh(Object object) {
		// Handles two kinds of result: the update check, which starts routing, and the automatic
		// login, which ends it.
		if(object instanceof CheckUpdateEntity){


			CheckUpdateEntity cuEntity = (CheckUpdateEntity) object;
			LogPriint.e("CheckUpdateEntity", cuEntity.getCode()+"?"+cuEntity.getVaddress());

			sharedPreferences = this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.commit();
			// Code 0 means the check succeeded. Any other code skips the update prompt and goes
			// straight to the delayed route.
			if(cuEntity.getCode()==0){
				size=cuEntity.getVsize();
				md5=cuEntity.getVmd5();
				LogPriint.e("md5", md5);
				// The download folder is the external storage root plus "/yiren/download/".
				dirName=Environment.getExternalStorageDirectory()+"/yiren/download/";
				src=cuEntity.getVaddress();	

				// Vnum is parsed as an integer and compared with the installed version code. For
				// example, "12" against code 11 shows a dialog, while 11 or lower routes normally;
				// a non-numeric vnum throws NumberFormatException.
				LogPriint.e("currentcode", String.valueOf(AndroidTools.getAppVersionCode(context)));
				//有更新

				if(Integer.parseInt(cuEntity.getVnum())>AndroidTools.getAppVersionCode(context)){

					LogPriint.e("cuEntity.getIsupdate()", cuEntity.getIsupdate());

					// Isupdate "1" selects the forced dialog, and any other value the optional
					// one.
					if(cuEntity.getIsupdate().equals("1")){
						Log.d("VPActivity", "强制更新弹窗");
						getdilog();
					}else{
						Log.d("VPActivity", "非强制更新弹窗");
						showupdateDialog();
						//在这里提示选择更新与否
					}
				}else{
					LogPriint.e("无更新", "无更新");
					delayStartActivity();
				}
			}else{
				Log.d("SplashActivity", "版本更新请求失败");
				delayStartActivity();
			}	
		}else if(object instanceof LoginEntity){
			LoginEntity loginEntity=(LoginEntity) object;
			 cidWatcher = new NewOrderRecever(context);
			// Code 0 opens VPActivity and closes the splash. Phone and uid are kept only in fields
			// here.
			if(loginEntity.getCode()==0){
				phone=loginEntity.getPhone();
				uid=loginEntity.getUsr_id();
			
				context.startActivity(new Intent(SplashActivity.this,VPActivity.class));
				finish();
			}else if(loginEntity.getCode()==2){
				// Code 2: clears the stored account fields so isLogined is false on the next
				// launch, then opens VPActivity and closes the splash. Other codes leave the splash showing.
				SharedPreferences sharedPreferences = SplashActivity.this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("yiren", "");
				editor.putString("username", "");
				editor.putString("password", "");
				editor.putString("login_uid", "");
				editor.putString("phone", "");
				editor.putString("login_token", "");
				editor.putString("login_nickname", "");
				editor.putString("amount", "");
				editor.putString("account", "");
				editor.putString("step", "");
				editor.putString("ispassed", "");
				editor.putString("photos", "");
				editor.putString("orderid", "");
				editor.putString("update_red_image", "");
				editor.putString("isReciver", "false");
				editor.commit();
				IntentUtil.start_activity(SplashActivity.this, VPActivity.class, new BasicNameValuePair[]{});
				finish();
			}
		}
	}

	/**
	 * The same routing as delayStartActivity but without the delay; it runs after either button of
	 * the optional update dialog.
	 */
	public void stActivity(){
		Log.i("--->isLogined", "usernameusername="+username);
		if(isfirst.equals("0")){
			context.startActivity(new Intent(SplashActivity.this,GuideViewActivity.class));
			finish();
		}else if(isLogined()){//已登录，直接进入应用界面
			LoginDao loginDao = new LoginDao(SplashActivity.this, context);
			loginDao.login(username, password);
		}else{//未登录，进入登录界面
			context.startActivity(new Intent(SplashActivity.this,VPActivity.class));
			finish();
		}

	}

	/**
	 * Forced update dialog. It cannot be cancelled by an outside touch, and its one button starts
	 * the update service and swaps in the progress dialog. Back dismisses it and finishes the
	 * activity, so the app does not continue without updating.
	 */
	private void getdilog() {
		final Dialog dialog=new Dialog(context,R.style.edit_AlertDialog_style2);
		dialog.setCanceledOnTouchOutside(false);
		View view =LayoutInflater.from(context).inflate(R.layout.mydilog3, null);
		TextView mydilog3_tv =(TextView) view.findViewById(R.id.mydilog3_tv);
		mydilog3_tv.setText("您当前的版本必须强制更新到最新版本才可以使用");
		Button mydilg3_back_button =(Button) view.findViewById(R.id.mydilg3_back_button);
		mydilg3_back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent =new Intent(context,YirenUpadateService.class);
				intent.putExtra("size", size);
				LogPriint.e("size",size);
				intent.putExtra("md5",md5);
				LogPriint.e("md5",md5);
				intent.putExtra("dirName", dirName);
				LogPriint.e("dirName",dirName);
				intent.putExtra("src",src);
				LogPriint.e("src",src);
				startService(intent);
				dialog.dismiss();
				getdowndialog();

			}
		});

		dialog.setContentView(view);

		dialog.setCancelable(false);

		dialog.show();
		// Returning true consumes every key event while the dialog is open; only Back has an
		// effect.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}

				return true;
			}
		});

	}

	/**
	 * Both buttons end in stActivity, so the app continues whether or not the user updates.
	 * Confirm also starts the update service first, and the download runs in the background.
	 */
	public void showupdateDialog(){
		dialogBuilder=NiftyDialogBuilder.getInstance(context);
		dialogBuilder
		.withMessage("您当前版本不是最新版本,是否需要更新？")
		.withMessageColor("#000000")
		.isCancelableOnTouchOutside(false)
		.withDuration(700)
		.withButton1Text("确定")
		.withButton2Text("取消")    
		.setButton1Click(new View.OnClickListener() {
			public void onClick(View v) {
				dialogBuilder.dismiss();	
				Intent intent =new Intent(context,YirenUpadateService.class);
				intent.putExtra("size", size);
				LogPriint.e("size",size);
				intent.putExtra("md5",md5);
				LogPriint.e("md5",md5);
				intent.putExtra("dirName", dirName);
				LogPriint.e("dirName",dirName);
				intent.putExtra("src",src);
				LogPriint.e("src",src);
				startService(intent);
				dialogBuilder.dismiss();
				stActivity();
			}
		})
		.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				stActivity();

			}
		})
		.show();
		// Resets the library's shared static instance after showing; the dialogBuilder field still
		// points at this builder for the button handlers.
		NiftyDialogBuilder.instance=null;

	}
	/**
	 * Unlike the forced dialog, this one is not made non-cancelable. It is closed by
	 * onTransPortListen.
	 */
	private void getdowndialog() {
		dialog=new Dialog(context,R.style.edit_AlertDialog_style);
		View view =LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView myDilog_textView =(TextView) view.findViewById(R.id.myDilog_textView);
		myDilog_textView.setText("正在下载中，请稍后...");
		dialog.setContentView(view);

		dialog.show();


	}
	@Override
	protected void onResume() {
		// Baidu StatService resume and pause calls are paired around the visible period for
		// session statistics.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


	@Override
	public void onTransPortListen(Intent intent) {
		if(dialog!=null){
			dialog.dismiss();
		}
	}


}
