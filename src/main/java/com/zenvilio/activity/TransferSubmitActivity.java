/*
 * A confirmation screen that shows a transfer's amount, payee, card number and request time from
 * the string extras "AMOUNT", "UNAME", "CARDNO" and "TIME". A missing extra shows as the text null
 * in its label. Any click closes the screen.
 */
package com.zenvilio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.interpreters.activity.R;

/**
 * 转账申请已提交
 */
public class TransferSubmitActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_submit);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		((TextView) findViewById(R.id.title_text)).setText("转账申请已提交");
		findViewById(R.id.back_about).setOnClickListener(this);
		((TextView) findViewById(R.id.transfer_amount)).setText("转账金额：" + getIntent().getStringExtra("AMOUNT") + "元");
		((TextView) findViewById(R.id.transfer_uname)).setText("收款人：" + getIntent().getStringExtra("UNAME"));
		((TextView) findViewById(R.id.transfer_cardno)).setText("银行卡号：" + getIntent().getStringExtra("CARDNO"));
		((TextView) findViewById(R.id.transfer_time)).setText("申请时间：" + getIntent().getStringExtra("TIME"));
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered, so this just closes the screen.
		finish();
	}
}
