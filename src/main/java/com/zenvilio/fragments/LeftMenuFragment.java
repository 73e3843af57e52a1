/*
 * Builds the drawer's left panel and keeps it in step with the login profile stored in the "yiren"
 * SharedPreferences. The profile is read once before the view is inflated and again on every
 * resume, and each resume also redraws the header. The header shows either a login prompt with a
 * default avatar, or the user's nickname (falling back to username) and a remote avatar. Every
 * click goes through the fast-double-click guard. A click then opens login, settings or records,
 * or asks the hosting VPActivity to switch content. Logged-in state rests only on a non-empty
 * stored username.
 */
package com.zenvilio.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.UMutils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CircleImageview2;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.activity.ChoiceLogorRes;
import com.zenvilio.activity.SettingActivity;
import com.zenvilio.activity.TransactionRecordsActivity;
import com.zenvilio.activity.VPActivity;
import com.zenvilio.http.UrlConstont;
import com.interpreters.activity.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.apache.http.message.BasicNameValuePair;

/**
 * 抽屉打开后左边的一个面板
 */
public class LeftMenuFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout left_record;
	private LinearLayout wallet_layout;
	private LinearLayout help_layout;
	private LinearLayout about_layout;
	/**
	 * login_show is the hint line under the header, and login_text doubles as the login button and
	 * the display name.
	 */
	private TextView login_show, login_text;// 显示文字
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	
	private CircleImageview2 thumb;
	/**
	 * Empty string means logged out, because userInformation defaults every key to "".
	 */
	private String username;
	private String nickname;
	
	/**
	 * Relative avatar path, appended directly to UrlConstont.YIREN_IMAGE in loadImage.
	 */
	private String photothumbnail;
	private String phone;
	private String uid;
	DisplayImageOptions options;
	private LinearLayout linearLayout1;

	 /**
	  * Share controller, configured only inside setShareContent.
	  */
	 private final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);//友盟
	

		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			 // Fields are loaded before inflation; the header itself is filled by ifLogin in
			 // onResume, which always follows creation.
			 userInformation();
	
		return getView(inflater);
		
	}
		private void addForeColorSpan() {
			SpannableString spanString = new SpannableString("登录后更精彩:)");
	       ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
	       // The span covers indices 0 to 2, so only the first two characters turn white and the
	       // rest keep the TextView's own color.
	       spanString.setSpan(span,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       login_show.setText(spanString);
	  
			
		}
		
		private View getView(LayoutInflater inflater){
			// Inflating with a null parent means the root's layout_ attributes are not resolved
			// against the container.
			View view = inflater.inflate(R.layout.left_menu, null);
			login_show = (TextView) view.findViewById(R.id.login_show);
			login_text = (TextView) view.findViewById(R.id.login_button);

			wallet_layout = (LinearLayout) view
					.findViewById(R.id.left_menu_wallet);
			help_layout = (LinearLayout) view.findViewById(R.id.left_menu_help);
			about_layout = (LinearLayout) view
					.findViewById(R.id.left_menu_about);

			linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
			thumb = (CircleImageview2) view.findViewById(R.id.thumb);

			left_record = (LinearLayout) view.findViewById(R.id.left_record);

			// Every clickable row and both header texts share this fragment's onClick, which
			// dispatches by view id.
			left_record.setOnClickListener(this);
			linearLayout1.setOnClickListener(this);
			login_text.setOnClickListener(this);

			wallet_layout.setOnClickListener(this);
			help_layout.setOnClickListener(this);
			about_layout.setOnClickListener(this);

			login_show.setOnClickListener(this);
			addForeColorSpan();
			return view;
		}

	
		@Override
		public void onResume() {
			super.onResume();
			// Re-reading on resume picks up changes made by the login or settings screens. ifLogin
			// must run after it because it reads the refreshed fields.
			userInformation();
			 ifLogin();
		

		}

		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onClick(View v) {
			// Each branch casts getActivity() where needed, so these branches assume the host is a
			// VPActivity.
			switch (v.getId()) {
			case R.id.linearLayout1:// 设置

				if (!CommonUtils.isFastDoubleClick()) {
					if (isLogined())
					{	startActivityForResult(new Intent(getActivity(), SettingActivity.class), 0);
					}else
					{
						// 跳转到登录页面
						startActivity(new Intent(getActivity(), ChoiceLogorRes.class));
					}
				
					
				}

				break;
			case R.id.button1:
				if (!CommonUtils.isFastDoubleClick()) {
					((VPActivity) getActivity()).switchContent(5);
				}

				break;
			case R.id.login_button:case R.id.login_show:// login

				// The text changes run before the double-click check, so a rapid second tap still
				// updates the label but starts no second login screen.
				login_show.setVisibility(View.GONE);
				login_text.setText("正在跳转");
				if (!CommonUtils.isFastDoubleClick()) {
					startActivity(new Intent(getActivity(), ChoiceLogorRes.class));
				}


				break;
			case R.id.left_record:

				if (!CommonUtils.isFastDoubleClick()) {
					if (isLogined()) {
						// The stored uid travels to the records screen as the "login_uid" extra.
						IntentUtil.start_activity(getActivity(),
								TransactionRecordsActivity.class, new BasicNameValuePair(
										"login_uid", uid));
						}else
					{
						// 跳转到登录页面
						Toast.makeText(getActivity(), "请先登录!",
								Toast.LENGTH_LONG).show();
						// A logged-out user gets a toast and the login screen with flag "2". The
						// wallet branch sends flag "1", so the login screen can tell which entry
						// it came from.
						IntentUtil.start_activity(getActivity(), ChoiceLogorRes.class,new BasicNameValuePair("flag","2"));
					}
				}

				break;

			case R.id.left_menu_wallet:

				if (!CommonUtils.isFastDoubleClick()) {
						if (isLogined()) {
							((VPActivity) getActivity()).switchContent(2);
							}else
							{
								Toast.makeText(getActivity(), "请先登录!",
										Toast.LENGTH_LONG).show();
								IntentUtil.start_activity(getActivity(), ChoiceLogorRes.class,new BasicNameValuePair("flag","1"));
							}
				}

				break;

			case R.id.left_menu_help:// 帮助

				if (!CommonUtils.isFastDoubleClick()) {
					((VPActivity) getActivity()).switchContent(4);
						}

				break;

			case R.id.left_menu_about:

				if (!CommonUtils.isFastDoubleClick()) {
					((VPActivity) getActivity()).switchContent(6);
				}

				break;

			default:
				break;

			}

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

		}

		
		/** 判断用户是否已经登录 */
		private void ifLogin() {
			// 判断有没有登录
			if (! isLogined()) {
				// Logged out: the button is enabled, the hint is shown and the avatar is reset, in
				// case an earlier resume drew a logged-in state.
				login_text.setEnabled(true);
				login_text.setText("点击登录");
				login_show.setVisibility(View.VISIBLE);
				thumb.setImageResource(R.drawable.headpci);
			} else {
				login_show.setVisibility(View.GONE);
				// The nickname wins when non-empty. For example, nickname "" with username "abc"
				// shows "abc".
				if ("".equals(nickname)||nickname==null) {
					login_text.setText(username);
				}else
				{
					login_text.setText(nickname);
				}
				// A remote load happens only for a non-empty path; otherwise the bundled default
				// avatar is shown.
				if (photothumbnail!=null&&!"".equals(photothumbnail)) {
					loadImage();
				}else
				{
					thumb.setImageResource(R.drawable.headpci);
				}
				
				// Disabled while logged in, so tapping the name does not reopen the login screen.
				login_text.setEnabled(false);
			}


		}

	
		//友盟分享
		private void setShareContent() {
			 UMutils uMutils=new UMutils();
			// 移除对应平台的按钮
			 mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
			 // Three platforms are removed from the share panel, and the helper then receives a
			 // title, an icon resource and a link.
			 uMutils.sendMsgFileInfo(getActivity(), "欢迎使用译人",com.slidingmenu.lib.R.drawable.ic_launcher,"http://203.0.113.23/yiren/static/html/");
	
		}

		
		/** 判断是否已经登录 */
		private boolean isLogined() {
			// The check works on either null or "". For example, a stored username of "" yields
			// false, and any non-empty value yields true.
			return username != null && !username.equals("");
			
		}

		//读取用户登录后的信息-------用户名、uid、电话
		private void userInformation() {
				// Needs an attached activity; it is only called from onCreateView and onResume,
				// where getActivity() is set.
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
						"yiren", Context.MODE_PRIVATE);

				// Missing keys come back as "", never null, which is what isLogined and ifLogin
				// test against.
				uid=sharedPreferences.getString("login_uid", "");
				phone=sharedPreferences.getString("phone", "");
				username = sharedPreferences.getString("username", "");
				nickname =sharedPreferences.getString("nickname", "");
				photothumbnail = sharedPreferences.getString("photothumbnail", "");		
				Log.i("userInformation--->", "username=" + username
						+ ";username=" + username);

			}	

		public void loadImage() {
			
			// 使用DisplayImageOption.Builder()创建DisplayImageOptions
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.build();
			// The options are rebuilt on every call, with both memory and disk caching enabled.
			// The URL is base plus path, and the default base ends in a slash, so a path like
			// "a/b.jpg" joins without a separator.
			imageLoader.displayImage(UrlConstont.YIREN_IMAGE  + photothumbnail, thumb,
					options);
		}

	

}
