/*
 * Lets a logged-in user upload certificate photos. Tapping one of three areas sets image_type to
 * "1", "2" or "3" and opens a dialog that offers the camera or the ImageDirActivity picker.
 * onActivityResult checks the chosen file, previews it for type "3", and uploads it through
 * DatumDao for type "3" or UpImageDao for the other types, using the uid read from the "yiren"
 * preferences. The DAOs answer through uIrefresh, which dispatches on the class of the result
 * entity. flag becomes 2 only when a BindcidEntity with code "0" arrives, and the confirm button
 * requires that before opening AssessmentActivity.
 */
package com.zenvilio.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.ShowDialog;
import android.tools.log.LogPriint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.popupwindow.MyPopupWindow;

import com.zenvilio.chooseimages.ImageDirActivity;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.DatumDao;
import com.zenvilio.dao.ImageSwichDao;
import com.zenvilio.dao.UpImageDao;
import com.zenvilio.entity.AdvertisementEntity;
import com.zenvilio.entity.BindcidEntity;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.SendMailEntity;
import com.zenvilio.entity.UpImageEntity;
import com.interpreters.activity.R;

import java.io.File;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *  个人证件上传界面
 */
public class CertificateActivity extends BaseActivity implements BaseDao.UIrefresh {
    /**
     * Log tag used when the camera returns an unexpected result code.
     */
    private final static String tag = "MainActivity";

