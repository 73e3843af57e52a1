/*
 * Shows an about screen with the app version and three entries: feedback, a call-customer-service
 * dialog and an update check. The update check goes through CheckUpdateDao, which hands its result
 * back to uIrefresh. That method compares the server's version number with the installed version
 * code, stores the download's size, md5, target directory and address in public fields, and shows
 * a forced or optional update dialog. Each dialog's confirm button passes those fields to
 * YirenUpadateService. A receiver registered in onCreate and unregistered in onDestroy waits for
 * the DOWNLOAD_DONE broadcast and closes the progress dialog that only the forced path opens.
 */
package com.zenvilio.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.tools.common.AndroidTools;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.ShowDialog;
import android.tools.log.LogPriint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.CheckUpdateDao;
import com.zenvilio.entity.CheckUpdateEntity;
import com.zenvilio.service.YirenUpadateService;
import com.interpreters.activity.R;

/**
 * Implements BaseDao.UIrefresh so the update DAO can deliver its parsed result to uIrefresh.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener,BaseDao.UIrefresh{
	private RelativeLayout rlfb;
	private RelativeLayout rlccs;
	private LinearLayout back;
	private ActionBar mActionBar;
	private RelativeLayout rela;
	private TextView title_text;
	private TextView version_tv;
	private RelativeLayout rlvp;
	private Effectstype effect;
	/**
	 * One builder field serves the call dialog and both update dialogs; each button handler
	 * dismisses whatever builder is stored here when it is clicked.
	 */
	NiftyDialogBuilder dialogBuilder;
	private Context context;
	/**
	 * Set only when the forced-update confirm button is clicked; stays null otherwise, which the
	 * download receiver checks.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		context = AboutUsActivity.this; 
		rlccs= (RelativeLayout)this.findViewById(R.id.contact_customer_service);//联系客服
		rlfb = (RelativeLayout)this.findViewById(R.id.feedback);
		version_tv = (TextView)this.findViewById(R.id.version_tv);
		rlfb.setOnClickListener(this);
		rlccs.setOnClickListener(this);
		mActionBar =getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		// Custom display replaces the default action bar title with actionbar_title_view, whose
		// title_text is filled below.
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		rela =(RelativeLayout)this.findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back =(LinearLayout)this.findViewById(R.id.back_about);
		title_text= (TextView)this.findViewById(R.id.title_text);
		title_text.setText("关于我们");
		back.setOnClickListener(this);
		rlvp = (RelativeLayout)this.findViewById(R.id.version_update);
		rlvp.setOnClickListener(this);
		version_tv.setText("version  "+AndroidTools.getAppVersionName(context));	
		
		/** 注册监听下载完成 */
		ddReceiver = new DownloadDoneReceiver();
		// The receiver must stay registered for the activity's whole life, because onDestroy
		// unregisters it unconditionally, and unregistering a receiver that is not registered
		// throws.
		filter = new IntentFilter(DOWNLOAD_DONE);
		registerReceiver(ddReceiver, filter);
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ddReceiver);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu stays empty while the home/up button
		// enabled above still reaches onOptionsItemSelected.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:			
			finish();
			result=true;
			break;

		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	/**
	 * Builds the customer-service dialog; the call button dismisses it first and then starts the
	 * call through dialCustomerService.
	 */
	public void showMoneyDialog() {
		effect = Effectstype.Slidetop;
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder
		.withMessage("客服电话：4001234567")
        .withMessageColor("#555555")
        .isCancelableOnTouchOutside(true)
        .withDuration(700)
        .withEffect(effect)
        .withButton1Text("呼叫")
        .withButton2Text("取消")
        .setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				dialCustomerService();
			}})
        .setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}})
        .show();
		// Clears the builder's static instance after show; the same reset follows the update
		// dialogs in uIrefresh.
		NiftyDialogBuilder.instance=null;
	}
	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.feedback://意见反馈
			// The fast-double-click guard drops a repeated tap, so one action is not started
			// twice, for example two feedback screens.
			if (!CommonUtils.isFastDoubleClick()) {
				IntentUtil.start_activity(this,FeedBackActivity.class);
			}	
			break;
		case R.id.contact_customer_service://联系客服
			if (!CommonUtils.isFastDoubleClick()) {
				showMoneyDialog();
			}	
			break;	
		case R.id.version_update://检查升级
			if (!CommonUtils.isFastDoubleClick()) {
				checkUpdate(context);
			}	
			break;
		case R.id.back_about://返回
			if (!CommonUtils.isFastDoubleClick()) {
				finish();
			}	
			break;				
		default:
			break;
		}
	}
	public void dialCustomerService(){
		String tel = "4001234567";
		// ACTION_CALL dials at once without the dialer's confirmation step and needs the
		// CALL_PHONE permission to start.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
		startActivity(intent);
		
	}
	
	
	
	/**
	 * 检查更新
	 */
	private void checkUpdate(Context context){
		// Passing this as the callback is how the result later reaches uIrefresh on this activity.
		CheckUpdateDao checkUpdateDao = new CheckUpdateDao(this, context);
		checkUpdateDao.checkUpdate(context);
	}
	
	
	//请求返回后进行UI刷新
			@Override
			public void uIrefresh(Object object) {
				// The update check is the only request made here: the result is a CheckUpdateEntity,
				// or a NetworkErrorEntity when the request failed.
				if (!(object instanceof CheckUpdateEntity)) {
					ShowDialog.showMessageInToast(context, "请求失败，请稍后重试", true);
					return;
				}
				CheckUpdateEntity cuEntity = (CheckUpdateEntity)object;
				LogPriint.e("CheckUpdateEntity",cuEntity.getCode()+"?"+cuEntity.getVaddress());	
				if(cuEntity.getCode()==0){//解析成功
					size=cuEntity.getVsize();
					md5=cuEntity.getVmd5();
					LogPriint.e("md5",md5);
					// Downloads go to a fixed folder under the external storage root.
					dirName = Environment.getExternalStorageDirectory()+"/yiren/download/";
					src=cuEntity.getVaddress();//地址
					//版本对比
					int currentcode = AndroidTools.getAppVersionCode(context);
					LogPriint.e("currentcode",String.valueOf(currentcode));
					// Vnum must be a decimal integer string, or parseInt throws. For example, with
					// vnum "12" and installed code 11 an update dialog opens; with installed code
					// 12 the "already latest" toast shows.
					if (Integer.parseInt(cuEntity.getVnum())>AndroidTools.getAppVersionCode(context)) {		
						//根据是否强制更新设置不同的提示弹窗
						if (cuEntity.getIsupdate().equals("1")) {
							Log.d("VPActivity", "强制更新弹窗");
							dialogBuilder = NiftyDialogBuilder.getInstance(context);
							dialogBuilder.withMessage("您当前的版本必须强制更新到最新版本才可以使用").isCancelableOnTouchOutside(false);
							// With touch-outside, back cancel and a second button all absent, the
							// only way out of this dialog is to start the update.
							dialogBuilder.setCancelable(false);
							dialogBuilder.withButton1Text("确定");
							dialogBuilder.setButton1Click(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							//开启更新服务
							Intent intent = new Intent(context, YirenUpadateService.class);
							// The extras come from the fields filled just above in uIrefresh; they
							// are read when the button is clicked.
							intent.putExtra("size",size);
							LogPriint.e("size",size);
							intent.putExtra("md5",md5);
							LogPriint.e("md5",md5);
							intent.putExtra("dirName",dirName);
							LogPriint.e("dirName",dirName);
							intent.putExtra("src", src);
							LogPriint.e("src",src);
							startService(intent);
							dialogBuilder.dismiss();
							// The spinner cannot be cancelled by the user; DownloadDoneReceiver
							// dismisses it when the download broadcast arrives.
							progressDialog = ShowDialog.showProgressDialog(context, "更新应用", "正在下载，请稍后...", ProgressDialog.STYLE_SPINNER, false);									
						}
					});
							dialogBuilder.show();					
						}else{//非强制更新
							Log.d("VPActivity", "非强制更新弹窗");
							dialogBuilder = NiftyDialogBuilder.getInstance(context);
							dialogBuilder
							.withMessage("您当前版本不是最新版本,是否需要更新？")
					        .withMessageColor("#000000")
					        .isCancelableOnTouchOutside(false);
					        
							dialogBuilder.withButton1Text("确定");
					        dialogBuilder.withButton2Text("取消");
					        dialogBuilder.setButton1Click(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {									
									//开启更新服务
									Intent intent = new Intent(context, YirenUpadateService.class);
									intent.putExtra("size",size);
									LogPriint.e("size",size);
									intent.putExtra("md5",md5);
									LogPriint.e("md5",md5);
									intent.putExtra("dirName",dirName);
									LogPriint.e("dirName",dirName);
									intent.putExtra("src", src);
									LogPriint.e("src",src);
									// No progress dialog is opened on this path, so the
									// download-done receiver only acts if progressDialog was set
									// earlier.
									startService(intent);
									dialogBuilder.dismiss();								
								}
							});
							dialogBuilder.setButton2Click(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {									

									dialogBuilder.dismiss();								
								}
							});		
							dialogBuilder.show();				
						}
					NiftyDialogBuilder.instance=null;

					}else{//无版本更新
						LogPriint.e("无更新","无更新");
						ShowDialog.showMessageInToast(context, "已经是最新版本", true);
					}						
				}else{
					// A nonzero code from the server takes this branch and shows the same failure
					// toast as a failed request.
					Log.d("SplashActivity", "版本更新请求失败");
					ShowDialog.showMessageInToast(context, "请求失败，请稍后重试", true);
				}
			}
	    /**
	     * The service's completion broadcast must use this same action string for the receiver to
	     * fire.
	     */
	    public static String DOWNLOAD_DONE = "download_done";
	
	    public  DownloadDoneReceiver ddReceiver;
	    public IntentFilter filter;

		/**
		 * The four fields below are written on each successful update check and read later by the
		 * dialog button handlers.
		 */
		public String size;

		public String md5;

		public String dirName;

		public String src;
		/** 自定义下载完成的广播接收器 */	 
	    class DownloadDoneReceiver extends BroadcastReceiver {	 
	        @Override	 
	        public void onReceive(Context context, Intent intent) {	 
	        	// Guarded because the progress dialog exists only after a forced update was
	        	// started.
	        	if (progressDialog!=null) {
	        		progressDialog.dismiss();	
	        		ShowDialog.showMessageInToast(context, "版本更新完成", true);
				}
				
	        }	 
	    } 	

}
