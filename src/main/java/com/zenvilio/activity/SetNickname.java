/*
 * Edits the user's nickname, starting from the nickname extra, and saves it through
 * SettingSexAndNameDao together with the sex extra, so the sex is sent back unchanged. The DAO
 * reports to uIrefresh, which closes the screen.
 */
package com.zenvilio.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.SettingSexAndNameDao;
import com.zenvilio.entity.BaseEntity;
import com.interpreters.activity.R;

public class SetNickname extends BaseActivity implements BaseDao.UIrefresh{

	private String uid;
	private TextView title_text;
	private LinearLayout back;
	private TextView title_save;
	private EditText setName;
	private String nickname;
	private RelativeLayout rela;
	private String sex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnickname);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view2);
		
		// uid comes from the same "yiren" preferences SettingActivity uses; with no stored login
		// it is an empty string.
		sharedPreferences = getSharedPreferences("yiren", MODE_PRIVATE);
		uid = sharedPreferences.getString("login_uid","");
		
		Intent intent = getIntent();
		nickname=intent.getStringExtra("nickname");
		sex = intent.getStringExtra("sex");
		title_save =(TextView)findViewById(R.id.dosave);
	
		title_save.setText("保存");
		
		rela = (RelativeLayout)findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back =(LinearLayout)findViewById(R.id.back_about);
		
		title_text =(TextView)findViewById(R.id.title_text);
		title_text.setText("更改昵称");
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		
		setName =(EditText)findViewById(R.id.setname);
		setName.setText(nickname);
		
		title_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String newNickname = setName.getText()+"";
				// Input made only of spaces is refused, but an accepted name is sent exactly as
				// typed, with any leading or trailing spaces.
				if(newNickname.trim().equals(""))
				{
					Toast.makeText(SetNickname.this, "昵称不能为空或者只包含空格", 3).show();					
				}else{
				SettingSexAndNameDao settingSexAndNameDao = new SettingSexAndNameDao(SetNickname.this, SetNickname.this);
				// Arguments go in the order uid, sex, nickname, the same call SettingActivity
				// makes when only the sex changes.
				settingSexAndNameDao.setSetting(uid,sex,setName.getText()+"");
				}
			}
			
		});
	}

	@Override
	public void uIrefresh(Object object) {
		// Only a BaseEntity reply closes the screen; any other object leaves it open.
		if(object instanceof BaseEntity){
			BaseEntity baseEntity = (BaseEntity)object;
			finish();
		}
	
	}
	

}
