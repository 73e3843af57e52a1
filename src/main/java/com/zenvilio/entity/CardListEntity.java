/*
 * Adds a read-only list of card entries to the inherited code.
 */
package com.zenvilio.entity;

import java.util.List;

/**
 * 银行卡列表实体类
 */
public class CardListEntity extends BaseEntity {

	private List<CardsEntity> cards;

	public List<CardsEntity> getCards() {
		return cards;
	}
}
