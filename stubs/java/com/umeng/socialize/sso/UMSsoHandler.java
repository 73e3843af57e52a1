// Stand-in for the Umeng social share SDK (not obtainable): a platform handler; addToSocialSDK keeps it.
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
	public static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();
	public String appId, appKey;

	public UMSsoHandler(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		added.add(this);
	}
}
