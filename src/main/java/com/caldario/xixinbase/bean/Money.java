/*
 * Plain holder for three numeric values, xfLv, consumption and fen, with a getter and setter for
 * each; fen is a long, the other two are ints.
 */
package com.caldario.xixinbase.bean;

//余额
public class Money extends BaseBean {
	private int xfLv;
	private int consumption;
	private long fen;
	public int getXfLv() {
		return xfLv;
	}
	public void setXfLv(int xfLv) {
		this.xfLv = xfLv;
	}
	public int getConsumption() {
		return consumption;
	}
	public void setConsumption(int consumption) {
		this.consumption = consumption;
	}
	public long getFen() {
		return fen;
	}
	public void setFen(long fen) {
		this.fen = fen;
	}
	

}
