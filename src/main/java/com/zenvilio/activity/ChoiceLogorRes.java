/*
 * A screen that offers login or registration. Its custom action bar and three clickable views all
 * route to onClick, which opens the chosen screen and then closes this one.
 */
package com.zenvilio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.interpreters.activity.R;

/**
 * 选择登录或注册；来源页的 "flag" 交给登录页
 */
public class ChoiceLogorRes extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_log_or_res);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		((TextView) findViewById(R.id.title_text)).setText("登录/注册");
		findViewById(R.id.back_about).setOnClickListener(this);
		findViewById(R.id.choice_login).setOnClickListener(this);
		findViewById(R.id.choice_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_login:
			// The caller's "flag" extra is passed through unchanged, and it is null if absent.
			startActivity(new Intent(this, LoginActivity.class).putExtra("flag",
					getIntent().getStringExtra("flag")));
			break;
		case R.id.choice_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
		// This runs for every click, including back, so this screen never stays on the back stack
		// after a choice.
		finish();
	}
}
