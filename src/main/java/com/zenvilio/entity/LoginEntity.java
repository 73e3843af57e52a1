/*
 * Holds the login reply: an int code rather than BaseEntity's string code, and fourteen string
 * fields. These cover the user id, name and phone, the step and ispassed pair also found in
 * ExamintEntity, a push cid, profile details with photo and thumbnail, a label string and a grade,
 * and a client name and password pair. Every field is private and has only a getter, so nothing in
 * this class ever sets them.
 */
package com.zenvilio.entity;

/**
 * 登陆接口实体类
 */
public class LoginEntity {

	private int code;
	private String usr_id;
	private String name;
	private String phone;
	private String step;
	private String ispassed;
	private String cid;
	private String sex;
	private String nickname;
	private String photothumbnail;
	private String photo;
	private String personlabel;
	private String gradecore;
	private String clientName;
	private String clientPwd;

	public int getCode() {
		return code;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getStep() {
		return step;
	}

	public String getIspassed() {
		return ispassed;
	}

	public String getCid() {
		return cid;
	}

	public String getSex() {
		return sex;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhotothumbnail() {
		return photothumbnail;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPersonlabel() {
		return personlabel;
	}

	public String getGradecore() {
		return gradecore;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientPwd() {
		return clientPwd;
	}
}
