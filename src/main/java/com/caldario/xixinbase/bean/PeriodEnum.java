/*
 * Represents school periods as bit flags. The five single periods have indexes 1, 2, 4, 8 and 16,
 * and every combined constant's index is the sum of its members, covering 1 through 31. Static
 * helpers return the constants, their names or their indexes as fresh arrays.
 * getPeriodByFixPeriodIndex splits a combined index back into single periods by testing the DAXUE,
 * GAOZHONG, CHUZHONG and XIAOXUE bits in turn through a chain of private helpers.
 * getPeriodByGradeName maps a GradeEnum grade name to the one period that contains it.
 */
package com.caldario.xixinbase.bean;

import java.util.ArrayList;
import java.util.List;

public enum PeriodEnum {
	
	/**
	 * Only the single periods use powers of two; YOUER_CHUZHONG, for instance, is 1 + 4 = 5, which
	 * is what lets the index be taken apart bit by bit.
	 */
	YOUER("幼儿", 1), 
	XIAOXUE("小学", 2), 
	YOUER_XIAOXUE("幼儿和小学", 3), 
	CHUZHONG("初中", 4), 
	YOUER_CHUZHONG("幼儿和初中", 5), 
	XIAOXUE_CHUZHONG("小学和初中", 6), 
	YOUER_XIAOXUE_CHUZHONG("幼儿和小学和初中", 7), 
	GAOZHONG("高中", 8), 
	YOUER_GAOZHONG("幼儿和高中", 9), 
	XIAOXUE_GAOZHONG("小学和高中", 10), 
	YOUER_XIAOXUE_GAOZHONG("幼儿和小学和高中", 11), 
	CHUZHONG_GAOZHONG("初中和高中", 12), 
	YOUER_CHUZHONG_GAOZHONG("幼儿和初中和高中", 13), 
	XIAOXUE_CHUZHONG_GAOZHONG("小学和初中和高中", 14), 
	YOUER_XIAOXUE_CHUZHONG_GAOZHONG("幼儿和小学和初中和高中", 15),
	
	DAXUE("大学", 16),
	YOUER_DAXUE("幼儿和大学", 17),
	XIAOXUE_DAXUE("小学和大学", 18),
	YOUER_XIAOXUE_DAXUE("幼儿和小学和大学", 19),
	CHUZHONG_DAXUE("初中和大学", 20),
	YOUER_CHUZHONG_DAXUE("幼儿和初中和大学", 21),
	XIAOXUE_CHUZHONG_DAXUE("小学和初中和大学", 22),
	YOUER_XIAOXUE_CHUZHONG_DAXUE("幼儿和小学和初中和大学", 23),
	GAOZHONG_DAXUE("高中和大学", 24),
	YOUER_GAOZHONG_DAXUE("幼儿和高中和大学", 25),
	XIAOXUE_GAOZHONG_DAXUE("小学和高中和大学", 26),
	YOUER_XIAOXUE_GAOZHONG_DAXUE("幼儿和小学和高中和大学", 27),
	CHUZHONG_GAOZHONG_DAXUE("初中和高中和大学", 28),
	YOUER_CHUZHONG_GAOZHONG_DAXUE("幼儿和初中和高中和大学", 29),
	XIAOXUE_CHUZHONG_GAOZHONG_DAXUE("小学和初中和高中和大学", 30),
	YOUER_XIAOXUE_CHUZHONG_GAOZHONG_DAXUE("幼儿和小学和初中和高中和大学", 31);

	private PeriodEnum(String name, int index) {
		this.name = name;
		this.index = index;
	}

	private String name;
	private int index;

	public String getName() {
		return name;
	}

