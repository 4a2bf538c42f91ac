package com.caldario.xixinbase.modules.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for one comment; cwReplys may be null when there are no replies.
 */
public class ClassComment implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances already stored.
	 */
	private static final long serialVersionUID = -3513769636052522702L;

	private long commentId;

	/**
	 * An int, while commentId is a long, so the two ids have different ranges.
	 */
	private int comUserId;

    private String comUsername;

    /**
     * A boxed Long, so it can be null when no date is set; unboxing it without a check throws.
     */
    private Long commentDate;

    private String comContent;

    private String avatar;

    private List<ClassReplys> cwReplys;

	/**
	 * @return the commentId
	 */
	public long getCommentId() {
		return commentId;
	}

	/**
	 * @param commentId the commentId to set
	 */
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	/**
	 * @return the comUserId
	 */
	public int getComUserId() {
		return comUserId;
	}

	/**
	 * @param comUserId the comUserId to set
	 */
	public void setComUserId(int comUserId) {
		this.comUserId = comUserId;
	}

	/**
	 * @return the comUsername
	 */
	public String getComUsername() {
		return comUsername;
	}

	/**
	 * @param comUsername the comUsername to set
	 */
	public void setComUsername(String comUsername) {
		this.comUsername = comUsername;
	}

	/**
	 * @return the commentDate
	 */
	public Long getCommentDate() {
		return commentDate;
	}

	/**
	 * @param commentDate the commentDate to set
	 */
	public void setCommentDate(Long commentDate) {
		this.commentDate = commentDate;
	}

	/**
	 * @return the comContent
	 */
	public String getComContent() {
		return comContent;
	}

	/**
	 * @param comContent the comContent to set
	 */
	public void setComContent(String comContent) {
		this.comContent = comContent;
	}

	/**
	 * @return the cwReplys
	 */
	public List<ClassReplys> getCwReplys() {
		return cwReplys;
	}

	/**
	 * @param cwReplys the cwReplys to set
	 */
	public void setCwReplys(List<ClassReplys> cwReplys) {
		this.cwReplys = cwReplys;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		return "ClassComment [commentId=" + commentId + ", comUserId="
				+ comUserId + ", comUsername=" + comUsername
				+ ", commentDate=" + commentDate + ", comContent=" + comContent
				+ ", avatar=" + avatar + ", cwReplys=" + cwReplys + "]";
	}
}
