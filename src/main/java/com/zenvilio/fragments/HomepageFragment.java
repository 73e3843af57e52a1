/*
 * Shows the home screen of a logged-in (or guest) user, with a profile header, a panel group
 * picked from the cached review status, and a button that switches order taking on and off. Cached
 * values come from the "yiren" SharedPreferences; network calls go through DAO objects built with
 * this fragment as callback, and every reply comes back to uIrefresh, which branches on the
 * reply's entity type. A non-empty "ishascid" value marks order taking as on: open binds the
 * stored CID and calls connectYunZhiXun, exitorder asks the server to stop, and the replies update
 * that value, the button and the rotating wheel. Lifecycle order matters: onCreate reads
 * preferences and starts the broadcast watcher, onCreateView binds the views, and onResume needs
 * those views before it reapplies state; onDestroy stops the watcher.
 */
package com.zenvilio.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.tools.common.CommonUtils;
import android.tools.common.NetConnection;
import android.tools.common.ShowDialog;
import android.tools.reciver.BaseWatcher;
import android.tools.reciver.RecevierInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CircleImageview2;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.zenvilio.activity.ChoiceLanguageActivity;
import com.zenvilio.activity.ChoiceLogorRes;
import com.zenvilio.activity.GradeActivity;
import com.zenvilio.activity.VPActivity;
import com.zenvilio.adapter.TransactionRecordsAdapter;
import com.zenvilio.dao.AcceptExitDao;
import com.zenvilio.dao.AdvertisementDao;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.BindCidDao;
import com.zenvilio.dao.GetTalkNumDao;
import com.zenvilio.dao.WalletDao;
import com.zenvilio.entity.AdvertisementListEntity;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.entity.BindcidEntity;
import com.zenvilio.entity.IncomeEntity;
import com.zenvilio.entity.InterTalkEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.WalletEntity;
import com.zenvilio.http.UrlConstont;
import com.zenvilio.recvier.PushRecervice;
import com.interpreters.activity.R;
import com.yzx.api.UCSService;

import java.util.ArrayList;

/**
 * 首页Fragment
 *
 */