	/**
	 * The setters change a constant that every caller in the process shares, and changing an index
	 * would also change the divisors used by the decomposition below.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Builds a new array on each call, in ascending index order, so position i holds the constant
	 * with index i + 1; getAllPeriodNames and getAllPeriodIds keep the same order and can be read
	 * in parallel.
	 */
	public static PeriodEnum[] getAllPeriods(){
		return new PeriodEnum[] {YOUER, XIAOXUE, YOUER_XIAOXUE, CHUZHONG, YOUER_CHUZHONG, XIAOXUE_CHUZHONG, 
				YOUER_XIAOXUE_CHUZHONG, GAOZHONG, YOUER_GAOZHONG, XIAOXUE_GAOZHONG, YOUER_XIAOXUE_GAOZHONG, CHUZHONG_GAOZHONG, 
				YOUER_CHUZHONG_GAOZHONG, XIAOXUE_CHUZHONG_GAOZHONG, YOUER_XIAOXUE_CHUZHONG_GAOZHONG, DAXUE, 
				YOUER_DAXUE, XIAOXUE_DAXUE, YOUER_XIAOXUE_DAXUE, CHUZHONG_DAXUE, YOUER_CHUZHONG_DAXUE, 
				XIAOXUE_CHUZHONG_DAXUE, YOUER_XIAOXUE_CHUZHONG_DAXUE, GAOZHONG_DAXUE, YOUER_GAOZHONG_DAXUE, 
				XIAOXUE_GAOZHONG_DAXUE, YOUER_XIAOXUE_GAOZHONG_DAXUE, CHUZHONG_GAOZHONG_DAXUE, YOUER_CHUZHONG_GAOZHONG_DAXUE, 
				XIAOXUE_CHUZHONG_GAOZHONG_DAXUE, YOUER_XIAOXUE_CHUZHONG_GAOZHONG_DAXUE};
	}
	
	/**
	 * Holds just the five single-bit periods, in ascending index order.
	 */
	public static String[] getNormalPeriodNames() {
		return new String[] {YOUER.getName(), XIAOXUE.getName(), CHUZHONG.getName(), GAOZHONG.getName(), DAXUE.getName()};
	}
	
	public static String[] getAllPeriodNames() {
		return new String[] {YOUER.getName(), XIAOXUE.getName(), YOUER_XIAOXUE.getName(), CHUZHONG.getName(), YOUER_CHUZHONG.getName(), 
				XIAOXUE_CHUZHONG.getName(), YOUER_XIAOXUE_CHUZHONG.getName(),
				GAOZHONG.getName(), YOUER_GAOZHONG.getName(), XIAOXUE_GAOZHONG.getName(), 
				YOUER_XIAOXUE_GAOZHONG.getName(), CHUZHONG_GAOZHONG.getName(), YOUER_CHUZHONG_GAOZHONG.getName(),
				XIAOXUE_CHUZHONG_GAOZHONG.getName(), YOUER_XIAOXUE_CHUZHONG_GAOZHONG.getName(),
				DAXUE.getName(), YOUER_DAXUE.getName(), XIAOXUE_DAXUE.getName(), 
				YOUER_XIAOXUE_DAXUE.getName(), CHUZHONG_DAXUE.getName(), YOUER_CHUZHONG_DAXUE.getName(),
				XIAOXUE_CHUZHONG_DAXUE.getName(), YOUER_XIAOXUE_CHUZHONG_DAXUE.getName(),
				GAOZHONG_DAXUE.getName(), YOUER_GAOZHONG_DAXUE.getName(), XIAOXUE_GAOZHONG_DAXUE.getName(), 
				YOUER_XIAOXUE_GAOZHONG_DAXUE.getName(), CHUZHONG_GAOZHONG_DAXUE.getName(), YOUER_CHUZHONG_GAOZHONG_DAXUE.getName(),
				XIAOXUE_CHUZHONG_GAOZHONG_DAXUE.getName(), YOUER_XIAOXUE_CHUZHONG_GAOZHONG_DAXUE.getName()};
	}
	
