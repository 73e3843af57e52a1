// Stand-in for the Umeng social share SDK (not obtainable): the WeChat handler; keeps what is set.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public boolean toCircle;
	public String title;

	public UMWXHandler(Activity activity, String appId) {
		super(appId, null);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
