// Stand-in for the Umeng social share SDK (not obtainable): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
