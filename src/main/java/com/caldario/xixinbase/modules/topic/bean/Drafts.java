/*
 * Draft entry that wraps either a topic post or a small-class item, with type telling which one is
 * set and statu holding an upload state from DraftsStatu. Equality compares type first and then
 * delegates to the wrapped object's equals.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

//草稿箱
public class Drafts implements Serializable {

	public Drafts(TopicPost topicPost) {
		this.topicPost = topicPost;
		type = DraftsType.topicPostType;
	}

	public Drafts(SmallClass smallClass) {
		this.smallClass = smallClass;
		type = DraftsType.smallClassType;
	}

	/**
	 * The no-arg constructor leaves type at 0, which equals topicPostType, while topicPost stays
	 * null.
	 */
	public Drafts() {
	}

	public class DraftsType {
		public static final int topicPostType = 0;
		public static final int smallClassType = 1;
	}

	public class DraftsStatu {
		public static final int defaultStatu = 0;
		public static final int uploading = 1;
		public static final int uploaded = 2;
		public static final int uploadError = 3;
	}

	private int type;

	private TopicPost topicPost;

	private SmallClass smallClass;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TopicPost getTopicPost() {
		return topicPost;
	}

	public void setTopicPost(TopicPost topicPost) {
		this.topicPost = topicPost;
	}

	public SmallClass getSmallClass() {
		return smallClass;
	}

	public void setSmallClass(SmallClass smallClass) {
		this.smallClass = smallClass;
	}

	/**
	 * Starts at 0, the value of DraftsStatu.defaultStatu.
	 */
	private int statu;

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Drafts)) {
			return false;
		}

		Drafts drafts = (Drafts) obj;
		if (getType() != drafts.getType()) {
			return false;
		}
		if (drafts.getType() == DraftsType.topicPostType) {
			return drafts.getTopicPost().equals(getTopicPost());
		} else if (drafts.getType() == DraftsType.smallClassType) {
			return drafts.getSmallClass().equals(getSmallClass());
		}
		// Any type other than the two in DraftsType falls through to false.
		return false;
	}
}
