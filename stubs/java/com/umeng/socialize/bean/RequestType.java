// Stand-in for the Umeng social share SDK (not obtainable): kind of service asked of UMServiceFactory.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
