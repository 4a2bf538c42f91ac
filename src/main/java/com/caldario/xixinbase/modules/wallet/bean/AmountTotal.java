/*
 * Serializable money summary holding a double amount, a record count, a consumption figure and a
 * long fen value.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class AmountTotal implements Serializable {

	private double amount; // 金额
	private int recorders; // 金额记录数
	private int consumption; // 消费
	/**
	 * WalletDao.getMoney(AmountTotal) formats this fen value, not amount, into a string with two
	 * decimal places. For example, 12345 becomes "123.45", and 0 becomes "0".
	 */
	private long fen; // 金额溢出分后
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getRecorders() {
		return recorders;
	}

	public void setRecorders(int recorders) {
		this.recorders = recorders;
	}

	public long getFen() {
		return fen;
	}

	public void setFen(long fen) {
		this.fen = fen;
	}

	public int getConsumption() {
		return consumption;
	}

	public void setConsumption(int consumption) {
		this.consumption = consumption;
	}
	
}
