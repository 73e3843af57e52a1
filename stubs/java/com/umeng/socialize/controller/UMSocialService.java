// Stand-in for the Umeng social share SDK (not obtainable): keeps the share settings; openShare sends the
// share text through the system share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	public String shareContent;
	public String appWebSite;
	public final Map<SHARE_MEDIA, String> appWebSites = new HashMap<SHARE_MEDIA, String>();
	public final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia.add(media);
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	public void setAppWebSite(SHARE_MEDIA media, String url) {
		appWebSites.put(media, url);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
