/*
 * Adds a size string and a list of IncomeEntity records to the inherited code; the size is never
 * compared with the list here.
 */
package com.zenvilio.entity;

import java.util.List;

/**
 * 交易记录实体类
 */
public class TransactionRecordsEntity extends BaseEntity {

	private String size;
	private List<IncomeEntity> income;

	public String getSize() {
		return size;
	}

	public List<IncomeEntity> getIncome() {
		return income;
	}
}
