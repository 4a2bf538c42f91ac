/*
 * Serializable record linking a student to a mate for one subject, with a score, an exam type
 * string, an achieved code and its timestamp. Accessors only read or write fields; the subject
 * field is reached through getObject and setObject, and studentId and typeOfExam are exposed
 * through getters alone.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.modules.studyproduct.bean.Subject;

import java.io.Serializable;

public class SubjectMate implements Serializable {
	private String id;
	private int studentId;
	private int mateId;
	private String mateName;
	private Subject subject;
	private float score;
	private String typeOfExam;
	/**
	 * An int code paired with achievedTimestamp; nothing here ties their values together.
	 */
	private int achieved;
	private long achievedTimestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStudentId() {
		return studentId;
	}

	public int getMateId() {
		return mateId;
	}

	public void setMateId(int mateId) {
		this.mateId = mateId;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getTypeOfExam() {
		return typeOfExam;
	}

	public int getAchieved() {
		return achieved;
	}

	public void setAchieved(int achieved) {
		this.achieved = achieved;
	}

	public long getAchievedTimestamp() {
		return achievedTimestamp;
	}

	public void setAchievedTimestamp(long achievedTimestamp) {
		this.achievedTimestamp = achievedTimestamp;
	}

	public String getMateName() {
		return mateName;
	}

	public void setMateName(String mateName) {
		this.mateName = mateName;
	}

	public Subject getObject() {
		return subject;
	}

	public void setObject(Subject object) {
		this.subject = object;
	}
}
