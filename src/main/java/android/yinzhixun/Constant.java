/*
 * Shared constants: developer name and password strings, five consecutive integer codes for call
 * states named for Handler use, and the key for a call-info extra.
 */
package android.yinzhixun;

/**
 * 常量类
 * 
 * 
 */
public class Constant
{

	/** 开发者名称 */
	public static final String DEVELOPNAME = "YOUR_DEVELOPER_NAME";
	/** 开发者密码 */
	public static final String DEVELOPPASSWORD = "YOUR_DEVELOPER_PASSWORD";

	/** 呼叫中 */
	public static final int HANDLER_CONSTANT_ONALERTING = 0x29A;
	/** 已接听 */
	public static final int HANDLER_CONSTANT_ONANSWER = 0x29B;
	/** 已挂断 */
	public static final int HANDLER_CONSTANT_ONHANGUP = 0x29C;
	/** 呼叫失败 */
	public static final int HANDLER_CONSTANT_ONDIALFAILED = 0x29D;
	/**
	 * Next consecutive code after ONDIALFAILED, and all five codes must stay distinct for
	 * receivers to tell them apart.
	 */
	public static final int HANDLER_CONSTANT_ONDIALFAILED1 = 0x29E;

	public static final String CALL_INFO_VALUE = "call_info_value";

}
