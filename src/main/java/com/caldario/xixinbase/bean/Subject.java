/*
 * Holds a period id, a grade and a subject index as ints. It can be built from a
 * "period:grade:subject" string, and toString writes that same format back, so the two round-trip.
 */
package com.caldario.xixinbase.bean;

public class Subject extends BaseBean {
	/**
	 * 学段
	 */
	private int periodId;
	/**
	 * 年级
	 */
	private int grade;
	/**
	 * 学科
	 */
	private int subject;

	public Subject() {
		super();
	}

	public Subject(String subjectStr) {
		super();
		// A null string, or one that does not split into exactly three parts, leaves all three
		// fields at 0.
		if (subjectStr != null) {
			String[] strs = subjectStr.split(":");
			if (strs.length == 3) {
				try {
					// Parsing stops at the first bad number and keeps the fields already set, so
					// "4:x:2" gives a period id of 4, a grade of 0 and a subject of 0.
					this.periodId = Integer.parseInt(strs[0]);
					this.grade = Integer.parseInt(strs[1]);
					this.subject = Integer.parseInt(strs[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getPeriodId() {
		return periodId;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getSubject() {
		return subject;
	}

	/**
	 * Returns an empty string when the subject index matches no SubjectEnum constant.
	 */
	public String getSubjectStr() {

		return SubjectEnum.getSubjectgNameByIndex(subject);
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	@Override
	public String toString() {
		return periodId + ":" + grade + ":" + subject;
	}

}
