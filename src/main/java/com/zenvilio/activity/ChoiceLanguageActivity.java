/*
 * Lets the user pick an interpretation language, then opens a certificate or assessment screen
 * depending on an assessment step fetched from the server. onCreate and onRestart read the
 * logged-in uid from the "yiren" preferences. getStep sends that uid through
 * WalletDao.checkAccount, and the answer arrives in uIrefresh, which stores step and ispassed.
 * Tapping the language row opens a popup whose only wired row sets flag to 2. The confirm button
 * refuses to navigate until that has happened.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.popupwindow.MyPopupWindow;

import com.actionbarsherlock.app.ActionBar;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.WalletDao;
import com.zenvilio.entity.WalletEntity;
import com.interpreters.activity.R;

public class ChoiceLanguageActivity extends BaseActivity implements BaseDao.UIrefresh{
	private RelativeLayout rela;
	private Context context;
	private ArrayAdapter<String> adapter;
	private Spinner spinner;
	private Button choiceLanguage_Spinner_ok_btn;
	private LinearLayout back;
	private TextView title_text;
	private LinearLayout choice_language_layout;
	private TextView choice_language_tv;
	private MyPopupWindow myPopupWindow;
	private LinearLayout mypopwindow3_layout_han;
	private LinearLayout mypopwindow3_layout_jp;
	private LinearLayout mypopwindow3_layout_en;
	private String uid;
	private String step;//考核步骤，由后台返回
	/**
	 * Only the popup's mypopwindow3_layout_en row changes this, so the confirm button stays
	 * blocked until that row is tapped.
	 */
	private int flag=1;//默认为1  1=未选择  2=中英
	private ImageView choice_Image_2;
	private ImageView choice_Image_1;
	private String ispassed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_language);
		context=this;
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		
		/********************************修改背景颜色************************************/
		
		rela=(RelativeLayout) findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));

		back = (LinearLayout) findViewById(R.id.back_about);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("选择语言");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// uid must be loaded before getStep, because getStep sends it to checkAccount. On first
		// launch onResume calls getStep again, and whichever response arrives last sets step.
		getUserState();
		getStep();//去后台取步骤回馈
		getView();
	}
	

	@Override
	protected void onResume() {
		getStep();//去后台取步骤回馈
		super.onResume();
	}


 
	private void getView() {
		choiceLanguage_Spinner_ok_btn=(Button) findViewById(R.id.choiceLanguage_Spinner_ok_btn);
		choiceLanguage_Spinner_ok_btn.setOnClickListener(listener);
		
		choice_language_layout=(LinearLayout) findViewById(R.id.choice_language_layout);
		choice_language_layout.setOnClickListener(listener);
		choice_language_tv=(TextView) findViewById(R.id.choice_language_tv);
		
		choice_Image_2=(ImageView)findViewById(R.id.choice_Image_2);
		choice_Image_1=(ImageView) findViewById(R.id.choice_Image_1);
	}
	private void getUserState(){
		SharedPreferences sharedPreferences=getSharedPreferences("yiren",Context.MODE_PRIVATE);
		uid=sharedPreferences.getString("login_uid", "");		
		Log.i("---->getUserState","--->step="+step+"ispassed="+ispassed);
	}

	@Override
	protected void onRestart() {
		// onRestart runs before onStart and onResume, so a uid saved while this screen was stopped
		// is read here before onResume's getStep uses it.
		getUserState();
		super.onRestart();
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.choice_language_layout:
				if (!CommonUtils.isFastDoubleClick()) {
					// Swaps the two arrow images while the popup is open; the en row swaps them
					// back when it closes the popup.
					choice_Image_2.setVisibility(View.VISIBLE);
					choice_Image_1.setVisibility(View.GONE);
					popshow();
				}
				break;
			case R.id.choiceLanguage_Spinner_ok_btn://已选择语言后，步骤为0时跳转到证书页，为1时跳转到考核页
				if (!CommonUtils.isFastDoubleClick()) {
					// This break leaves the whole switch, so nothing below runs until a language
					// is picked.
					if(flag==1){
						ToastMsg("请选择语言");
						break;
					}
						// A null or empty step, or any value other than "0" or "1", makes the
						// button do nothing, for example before the checkAccount response has
						// arrived.
						if (step != null && !step.equals("")) {
							if (step.equals("0")) {
								IntentUtil.start_activity(ChoiceLanguageActivity.this, CertificateActivity.class);
							} else if(step.equals("1")) {
								IntentUtil.start_activity(ChoiceLanguageActivity.this, AssessmentActivity.class);
							}
						} 
				}
				break;
			case R.id.mypopwindow3_layout_en:
				if (!CommonUtils.isFastDoubleClick()) {
						choice_language_tv.setText("中英");
						choice_language_tv.setTextColor(getResources().getColor(R.color.blackyyyy));
						flag=2;
						// myPopupWindow holds the popup built by the latest popshow call, which is
						// the one this row belongs to.
						myPopupWindow.getmPopupWindow().dismiss();
						choice_Image_2.setVisibility(View.GONE);
						choice_Image_1.setVisibility(View.VISIBLE);
				}				
				break;
			default:
				break;
			}
		}
	};
	
	
	private void popshow() {
		// A new popup is built on every open, so its en row must be looked up and given the shared
		// listener again each time.
		myPopupWindow = new MyPopupWindow.Builder(this).setView(R.layout.mypopwindow3).build();
		myPopupWindow.getmPopupWindow().showAsDropDown(findViewById(R.id.choice_language_layout));
		mypopwindow3_layout_en = (LinearLayout) myPopupWindow.getView().findViewById(R.id.mypopwindow3_layout_en);
		mypopwindow3_layout_en.setOnClickListener(listener);
	}
	private void ToastMsg(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	@Override
	public void uIrefresh(Object object) {
		if (object instanceof WalletEntity) {
			WalletEntity wentity = (WalletEntity) object;
			// Only a WalletEntity with code "0" updates step and ispassed. Failures and other
			// response types keep the previous values, so the confirm button keeps its last
			// routing.
			if (wentity.getCode().equals("0")) {
				step =wentity.getExamint().getStep();
				ispassed=wentity.getExamint().getIspassed();
			}
		}
			
	}

	/**
	 * 去后台取步骤回馈
	 */
	private void getStep() {
		// The activity passes itself as the UIrefresh callback, so the result comes back through
		// uIrefresh rather than as a return value.
		WalletDao walletDao=new WalletDao(this, context);
		walletDao.checkAccount(uid);
	}
}
