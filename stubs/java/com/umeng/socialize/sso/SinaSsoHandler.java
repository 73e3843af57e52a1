// Stand-in for the Umeng social share SDK (not obtainable).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(null, null);
	}
}
