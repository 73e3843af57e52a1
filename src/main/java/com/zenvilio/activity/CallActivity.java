/*
 * Shows an incoming-call screen that rings on creation and lets the user answer, refuse or hang up
 * through UCSCall, and toggle the speakerphone. A HangupReceicer watcher reports hang-up events
 * through onTransPortListen, which turns them into message codes for mHandler. Answering starts a
 * java.util.Timer that counts elapsed time on its own thread, rebuilds the timers string and posts
 * code 667 so the TextView is updated on the main thread. onDestroy stops both the watcher and the
 * timer.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tools.reciver.BaseWatcher;
import android.tools.reciver.RecevierInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yinzhixun.Tools;

import com.zenvilio.recvier.HangupReceicer;
import com.interpreters.activity.R;
import com.yzx.api.UCSCall;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  来电通话界面
 *  onTransPortListen:监听挂断的情况，对方挂机时弹出toast提醒用户
 *
 */
public class CallActivity extends BaseActivity implements RecevierInterface.onTransPortListen {
    
    private RelativeLayout mCallContainer;
    private TextView mCallRemindContent;
    private LinearLayout mHangUp;
    private LinearLayout linearLayout1;
    private ImageButton handsfree;
    private boolean handsfreeflag = false;
    private Button btn_answer, btn_refuse;

    private SharedPreferences mPreferences;
    private Context mContext;

    private String mNumber, mCallId;

    private BaseWatcher baseWatcher;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, the
     * main thread. Within this class the timer sends 667 and onTransPortListen sends 668 or 670.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:// 连接接通后的界面回调
                    mCallRemindContent.setText("正在接通中...");
                    break;
                case 667:
                    // The timer thread replaces timers with a new StringBuffer on each tick, so
                    // this shows whichever buffer is current when the message is handled.
                    mCallRemindContent.setText(timers);
                    break;
                case 668:// 挂机成功
                    UCSCall.stopRinging();
                    finish();
                    break;
                case 669:// 呼叫失败
                    Tools.showShortToast(mContext, "呼叫失败");
                    finish();
                    break;
                case 670:// 对方已挂机
                    Tools.showShortToast(mContext, "对方已挂机");
                    UCSCall.stopRinging();
                    finish();
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		init();
    }


    private void init() {
        // The watcher starts before its listener is set, and it is stopped in onDestroy (with the call timer).
        baseWatcher = new HangupReceicer(this);
        baseWatcher.startWatch();
        baseWatcher.setonTransPortListen(this);
        // initView must run before initData, because initView sets the content view and starts
        // ringing, and initData then forces the speaker off.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.call_layout_me);
        getActionBar().hide();
        mContext = this;
        mCallContainer = (RelativeLayout) findViewById(R.id.call_container);
        mCallRemindContent = (TextView) findViewById(R.id.call_remind_content);
        linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
        mHangUp = (LinearLayout) findViewById(R.id.hang_up);
        handsfree = (ImageButton) findViewById(R.id.handsfree);
        // The flag and the icon always change together, so the drawable matches the speaker state.
        // The flag starts false, which matches the speaker being switched off in initData.
        handsfree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (handsfreeflag) {
                    handsfreeflag = false;
                    handsfree.setBackgroundResource(R.drawable.handsfree_off);
                    UCSCall.setSpeakerphone(false);
                } else {
                    handsfreeflag = true;
                    handsfree.setBackgroundResource(R.drawable.handsfree_open);
                    UCSCall.setSpeakerphone(true);
                }

            }
        });
        btn_answer = (Button) findViewById(R.id.btn_answer);
        // Ringing stops before answering. Only the hang-up layout stays visible, and the call
        // timer starts from 00:00.
        btn_answer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                UCSCall.stopRinging();
                UCSCall.answer("");
                // 接听后只显示挂断按钮
                linearLayout1.setVisibility(View.GONE);
                btn_answer.setVisibility(View.GONE);
                btn_refuse.setVisibility(View.GONE);
                mHangUp.setVisibility(View.VISIBLE);
                startCallTimer();
            }
        });
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        // After hanging up, the screen stays open for 1500 ms before finish runs.
        btn_refuse.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                UCSCall.stopRinging();
                UCSCall.hangUp("");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        });
        // Unlike refuse, this also turns the speaker off before hanging up, then closes after the
        // same 1500 ms delay.
        mHangUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UCSCall.stopRinging();
                UCSCall.setSpeakerphone(false);
                UCSCall.hangUp("");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        });
        // Answer, refuse, hang-up and handler codes 668 and 670 each stop this ringing.
        UCSCall.startRinging(true);

    }

    private void initData() {
        mNumber = "12345678901234";
        UCSCall.setSpeakerphone(false);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the watcher here ends hang-up callbacks once the activity is gone.
        // stopCallTimer cancels a running timer and does nothing if none was started.
        baseWatcher.stopWatch();
        stopCallTimer();
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hang_up:
                    UCSCall.hangUp(mCallId);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

	 /*
	  * Timer对象，定时器对象
	  */
    private Timer timer=null;
    /*
     * int second:秒，minute:分钟,hour:小时
     */
    private int second;
    private int minute=0;
    private int hour=0;
    private StringBuffer timers=new StringBuffer();
    /*
     * 开启通话计时器
     */
    public void startCallTimer(){
        // The timer is cancelled and nulled first, so the null check always creates a fresh Timer.
        // A cancelled Timer cannot schedule new tasks.
        stopCallTimer();//只开启一个定时器
        if(timer==null){
            timer=new Timer();
        }
        second=0;
        minute=0;
        hour=0;
        // With delay 0 and period 1000 ms, the first tick runs at once, so the display shows 00:01
        // immediately.
        timer.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() {
                // Worked example: at tick 60, second becomes 60, rolls over to minute 1 and second
                // 0, and the text reads "01:00". The hour part appears only once it is non-zero,
                // so tick 3600 gives "01:00:00".
                second+=1;
                // A new buffer on each tick keeps the previous tick's text from being appended to.
                timers=new StringBuffer();
                if(second>=60){
                    minute+=1;
                    second=0;
                }
                if(minute>=60){
                    hour+=1;
                    minute=0;
                }
                if(hour!=0){
                    if(hour<10){
                        timers.append(0);
                    }
                    timers.append(hour);
                    timers.append(":");
                }
                if(minute<10){
                    timers.append(0);
                }
                timers.append(minute);
                timers.append(":");
                if(second<10){
                    timers.append(0);
                }
                timers.append(second);
                // Views must not be touched from the Timer thread, so the update goes through
                // mHandler.
                mHandler.sendEmptyMessage(667);
            }
        }, 0, 1000);
    }

    /*
     * 关闭定时器并置空定时器
     */
    public void stopCallTimer(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    // 屏蔽所有按键
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        return true;
    }

    @Override
    public void onTransPortListen(Intent intent) {
        // If the reason is "300226", the remote-hang-up toast is shown via 670. Any other reason,
        // including a missing extra (null is not equal), goes to 668.
        String reason = intent.getStringExtra("reason");
        if ("300226".equals(reason)) {
            mHandler.sendEmptyMessage(670);
        } else {
            mHandler.sendEmptyMessage(668);
        }
    }
}
