/*
 * Data holder for one crowdfunding record: its id, the student id, member relationships, the
 * product, the achieved amount, order and paid counts, a timestamp and the list of orders.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

public class Crowdfunding extends BaseBean{
	private String id;
	private int studentId;
	/**
	 * The getters and setters pass the same array and list references in and out, so changes made
	 * through either side are shared.
	 */
	private MemberShip[] members;
	private Product product;
	private double achieved;
	private int orderCount;
	private int paidCount;
	/**
	 * Stored as an int, unlike the long timestamps in GameStudent and Report, so its value is
	 * limited to the int range.
	 */
	private int timestamp;
	private List<Order> orders;
	
	public String getId() {
		return id;
	}
	public int getStudentId() {
		return studentId;
	}
	public MemberShip[] getMembers() {
		return members;
	}
	public Product getProduct() {
		return product;
	}
	public double getAchieved() {
		return achieved;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public void setMembers(MemberShip[] members) {
		this.members = members;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public void setAchieved(double achieved) {
		this.achieved = achieved;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
	public int getPaidCount() {
		return paidCount;
	}
	public void setPaidCount(int paidCount) {
		this.paidCount = paidCount;
	}
	public List<Order> getOrders() {
		return orders;
	}
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	
}
