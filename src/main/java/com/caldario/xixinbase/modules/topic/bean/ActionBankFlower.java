/*
 * Bean extending BaseBean that carries two integer counts, flowers and fen, through plain getters
 * and setters.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ActionBankFlower extends BaseBean{
	private int flowers;

	private int fen;

	public int getFlowers() {
		return flowers;
	}

	public void setFlowers(int flowers) {
		this.flowers = flowers;
	}

	public int getFen() {
		return fen;
	}

	public void setFen(int fen) {
		this.fen = fen;
	}

}
