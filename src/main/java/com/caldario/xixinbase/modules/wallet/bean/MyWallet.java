/*
 * Wallet balance bean extending BaseBean, made up of long money fields and two int fields. The
 * long values can be passed to WalletDao.getMoney(long), which renders them as the value divided
 * by 100 with two decimals.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class MyWallet extends BaseBean {

	private long djAmount;// 冻结金额
	private long prize;// 奖励
	private long fen;// 余额
	/**
	 * Nothing here keeps incomeFen equal to prize plus djAmount. setIncomeFen stores whatever
	 * value it is given.
	 */
	private long incomeFen;// 奖励收入+冻结金额
	private long xfPrize;// 伙伴金额
	private long xfFen;// 伙伴副奖励
	private int xfLv;// 总数
	/**
	 * Unlike the other money fields this one is an int, so it is narrower than the long fen
	 * values.
	 */
	private int bigcow; // 大牛分享金额

	public long getDjAmount() {
		return djAmount;
	}

	public void setDjAmount(long djAmount) {
		this.djAmount = djAmount;
	}

	public int getXfLv() {
		return xfLv;
	}

	public void setXfLv(int xfLv) {
		this.xfLv = xfLv;
	}

	public long getPrize() {
			return prize;
	}

	public void setPrize(long prize) {
		this.prize = prize;
	}

	public long getFen() {
		return fen;
	}

	public void setFen(long fen) {
		this.fen = fen;
	}

	public long getIncomeFen() {
		return incomeFen;
	}

	public void setIncomeFen(long incomeFen) {
		this.incomeFen = incomeFen;
	}

	public long getXfPrize() {
		return xfPrize;
	}

	public void setXfPrize(long xfPrize) {
		this.xfPrize = xfPrize;
	}

	public long getXfFen() {
		return xfFen;
	}

	public void setXfFen(long xfFen) {
		this.xfFen = xfFen;
	}

	public int getBigcow() {
		return bigcow;
	}

	public void setBigcow(int bigcow) {
		this.bigcow = bigcow;
	}

}