@SuppressLint("ShowToast")
public class HomepageFragment extends BaseFragment implements View.OnClickListener,
		BaseDao.UIrefresh, RecevierInterface.onTransPortListen {
	private Effectstype effect;
	private TextView username;
	private LinearLayout notPassLin;
	private LinearLayout passingLin;
	private LinearLayout notLoginLin;
	private LinearLayout goInCheck;
	// 已登录
	private LinearLayout interinfolin, interstatue, notPassagainLin, gotoCheck;
	/**
	 * Holds whichever dialog was shown last (opening, closing or promotion); bind and exit replies
	 * dismiss whatever it holds.
	 */
	private Dialog dialog;
	private String uid;
	private TransactionRecordsAdapter adapter;
	private CircleImageview2 circleimage;
	private Button resorlog;
	private ArrayList<IncomeEntity> income;
	private int dropNumber = 1;
	private int last = 20;
	private String cid;
	private String usernameString;
	// 滚轮
	private ImageView interanmi;
	/**
	 * Created lazily by startAnmiation and reused, so the wheel keeps one animator for the
	 * fragment's life.
	 */
	ObjectAnimator rotate = null;
	private Context context;
	// 接单
	private TextView checkButton;
	private String list_number;
	VPActivity vpActivity;
	// 余额
	private TextView intertalknum;
	// 等级
	private TextView intergrade;
	// 网络
	private NetworkErrorEntity networkErrorEntity;
	/**
	 * Review status and step as strings; getUserState maps ispassed "0" to "3" to panel groups,
	 * and the WalletEntity reply overwrites both.
	 */
	private String ispassed, step;
	/**
	 * Cleared only by onTransPortListen before a silent re-bind; the next bind or exit reply sets
	 * it back to true.
	 */
	private boolean isShow = true;
	// 广播
	private BaseWatcher baseWatcher;
	// 缓存
	SharedPreferences sharedPreferences;
	private String nickname, photoThumbnail, garde;
	// 自动接单
	private String isHasCid;
	NiftyDialogBuilder dialogBuilder;
	// 延时操作
	private Handler mHandler;

	@Override
	public void onAttach(Activity activity) {
		// The cast means this fragment must be hosted by VPActivity, or attaching throws
		// ClassCastException.
		super.onAttach(activity);
		this.vpActivity = (VPActivity) activity;
		// Sends the promotion request before onCreate runs; its reply checks
		// vpActivity.isFinishing, which is why vpActivity is set first.
		getAdvertisement(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		effect = Effectstype.Fliph;
		// The watcher is started here and stopped in onDestroy, so broadcasts reach this fragment
		// across its whole lifetime, not just while it is visible.
		baseWatcher = new PushRecervice(context);
		sharedPreferences = getActivity().getSharedPreferences("yiren",
				Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("login_uid", "");
		garde = sharedPreferences.getString("grade", "");
		mHandler = new Handler();
		// 自动接单
		isHasCid = sharedPreferences.getString("ishascid", "");
		startWatcher();
	}

	@Override
	public void onResume() {
		garde = sharedPreferences.getString("grade", "");
		intergrade.setText(garde);
		// 自动接单
		isHasCid = sharedPreferences.getString("ishascid", "");
		// Mirrors the stored order-taking state on the button and wheel only; no network call is
		// made here.
		if (!"".equals(isHasCid) && isHasCid != null) {
			beginTakeOrders();
		} else {
			stopTakeOrders();
		}
		// getUserData must come first, because isLogin and getUserState read the fields it fills
		// from preferences.
		getUserData();
		isLogin();
		getUserState();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homepage_layout, container,
				false);
		getView(view);
		return view;
	}

	/**
	 * Binds every view field and wires the click listeners; called only from onCreateView, so all
	 * view fields are null until then.
	 */
	private void getView(View view) {
		circleimage = (CircleImageview2) view.findViewById(R.id.circleimage);
		resorlog = (Button) view.findViewById(R.id.resorlog);
		username = (TextView) view.findViewById(R.id.username);
		notPassLin = (LinearLayout) view.findViewById(R.id.notPassLin);
		passingLin = (LinearLayout) view.findViewById(R.id.passingLin);
		notLoginLin = (LinearLayout) view.findViewById(R.id.notLoginLin);
		goInCheck = (LinearLayout) view.findViewById(R.id.goinCheck);
		interinfolin = (LinearLayout) view.findViewById(R.id.interinfolin);
		interstatue = (LinearLayout) view.findViewById(R.id.interstateLin);
		// 接单
		checkButton = (TextView) view.findViewById(R.id.checkbutton);
		notPassagainLin = (LinearLayout) view
				.findViewById(R.id.notPassagainLin);
		gotoCheck = (LinearLayout) view.findViewById(R.id.gotoCheck);
		interanmi = (ImageView) view.findViewById(R.id.interanmi);
		intertalknum = (TextView) view.findViewById(R.id.interCallnum);
		intergrade = (TextView) view.findViewById(R.id.intergrade);
		// garde was read in onCreate, which runs before onCreateView.
		intergrade.setText(garde);

		resorlog.setOnClickListener(this);
		goInCheck.setOnClickListener(this);
		gotoCheck.setOnClickListener(this);
		adapter = new TransactionRecordsAdapter(getActivity(), income);
		// 开始接单和停止接单按钮
		checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reread on each tap because bind and exit replies rewrite the stored value after
				// the listener was set up.
				isHasCid = sharedPreferences.getString("ishascid", "");
				if (isHasCid != null && !"".equals(isHasCid)) {
					// The closing dialog cannot be cancelled; the exit reply in uIrefresh
					// dismisses it.
					getexitdilog();
					exitorder();
				} else {
					open();
				}
			}
		});
	}

	/**
	 * Copies the cached profile into fields for isLogin and getUserState; missing keys become "".
	 */
	private void getUserData() {
		uid = sharedPreferences.getString("login_uid", "");
		usernameString = sharedPreferences.getString("username", "");
		phone = sharedPreferences.getString("phone", "");
		step = sharedPreferences.getString("step", "");

		nickname = sharedPreferences.getString("nickname", "");
		photoThumbnail =sharedPreferences.getString("photothumbnail", "");
		ispassed = sharedPreferences.getString("ispassed", "");
		Log.i("---->getUserState", "uid=" + uid + ";" + "phone=" + phone);
	}

	/**
	 * 判断是否登陆
	 */
	private void isLogin() {
		// An empty uid means no one is logged in, so the guest header and notLoginLin are shown
		// and the wheel stops.
		if (uid.equals("") || uid == null) {
			stopAnimation();
			circleimage.setVisibility(View.VISIBLE);
			circleimage.setImageResource(R.drawable.headpci);
			resorlog.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);

			notLoginLin.setVisibility(View.VISIBLE);
			notPassLin.setVisibility(View.GONE);
			passingLin.setVisibility(View.GONE);

			interstatue.setVisibility(View.GONE);
			interinfolin.setVisibility(View.GONE);
			notPassagainLin.setVisibility(View.GONE);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * 
	 * 获取用户信息
	 */

	public void getUserState() {
		// Each call also sends a fresh status request through getstep; its reply updates ispassed
		// and step, but the panels here use the cached values, so the new status shows on the next
		// onResume.
		if ((ispassed != null) && !ispassed.equals("")) {
			getstep();
			/**
			 * 未审核
			 */
			if (ispassed.equals("0")) {
				// Step "0" and "1" give the same layout here; any other step under ispassed "0"
				// leaves the views unchanged.
				if (step.equals("0")) {
					circleimage.setVisibility(View.VISIBLE);
					if (photoThumbnail != null && !"".equals(photoThumbnail)) {
						loadImage();
					}else {
						circleimage.setImageResource(R.drawable.headpci);
					}
					resorlog.setVisibility(View.GONE);
					username.setVisibility(View.VISIBLE);
					if (nickname != null && !"".equals(nickname)) {
						username.setText(nickname);
					} else {
						username.setText(usernameString);
					}
					notLoginLin.setVisibility(View.GONE);
					notPassLin.setVisibility(View.VISIBLE);
					passingLin.setVisibility(View.GONE);

					interstatue.setVisibility(View.GONE);
					interinfolin.setVisibility(View.GONE);
					notPassagainLin.setVisibility(View.GONE);

				} else if (step.equals("1")) {

					username.setVisibility(View.VISIBLE);
					circleimage.setVisibility(View.VISIBLE);
					if (photoThumbnail != null && !"".equals(photoThumbnail)) {
						loadImage();
					}else {
						circleimage.setImageResource(R.drawable.headpci);
					}
					resorlog.setVisibility(View.GONE);
					if (nickname != null && !("").equals(nickname)) {
						username.setText(nickname);
					} else {
						username.setText(usernameString);
					}
					notLoginLin.setVisibility(View.GONE);
					notPassLin.setVisibility(View.VISIBLE);
					passingLin.setVisibility(View.GONE);

					interstatue.setVisibility(View.GONE);
					interinfolin.setVisibility(View.GONE);
					notPassagainLin.setVisibility(View.GONE);

				}
			}
			/**
			 * 审核已通过
			 */
			else if (ispassed.equals("1")) {
				/**
				 * 通讯余额
				 */
				getTalkMun();
				username.setVisibility(View.VISIBLE);
				circleimage.setVisibility(View.VISIBLE);
				if (photoThumbnail != null && !"".equals(photoThumbnail)) {
					loadImage();
				}else {
					circleimage.setImageResource(R.drawable.headpci);
				}
				resorlog.setVisibility(View.GONE);
				if (nickname != null && !"".equals(nickname)) {
					username.setText(nickname);
				} else {
					username.setText(usernameString);
				}
				notLoginLin.setVisibility(View.GONE);
				notPassLin.setVisibility(View.GONE);
				passingLin.setVisibility(View.GONE);
				interstatue.setVisibility(View.VISIBLE);
				interinfolin.setVisibility(View.VISIBLE);
				notPassagainLin.setVisibility(View.GONE);
			}
			/**
			 * 未审核状态
			 */
			else if (ispassed.equals("2")) {
				username.setVisibility(View.VISIBLE);
				circleimage.setVisibility(View.VISIBLE);
				if (photoThumbnail != null && !"".equals(photoThumbnail)) {
					loadImage();
				}else {
					circleimage.setImageResource(R.drawable.headpci);
				}
				resorlog.setVisibility(View.GONE);
				if (nickname != null && !"".equals(nickname)) {
					username.setText(nickname);
				} else {
					username.setText(usernameString);
				}
				notLoginLin.setVisibility(View.GONE);
				notPassLin.setVisibility(View.GONE);
				passingLin.setVisibility(View.VISIBLE);
				interstatue.setVisibility(View.GONE);
				interinfolin.setVisibility(View.GONE);
				notPassagainLin.setVisibility(View.GONE);

			}
			/**
			 * 未通过
			 */
			else if (ispassed.equals("3")) {
				username.setVisibility(View.VISIBLE);
				if (photoThumbnail != null && !"".equals(photoThumbnail)) {
					loadImage();
				}else {
					circleimage.setImageResource(R.drawable.headpci);
				}
				resorlog.setVisibility(View.GONE);
				if (nickname != null && !"".equals(nickname)) {
					username.setText(nickname);
				} else {
					username.setText(usernameString);
				}
				notLoginLin.setVisibility(View.GONE);
				notPassLin.setVisibility(View.GONE);
				passingLin.setVisibility(View.GONE);
				interstatue.setVisibility(View.GONE);
				interinfolin.setVisibility(View.GONE);
				notPassagainLin.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.resorlog:
			// The double-click guard stops one quick double tap from opening the screen twice.
			if (!CommonUtils.isFastDoubleClick()) {
				if (NetConnection.isNetworkAvailable(context)) {
					context.startActivity(new Intent(context, ChoiceLogorRes.class));
				} else {
					ToastMsg("无网络连接");
				}
			}
			break;

		// Both entry points open the same language choice screen under the same guards.
		case R.id.goinCheck:
		case R.id.gotoCheck:
		if (!CommonUtils.isFastDoubleClick()) {
			if(NetConnection.isNetworkAvailable(context)){
			context.startActivity(new Intent(context, ChoiceLanguageActivity.class));
			} else{
				ToastMsg("无网络连接");
			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理接口返回结果
	 */
	@Override
	public void uIrefresh(Object object) {
		// The checks run in order and the first match wins, so an entity type listed above the
		// BaseEntity test is handled by its own branch even if it is also a BaseEntity.
		if (object instanceof BindcidEntity) {
			BindcidEntity bind = (BindcidEntity) object;
			if (dialog != null) {
				dialog.dismiss();
			}

			// Code "0" is success: the wheel turns, the button shows the red "#ff9797" stop state
			// and "1" is saved; any other code reverts to the teal "#1fbba6" start state.
			if (bind.getCode().equals("0")) {
				startAnmiation();
				checkButton.setText("停止接单");
				checkButton.setBackgroundColor(Color.parseColor("#ff9797"));
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("ishascid", "1");
				editor.commit();
				// isShow is false only for a bind started by a broadcast. That bind shows no
				// toast, and the flag resets (here or on failure) so later binds show one again.
				if (isShow) {
					ShowDialog.showMessageInToast(context, "现在可以接单了哦", false);
				}
				isShow = true;
			} else {
				stopAnimation();
				checkButton.setText("开始接单");
				checkButton.setBackgroundColor(Color.parseColor("#1fbba6"));
				ShowDialog.showMessageInToast(context, "网络连接失败",
						false);
				isShow = true;
			}

		} else if (object instanceof AdvertisementListEntity) {
			AdvertisementListEntity advertisementListEntity = (AdvertisementListEntity) object;
			// Only isPromotion "1" opens the promotion page, and only while the main screen is up;
			// the path is appended to the YIREN_IMAGE base.
			if (advertisementListEntity.getIsPromotion().equals("1") && !vpActivity.isFinishing()) {

				getactivDilaog(advertisementListEntity.getPromotion_url());
			}
			advertisementListEntity.getUrls();
		} else if (object instanceof BaseEntity) {
			// Handled as the exit reply: on code "0" the stored flag is cleared and the button
			// returns to start; on failure the on state is shown again.
			BaseEntity baseEntity = (BaseEntity) object;
			if (dialog != null) {
				dialog.dismiss();
			}
			if (baseEntity.getCode().equals("0")) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("ishascid", "");
				editor.commit();
				stopAnimation();
				checkButton.setText("开始接单");
				checkButton.setBackgroundColor(Color.parseColor("#1fbba6"));
				if (isShow) {
					ShowDialog.showMessageInToast(context, "您关闭了服务状态",
							false);
				}
				isShow = true;
			} else {
				startAnmiation();
				checkButton.setText("停止接单");
				checkButton.setBackgroundColor(Color.parseColor("#ff9797"));
				ShowDialog
						.showMessageInToast(context, "关闭服务失败", false);
			}

		} else if (object instanceof InterTalkEntity) {
			InterTalkEntity mInterTalkEntity = (InterTalkEntity) object;
			// Adding "" turns the balance into text, so setText receives a string rather than
			// something read as a resource id.
			intertalknum.setText(mInterTalkEntity.getTalkNum() + "");
		}
		/**
		 * 修改状态返回值
		 */
		else if (object instanceof WalletEntity) {
			WalletEntity walletEntity = (WalletEntity) object;
			if (walletEntity.getCode().equals("0")) {
				// Stores the fresh status in fields and preferences; the panels are not redrawn
				// here.
				step = walletEntity.getExamint().getStep();
				ispassed = walletEntity.getExamint().getIspassed();
				setSharedPreferences();
				if (!ispassed.equals("2") && !ispassed.equals("1")
						&& ispassed.equals("3") && !step.equals("0")) {
					step.equals("1");
				}
				Log.i("Vp--->userStp", "step=" + step + "ispassword="
						+ ispassed);
			} else {
				ShowDialog.showMessageInToast(context, "链接服务器失败", false);
			}
		} else if (object instanceof NetworkErrorEntity) {
			// Kept in a field only; nothing else in this fragment reads it.
			networkErrorEntity = (NetworkErrorEntity) object;
		}
	}

	/**
	 * 显示活动推广页
	 */
	private void getactivDilaog(String str) {
		// Reuses the shared dialog field, so a later bind or exit reply dismisses this promotion
		// dialog too.
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.activ_home,
				null);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 加载需要显示的网页
		webView.loadUrl(UrlConstont.YIREN_IMAGE + str);
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		webView.setWebViewClient(new HelloWebViewClient());
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Setting any WebViewClient keeps link navigation inside the WebView; deferring to super
	 * returns false, so the WebView loads each link itself.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	// 提示
	private void ToastMsg(String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
	}

	private void getstep() {
		// A new DAO per call; the reply arrives in uIrefresh as a WalletEntity.
		WalletDao walletDao = new WalletDao(this, context);
		walletDao.checkAccount(uid);

	}

	/**
	 * 保存用户信息
	 */
	private void setSharedPreferences() {
		// context, not getActivity(): the reply may come after the screen has closed.
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("yiren", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ispassed", ispassed);
		editor.putString("step", step);
		// commit writes synchronously, so the values are on disk before the next preference read.
		editor.commit();
	}

	/**
	 * 广播
	 */
	@Override
	public void onTransPortListen(Intent intent) {
		// A non-empty taskid refreshes the call balance and opens the call's info. Any non-null status, even an empty one,
		// starts a silent re-bind.
		String taskid = intent.getStringExtra("taskid");
		String status = intent.getStringExtra("status");
		// Both checks are independent, so one broadcast can open the rating screen and also
		// re-bind.
		if (taskid != null && !"".equals(taskid)) {
			getTalkMun();
			context.startActivity(new Intent(context, GradeActivity.class).putExtra("taskid", taskid));
		}
		if (status != null) {
			isShow = false;
			open1();
		}

	}

	/*
	 * 
	 * 退出接单
	 */
	private void exitorder() {
		// The reply comes back to uIrefresh as a BaseEntity, which clears the stored flag on
		// success.
		AcceptExitDao acceptExitDao = new AcceptExitDao(this, context);
		acceptExitDao.acceptExit(uid);
	}

	/**
	 * 
	 * 关闭接单确认对话框
	 */
	public void showMoneyDialog() {
		effect = Effectstype.Slidetop;
		// The confirm button runs the same closing sequence as the toggle: the non-cancelable
		// closing dialog, then the exit request.
		dialogBuilder = NiftyDialogBuilder.getInstance(context);
		dialogBuilder
				.withMessage("关闭后将无法接受到订单提醒，是否退出此页面")
				.withMessageColor("#000000")
				.isCancelableOnTouchOutside(true)//
				.withDuration(700) //
				.withEffect(effect) //
				.withButton1Text("确定") //
				.withButton2Text("取消")//
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						getexitdilog();
						exitorder();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		// Clears the builder's static instance field once this dialog is shown.
		NiftyDialogBuilder.instance = null;
	}

	private void getexitdilog() {
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog,
				null);
		TextView textView = (TextView) view
				.findViewById(R.id.myDilog_textView);
		textView.setText("正在关闭");
		dialog.setContentView(view);
		// Not cancelable, so it stays until a bind or exit reply in uIrefresh dismisses it through
		// the dialog field.
		dialog.setCancelable(false);
		dialog.show();
	}

	private void getopendilog() {
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog,
				null);
		TextView textView = (TextView) view
				.findViewById(R.id.myDilog_textView);
		textView.setText("正在开启");
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 开始监听广播 */
	public void startWatcher() {
		// The listener is set before startWatch so the first broadcast already has a receiver.
		baseWatcher.setonTransPortListen(this);
		baseWatcher.startWatch();
	}

	/** 停止监听广播 */
	public void stopWatcher() {
		baseWatcher.stopWatch();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with startWatcher in onCreate.
		stopWatcher();
	}

	/**
	 * Resets the header to the guest look; the approved and rejected panel groups keep their
	 * visibility.
	 */
	public void clearInfo() {

		circleimage.setVisibility(View.GONE);
		resorlog.setVisibility(View.VISIBLE);
		username.setVisibility(View.GONE);

		notLoginLin.setVisibility(View.VISIBLE);
		notPassLin.setVisibility(View.GONE);
		passingLin.setVisibility(View.GONE);
	}

	// 手动开启服务
	public void open() {
		// uid and CID are reread because login or push registration may have changed them; an
		// empty CID is still sent.
		uid = sharedPreferences.getString("login_uid", "");
		cid = sharedPreferences.getString("CID", "");
		Log.e("cid+taskorder", cid + "taskorder");
		BindCidDao bindCidDao = new BindCidDao(HomepageFragment.this, context);
		bindCidDao.bindcid(cid, uid);
		// The request goes out before the dialog is created; the dialog stays until uIrefresh
		// handles the bind reply.
		getopendilog();
		Log.e("开始", "开始连接云之讯");
		// Runs at once, without waiting for the bind reply.
		connectYunZhiXun();
	}

	// 自动开启服务
	public void open1() {
		uid = sharedPreferences.getString("login_uid", "");
		cid = sharedPreferences.getString("CID", "");
		Log.e("cid+taskorder", cid + "taskorder");
		BindCidDao bindCidDao = new BindCidDao(HomepageFragment.this, context);
		bindCidDao.bindcid(cid, uid);
		Log.e("开始", "开始连接云之讯");
		connectYunZhiXun();
	}

	DisplayImageOptions options;
	private String phone;
	private ProgressDialog progressDialog;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void loadImage() {
		// Caches in memory and on disk and applies the EXIF orientation; the path is appended to
		// the YIREN_IMAGE base.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		imageLoader.displayImage(UrlConstont.YIREN_IMAGE + photoThumbnail,
				circleimage, options); // 第一个参数为网络图片地址，如URL。第二个参数为显示图片的控件，如ImageView
	}

	/**
	 * One turn takes 10000 ms at constant speed and repeats without end; the isRunning check keeps
	 * a second call from restarting the turn from 0.
	 */
	public void startAnmiation() {
		if (rotate == null) {
			rotate = ObjectAnimator.ofFloat(interanmi, "rotation", 0, 360);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setDuration(10000);// 设置动画时间
			rotate.setRepeatCount(Animation.INFINITE);// 设置动画重复次数
		}
		if (!rotate.isRunning()) {
			rotate.start();
		}

	}

	// 停止动画
	public void stopAnimation() {
		// end() stops the animator and sets the end value, 360 degrees, which looks the same as 0;
		// with no animator yet there is nothing to stop.
		if (rotate != null) {
			if (rotate.isRunning()) {
				rotate.end();
			}
		}
	}

	// 通讯余额
	public void getTalkMun() {
		// The reply arrives in uIrefresh as an InterTalkEntity.
		GetTalkNumDao dao = new GetTalkNumDao(this, context);
		dao.getTalk(uid);
	}

	public void getAdvertisement(Activity context) {
		// The reply arrives in uIrefresh as an AdvertisementListEntity, which may open the
		// promotion dialog.
		AdvertisementDao advertisementDao = new AdvertisementDao(this, context);
		advertisementDao.advertisment();
	}

	//开始接单
	public void beginTakeOrders(){
		startAnmiation();
		checkButton.setText("停止接单");
		checkButton.setBackgroundColor(Color.parseColor("#ff9797"));
	}
	//停止接单
	public void stopTakeOrders(){
		stopAnimation();
		checkButton.setText("开始接单");
		checkButton
				.setBackgroundColor(Color.parseColor("#1fbba6"));
	}

	public void connectYunZhiXun() {
		// Credentials come from preferences and default to ""; they are passed with the account id
		// and token to UCSService.connect.
		String clientName = sharedPreferences.getString("clientName", "");
		String clientPwd = sharedPreferences.getString("clientPwd", "");

		Log.e("clientName=", clientName);
		UCSService.connect("YOUR_ACCOUNT_SID",
				"YOUR_ACCOUNT_TOKEN", clientName, clientPwd);
	}

}
