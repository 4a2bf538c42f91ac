/*
 * Builds cache file paths for study and game data: each getter joins a base directory from
 * CWSystem, File.separator and a fixed file name. Per-user names sit under the path
 * CWSystem.getGamePath(userId) returns, and the splash name sits under CWSystem.getTopicPath().
 */
package com.caldario.xixin.modules.study.util;

import com.caldario.xixinbase.util.CWSystem;

import java.io.File;

public class StudyConstants {
	/**
	 * Prefixed to every file name below, so changing it makes all getters point at new files and
	 * leaves data under the old names unread.
	 */
	private static final String VIERSION = "3";
	private static final String ACTIVITY_SPLASH = VIERSION + "activity_splash";
	private static final String HISTORY_ARENA_LIST = VIERSION + "history_arena_list";
	private static final String MY_GAME_LIST = VIERSION + "my_game_list";
	private static final String MY_RECOMMEND_GAME_LIST = VIERSION + "my_recommend_game_list";
	private static final String ARENA_GAME_LIST = VIERSION + "arena_game_list";
	private static final String GAME_CENTER_AD_LIST = VIERSION + "game_center_ad_list";
	private static final String GAME_HALL_MY_ARENA = VIERSION + "game_hall_my_arena";
	private static final String COMMODITY_LIST = VIERSION + "commodity_list";
	private static final String AFTER_BAO_DUOBAO_BEAN = VIERSION + "after_bao_duobao_bean";
	private static final String MY_GANG_INFO = VIERSION + "my_gang_info";

	public static String getHistoryArenaListPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + HISTORY_ARENA_LIST;
	}

	public static String getArenaGameListPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + ARENA_GAME_LIST;
	}

	public static String getMyGamePath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + MY_GAME_LIST;
	}

	public static String getRecommendGamePath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + MY_RECOMMEND_GAME_LIST;

	}

	public static String getGameCenterAdPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + GAME_CENTER_AD_LIST;
	}

	public static String getGameHallMyArenaPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + GAME_HALL_MY_ARENA;
	}

	/**
	 * Takes no user id, so all users share this one splash path.
	 */
	public static String getSplashPath() {
		return CWSystem.getTopicPath() + File.separator + ACTIVITY_SPLASH;
	}
	
	/**
	 * commodityType is appended with no separator: with type "food" the name becomes
	 * "3commodity_listfood", giving one file per type, and a null type yields the text "null".
	 */
	public static String getCommodityListPath(int userId, String commodityType) {
		return CWSystem.getGamePath(userId) + File.separator + COMMODITY_LIST + commodityType;
	}
	public static String getAfterBaoDuoBaoPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + AFTER_BAO_DUOBAO_BEAN;
	}
	public static String getMyGangInfoPath(int userId) {
		return CWSystem.getGamePath(userId) + File.separator + MY_GANG_INFO;
	}
}
