/*
 * Launches either the camera or the image picker from the given activity, which then receives the
 * result in its own onActivityResult; the two request codes tell the cases apart. For the camera,
 * the target file is chosen here and its path saved in preferences first, because the camera
 * writes to that file rather than returning it.
 */
package com.zenvilio.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.tools.log.LogPriint;

import java.io.File;

/**
 * @describe 切换图片Dao
 */
public class ImageSwichDao {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Activity activity;

    /**
     * Request codes the activity gets back: 100 for a camera shot, 200 for a picked image.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    public ImageSwichDao(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("yiren", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 调用本地摄像头拍照
     */
    public void takePicture() {
        // Without mounted external storage nothing is launched and no path is saved; only a log
        // line results.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/interpreter/temp";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Named from the current milliseconds, so each shot gets a fresh file and none
            // overwrites an earlier one.
            File picFile = new File(dirFile, System.currentTimeMillis()
                    + ".jpg");
            String photos_path = picFile.getAbsolutePath();
            editor.putString("photos", photos_path);
            // commit writes synchronously, so the path is stored before the camera starts and is
            // still there if the activity is recreated meanwhile.
            editor.commit();
            // 设置拍摄质量，1为最清晰质量
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent,
                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            LogPriint.e("错误", "请确认已经插入SD卡");
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent,
                PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

}
