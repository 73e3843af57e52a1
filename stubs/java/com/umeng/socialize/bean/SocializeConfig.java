// Stand-in for the Umeng social share SDK (not obtainable): share settings; keeps what is set.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	public boolean showToast = true;
	public UMSsoHandler ssoHandler;
	public final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void closeToast() {
		showToast = false;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		removed.addAll(Arrays.asList(medias));
	}
}
