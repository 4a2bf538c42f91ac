/*
 * Carries a set of int and long values on top of BaseBean, with one getter and setter per field
 * and no logic between them. Each setter stores its argument as given, with no range or
 * consistency check, so a negative limit or leftTmp is kept. UserInfo holds one in its vip field
 * beside its own vipLv and votes, and none of UserInfo's setters copy values between those fields
 * and this object's level or votes.
 */
package com.caldario.xixinbase.bean;

public class Vip extends BaseBean{

	private int level;
	private int value;
	private int limit;
	private int qm;
	private int expired;
	
	private int times;
	
	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public long getLastVote() {
		return lastVote;
	}

	public void setLastVote(long lastVote) {
		this.lastVote = lastVote;
	}

	public int getLeftTmp() {
		return leftTmp;
	}

	public void setLeftTmp(int leftTmp) {
		this.leftTmp = leftTmp;
	}

	private long endTmp;
	private long loginTmp;
	private long taskTmp;
	private int upgrade;
	private int votes;
	private long lastVote;
	private int leftTmp;
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getQm() {
		return qm;
	}
	
	public void setQm(int qm) {
		this.qm = qm;
	}
	
	public int getExpired() {
		return expired;
	}
	
	public void setExpired(int expired) {
		this.expired = expired;
	}
	
	public long getEndTmp() {
		return endTmp;
	}
	
	public void setEndTmp(long endTmp) {
		this.endTmp = endTmp;
	}
	
	public long getLoginTmp() {
		return loginTmp;
	}
	
	public void setLoginTmp(long loginTmp) {
		this.loginTmp = loginTmp;
	}
	
	public long getTaskTmp() {
		return taskTmp;
	}
	
	public void setTaskTmp(long taskTmp) {
		this.taskTmp = taskTmp;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}
}
