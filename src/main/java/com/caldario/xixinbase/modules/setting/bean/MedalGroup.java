/*
 * Groups a list of Medal objects under an int type and an int index. It also carries two static
 * label tables whose seven entries line up by position with the seven MedalGroupType constants.
 * Fields are stored and returned as given, with no checks.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

public class MedalGroup extends BaseBean {

	private int type;
	private List<Medal> medals;
	private int index;
	
	/**
	 * Entry 0 pairs with LIMITE (0) and entry 6 with DREAM (6). A new group type needs a string at
	 * the matching position here and in MEDAL_TYPE_LEVEL.
	 */
	public static final String[] MEDAL_TYPE_NAME={  "已获得限量版(请关注活动和竞赛杯)",
													"课后帮堂主",
													"人气新秀",
													"想见恨晚",
													"糖果土豪",
													"才子佳人",
													"梦想勋章",};
	
	/**
	 * Entry 0 is an empty string, so position LIMITE gives no level prefix, while positions 1 to 6
	 * each hold one.
	 */
	public static final String[] MEDAL_TYPE_LEVEL={ 
													"",
													"签到称号级别：",
													"学伴称号级别：",
													"亲密称号级别：",
													"糖果称号级别：",
													"课后说发帖称号级别：",
													"梦想勋章:",};
	
	/**
	 * Plain int constants rather than an enum, so type accepts any int; the defined values run
	 * from 0 to 6 with no gaps.
	 */
	public static class MedalGroupType{
		
		public static final int LIMITE=0;
		public static final int SIGN=1;
		public static final int MATE=2;
		public static final int CLOSE=3;
		public static final int CANDY=4;
		public static final int AFTER=5;
		public static final int DREAM=6;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Medal> getMedals() {
		return medals;
	}

	public void setMedals(List<Medal> medals) {
		this.medals = medals;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
}
