/*
 * Sets up process-wide services once at startup: a Volley request queue in a static field, the
 * global image loader with default settings, and a started background service.
 */
package com.zenvilio;

import android.app.Application;
import android.content.Intent;
import android.tools.common.AppManager;
import android.yinzhixun.service.ConnectionService;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: the activity stack, the Volley queue that VolleyHttp adds to, the image
 * loader, and the VoIP listener service that opens the call screen.
 */
public class UILApplication extends Application {
	public static AppManager appManager;
	public static RequestQueue mQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// The queue is static so code without a Context can enqueue requests. It is null until
		// onCreate runs.
		mQueue = Volley.newRequestQueue(this);
		// The image loader has to be initialised before any display call is made on it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		startService(new Intent(this, ConnectionService.class));
	}
}
