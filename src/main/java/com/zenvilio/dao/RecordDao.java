/*
 * Records audio through Mp3Recorder and plays recordings from a folder on external storage,
 * downloading any missing ones first. playMp3 does its work on a new thread: a cached file is
 * played directly, and a missing one goes through downMp3, which saves it and then plays it. An
 * empty or failed file leads to message 4 on refreshlistHandler instead. The download uses
 * login_uid from the "yiren" preferences that LoginDao fills, so it expects a completed login.
 */
package com.zenvilio.dao;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.buihha.audiorecorder.DataEncodeThread;
import com.buihha.audiorecorder.Mp3Recorder;
import com.zenvilio.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.GetMethod;

/**
 * @describe 录音的Dao
 */
public class RecordDao {
    private SharedPreferences preferences;
    private Context context;
    private Mp3Recorder recorder;
    private AudioManager audioMgr = null;
    private MediaPlayer mMediaPlayer;
    private Dialog dialog;
    private RefreshList refreshList;
    HttpHelper helper;

    public RecordDao(Context context, DataEncodeThread.Mp3UiFresh mp3UiFresh) {
        this.context = context;
        preferences = context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
        // Mp3Recorder reports to the screen through the given mp3UiFresh callback; this class only
        // starts and stops it.
        recorder = new Mp3Recorder(context, mp3UiFresh);
        helper = new HttpHelper();

    }

    /**
     * @describe 开始录音
     */
    public void starRecord() {
        // Failures are only logged, so the caller gets no sign that recording did not start.
        try {
            recorder.startRecording();
        } catch (Exception e) {
            Log.d("MainActivity", "Start error");
        }
    }

    /**
     * @describe 停止录音
     */
    public void stopRecord() {
        try {
            recorder.stopRecording();
        } catch (Exception e) {
            Log.d("MainActivity", "Stop error");
        }
    }
    public interface RefreshList {
        void refresh(Object obj);
    }
    /**
     * @describe 试听录音
     */
    public void playMp3(final String fileID, final String name) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This path must match the folder that downMp3 saves to and play reads from, or
                // cached files would never be found.
                String fileSdcard = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "Interpreter/temp/AudioRecorder";

                String mp3Path = fileSdcard + "/" + name;
                File f = new File(mp3Path);
                if (f.exists()) {
                    Log.e("文件存在", "文件存在");
                    Log.e("文件大小", String.valueOf(f.length()));
                    if (f.length() == 0) {
                        refreshlistHandler.sendEmptyMessage(4);
                    } else {
                        play(name);
                    }
                } else {
                    downMp3(fileID, name);
                }
            }
        }).start();
    }

    /**
     * @param name void
     * @describe 数据加载完成播放音频
     */
    public void play(String name) {
        Log.e("播放MP3", "播放MP3");
        String fileSdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Interpreter/temp/AudioRecorder";
        String mp3Path = fileSdcard + "/" + name;
        audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND);
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        try {
            // One MediaPlayer is reused; reset returns it to the idle state, the only state in
            // which setDataSource is allowed after an earlier playback.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mp3Path);
            // prepare blocks until the file is ready, which playMp3 tolerates because it calls
            // this from its worker thread.
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Setting null makes the next play create a new player.
     */
    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    // 下载mp3，保存到文件系统
    public void downMp3(final String id, final String name) {
        Log.e("下载MP3", "下载MP3");
        InputStream is = null;
        OutputStream os = null;
        GetMethod getMethod = null;
        String mp3Path = null;
        try {
            getMethod = new GetMethod();
            // This is empty when no login has saved a uid.
            String loginUid = preferences.getString("login_uid", "");
            String fileSdcard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "Interpreter/temp/AudioRecorder" + "/";
            File file = new File(fileSdcard);
            if (!file.exists()) {
                file.mkdirs();
            }
            mp3Path = fileSdcard + name;
            
            getMethod = helper.downloadTo(loginUid, id);
            is = getMethod.getResponseBodyAsStream();
            Log.e("is", is.available() + "");
            os = new FileOutputStream(mp3Path);
            // Copies in 20480-byte chunks until read returns -1 at the end of the body.
            byte[] buf = new byte[1024 * 20];
            int len = 0;
            while ((len = is.read(buf)) != -1)
                os.write(buf, 0, len);
            // A connection that breaks off ends the body early, with fewer bytes than announced.
            if (new File(mp3Path).length() < getMethod.getResponseContentLength()) {
                // A reply without a length header gives -1, and no file length is below that, so
                // only announced lengths are checked. With 50000 announced and 30000 written, the
                // download is thrown away here.
                throw new IOException("download broken off");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No partial file stays behind, to be played now or taken as complete later.
            if (mp3Path != null) {
                new File(mp3Path).delete();
            }
        } finally {
            try {
                if (os != null) os.close();
                if (is != null) is.close();
                // Streams are closed and the request aborted on every path, whether the copy
                // succeeded or not.
                if (getMethod != null) getMethod.abort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(mp3Path);
        Log.e("文件大小", String.valueOf(file.length()));
        // A deleted or never-written file also has length 0, so a broken download ends in message
        // 4 instead of playback.
        if (file.length() == 0) {
            refreshlistHandler.sendEmptyMessage(4);
        } else {
            play(name);
        }
    }

    /**
     * Created with the no-argument constructor while RecordDao is built, so it binds to that
     * thread's Looper. RecordDao must therefore be constructed on a thread with a Looper, such as
     * the main thread, and messages sent from the worker thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

}
