/*
 * Holds one bank card as six read-only strings; unlike most replies here it does not extend
 * BaseEntity, and CardListEntity carries a list of them.
 */
package com.zenvilio.entity;

/**
 * 银行卡实体类
 */
public class CardsEntity {

	private String id;
	private String uid;
	private String uname;
	private String cardNo;
	private String bankName;
	private String bankBranch;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankBranch() {
		return bankBranch;
	}
}