    /**
     * onActivityResult treats this code as a camera result and reads the photo path from the
     * "photos" preference.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private Button certificate_ok_btn;
    private Button certificate_tv_card_button2;


    private MyPopupWindow myPopupWindow;
    private List<View> views;
    private LinearLayout linearLayout_education;
    private LinearLayout linearLayout_ability;
    private String step;
    private String uid;
    private ImageView certificate_imageView;
    private Dialog dialog;
    private String image_type;
    private Context context;
    private ImageView certificate_image, certificate_image_abability, certificate_image_edability;
    private BindcidEntity bindcidEntity;
    protected SharedPreferences sharedPreferences;
    /**
     * Copy of the last onActivityResult request code, read by getImageView to choose the preview
     * source.
     */
    private int requestCode;
    private Intent data;
    private NetworkErrorEntity networkErrorEntity;
    private String address, id_number;
    /**
     * Only uIrefresh changes it, setting it to 2, and nothing sets it back to 1.
     */
    private int flag = 1;// 1为未上传身份证，2为已上传身份证
    private int flag1 = 0;
    private TextView certificate_card_update_ok;
    private ImageView imageView;
    private String url;
    private RelativeLayout rela;
    private List<AdvertisementEntity> urls;
    /**
     * One listener serves both the page's areas and the dialog rows, dispatching on view id. Every
     * branch ignores taps that CommonUtils.isFastDoubleClick reports as too quick.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.certificate_layout_education:
                    if (!CommonUtils.isFastDoubleClick()) {
                        image_type = "1";
                        getdilog();
                    }
                    break;
                case R.id.certificate_layout_ability:
                    if (!CommonUtils.isFastDoubleClick()) {
                        image_type = "2";
                        getdilog();
                    }
                    break;
                // The checks run in order: network, then flag, then the stored bindcidEntity code.
                // bindcidEntity is replaced on every BindcidEntity callback, so a later result
                // with a non-"0" code reaches the else branch even though flag stays 2.
                case R.id.certificate_ok_btn:
                    if (!CommonUtils.isFastDoubleClick()) {
                        if (isNetworkUsable()) {
                            if (flag == 1) {
                                ToastMsg("请上传身份证照片");
                            } else {
                                if (bindcidEntity.getCode().equals("0")) {
                                    step = "1";
                                    // Passes step "1" to AssessmentActivity and finishes, so Back
                                    // does not return to this page.
                                    IntentUtil.start_activity(CertificateActivity.this,
                                            AssessmentActivity.class,
                                            new BasicNameValuePair("step", step));
                                    finish();
                                } else {
                                    ToastMsg("无网络连接");
                                }
                            }

                        } else {
                            ToastMsg("无网络连接");
                        }
                    }
                    break;
                case R.id.certificate_tv_card_button2:
                    if (!CommonUtils.isFastDoubleClick()) {
                        image_type = "3";
                        getdilog();
                    }
                    break;
                case R.id.mydilog_layout_open_camera:
                    if (!CommonUtils.isFastDoubleClick()) {
                        // The dialog is dismissed after the camera is launched, so the next tap
                        // builds a fresh one.
                        new ImageSwichDao(CertificateActivity.this).takePicture();// 直接打开摄像机
                        dialog.dismiss();
                    }
                    break;
                case R.id.mydilog_layout_pick_image:
                    if (!CommonUtils.isFastDoubleClick()) {
                        // Request code 0 is the one onActivityResult handles as a gallery pick;
                        // the path comes back in the "listenB" extra.
                        startActivityForResult(new Intent(CertificateActivity.this, ImageDirActivity.class), 0);
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    private LinearLayout back;
    private TextView title_text;

    private String boundPhoneEntityCode = "0";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        context = this;
        // uid is an empty string when no "login_uid" is stored; it is sent as-is with every
        // upload.
        sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("login_uid", "");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_title_view);

        rela = (RelativeLayout) findViewById(R.id.rela);
        rela.setBackgroundColor(Color.parseColor("#000000"));

        back = (LinearLayout) findViewById(R.id.back_about);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("证件上传");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView();
    }


    private void getView() {
        linearLayout_education = (LinearLayout) findViewById(R.id.certificate_layout_education);
        linearLayout_ability = (LinearLayout) findViewById(R.id.certificate_layout_ability);

        certificate_ok_btn = (Button) findViewById(R.id.certificate_ok_btn);
        certificate_tv_card_button2 = (Button) findViewById(R.id.certificate_tv_card_button2);

        certificate_image = (ImageView) findViewById(R.id.certificate_image);
        linearLayout_education.setOnClickListener(listener);

        certificate_tv_card_button2.setOnClickListener(listener);
        linearLayout_ability.setOnClickListener(listener);
        certificate_ok_btn.setOnClickListener(listener);
        certificate_card_update_ok = (TextView) findViewById(R.id.certificate_card_update_ok);

        certificate_image_abability = (ImageView) findViewById(R.id.certificate_image_abability);
        certificate_image_edability = (ImageView) findViewById(R.id.certificate_image_edability);
    }

    /**
     * Without a network, only a toast is shown. Otherwise a new Dialog is built on each call and
     * replaces the dialog field, so the listener's dismiss calls act on the latest one.
     */
    private void getdilog() {
        if (!isNetworkUsable()) {
            ToastMsg("无网络连接");
        } else {
            dialog = new Dialog(context, R.style.edit_AlertDialog_style2);
            View view = LayoutInflater.from(context).inflate(R.layout.mydilog2, null);
            LinearLayout mydilog_layout_open_camera = (LinearLayout) view.findViewById(R.id.mydilog_layout_open_camera);
            LinearLayout mydilog_layout_pick_image = (LinearLayout) view.findViewById(R.id.mydilog_layout_pick_image);

            mydilog_layout_open_camera.setOnClickListener(listener);
            mydilog_layout_pick_image.setOnClickListener(listener);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    /**
     * A single ImageLoader instance; options are rebuilt on each getImageView call.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private void getImageView() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {  //直接拍照后显示图片
            imageLoader.displayImage("file:///" + sharedPreferences.getString("photos", ""), certificate_image, options);
        } else if (requestCode == 0) {    //从相册选中的文件，进行显示
            imageLoader.displayImage("file:///" + url, certificate_image, options);
        }
    }

    /**
     * Shows the success label once flag reaches 2 and hides it while flag is 1.
     */
    private void isUpdate() {
        if (flag == 1) {
            certificate_card_update_ok.setVisibility(View.GONE);
        } else if (flag == 2) {
            certificate_card_update_ok.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored before branching, because getImageView reads the field rather than a parameter.
        this.requestCode = requestCode;
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {    //直接拍照显示
            if (resultCode == RESULT_OK) {
                File source = new File(sharedPreferences.getString("photos", ""));
                Log.i("onActivityResult", String.valueOf(source.length()));
                if (source.exists()) {
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size
                    // passes. The camera branch checks the size for both upload types, while the
                    // gallery branch checks it only for type "3".
                    if (source.length() > 5 * 1024 * 1024) {
                        ToastMsg("您上传的图片超过5M");
                    } else {
                        // image_type comes from the tap that opened the dialog. Type "3" is
                        // previewed and sent through DatumDao; types "1" and "2" go to UpImageDao
                        // together with the type.
                        if (image_type.equals("3")) {
                            getImageView();
                        }
                        Log.i("----->source", "source=" + source.length());
                        if (image_type.equals("3")) {
                            DatumDao datumDao = new DatumDao(this, context);
                            datumDao.Upimages(source, uid);
                        } else {
                            UpImageDao upImageDao = new UpImageDao(this, context);
                            upImageDao.Upimages(source, uid, image_type);
                        }
                    }

                } else {
                    // A missing file means the camera produced no photo at the stored path.
                    ShowDialog.showMessageInToast(context, "拍照失败", false);
                }
            } else if (resultCode != RESULT_CANCELED) {
                Log.e(tag, "拍照失败");
            }
        } else if (requestCode == 0) { // 从相册选择图片
            // Any non-OK code, including a cancel, shows the failure toast.
            if (resultCode != RESULT_OK) {
                ToastMsg("获取图片失败");
            } else {
                // With RESULT_OK, data is expected to carry extras with "listenB"; a null path
                // skips the upload.
                url = data.getExtras().getString("listenB");
                if (url != null) {
                    if (image_type.equals("3")) {
                        getImageView();
                    }
                    if (image_type.equals("3")) {
                        try {
                            DatumDao datumDao = new DatumDao(this,
                                    context);
                            File source = new File(url);
                            if (source.length() > 5 * 1024 * 1024) {
                                ToastMsg("您上传的图片超过5M");
                            } else {
                                Log.i("----->source",
                                        "source=" + source.length());
                                datumDao.Upimages(source, uid);
                                LogPriint.e("realPath", url);
                            }
                        } catch (Exception e) {
                            ShowDialog.showMessageInToast(context, "选择图片失败",
                                    false);
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            UpImageDao upImageDao = new UpImageDao(
                                    this, context);
                            File source = new File(url);
                            upImageDao.Upimages(source, uid, image_type);
                            LogPriint.e("realPath", url);
                        } catch (Exception e) {
                            ShowDialog.showMessageInToast(context, "选择图片失败",
                                    false);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }


    //根据内容Uri返回系统文件的路径，查询失败时返回Uri自身的路径。
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri,
                    proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void uIrefresh(Object object) {
        if (object instanceof BoundPhoneEntity) {
            BoundPhoneEntity boundPhoneEntity = (BoundPhoneEntity) object;
            if (boundPhoneEntity.getCode().equals("0")) {
                boundPhoneEntityCode = "1";
                ToastMsg("上传证件成功!");
            } else if (boundPhoneEntity.getCode().equals("1")) {
                ToastMsg("上传证件失败");
            }
        } else if (object instanceof SendMailEntity) {
            SendMailEntity sendMailEntity = (SendMailEntity) object;
            if (sendMailEntity.getCode().equals("0")) {
                ToastMsg("个人资料上传成功!");
                // Opens AssessmentActivity without a step extra and without finishing this page.
                IntentUtil.start_activity(this,
                        AssessmentActivity.class);
            } else if (sendMailEntity.getCode().equals("1")) {

                ToastMsg("个人资料上传失败");
            }
        } else if (object instanceof BindcidEntity) {
            // Stored before the code check, so the confirm button always sees the latest bind
            // result.
            bindcidEntity = (BindcidEntity) object;
            if (bindcidEntity.getCode().equals("0")) {
                flag = 2;
                isUpdate();
                ToastMsg("上传身份证成功!");
                Log.d("---->bindcidEntity_ok", "0");
            } else if (bindcidEntity.getCode().equals("1")) {

                ToastMsg("上传身份证失败");
            }
        } else if (object instanceof UpImageEntity) {
            UpImageEntity imageEntity = (UpImageEntity) object;
            if (imageEntity.getCode().equals("0")) {
                ToastMsg("上传成功！");
                if (image_type.equals("1")) {
                    certificate_image_edability.setVisibility(View.VISIBLE);
                } else if (image_type.equals("2")) {
                    certificate_image_abability.setVisibility(View.VISIBLE);

                }

            } else if (imageEntity.getCode().equals("1")) {
                ToastMsg("上传失败！");
            }
        } else if (object instanceof NetworkErrorEntity) {
            // Every network error shows the same toast; the entity is only kept in the field.
            networkErrorEntity = (NetworkErrorEntity) object;
            ToastMsg("无网络连接");
        }
    }

    //判断是否有可用网络且允许后台数据连接。
    private Boolean isNetworkUsable() {
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        // A null active network means there is no connection. The background-data setting must
        // also be on for this to return true.
        return info != null && mConnectivity.getBackgroundDataSetting();
    }

    private void ToastMsg(String str) {

        // Every message on this page uses the long toast duration.
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
}
