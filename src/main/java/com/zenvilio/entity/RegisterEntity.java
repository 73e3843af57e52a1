/*
 * Carries a registration result code and usr_id, set either field by field or both at once through
 * the two-argument constructor.
 */
package com.zenvilio.entity;

/**
 * 注册接口实体类
 *
 */

public class RegisterEntity {
	// 获取返回码
	private String code;
	private String usr_id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public RegisterEntity() {

	}

	public RegisterEntity(String code, String usr_id) {

		this.code = code;
		this.usr_id = usr_id;
	}

}
