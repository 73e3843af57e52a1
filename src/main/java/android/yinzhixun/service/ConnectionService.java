/*
 * Runs as an unbound service that starts the UCS calling SDK and relays its events. onCreate
 * registers this object as connection and call-state listener and then initialises the SDK, and
 * onDestroy uninitialises it. Incoming calls open CallActivity, and hang-ups are broadcast as a
 * "hangup" intent with a reason extra. Connection results are only logged, and the remaining call
 * callbacks do nothing.
 */
package android.yinzhixun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenvilio.activity.CallActivity;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.UcsReason;

public class ConnectionService extends Service implements ConnectionListener,
		CallStateListener {


	//创建service时注册监听并初始化云之讯服务
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("YT", "ConnectionService" + "---------onCreate-----");
		Log.e("服务启动正常","服务启动正常");
		// 注册连接监听
		UCSService.addConnectionListener(this);
		// 注册呼叫监听
		UCSCall.addCallStateListener(this);
		// Listeners are registered before init so that events raised once the SDK starts reach
		// this service.
		UCSService.init(this, true);
	}

	//通信接口
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}

	//响铃回调
	@Override
	public void onAlerting(String callId) {

	}

	//接听回调
	@Override
	public void onAnswer(String callId) {
	}

	//连接模式回拨回调
	@Override
	public void onCallBackSuccess() {
	}

	//呼叫失败回调
	@Override
	public void onDialFailed(String arg0, UcsReason arg1) {

	}

	//挂断电话回调
	@Override
	public void onHangUp(String arg0, UcsReason reason) {
		Intent intent = new Intent("hangup");
		// Reason 300226 is passed on unchanged, and every other reason code is reported as
		// "300225".
		if (reason.getReason() == 300226) {
			intent.putExtra("reason", "300226");
		} else {
			intent.putExtra("reason", "300225");
		}
		sendBroadcast(intent);
	}

	//有呼入回调
	@Override
	public void onIncomingCall(String arg0, String arg1, String arg2) {
		Log.e("接收到电话",new StringBuilder(String.valueOf(arg0)).append(arg1)
				.append(arg2).toString());
		Intent intent= new Intent();
		// The activity is started from a service context, which is why the new-task flag is set
		// below.
		intent.setClass(ConnectionService.this, CallActivity.class);
		// 指定intent的标志位为FLAG_ACTIVITY_NEW_TASK
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CallActivity receives inCall set to true.
		intent.putExtra("inCall", true);
		startActivity(intent);
	}

	//Ucs连接没成功回调
	@Override
	public void onConnectionFailed(UcsReason arg0) {
		Log.e("说明", "连接云之讯平台失败");
	}

	//Ucs连接成功回调
	@Override
	public void onConnectionSuccessful() {
		Log.e("说明", "连接云之讯平台成功");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and releases the SDK that onCreate initialised.
		UCSService.uninit();
	}


}
