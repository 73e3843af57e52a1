// Stand-in for the Umeng social share SDK (not obtainable): an image from a resource id or an address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	public int resId;
	public String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
