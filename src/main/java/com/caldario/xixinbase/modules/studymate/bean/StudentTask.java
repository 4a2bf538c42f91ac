/*
 * Holds a student's task state as plain fields with getters and setters: six long values for the
 * last post, ex, game, recharge30, like and pay times, a like counter and a last code string. No
 * method compares or updates them, so the time unit and any reset rule belong to whatever sets
 * them; unset fields read as 0 or null.
 */
package com.caldario.xixinbase.modules.studymate.bean;

public class StudentTask {

	private long lastPostTime;
	private long lastExTime;
	private long lastGameTime;
	private long lastRecharge30;
	/**
	 * A plain count stored beside lastLikeTime; nothing here resets or bounds it.
	 */
	private int likes;
	private long lastLikeTime;
    private long lastPayTime;
    private String lastCode;

	public long getLastPostTime() {
		return lastPostTime;
	}

	public void setLastPostTime(long lastPostTime) {
		this.lastPostTime = lastPostTime;
	}

	public long getLastExTime() {
		return lastExTime;
	}

	public void setLastExTime(long lastExTime) {
		this.lastExTime = lastExTime;
	}

	public long getLastRecharge30() {
		return lastRecharge30;
	}

	public void setLastRecharge30(long lastRecharge30) {
		this.lastRecharge30 = lastRecharge30;
	}

	public long getLastGameTime() {
		return lastGameTime;
	}

	public void setLastGameTime(long lastGameTime) {
		this.lastGameTime = lastGameTime;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public long getLastLikeTime() {
		return lastLikeTime;
	}

	public void setLastLikeTime(long lastLikeTime) {
		this.lastLikeTime = lastLikeTime;
	}

    public long getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public String getLastCode() {
        return lastCode;
    }

    public void setLastCode(String lastCode) {
        this.lastCode = lastCode;
    }
}
