/*
 * Handles push broadcasts. An intent whose action extra is 1 stops the call timer. Action code
 * 10001 reads a text payload, re-broadcasts it to the app's watchers under their tags, and sends a
 * feedback message. Action code 10002 saves the push client id in the "yiren" preferences. An
 * "order" payload resets the shared static count and restarts the static Timer.
 */
package com.zenvilio.recvier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.tools.log.LogPriint;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个推接收：判断是否需要广播
 */
public class PushDemoReceiver extends BroadcastReceiver {

	private SharedPreferences sharedPreferences;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// getIntExtra defaults to 0, so only an intent that carries action=1 takes this branch;
		// the switch below reads the same key from the bundle.
		if (intent.getIntExtra("action", 0) == 1) {
			Log.e("cancleNotice", "cancleNotice");
			stopCallTimer();
		} else {
			Bundle bundle = intent.getExtras();
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				String appid = bundle.getString("appid");
				LogPriint.e("GetuiSdkDemo", "Got appid:" + appid);
				byte[] payload = bundle.getByteArray("payload");

				String taskid = bundle.getString("taskid");
				LogPriint.e("GetuiSdkDemo", "Got taskid:" + taskid);
				String messageid = bundle.getString("messageid");

				if (payload != null) {

					// Payloads are matched as exact text; any other value sends no broadcast but
					// still reaches the feedback call below.
					String data = new String(payload);
					LogPriint.e("GetuiSdkDemo", "Got Payload:" + data);
					Log.d("GetuiSdkDemo", "Got Payload:" + data);
					if (data.equals("cancel")) {
						Intent i = new Intent(PushRecervice.TAG);
						context.sendBroadcast(i);
					} else if (data.equals("order")) {
						Intent i = new Intent(NewOrderRecever.TAG);
						context.sendBroadcast(i);
						// Stopping first drops any running timer, and zeroing count gives the new
						// run its full three ticks; a count left at 3 would become 4 on the first
						// tick and stop it at once.
						stopCallTimer();
						count = 0;
						startCallTimer();

					} else if (data.startsWith("taskid:")) {
						Intent i = new Intent(PushRecervice.TAG);
						// substring(7) drops the seven characters of "taskid:", so the payload
						// "taskid:42" sends the taskid extra "42".
						i.putExtra("taskid", data.substring(7));
						context.sendBroadcast(i);
					} else if (data.equals("status:3")) {
						Intent i = new Intent(PushRecervice.TAG);
						i.putExtra("status", "status");
						context.sendBroadcast(i);
					}
				}

				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				break;

			case 10002:
				// 获取ClientID(CID)并保存
				String cid = bundle.getString("clientid");
				LogPriint.e("cid+pushreceiver", cid);
				sharedPreferences = context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// A null or empty id is skipped, so a saved CID is never overwritten with a blank
				// one.
				if (cid == null || "".equals(cid)) {

				} else {
					editor.putString("CID", cid);
					editor.commit();
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * count and timer are static, so they outlive this receiver instance and are shared by every
	 * instance. Starting and stopping lock the class, so the timer thread's stop never cuts into
	 * a start on the main thread.
	 */
	private static int count = 0;

	// fires every 15 seconds and stops itself after the third run
	public static synchronized void startCallTimer() {

		// A cancelled Timer cannot take new tasks, so stopCallTimer sets the field to null and a
		// fresh Timer is created here.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				count++;
				if (count >= 3) {
					stopCallTimer();
				}
				Log.e("发送通知", "发送通知");
			}
		}, 0, 15000);

	}

	public static synchronized void stopCallTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private static Timer timer;

}
