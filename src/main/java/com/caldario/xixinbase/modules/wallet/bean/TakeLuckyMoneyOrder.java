/*
 * Plain request bean that pairs a lucky-money id with a comment. Unlike the neighbouring wallet
 * beans, it does not implement Serializable.
 */
package com.caldario.xixinbase.modules.wallet.bean;

public class TakeLuckyMoneyOrder {

	private String luckyMoneyId;
	private String comment;

	
	public String getLuckyMoneyId() {
		return luckyMoneyId;
	}

	public void setLuckyMoneyId(String luckyMoneyId) {
		this.luckyMoneyId = luckyMoneyId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
