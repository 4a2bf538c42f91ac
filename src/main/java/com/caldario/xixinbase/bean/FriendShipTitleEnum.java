/*
 * Maps friendship levels to medal drawables: each constant pairs a level threshold with a drawable
 * id, and getRidByLevel picks the medal for a given level.
 */
package com.caldario.xixinbase.bean;

import com.caldario.xixinbase.R;

import java.io.Serializable;

public enum FriendShipTitleEnum implements Serializable{
	NORMAL(0,R.drawable.medal),
	HUOBAN(3000,R.drawable.medal2),
	ZHIJI(10000,R.drawable.medal3),
	GUIMI(30000,R.drawable.medal4),
	SIDANG(100000,R.drawable.medal5);
	private int level;
	private int rId;
	
	FriendShipTitleEnum(int level, int rId) {
		this.level = level;
		this.rId = rId;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Changes the shared constant, so every user of it in the process sees the new value.
	 */
	public void setrId(int rId) {
		this.rId = rId;
	}

	public int getrId() {
		return rId;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public static int[] getRids(){
		int[] rids = {NORMAL.getrId()
					,HUOBAN.getrId()
					,ZHIJI.getrId()
					,GUIMI.getrId()
					,SIDANG.getrId()};
		return rids;
	}
	
	public static int[] getLevels(){
		int[] levels = {NORMAL.getLevel()
				,HUOBAN.getLevel()
				,ZHIJI.getLevel()
				,GUIMI.getLevel()
				,SIDANG.getLevel()};
		return levels;
	}
	
	public static int getRidByLevel(int level){
		// Upper bounds are inclusive and one tier lower, e.g. 3000 gives NORMAL's medal, 5000
		// gives HUOBAN's, and anything above 100000 gives SIDANG's.
		if (level <= HUOBAN.getLevel()){
			return NORMAL.getrId(); 
		}else if (level <= ZHIJI.getLevel()){
			return HUOBAN.getrId(); 
		}else if (level <= GUIMI.getLevel()){
			return ZHIJI.getrId();
		}else if (level <= SIDANG.getLevel()){
			return GUIMI.getrId(); 
		}else{
			return SIDANG.getrId();
		}
	}
	
}
