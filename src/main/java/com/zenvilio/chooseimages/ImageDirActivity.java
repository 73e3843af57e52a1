/*
 * Scans DCIM and Pictures under external storage recursively, on the UI thread during onCreate,
 * and collects the absolute paths of image files into paths, which backs the list. Selecting a row
 * returns that path in the extra "listenB" with RESULT_OK. Back closes without setting a result,
 * so the caller sees RESULT_CANCELED.
 */
package com.zenvilio.chooseimages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zenvilio.activity.BaseActivity;
import com.interpreters.activity.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：列出 DCIM 和 Pictures 下的 jpg/png，选中后以 "listenB" 返回路径
 */
public class ImageDirActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The adapter shows these paths in the same order, so a row position indexes this list
	 * directly.
	 */
	private ArrayList<String> paths = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_dir);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		((TextView) findViewById(R.id.title_text)).setText("选择图片");
		findViewById(R.id.back_about).setOnClickListener(this);
		File sd = Environment.getExternalStorageDirectory();
		// The call order sets the list order: every DCIM file first, then Pictures.
		findImages(new File(sd, "DCIM"));
		findImages(new File(sd, "Pictures"));
		ListView list = (ListView) findViewById(R.id.image_dir_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(this);
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, so that folder is skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Recursion goes as deep as the folders are nested.
				findImages(file);
			} else if (file.getName().toLowerCase().matches(".+\\.(jpg|jpeg|png)")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight to paths because the adapter was built from that list.
		setResult(RESULT_OK, new Intent().putExtra("listenB", paths.get(position)));
		finish();
	}
}
