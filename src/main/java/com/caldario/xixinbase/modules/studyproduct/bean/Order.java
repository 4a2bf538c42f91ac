/*
 * Data holder for one order. It records who placed it (memberId, studentId, relationship), the
 * crowdfunding record it belongs to by id, a comment, the amount, a timestamp and a status string.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Order extends BaseBean {
	private String id;
	private int memberId;
	private int studentId;
	private String relationship;
	/**
	 * Links back to a Crowdfunding through that record's String id, while Crowdfunding in turn
	 * keeps a list of Order objects.
	 */
	private String crowdFoundingId;
	private String comment;
	private double amount;
	private int timestamp;
	private String status;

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
	 * PAYING is 1 and PAID is 2. Both are compile-time int constants, so callers can use them as
	 * switch case labels.
	 */
	public static class Status {
		public static final int PAYING = 1;
		public static final int PAID = 2;
	}
}