	public static int[] getAllPeriodIds() {
		return new int[] {YOUER.getIndex(), XIAOXUE.getIndex(), YOUER_XIAOXUE.getIndex(), CHUZHONG.getIndex(), YOUER_CHUZHONG.getIndex(), 
				XIAOXUE_CHUZHONG.getIndex(), YOUER_XIAOXUE_CHUZHONG.getIndex(),
				GAOZHONG.getIndex(), YOUER_GAOZHONG.getIndex(), XIAOXUE_GAOZHONG.getIndex(), 
				YOUER_XIAOXUE_GAOZHONG.getIndex(), CHUZHONG_GAOZHONG.getIndex(), YOUER_CHUZHONG_GAOZHONG.getIndex(),
				XIAOXUE_CHUZHONG_GAOZHONG.getIndex(), YOUER_XIAOXUE_CHUZHONG_GAOZHONG.getIndex(),
				DAXUE.getIndex(), YOUER_DAXUE.getIndex(), XIAOXUE_DAXUE.getIndex(), 
				YOUER_XIAOXUE_DAXUE.getIndex(), CHUZHONG_DAXUE.getIndex(), YOUER_CHUZHONG_DAXUE.getIndex(),
				XIAOXUE_CHUZHONG_DAXUE.getIndex(), YOUER_XIAOXUE_CHUZHONG_DAXUE.getIndex(),
				GAOZHONG_DAXUE.getIndex(), YOUER_GAOZHONG_DAXUE.getIndex(), XIAOXUE_GAOZHONG_DAXUE.getIndex(), 
				YOUER_XIAOXUE_GAOZHONG_DAXUE.getIndex(), CHUZHONG_GAOZHONG_DAXUE.getIndex(), YOUER_CHUZHONG_GAOZHONG_DAXUE.getIndex(),
				XIAOXUE_CHUZHONG_GAOZHONG_DAXUE.getIndex(), YOUER_XIAOXUE_CHUZHONG_GAOZHONG_DAXUE.getIndex()};
	}
	
	/**
	 * 将组合学段编号按位拆分为各个学段
	 */
	public static List<PeriodEnum> getPeriodByFixPeriodIndex(int periodIndex) {
		List<PeriodEnum> periods = new ArrayList<PeriodEnum>();
		// Any index outside 1..31 yields a list holding only XIAOXUE, never an empty list or an
		// exception.
		if(periodIndex <= 0 || periodIndex > YOUER_XIAOXUE_CHUZHONG_GAOZHONG_DAXUE.getIndex()) {
			periods.add(XIAOXUE);
		} else {
			// Within 1..31 the quotient by 16 is 0 or 1 and tells whether the DAXUE bit is set.
			int daxue = periodIndex / DAXUE.getIndex();
			if(daxue == 1) {
				periods.add(DAXUE);
				int temp = periodIndex % DAXUE.getIndex();
				// A remainder of 0 means the index was exactly 16, so the list stays as DAXUE
				// alone; the check matters because the lowest helper would add YOUER for 0.
				if(temp != 0) {
					periods = checkContainsGaozhong(periods, temp);
				}
			} else {
				// Without the DAXUE bit the index is already 1..15, so the remainder equals it and
				// is never 0.
				int temp = periodIndex % DAXUE.getIndex();
				periods = checkContainsGaozhong(periods, temp);
			}
		}
		// Periods are listed from highest bit to lowest. For example, 26 adds DAXUE, the remainder
		// 10 adds GAOZHONG, and the remaining 2 adds XIAOXUE.
		return periods;
	}

	/**
	 * Takes values 1..15 and tests the GAOZHONG bit (8). For example, 13 adds GAOZHONG and passes
	 * 5 on; 5 adds CHUZHONG and passes 1; and 1 adds YOUER.
	 */
	private static List<PeriodEnum> checkContainsGaozhong(List<PeriodEnum> periods, int temp) {
		int gaozhong = temp / GAOZHONG.getIndex();
		if(gaozhong == 1) {
			periods.add(GAOZHONG);
			int temp2 = temp % GAOZHONG.getIndex();
			if(temp2 != 0) {
				periods = checkContainsChuzhong(periods, temp2);
			}
		} else {
			periods = checkContainsChuzhong(periods, temp);
		}
		return periods;
	}

