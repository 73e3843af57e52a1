/*
 * Collects a feedback text and an optional phone number and submits them, with the stored user id,
 * through CommitDao; the server's answer is handled in uIrefresh. An empty trimmed text is
 * rejected locally. A successful commit closes the screen, and any other result shows a
 * server-error toast and keeps the input for another try.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.common.CommonUtils;
import android.tools.common.ShowDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.CommitDao;
import com.zenvilio.entity.CommitEntity;
import com.interpreters.activity.R;

public class FeedBackActivity extends BaseActivity  implements BaseDao.UIrefresh{

	Context context;
	EditText editText;
	/**
	 * Sent unchanged with every submission; nothing in this screen changes it.
	 */
	private String app_type = "1";
	private String content;
	private String id;
	ActionBar mActionBar;
	private EditText phone_edittext;

	private LinearLayout back;
	private Button feed_Title_Btn1;
	private TextView title_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		// id is read once here from "login_uid". It is "" when nothing is stored, and it is sent
		// as is.
		getId();
		editText = (EditText) findViewById(R.id.content);
		phone_edittext = (EditText) findViewById(R.id.phone_edittext);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_view_feed);	
		
		back = (LinearLayout) findViewById(R.id.back_feed);
		title_text = (TextView) findViewById(R.id.feed_title_text);
		feed_Title_Btn1 = (Button) findViewById(R.id.feed_Title_Btn1);
		
		feed_Title_Btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					commit();
				}
			}
		});
		title_text.setText("意见反馈");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_feed:
			finish();
			break;
		}
	}

	public void getId() {
		SharedPreferences sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		id = sharedPreferences.getString("login_uid", "");
	}

	public void commit() {
		content = editText.getText().toString().trim();
		if (content.equals("")) {
			ShowDialog.showMessageInToast(context, "请输入您的反馈意见", true);
		} else {
			// The phone number is not validated, so an empty string is passed to CommitDao when
			// the field is left blank.
			String phonenum = phone_edittext.getText().toString().trim();
			CommitDao commitDao=new CommitDao(this, context);
			commitDao.commit(content, app_type, id, phonenum);
		}
	}

	@Override
	public void uIrefresh(Object object) {
		if(object instanceof CommitEntity){
			CommitEntity cEntity = (CommitEntity)object;
			// Any non-zero code lands in the error branch. Responses other than CommitEntity are
			// ignored, so no message appears for them.
			if (cEntity.getCode() == 0) {
				ShowDialog.showMessageInToast(context, "感谢您的配合，意见已成功提交", true);
				finish();
			} else {
				ShowDialog.showMessageInToast(context, "服务器异常，请稍后重新提交", true);
			}
		}
	}
}
