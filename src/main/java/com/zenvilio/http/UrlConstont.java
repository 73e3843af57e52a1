/*
 * Holds every server endpoint the app calls, built from three base addresses. Each base is read
 * from a system property (yiren.api, yiren.image, yiren.image1) with a built-in default. All
 * endpoint strings are concatenated in static initializers when the class first loads. Changing a
 * property or a base field afterwards therefore leaves the derived endpoints unchanged, and any
 * override must happen before first access. The fields are public and non-final, so any code can
 * reassign them.
 */
package com.zenvilio.http;

/**
 * <b>功能：</b>UrlConstont<br>
 * <p>
 * <b>用途：</b>URL帮助类<br>
 * 
 */
public class UrlConstont {
	/**
	 * API base with no trailing slash; every derived API endpoint starts with "/".
	 */
	public static String YIREN = System.getProperty("yiren.api", "http://203.0.113.23/api");
	/**
	 * Image base with a trailing slash; avatar paths are appended to it directly.
	 */
	public static String YIREN_IMAGE=System.getProperty("yiren.image", "http://203.0.113.23:8080/");
	/**
	 * Static-page base with a trailing slash; help and clause pages append "static/html/..."
	 * without a leading slash.
	 */
	public static String YIREN_IMAGE1=System.getProperty("yiren.image1", "http://203.0.113.23/");
	
	/**登陆接口*/
	public static String YIREN_LOGIN = YIREN +"/interpreter/login";
	/**注册接口*/
	public static String YIREN_REGISTER = YIREN +"/interpreter/newregisterareacode";
	/**发送验证码*/
	public static String YIREN_SENDMAIL =YIREN +"/interpreter/verification";
	/**绑定手机号*/
	public static String YIREN_BOUNDPHONE = YIREN +"/interpreter/binding_phone";
	/**广告接口*/
	public static String YIREN_ADVERT=YIREN +"/advertising/list";
	/** ----地理坐标更新-----*/
	public static String YIREN_COORDINATE=YIREN +"/interpreter/update_newcoordinate";
	/**任务列表*/
	public static String YIREN_TASKLIST=YIREN +"/interpreter/order";
	/**接受任务*/
	public static String YIREN_ACCEPTTASK=YIREN +"/interpreter/accept";
	/**查询帐户*/
	public static String YIREN_CHECKACCOUNT=YIREN +"/interpreter/detail";
	/**检查升级*/
	public static String YIREN_CHECKUPDATE=YIREN +"/version/v";
	/**绑定cid*/
	public static String YIREN_BINDCID=YIREN +"/interpreter/binding_cid";
	/** 上传证书*/
	public static String YIREN_UPIMAGE=YIREN +"/interpreter/upload_certificate";
	/**获取交易记录   */
	public static String RECORDS= YIREN +"/interpreter/income_list";
	/** 提现*/
	public static String YIREN_ENCHASHMENT=YIREN +"/interpreter/enchashment";
	/**上传MP3*/
	public static String YIREN_UPMP3=YIREN +"/interpreter/upload_sound";
	/**退出登录*/
	public static String YIREN_LOGOUT=YIREN +"/interpreter/logout";
	/**意见反馈*/
	public static String YIREN_COMMITADVICE=YIREN +"/communal/propose";
	/**银行卡-绑定*/
	public static String YIREN_BINDCARD=YIREN +"/interpreter/bind_card";	
	/**修改密码*/
	public static String YIREN_UPDATEPASSWORD=YIREN +"/interpreter/update_pw";
	
	/**忘记密码发送验证码*/
	public static String YIREN_UPSENDMAIL=YIREN +"/interpreter/retrieve";
	
	/**问题列表*/
	public static String YIREN_GET_QUESTION=YIREN +"/interpreter/question_list";
	/**问题的提交*/
	public static String YIREN_SUBMIT_QUESTION=YIREN +"/interpreter/question_submit";
	/**下载声音*/
	public static String YIREN_MP3DOWNLOAD=YIREN +"/interpreter/download_sound";
	/**个人提交资料*/
	public static String YIREN_UPDATE_DATUM=YIREN +"/interpreter/update_datum";
	/**常见问题*/
	public static String YIREN_PROBLEM=YIREN_IMAGE1+"static/html/interpreter_help.html";
	/**法律条款*/
	public static String YIREN_CLAUSE=YIREN_IMAGE1+"static/html/interpreter_clause.html";
	/**拒接任务*/
	public static String YIREN_ORDERCANCLE=YIREN +"/interpreter/cancel";
	/**银行卡列表*/
	public static String YIREN_CARD_LIST=YIREN +"/interpreter/card_list";
	/**删除银行卡*/
	public static String YIREN_DELETECARD=YIREN +"/interpreter/card_delete";
	/**逾期未接退出*/
	public static String YIREN_ACCEPTEXIT=YIREN +"/interpreter/accept_exit";
	/**通话时长*/
	public static String YIREN_CALLDETAIL=YIREN +"/interpreter/call_detail";
	/**修改个人信息上传头像*/
	public static String YIREN_UPHEAD=YIREN +"/interpreter/update_photo";
	/**设置个人信息上传*/
	public static String YIREN_UPSAN=YIREN +"/interpreter/updateinfo";
	/**通话时长分享次数*/
	public static String YIREN_TALKNUM=YIREN +"/interpreter/gettalknum";
	/**设置个人标签*/
	public static String YIREN_SETPERSONANL=YIREN +"/interpreter/updatelabel";
}
