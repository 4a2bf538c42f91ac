package com.caldario.xixinbase.modules.topic.bean;

/**
 * Submission of a class inspection student score template, chosen by id.
 */
public class CommitXbStudent {
	private int commonUsage;//    常规巡班学生打分模板
	private String id;

	/**
	 * @return the commonUsage
	 */
	public int getCommonUsage() {
		return commonUsage;
	}

	/**
	 * @param commonUsage the commonUsage to set
	 */
	public void setCommonUsage(int commonUsage) {
		this.commonUsage = commonUsage;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	

}
