/*
 * Defines private string keys for the monthly, midterm and terminal exam kinds.
 */
package com.caldario.xixinbase.modules.studymate.bean;

public class TypeOfExam {

	/**
	 * 每月一考
	 */
	private static final String PERMONTH = "perMonth";
	/**
	 * 期中
	 */
	private static final String MIDTERM = "midterm";
	/**
	 * 期末
	 */
	private static final String TERMINAL = "terminal";

}
