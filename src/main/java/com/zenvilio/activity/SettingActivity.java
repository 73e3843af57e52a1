/*
 * Shows and edits the logged-in user's profile: avatar, nickname, sex, interest labels and logout.
 * onResume fills every field from the "yiren" preferences each time, so changes made on
 * SetNickname or SetFavActivity appear on return. An avatar change passes through two activity
 * results, a gallery pick and then a crop, after which saveBitmap writes the bitmap and uploads
 * it. Sex changes and logout also call a DAO, and every DAO reports back to uIrefresh, which tells
 * the replies apart by entity type.
 */
package com.zenvilio.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.tools.common.IntentUtil;
import android.tools.common.ShowDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CircleImageview2;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.LogoutDao;
import com.zenvilio.dao.SettingSexAndNameDao;
import com.zenvilio.dao.UpLoadAvatar;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.entity.LogoutEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.UpPhotoEntity;
import com.zenvilio.http.UrlConstont;
import com.interpreters.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.message.BasicNameValuePair;

public class SettingActivity extends BaseActivity implements View.OnClickListener,BaseDao.UIrefresh{

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private TextView uploadHeadPic;
	private CircleImageview2 showPic;
	/**
	 * Timestamp naming the last saved avatar file; uIrefresh builds the same path from it, so it
	 * must still hold that name when the upload reply arrives.
	 */
	private String curr = null;
	private LinearLayout setSex;
	private LinearLayout setWoman;
	private LinearLayout setMan;
	private LinearLayout setNickName;
	private LinearLayout setfav;   //兴趣列表的那个布局（界面是设置的主页）
	private TextView setnameTextView,setsextextview;
	private ImageView manshow;
	private ImageView womanshow;
	private LinearLayout back;
	private TextView title_text;
	private RelativeLayout rela;
	private TextView settruename;
	private String nickname;
	private String photothumbnail;
	private String photo;
	private String username;
	private TextView favtext;
	private String personlabel;
	private String sex;
	/**
	 * Progress dialog made by getdilog during logout; the logout and network-error branches of
	 * uIrefresh dismiss it, so they need getdilog to have run first.
	 */
	private Dialog dialog;
	
	
	private Button logoutbutton;
	public String client_tag="1";
	private String uid;
	private Effectstype effect;
	NiftyDialogBuilder dialogBuilder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("login_uid", "");
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);
		
		rela = (RelativeLayout)findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back = (LinearLayout)findViewById(R.id.back_about);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("个人信息");
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// Views and listeners are wired once here, while their contents are filled in onResume.
		getView();
	}
	
	
	private void getView(){
		uploadHeadPic = (TextView)findViewById(R.id.upheadlin); 
		showPic = (CircleImageview2)findViewById(R.id.showpic);
		setSex = (LinearLayout)findViewById(R.id.setSex);
		setNickName = (LinearLayout)findViewById(R.id.setNickname);
		setfav = (LinearLayout)findViewById(R.id.setfav);
		setnameTextView = (TextView)findViewById(R.id.setnameTextView);
		setsextextview = (TextView)findViewById(R.id.setsextextview);
		settruename = (TextView)findViewById(R.id.settruename);
		logoutbutton = (Button)findViewById(R.id.logoutbutton);
		favtext = (TextView)findViewById(R.id.favtext);
		
		logoutbutton.setOnClickListener(this);
		showPic.setOnClickListener(this);
		uploadHeadPic.setOnClickListener(this);
		setSex.setOnClickListener(this);
		setNickName.setOnClickListener(this);
		setfav.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// 每次回到页面时重新读取保存的资料
		super.onResume();
		// Any sex value other than "1", including the default "0", is shown as male.
		sex = sharedPreferences.getString("sex", "0");
		nickname = sharedPreferences.getString("nickname", "");
		photothumbnail = sharedPreferences.getString("photothumbnail", "");
		photo = sharedPreferences.getString("photo", "");
		username = sharedPreferences.getString("username", "");
		personlabel = sharedPreferences.getString("personlabel", "");
		favtext.setText(personlabel);
		if("1".equals(sex)){
			setsextextview.setText("女");
		}else{
			setsextextview.setText("男");
		}
		if(nickname != null && !"".equals(nickname)){
			setnameTextView.setText(nickname);
		}else{
			setnameTextView.setText("未设置");
		}
		// loadImage uses the photothumbnail just read, so the avatar follows whatever thumbnail
		// name is stored.
		loadImage();
		settruename.setText(username);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.upheadlin:
			// 点击上传头像，打开系统相册
			// 选择图片后裁剪，保存在手机的文件夹中，最后把那个图片传给服务器
			Intent intentFromGallery = new Intent();  
			intentFromGallery.setType("image/*"); // 从所有图片中进行选择  
			intentFromGallery.setAction(Intent.ACTION_PICK);  
			// Request code 0 has no case of its own in onActivityResult; it falls into the default
			// branch, which starts cropping the picked image.
			startActivityForResult(intentFromGallery, 0);  
			break;
		
		case R.id.showpic:
			// 显示头像
			startActivity(new Intent(this,ShowPicActivity.class));
			break;
			
		case R.id.setNickname:
			Intent intent = new Intent(this,SetNickname.class);
			intent.putExtra("nickname", nickname);
			// sex goes along so SetNickname can send it back unchanged with the new name.
			intent.putExtra("sex",sex);
			startActivity(intent);
			// 点击昵称，跳转到一个编辑昵称的页面
			break;
		
		case R.id.setSex:
			// 点击跳出来一个选择性别的对话框--->点击更换上面的图片和服务器上的内容
			final Dialog dia =  createSigDialog(SettingActivity.this);
			dia.show();
			setMan = (LinearLayout)dia.findViewById(R.id.setman);
			setWoman =(LinearLayout)dia.findViewById(R.id.setwoman);
			manshow = (ImageView)dia.findViewById(R.id.manshow);
			womanshow = (ImageView)dia.findViewById(R.id.womanshow);
			// The tick starts on the current value: "0" ticks male, anything else ticks female.
			if(sex.equals("0")){
				manshow.setVisibility(View.VISIBLE);
				womanshow.setVisibility(View.INVISIBLE);
			}else{
				manshow.setVisibility(View.INVISIBLE);
				womanshow.setVisibility(View.VISIBLE);
			}
			setMan.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					manshow.setVisibility(View.VISIBLE);
					womanshow.setVisibility(View.INVISIBLE);
					// The DAO call takes both fields, so the current nickname goes along to keep
					// it; the label on the page changes only when uIrefresh reads sex from
					// preferences again.
					SettingSexAndNameDao settingSexAndNameDao = new SettingSexAndNameDao(SettingActivity.this, SettingActivity.this);
					settingSexAndNameDao.setSetting(uid,"0",nickname);   // 点击性别时，把之前的nickname也传回去
					dia.dismiss();
				}
				
			});
			setWoman.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					manshow.setVisibility(View.INVISIBLE);
					womanshow.setVisibility(View.VISIBLE);
					SettingSexAndNameDao settingSexAndNameDao = new SettingSexAndNameDao(SettingActivity.this, SettingActivity.this);
					settingSexAndNameDao.setSetting(uid,"1",nickname);
					dia.dismiss();
				}
				
			});
			break;
		case R.id.setfav:
			// 设置兴趣标签
			Intent favIntent = new Intent(SettingActivity.this,SetFavActivity.class);
			// The current comma-separated labels become the checked set on SetFavActivity.
			favIntent.putExtra("personlabel",personlabel);
			startActivity(favIntent);
			break;
		case R.id.logoutbutton:
			showMoneyDialog();
			break;
		}
	}
	public Dialog createSigDialog(Context context){
		Dialog dlgs = new Dialog(context);  
        dlgs.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        dlgs.setContentView(R.layout.dialog_nobutton);  
        return dlgs;
	} 
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // When no result Intent comes back, the method returns before either the crop or the save
	    // step.
	    if ((data == null) || ("".equals(data))) {  
	        return;  
	    }  
	  
	    switch (requestCode) {  
	    // Request 2 is the crop result from startPhotoZoom; the cropped bitmap arrives in the
	    // "data" extra because return-data was asked for.
	    case 2:  
	      Bitmap photo = (Bitmap)data.getExtras().getParcelable("data");
	      // 保存成图像文件，然后把文件上传到服务器
	      saveBitmap(photo);
	      break;  
	    // Every other request code, including the gallery pick's 0, is taken as a picked image
	    // whose Uri goes on to the crop step.
	    default:
	      if (data != null)  
	        startPhotoZoom(data.getData());  
	    }  
	} 
	
	// 进入图片裁剪模式
	public void startPhotoZoom(Uri uri)  
	{  
	  // The crop is asked for square, 1:1 at 320 by 320 pixels, and returned as a bitmap in the
	  // Intent rather than as a file; the result comes back under request code 2.
	  Intent intent = new Intent("com.android.camera.action.CROP");  
	  intent.setDataAndType(uri, "image/*");  
	  intent.putExtra("crop", "true");   // putExtra() 传递数据
	  intent.putExtra("aspectX", 1);  
	  intent.putExtra("aspectY", 1);  
	  intent.putExtra("outputX", 320);  
	  intent.putExtra("outputY", 320);  
	  intent.putExtra("return-data", true);  
	  startActivityForResult(intent, 2);  
	} 
	
	public void saveBitmap(Bitmap bm) {
        // Files go into an interpreter/scc folder on external storage, which is created on first
        // use.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/interpreter/scc";
        File foder = new File(path);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // Naming by the current millisecond gives each save a new file; the delete only matters if
        // two saves fall in the same millisecond.
        curr = System.currentTimeMillis() + "";
        File f = new File(path, curr + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out); 
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        // 把 文件上传到服务器
		UpLoadAvatar upLoadAvatar=new UpLoadAvatar(SettingActivity.this,this);
		// The upload result comes back to uIrefresh as an UpPhotoEntity.
		upLoadAvatar.UpAvatar(f,uid);
    }


	@Override
	public void uIrefresh(Object object) {
		// UpPhotoEntity is tested before BaseEntity, so an upload reply lands here even if it is
		// also a BaseEntity.
		if(object instanceof UpPhotoEntity){
			// 来自上传头像的
			 UpPhotoEntity upPhotoEntity = (UpPhotoEntity)object;
			 // 上传成功，重新加载本地图片
			if(upPhotoEntity.getCode().equals("0")){
			// On code "0" the avatar is shown from the local file just saved, found through curr,
			// instead of being downloaded; the new thumbnail name from the server is stored so the
			// next onResume loads it through loadImage.
			String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/interpreter/scc";
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	        imageLoader.displayImage("file://" +path+"/" + curr + ".jpg",showPic, options);
	        SharedPreferences sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("photothumbnail", upPhotoEntity.getPhotothumbnail());
			editor.commit();
			}
		}else if(object instanceof BaseEntity){
			// 来自设置性别的
			sex = sharedPreferences.getString("sex", "0"); // 取出修改过的性别
			// Sex is read again from preferences rather than taken from the reply, so this label
			// changes only if the new value was stored there.
			if("1".equals(sex)){
				setsextextview.setText("女");
			}else{
				setsextextview.setText("男");
			}
		}else if(object instanceof LogoutEntity){
			LogoutEntity lEntity=(LogoutEntity)object;
			// Code 0 means the logout succeeded; any other code keeps the user signed in and shows
			// a toast.
			if(lEntity.getCode()==0){
				dialog.dismiss();
				SharedPreferences sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
				android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
				// Only these keys are blanked; others such as sex, nickname, photothumbnail and
				// personlabel keep their values after logout.
				editor.putString("yiren", "");
				editor.putString("username", "");
				editor.putString("password", "");
				editor.putString("login_uid", "");
				editor.putString("phone", "");
				editor.putString("login_token", "");
				editor.putString("login_nickname", "");
				editor.putString("amount", "");
				editor.putString("account", "");
				editor.putString("step", "");
				editor.putString("ispassed", "");
				editor.putString("photos", "");
				editor.putString("orderid", "");
				editor.putString("update_red_image", "");
				editor.putString("isReciver", "false");
				editor.commit();
				
				IntentUtil.start_activity(SettingActivity.this, LoginActivity.class,
						new BasicNameValuePair[] {});
				finish();
			}else {
				ShowDialog.showMessageInToast(SettingActivity.this, "服务器异常，无法退出", false);
			}
		}else if(object instanceof NetworkErrorEntity){
			// 网络异常
			dialog.dismiss();
		}
	}
	
	public void loadImage(){
		// 用 ImageLoader，地址由 UrlConstont.YIREN_IMAGE 和 photothumbnail 拼接
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // With an empty photothumbnail the URL is just the UrlConstont.YIREN_IMAGE prefix.
        imageLoader.displayImage(UrlConstont.YIREN_IMAGE+photothumbnail, showPic, options);
	} 
	public void showMoneyDialog() {
		effect = Effectstype.Slidetop;
		dialogBuilder = NiftyDialogBuilder.getInstance(SettingActivity.this);
		dialogBuilder.withMessage("确定要退出登录？")
				.withMessageColor("#555555")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect)// 这里更改动画效果
				.withButton1Text("确定").withButton2Text("取消")
				.setButton1Click(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming closes the prompt, shows the progress dialog and only then
						// sends the logout request, so dialog exists before any reply reaches
						// uIrefresh.
						dialogBuilder.dismiss();
						getdilog();
						logout(uid,client_tag);
					}
				}).setButton2Click(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		NiftyDialogBuilder.instance = null;//清空单例
	
	}
	
	
    public void logout(String uid, String client_tag){
		
		LogoutDao logoutDao=new LogoutDao(SettingActivity.this, this);
		// client_tag, fixed at "1" in its field, is passed on unchanged; the reply comes back
		// through uIrefresh.
		logoutDao.log_out(uid,client_tag);
		
	}
    
    private void getdilog() {
		// The dialog is kept in the field rather than a local variable so uIrefresh can dismiss it
		// later.
		dialog = new Dialog(SettingActivity.this,
				R.style.edit_AlertDialog_style);
		View v = LayoutInflater.from(SettingActivity.this).inflate(R.layout.mydilog, null);
		TextView messageView = (TextView) v.findViewById(R.id.myDilog_textView);
		messageView.setText("正在退出...");
		dialog.setContentView(v);
		dialog.show();
	}
}
