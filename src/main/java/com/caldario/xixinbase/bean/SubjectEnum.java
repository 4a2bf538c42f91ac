/*
 * Lists subjects, each with a display name and an int index from 1 to 28; index 4 is not used.
 * Lookups scan every constant in declaration order.
 */
package com.caldario.xixinbase.bean;

public enum SubjectEnum {
	
	YUWEN("语文", 1), SHUXUE("数学", 2), YINYU("英语", 3), SIXIANGPINDE("思想品德 ", 5), SIXIANGZHENGZHI("思想政治"
			, 6), LISHI("历史", 7), DILI("地理", 8), WULI("物理", 9), HUAXUE("化学"
			, 10), SHENGWU("生物", 11), LISHIYUSHEHUI("历史与社会 ", 12), JISUANJI("计算机", 13), WENKESHUXUE("文科数学"
			, 14), LIKESHUXUE("理科数学", 15), WENZHONGHE("文综合", 16), LIZHONGHE("理综合", 17), DAZHONGHE("大综合 ",
			18), PINDEYUSHEHUI("品德与社会", 19), TIYUEMEINAO("体音美劳", 20), XINXIKEXUEYUJISHU("信息科学与技术", 21), 
			ZHENGZHI("政治", 22), DAISHU("代数 ", 23), JIHE("几何", 24), PUJILEIJINSAI("普及类竞赛",25), 
			KEXUE("科学", 26), DEYU("德育 ", 27), BAIKEYUAN("百科园", 28);

	private SubjectEnum(String name, int index) {
		this.name = name;
		this.index = index;
	}

	private String name;
	private int index;

	public String getName() {
		return name;
	}

	/**
	 * The setters change a constant shared by every caller, which also changes what the index
	 * lookup below matches.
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
	 * Returns the first constant with the given index, or null when none matches, for example for
	 * 4 or 0.
	 */
	public static SubjectEnum getSubjectByIndex(int index) {
		for (SubjectEnum se : SubjectEnum.values()) {
			if (se.getIndex() == index) {
				return se;
			}
		}
		return null;
	}

	/**
	 * Turns the null from getSubjectByIndex into an empty string.
	 */
	public static String getSubjectgNameByIndex(int index) {
		SubjectEnum sub = getSubjectByIndex(index);
		return sub != null ? sub.name : "";
	}
}