	/**
	 * Does the same for the CHUZHONG bit (4) on values 1..7, passing a remainder of 1..3 on only
	 * when it is nonzero.
	 */
	private static List<PeriodEnum> checkContainsChuzhong(List<PeriodEnum> periods, int temp) {
		int chuzhong = temp / CHUZHONG.getIndex();
		if(chuzhong == 1) {
			periods.add(CHUZHONG);
			int temp3 = temp % CHUZHONG.getIndex();
			if(temp3 != 0) {
				periods = checkContainsXiaoxue(periods, temp3);
			}
		} else {
			periods = checkContainsXiaoxue(periods, temp);
		}
		return periods;
	}

	/**
	 * Takes values 1..3: a 2 or 3 adds XIAOXUE, and any odd value adds YOUER.
	 */
	private static List<PeriodEnum> checkContainsXiaoxue(List<PeriodEnum> periods, int temp) {
		int xiaoxue = temp / XIAOXUE.getIndex();
		if(xiaoxue == 1) {
			periods.add(XIAOXUE);
			int temp4 = temp % XIAOXUE.getIndex();
			if(temp4 != 0) {
				periods.add(YOUER);
			}
		} else {
			periods.add(YOUER);
		}
		return periods;
	}
	
	/**
	 * Null, empty and unmatched names all give YOUER; matching uses exact string equality against
	 * the listed GradeEnum names.
	 */
	public static PeriodEnum getPeriodByGradeName(String grade) {
		PeriodEnum period = YOUER;
		if(grade == null || "".equals(grade)) {
			return period;
		}
		if(GradeEnum.XIAOXUE_GRADE1.getName().equals(grade) || GradeEnum.XIAOXUE_GRADE2.getName().equals(grade) || GradeEnum.XIAOXUE_GRADE3.getName().equals(grade) 
				|| GradeEnum.XIAOXUE_GRADE4.getName().equals(grade) || GradeEnum.XIAOXUE_GRADE5.getName().equals(grade) || GradeEnum.XIAOXUE_GRADE6.getName().equals(grade)) {
			period = XIAOXUE;
		} else if(GradeEnum.CHUZHONG_GRADE1.getName().equals(grade) || GradeEnum.CHUZHONG_GRADE2.getName().equals(grade) || GradeEnum.CHUZHONG_GRADE3.getName().equals(grade)) {
			period = CHUZHONG;
		} else if(GradeEnum.GAOZHONG_GRADE1.getName().equals(grade) || GradeEnum.GAOZHONG_GRADE2.getName().equals(grade) || GradeEnum.GAOZHONG_GRADE3.getName().equals(grade)) {
			period = GAOZHONG;
		} else if(GradeEnum.DAXUE_GRADE1.getName().equals(grade) || GradeEnum.DAXUE_GRADE2.getName().equals(grade) || GradeEnum.DAXUE_GRADE3.getName().equals(grade) || GradeEnum.DAXUE_GRADE4.getName().equals(grade)) {
			period = DAXUE;
		}
		return period;
	}

	/**
	 * 幼儿 全部年级
	 */
	public static class PeriodYouer {
		public static final String GRADE = "幼儿";
	}
	/**
	 * 小学 1 - 6年级
	 */
	public static class PeriodXiaoxue {
		public static final String GRADE_ONE = "一年级";
		public static final String GRADE_TWO = "二年级";
		public static final String GRADE_THREE = "三年级";
		public static final String GRADE_FOUR = "四年级";
		public static final String GRADE_FIVE = "五年级";
		public static final String GRADE_SIX = "六年级";
	}
	/**
	 * 初中 1 - 3年级
	 */
	public static class PeriodChuzhong {
		public static final String GRADE_ONE = "初一";
		public static final String GRADE_TWO = "初二";
		public static final String GRADE_THREE = "初三";
	}
	/**
	 * 高中 1 - 3年级
	 */
	public static class PeriodGaozhong {
		public static final String GRADE_ONE = "高一";
		public static final String GRADE_TWO = "高二";
		public static final String GRADE_THREE = "高三";
	}
	/**
	 * 大学 1 - 4年级
	 */
	public static class PeriodDaxue {
		public static final String GRADE_ONE = "大一";
		public static final String GRADE_TWO = "大二";
		public static final String GRADE_THREE = "大三";
		public static final String GRADE_FOUR = "大四";
	}
	
}
