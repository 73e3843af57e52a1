/*
 * The main screen. It builds a bare FrameLayout as its content, places the home fragment in it,
 * and maps side-menu indexes to other screens.
 */
package com.zenvilio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.tools.common.IntentUtil;
import android.widget.FrameLayout;

import com.zenvilio.fragments.HomepageFragment;
import com.zenvilio.http.UrlConstont;
import com.interpreters.activity.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * 主界面：左边是侧滑菜单，内容是首页
 */
public class VPActivity extends MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The container needs an id so the fragment transaction can find it.
		content.setId(R.id.vp_content);
		setContentView(content);
		// This runs on every onCreate, so after recreation a fresh fragment replaces any restored
		// one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.vp_content, new HomepageFragment()).commit();
	}

	/** 左侧菜单的跳转：2 钱包，4 帮助，6 关于 */
	public void switchContent(int index) {
		// Indexes other than 2, 4 and 6 do nothing. Index 4 opens the web view with the extras
		// "URL" and "title_te".
		switch (index) {
		case 2:
			startActivity(new Intent(this, WalletActivity.class));
			break;
		case 4:
			IntentUtil.start_activity(this, WebViewActivity.class,
					new BasicNameValuePair("URL", UrlConstont.YIREN_PROBLEM),
					new BasicNameValuePair("title_te", "常见问题"));
			break;
		case 6:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		default:
			break;
		}
	}
}
