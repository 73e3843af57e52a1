/*
 * Lists the user's transaction records in a paged XListView. Each request sends the uid from the
 * intent, dropNumber as the paging position and last (5) as the page size. The answer comes back
 * through uIrefresh, which replaces or extends the income list and passes it to the adapter.
 * Pull-to-refresh clears the list and restarts from position 1, while load-more asks for the next
 * page. A non-cancelable loading dialog covers the screen until the first answer arrives.
 */
package com.zenvilio.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import com.actionbarsherlock.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.adapter.TransactionRecordsAdapter;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.TransactionRecordsDao;
import com.zenvilio.entity.IncomeEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.TransactionRecordsEntity;
import com.zenvilio.listviewaddheader.XListView;
import com.interpreters.activity.R;

import java.util.ArrayList;

public class TransactionRecordsActivity extends BaseActivity implements
	BaseDao.UIrefresh, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, XListView.IXListViewListener {
	private Context context;
	private ListView lvList;
	private RelativeLayout transaction_layout;
	private TransactionRecordsAdapter adapter;
	private LinearLayout wallet_back_layout2;
	private TextView wallet_title_text1;
	private Dialog dialog;
	private String uid;
	private int start = 0;
	private String list_number;
	private static int refreshCnt = 0;
	private XListView mListView;

	private Handler mHandler;
	/**
	 * dropNumber starts at 1 and rises by 5 after each non-empty answer (1, 6, 11, ...). A value
	 * of 1 makes the next answer replace the list instead of appending.
	 */
	private int dropNumber = 1;
	private int last = 5;
	/** 收入数据列表 **/
	private ArrayList<IncomeEntity> income;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_records);
		context = TransactionRecordsActivity.this;
		// Dismissed by uIrefresh on code "0", code "1" or a network error; any other result leaves
		// it showing.
		getdilog();
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(
				R.layout.activity_wallet_title2);

		wallet_back_layout2 = (LinearLayout) findViewById(R.id.wallet_back_layout2);
		wallet_title_text1 = (TextView) findViewById(R.id.wallet_title_text1);

		wallet_title_text1.setText("交易记录");
		// Replaced by the listener set a few lines below, which finishes the activity.
		wallet_back_layout2.setOnClickListener(this);
		transaction_layout = (RelativeLayout) findViewById(R.id.transaction_layout);

		wallet_back_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The user id comes from the launching intent's "login_uid" extra, not from preferences.
		uid = getIntent().getStringExtra("login_uid");
		records();
		
		
		if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        mListView = (XListView) findViewById(R.id.lv);
        // Enables pull-up load-more; with the listener set below, the gestures call onRefresh and
        // onLoadMore.
        mListView.setPullLoadEnable(true);
        adapter = new TransactionRecordsAdapter(TransactionRecordsActivity.this, income);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
       
        mHandler = new Handler();

	}

	/**
	 * dilog
	 */
	private void getdilog() {
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog,
				null);
		TextView myDilog_textView = (TextView) view
				.findViewById(R.id.myDilog_textView);
		myDilog_textView.setText("正在获取信息...");
		dialog.setContentView(view);

		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 查询交易记录
	 */
	private void records() {
		TransactionRecordsDao recordsDao = new TransactionRecordsDao(this,
				context);
		Log.i("records--->", "uid=;" + uid+"dropNumber="+dropNumber);
		recordsDao.records(uid, dropNumber+"", last+"");

	}

	@Override
	public void uIrefresh(Object object) {
		if (object instanceof TransactionRecordsEntity) {
			TransactionRecordsEntity recordsEntity = (TransactionRecordsEntity) object;
			if (recordsEntity.getCode().equals("0")) {
				dialog.dismiss();
				// Empty state: no items (or no list at all) and a total size of "0" shows the
				// background and hides the list.
				if ((recordsEntity.getIncome() == null || recordsEntity.getIncome().isEmpty())
						&& recordsEntity.getSize().equals("0")) {
					transaction_layout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.task_back));
					mListView.setVisibility(View.GONE);
				} else {
					// The first page replaces the list, and later pages append to it.
					if (dropNumber == 1) {
						income = (ArrayList<IncomeEntity>) recordsEntity
								.getIncome();
					} else {
						income.addAll((ArrayList<IncomeEntity>) recordsEntity
								.getIncome());
					}
					list_number = recordsEntity.getSize(); 
					// Size is the total count as a string; a non-numeric value throws
					// NumberFormatException.
					int number = Integer.valueOf(list_number);
					dropNumber = dropNumber + 5;
					// With size "12", the checks are 6-12, then 11-12, then 16-12, all showing the
					// data. The next is 21-12=9, which is over 5, so it toasts that there is no
					// more data and the adapter is not updated.
					if (dropNumber - number > 5) {
						ToastMsg("暂无更多数据");
					} else {

						transaction_layout.setBackgroundDrawable(null);
						mListView.setVisibility(View.VISIBLE);

						adapter.setIncome(income);
						adapter.notifyDataSetChanged();
						
						
						
					}
				}
			} else if (recordsEntity.getCode().equals("1")) {
				// Code "1" hides the list behind the empty background and reports a server error.
				dialog.dismiss();
				transaction_layout.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.task_back));
				mListView.setVisibility(View.GONE);
				ToastMsg("失败-服务端异常");
			}
		} else if (object instanceof NetworkErrorEntity) {
			// A network error only closes the dialog; the list keeps whatever it showed before.
			ToastMsg("无网络连接");
			dialog.dismiss();
		}
	}


	/**
	 * 提示信息
	 */
	private void ToastMsg(String msg) {
		Toast.makeText(TransactionRecordsActivity.this, msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onRefresh() {
		// After 2 s, clears the list, resets dropNumber to 1 and re-requests. A new adapter is
		// bound to the cleared or null list, and the results appear when uIrefresh calls
		// setIncome. onLoad stops the header spinner before the answer arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshCnt++;
				start = refreshCnt;
				if (income != null) {
					income.clear();
				}
				dropNumber = 1;
				records();

				adapter = new TransactionRecordsAdapter(TransactionRecordsActivity.this, income);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Requests the page at the current dropNumber. New items appear only when uIrefresh
		// updates the adapter; the notify here just redraws the current data.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				records();

				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


	/**
	 * Stops both the refresh and load-more indicators and labels the refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

}
