// Stand-in for the Umeng social share SDK (not obtainable).
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
	public MailShareContent(UMImage image) {
		super(image);
	}
}
