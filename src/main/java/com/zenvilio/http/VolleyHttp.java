/*
 * Wraps the app's server calls as Volley POST requests. Each public instance method picks an
 * endpoint from UrlConstont, packs its arguments into named form fields and passes them to one of
 * two static builders, which put the request on UILApplication.mQueue. addRequest takes name/value
 * pairs and adds a fixed client_tag header. addRequest1, used by login and logout, sends the
 * caller's own parameter and header maps as given. No method returns a value: the reply goes to
 * the success listener as a string, and failures go to the error listener.
 */
package com.zenvilio.http;

import android.tools.log.LogPriint;
import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import android.volley.toolbox.StringRequestChina;

import com.zenvilio.UILApplication;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class VolleyHttp {
	
	/**
	 *@Description: 注册
	 */
	public void register(Listener<String> success,ErrorListener error,String username,String password,String phone,String code,String areacode){
		String url=UrlConstont.YIREN_REGISTER;
		// The key strings (name, password, phone, identifyingcode, areacode) are the form field
		// names that get sent, so a Java parameter can be renamed freely but a key string cannot.
		addRequest(url, success, error, new BasicNameValuePair("name",username),new BasicNameValuePair("password",password),
				new BasicNameValuePair("phone",phone),new BasicNameValuePair("identifyingcode", code),new BasicNameValuePair("areacode", areacode));
	}
	/**
	 *@Description:  发送验证码
	 */
	public void sendMail(Listener<String> success,ErrorListener error,String phone,String areacode){
		String url=UrlConstont.YIREN_SENDMAIL;
		// Sends the same phone/areacode pair as upSendmail, but to a different endpoint.
		addRequest(url, success, error, new BasicNameValuePair("phone",phone), new BasicNameValuePair("areacode", areacode));
	}
	/**
	 *@Description:  绑定手机号码
	 */
	public void boudPhone(Listener<String> success,ErrorListener error,String uid,String phone,String identifyingcode){
		String url=UrlConstont.YIREN_BOUNDPHONE;
		addRequest(url, success, error,new BasicNameValuePair("uid",uid),new BasicNameValuePair("phone", phone),
				new BasicNameValuePair("identifyingcode", identifyingcode));
	}
	public void find(Listener<String> success,ErrorListener error){
		// Posts to the login endpoint with no fields at all, so addRequest sends an empty
		// parameter map while still adding the client_tag header.
		String url=UrlConstont.YIREN_LOGIN;
		addRequest(url, success, error);
	}
	/**
	 *@Description:  广告
	 */
	public void  advertisement(Listener<String> success,ErrorListener error){
		String url=UrlConstont.YIREN_ADVERT;
		// The type field is always the literal "1", so callers cannot ask for any other value.
		addRequest(url, success, error, new BasicNameValuePair("type", "1"));
	}
	/**
	 *@Description:  更新坐标
	 *@Desc 更新实时位置
	 */
	public void  update_coordinate(Listener<String> success,ErrorListener error,String uid,String longitude,String latitude,String city){
		String url=UrlConstont.YIREN_COORDINATE;
		// Coordinates and city are sent as the caller formats them; nothing here parses or rounds
		// the numbers.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("longitude", longitude),new BasicNameValuePair("latitude",latitude),
				new BasicNameValuePair("city",city));
	}
	/**
	 *@Description:  订单列表
	 */
	public void  taskList(Listener<String> success,ErrorListener error,String uid){
		String url=UrlConstont.YIREN_TASKLIST;
		addRequest(url, success, error, new BasicNameValuePair("uid",uid));
	}
	/**
	 *@Description:  确定接单
	 */
	public void  acceptTask(Listener<String> success,ErrorListener error,String taskid,String uid){
		String url=UrlConstont.YIREN_ACCEPTTASK;
		// The task id goes out under the key taskOrderId here, whereas orderCancle and call_detail
		// send it as taskid.
		addRequest(url, success, error, new BasicNameValuePair("taskOrderId",taskid),
				new BasicNameValuePair("uid",uid));
	}
	/**
	 *@Description:  绑定推送cid
	 */
	public void  bindcid(Listener<String> success,ErrorListener error,String cid,String uid){
		String url=UrlConstont.YIREN_BINDCID;
		// PushDemoReceiver is where a push client id is saved, under the CID preference key; this
		// call posts such an id together with the user id.
		addRequest(url, success, error, new BasicNameValuePair("cid",cid),new BasicNameValuePair("uid",uid));
	}
	// POST request with caller-supplied params and headers
	public   static    void  addRequest1(String url, Listener<String> success, ErrorListener error,final Map<String,String> params,final Map<String,String> header){
		// The anonymous subclass overrides Volley's hooks: getParams gives the POST form body and
		// getHeaders the extra headers, and Volley calls them when it prepares the request, not
		// here.
		StringRequestChina stringRequest=new StringRequestChina(Request.Method.POST, url, success, error) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Returns the caller's own map object, so whatever it holds when Volley reads it
				// is what gets sent.
				return params;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Unlike addRequest, no client_tag header is added here; it is sent only if the
				// caller's map holds it.
				return header;
			}
		};
		// The request runs only once it is on the shared application queue; nothing in this method
		// waits for the reply.
		UILApplication.mQueue.add(stringRequest);
	
	}
	// POST request built from name/value pairs, with the client_tag header
	public   static    void  addRequest(String url, Listener<String> success, ErrorListener error,final BasicNameValuePair... pairs){
		StringRequestChina stringRequest=new StringRequestChina(Request.Method.POST, url, success, error) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The map is rebuilt from the captured pairs on each call, so repeated calls give
				// the same content.
				Map< String, String> params=new HashMap<String,String>();
				for (int i = 0; i < pairs.length; i++) {
					// Keys are the pair names, and a later pair with the same name overwrites an
					// earlier one: (uid,"1") then (uid,"2") sends uid=2. With no pairs the map is
					// empty and the POST carries no fields.
					params.put(pairs[i].getName(), pairs[i].getValue());
				}
				return params;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map< String, String> headers=new HashMap<String,String>();
				// Every request built by addRequest carries client_tag=0; the value is fixed here
				// and no caller can change it.
				headers.put("client_tag", "0");
				return headers;
			}
		};
		UILApplication.mQueue.add(stringRequest);
	
	}
	
	public void  login(Listener<String> success,ErrorListener error,Map<String,String> params,Map<String,String> header){
		String url=UrlConstont.YIREN_LOGIN;
		// Passes the caller's maps straight to addRequest1, so the login fields and headers are
		// entirely up to the caller.
		addRequest1(url, success, error, params,header);
	}
	
	public void logout(Listener<String> success,ErrorListener error,Map<String,String> params,Map<String,String> header){
		String url=UrlConstont.YIREN_LOGOUT;
		// Like login, this sends only what the caller's maps contain, with no fixed header added.
		addRequest1(url, success, error, params,header);
	}

	
	/**
	 *@Desc意见建议
	 */
	public void  commitAdvice(Listener<String> success,ErrorListener error,String content,String app_type,String id,String phoneNumber){
		String url=UrlConstont.YIREN_COMMITADVICE;
		// Parameter id is sent as uid and phoneNumber as contact, so the keys do not match the
		// argument names.
		addRequest(url, success, error, new BasicNameValuePair("content",content),new BasicNameValuePair("app_type",app_type),new BasicNameValuePair("uid",id),new BasicNameValuePair("contact", phoneNumber));
	}
	/**
	 *@Description:  检查更新
	 */
	public void  checkUpdate(Listener<String> success,ErrorListener error,String version){
		String url=UrlConstont.YIREN_CHECKUPDATE;
		// Logs the version through LogPriint.e before the request is queued.
		LogPriint.e("version", version);
		// app_type and client_type are fixed literals; only version changes from call to call.
		addRequest(url, success, error,new BasicNameValuePair("version",version), new BasicNameValuePair("app_type","1"), new BasicNameValuePair("client_type", "0"));
	}
	/**
	 *@Description:  查询账户
	 */
	public void  checkAccount(Listener success,ErrorListener error,String uid){
		String url=UrlConstont.YIREN_CHECKACCOUNT;
		addRequest(url, success, error, new BasicNameValuePair("uid",uid));
	}
	
	/**
	 *@Description:  变量流水
	 */
	public void  records(Listener success,ErrorListener error,String uid,String cursor,String last){
		String url=UrlConstont.RECORDS;
		// cursor and last are forwarded as given; this method does not interpret them.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("cursor", cursor),new BasicNameValuePair("last",last));
	}
	/**
	 *@Description:  提现
	 */
	public void  enchashment(Listener success,ErrorListener error,String uid,String amount,String account){
		String url=UrlConstont.YIREN_ENCHASHMENT;
		// amount is a string sent as is, with no numeric check or formatting before posting.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("amount", amount),new BasicNameValuePair("account",account));
	}
	/**
	 *@Description:  获取题目
	 */
	public void  getItem(Listener success,ErrorListener error,String uid){
		String url=UrlConstont.YIREN_GET_QUESTION;
		addRequest(url, success, error, new BasicNameValuePair("uid",uid));
	}
	/**
	 *@Description:  提交题目
	 */
	public void  submit(Listener success,ErrorListener error,String uid,String qid,String result,String isEnd){
		String url=UrlConstont.YIREN_SUBMIT_QUESTION;
		// isEnd is sent as a string, so the caller chooses its text form; nothing here converts a
		// boolean.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("qid", qid),new BasicNameValuePair("result",result),new BasicNameValuePair("isEnd", isEnd));
	}
	/**
	 *@Description:  取消任务
	 */
	public void  orderCancle(Listener success,ErrorListener error,String taskid){
		String url=UrlConstont.YIREN_ORDERCANCLE;
		addRequest(url, success, error, new BasicNameValuePair("taskid",taskid));
	}
	/**
	 *@Description:  绑定新卡
	 */
	public void bindCard(Listener success,ErrorListener error,String uid,String uname,String bank_name,String bank_branch,String card_no){
		String url=UrlConstont.YIREN_BINDCARD;
		// All five card fields go out as plain form fields in the POST body.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("uname", uname),new BasicNameValuePair("bank_name",bank_name),
				new BasicNameValuePair("bank_branch", bank_branch),new BasicNameValuePair("card_no",card_no));
	}
	/**
	 *@Description:  更新密码
	 */
	public void updatePassWord(Listener success,ErrorListener error,String phone,String code,String new_pw,String areacode){
		String url=UrlConstont.YIREN_UPDATEPASSWORD;
		// The verification code is sent under the key code here, but under identifyingcode in
		// register and boudPhone.
		addRequest(url, success, error, new BasicNameValuePair("phone",phone),
				new BasicNameValuePair("code", code),new BasicNameValuePair("new_pw",new_pw),new BasicNameValuePair("areacode", areacode));
	}
	/**
	 *@Description:  更新密码发送验证码
	 */
	public void upSendmail(Listener success,ErrorListener erroReListener,String phone,String areacode){
		String url=UrlConstont.YIREN_UPSENDMAIL;
		addRequest(url, success, erroReListener, new BasicNameValuePair("phone",phone),new BasicNameValuePair("areacode", areacode));
	}
	
	/**
	 *@Description:  获取银行卡
	 */
	public void getCard( Listener success,ErrorListener erroReListener,String uid){
		String url=UrlConstont.YIREN_CARD_LIST;
		
		// Looks up cards by user id, whereas deleteCard names a single card.
		addRequest(url, success, erroReListener,new BasicNameValuePair("uid", uid));
	}
	/**
	 *@Description:  删除银行卡
	 */
	public void deleteCard( Listener success,ErrorListener erroReListener,String cid){
		String url=UrlConstont.YIREN_DELETECARD;
		
		// Here cid identifies the card to delete; bindcid sends a push client id under the same
		// key name.
		addRequest(url, success, erroReListener,new BasicNameValuePair("cid", cid));
	}
	/**
	 *@Description:  离线
	 */
	public void accept_exit(Listener success,ErrorListener erroReListener,String uid){
		String url=UrlConstont.YIREN_ACCEPTEXIT;
		addRequest(url, success, erroReListener,new BasicNameValuePair("uid", uid));
	}
	
	/**
	 *@Description: 通话明细
	 */
	public void call_detail(Listener<String> success,ErrorListener error,String  taskid){
		String url=UrlConstont.YIREN_CALLDETAIL;
		addRequest(url, success, error, new BasicNameValuePair("taskid",taskid));
	}
	/**
	 *@Description:  更改昵称,性别
	 */
	public void  setNicknameAndSex(Listener<String> success,ErrorListener error,String uid,String nickname,String sex){
		String url=UrlConstont.YIREN_UPSAN;
		// The pairs are listed in a different order from the parameters (sex before nickname),
		// which makes no difference because fields are keyed by name.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("sex", sex),new BasicNameValuePair("nickname",nickname));
	}
	/**
	 *@Description:  更改个人标签
	 */
	public void  setPersonal(Listener<String> success,ErrorListener error,String uid,String personlabel){
		String url=UrlConstont.YIREN_SETPERSONANL;
		// personlabel is sent as one string; nothing here splits it into separate labels.
		addRequest(url, success, error, new BasicNameValuePair("uid",uid),
				new BasicNameValuePair("personlabel", personlabel));
		
	}
	
	/**
	 *@Description:   获取通话完的数量
	 */
	public void getTalkNum(Listener<String> success,ErrorListener error,String uid){
		String url=UrlConstont.YIREN_TALKNUM;
		// Only the user id is sent.
		addRequest(url, success, error,new BasicNameValuePair("uid",uid));
	}
	
}
