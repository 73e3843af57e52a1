/*
 * Lists entries from R.array.country_codes. Tapping one splits it at spaces, saves both parts
 * through the inherited editor, commits and closes. Back only closes.
 */
package com.zenvilio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.interpreters.activity.R;

/**
 * 选择国家和区号，存入 "name" 和 "zero"
 */
public class ChoicePhone extends BaseActivity implements AdapterView.OnItemClickListener {
	private String[] countries;// 如 "中国 +86"

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_phone);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		((TextView) findViewById(R.id.title_text)).setText("选择国家和地区");
		findViewById(R.id.back_about).setOnClickListener(this);
		countries = getResources().getStringArray(R.array.country_codes);
		ListView list = (ListView) findViewById(R.id.choice_phone_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countries));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, "中国 +86" gives name "中国" and code "+86". Each entry needs a space, or
		// country[1] throws.
		String[] country = countries[position].split(" ");
		editor.putString("name", country[0]);
		editor.putString("zero", country[1]);
		// commit writes synchronously and runs before finish, so the values are stored by the time
		// the previous screen resumes.
		editor.commit();
		finish();
	}
}
