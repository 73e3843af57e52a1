// Stand-in for the Umeng social share SDK (not obtainable): the per-platform share content; keeps what is set.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
	public String content, title, targetUrl, appWebSite;
	public UMImage image;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}
}
