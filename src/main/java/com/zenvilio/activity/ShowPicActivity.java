/*
 * Shows one profile thumbnail full screen. The file name saved under "photothumbnail" in the
 * "yiren" preferences is appended to the image base URL and loaded asynchronously with Universal
 * Image Loader, and a tap on the surrounding layout closes the screen.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.os.Bundle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.view.View;
import android.widget.CircleImageview2;
import android.widget.RelativeLayout;

import com.zenvilio.http.UrlConstont;
import com.interpreters.activity.R;

public class ShowPicActivity extends BaseActivity {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CircleImageview2 showpicview;
	private String photo;
	private RelativeLayout rela;
	DisplayImageOptions options;
	private String storage_path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_showpic);
		rela = (RelativeLayout) findViewById(R.id.dismiss);
		sharedPreferences = this.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		// Defaults to an empty string when no thumbnail name has been saved.
		photo = sharedPreferences.getString("photothumbnail", "");

		showpicview = (CircleImageview2) findViewById(R.id.showpicview);
		storage_path = null;	
		// Memory and disk caching let repeat opens skip the download, and considerExifParams
		// applies the photo's EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		imageLoader.displayImage(UrlConstont.YIREN_IMAGE+photo, showpicview, options);


		// The dismiss layout covers the screen, so a tap anywhere outside the image closes the
		// viewer.
		rela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

}
