/*
 * Serializable holder for a sunshine amount and its record count. Both are plain ints that default
 * to zero until set.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class AmountCandy implements Serializable {
	
	private int amount;	//阳光数
	private int recorders;  //阳光记录数

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getRecorders() {
		return recorders;
	}

	public void setRecorders(int recorders) {
		this.recorders = recorders;
	}
}
