/*
 * One element of TransactionRecordsEntity's income list: three read-only strings with no reply
 * code.
 */
package com.zenvilio.entity;

/**
 * 交易记录条目实体类
 */
public class IncomeEntity {

	private String type;// 收支说明
	private String amount;// 时长(分钟)
	private String time;// 时间

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getTime() {
		return time;
	}
}
