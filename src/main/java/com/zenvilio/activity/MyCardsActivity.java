/*
 * Shows the logged-in user's bank card and lets the user delete it. onCreate reads the user id
 * from preferences, shows a loading dialog and asks GetCardsDao for the cards. The DAO answers
 * through uIrefresh, which fills the views from the first card and keeps that card's id. The
 * delete button asks for confirmation, then DeleteCardDao is called with that id, and its result,
 * a BoundPhoneEntity, comes back through the same uIrefresh.
 */
package com.zenvilio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.CommonUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.actionbarsherlock.app.ActionBar;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.DeleteCardDao;
import com.zenvilio.dao.GetCardsDao;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.entity.CardListEntity;
import com.zenvilio.entity.CardsEntity;
import com.interpreters.activity.R;

import java.util.ArrayList;

public class MyCardsActivity extends BaseActivity implements BaseDao.UIrefresh {

	private Context context;
	
	private LinearLayout wallet_back_layout2;
	private TextView wallet_title_text1;
	
	private Dialog dialog;
	
	private NiftyDialogBuilder dialogBuilder;
	
	private Effectstype effect;
	
	private TextView myCards_uname,myCards_cardNo,myCards_bankName;
	
	private Button myCards_deletCard;
	
	private String uid,uname,cardNo,bankName,bankBranch,id;
	
	private CardListEntity cardListEntity;
	
	private ArrayList<CardsEntity> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cards);
		context = this;
		
		// getUid must run before getCard, which sends uid; if no uid was saved, it is the empty
		// string.
		getUid();
		// The loading dialog shown here is dismissed only by uIrefresh, when the card result has
		// code "0" or "1".
		getdilog();	
		getCard();
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView((R.layout.activity_wallet_title2));
		
		wallet_back_layout2 = (LinearLayout) findViewById(R.id.wallet_back_layout2);
		wallet_title_text1 = (TextView) findViewById(R.id.wallet_title_text1);
		wallet_title_text1.setText("我的银行卡");
		wallet_back_layout2.setOnClickListener(this);
		// A view keeps a single click listener, so this one replaces the listener set on the line
		// above, and tapping back finishes the activity.
		wallet_back_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getView();
	}
	
	private void getView(){
		myCards_uname = (TextView) findViewById(R.id.myCards_uname);
		myCards_bankName = (TextView) findViewById(R.id.myCards_bankName);
		myCards_cardNo = (TextView) findViewById(R.id.myCards_cardNo);
		
		myCards_deletCard = (Button) findViewById(R.id.myCards_deletCard);
		myCards_deletCard.setOnClickListener(listener);
		
	}
	
	private void getdilog(){
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView mydilog_textView = (TextView) view.findViewById(R.id.myDilog_textView) ;
		mydilog_textView.setText("正在读取数据......");
		dialog.setContentView(view);
		dialog.show();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.myCards_deletCard://删除银行卡
				// Taps that CommonUtils.isFastDoubleClick() reports as too quick are dropped, so
				// repeated taps do not stack confirmation dialogs.
				if (!CommonUtils.isFastDoubleClick()) {
					showMoneyDialog();
				}
				break;
			
			}
		}

	};
	
	public void showMoneyDialog() {
		effect = Effectstype.Slidetop;
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder
				.withMessage("确定要删除银行卡")
				.withMessageColor("#555555")
				.isCancelableOnTouchOutside(true)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("确定").withButton2Text("取消")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						// The dialog is dismissed first, then the delete request goes out with the
						// id that setData stored from the loaded card.
						deletCard();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		// 清除单例，下次重新创建对话框
		NiftyDialogBuilder.instance = null;
	}
	
	private void getCard(){
		GetCardsDao getCardsDao = new GetCardsDao(this, context);
		getCardsDao.getCard(uid);
		Log.i("--->uid", "uid="+uid);
	}
	
	private void deletCard(){
		DeleteCardDao deleteCardDao = new DeleteCardDao(this, context);
		deleteCardDao.deleteCard(id);
		Log.i("--->id", "id="+id);
	}
	
	private void ToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Reads login_uid from the same private preferences file that RegisterActivity.saveLoginInfo
	 * writes.
	 */
	private void getUid(){
		SharedPreferences share = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		uid = share.getString("login_uid","");
		Log.i("------------>WalletActivity", "uid="+uid);
	}
	
	
	@Override
	public void uIrefresh(Object entity) {
		//获取银行卡信息
		if(entity instanceof CardListEntity){
			cardListEntity = (CardListEntity)entity;
			// The server code is a string: "0" means the card list loaded and "1" means a failure;
			// any other code leaves the loading dialog showing.
			if(cardListEntity.getCode().equals("0")){
				dialog.dismiss();
				list = (ArrayList<CardsEntity>) cardListEntity.getCards();
				
				Log.i("--->cardListEntity", "list="+list.toString());
				setData();
				
			}else if(cardListEntity.getCode().equals("1")){
				dialog.dismiss();
				ToastMsg("获取信息失败");
			}
		}else if(entity instanceof BoundPhoneEntity){//删除银行卡
			BoundPhoneEntity boundPhone = (BoundPhoneEntity)entity;
			// On "0" the card is gone, so the screen closes; on "1" it stays open so the user can
			// try again.
			if(boundPhone.getCode().equals("0")){
				ToastMsg("删除成功");
				finish();
			}else if(boundPhone.getCode().equals("1")){
				ToastMsg("删除失败");
			}
		}
	}

	private void setData(){
		
		// Only the first card of the list is shown. Its id feeds deletCard, and its uid overwrites
		// the one read from preferences.
		list = (ArrayList<CardsEntity>) cardListEntity.getCards();
		cardNo = list.get(0).getCardNo();
		uname = list.get(0).getUname();
		bankName = list.get(0).getBankName();
		bankBranch = list.get(0).getBankBranch();
		uid = list.get(0).getUid();
		id = list.get(0).getId();
		
		myCards_uname.setText(uname);
		myCards_bankName.setText(bankName);
		myCards_cardNo.setText(cardNo);
		Log.i("---->setData", "uname="+uname+"bankName="+bankName+"cardNo="+cardNo);
	}
	
}
