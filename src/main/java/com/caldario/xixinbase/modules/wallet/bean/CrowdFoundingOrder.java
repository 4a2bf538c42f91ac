/*
 * Serializable crowdfunding order record with plain getters and setters for ids, relationship,
 * comment, amount, timestamp and status. It also nests a set of int status codes.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class CrowdFoundingOrder implements Serializable {
	private String id; // 主键
	private int memberId; // 用户id
	private int studentId; // 学生id
	private String relationship;
	private String crowdFoundingId; // 众筹ID
	private String comment;
	private double amount; // 金额
	private int timestamp;
	/**
	 * The status is held as a String, while the Status constants are ints. Any code that compares
	 * this field with Status.PAYING or Status.PAID has to convert between the two types.
	 */
	private String status; // 订单状态
	
	public String getId() {
		return id;
	}

	public int getMemberId() {
		return memberId;
	}

	public int getStudentId() {
		return studentId;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getCrowdFoundingId() {
		return crowdFoundingId;
	}

	public String getComment() {
		return comment;
	}

	public double getAmount() {
		return amount;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public void setCrowdFoundingId(String crowdFoundingId) {
		this.crowdFoundingId = crowdFoundingId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Int order-state codes: 1 means paying and 2 means paid. No field in this class stores them
	 * as ints.
	 */
	public static class Status {
		public static final int PAYING = 1;	//	支付中
		public static final int PAID = 2; // 	已支付
	}

}
