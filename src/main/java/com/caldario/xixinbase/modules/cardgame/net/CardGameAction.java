/*
 * Holds the card-game and pet endpoint URLs as public static strings. Each one joins
 * TPAction.getHost() with a /v3/studymate path while the class is initialised. The class also
 * overrides getActionUrl so that it recognises them. That method compares its argument with each
 * field in turn using exact string equality and returns the field that matches. A recognised URL
 * therefore comes back as an equal string, and anything unmatched goes to TPAction's own
 * getActionUrl. To be recognised here, a caller's string has to equal one of these fields exactly,
 * with any brace placeholder such as {id} still in place.
 */
package com.caldario.xixinbase.modules.cardgame.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * 卡片游戏相关接口的action管理类
 */
public class CardGameAction extends TPAction {
	/**
	 * Every field is computed once, during static initialisation, from whatever TPAction.getHost()
	 * returns at that moment. The fields are not final, so reassigning one changes both the key
	 * getActionUrl looks for and the value it returns, because the method reads the fields at call
	 * time.
	 */
	public static String ACTION_BASE_START_HAVE_FRAGMENT = TPAction.getHost()
			+ "/v3/studymate/me/pet";
	/**
	 * This field and the one above are declared first but tested last in getActionUrl. The order
	 * makes no difference to the result, because neither path equals any other field's path.
	 */
	public static String ACTION_HAVE_FINISH_TASK = TPAction.getHost()
			+ "/v3/studymate/me/cardTask";

	/**
	 * 抽取卡片转卡记录
	 */
	public static String ACTION_GET_CARD_DOWN_TIME = TPAction.getHost()
			+ "/v3/studymate/me/card";
	/**
	 * 抽取卡片
	 */
	public static String ACTION_GET_CARD_LOTTERIES = TPAction.getHost()
			+ "/v3/studymate/card-lotteries";
	/**
	 * 获取卡片详情
	 */
	public static String ACTION_GET_CARD_ID = TPAction.getHost()
			+ "/v3/studymate/cards/{id}";
	/**
	 * 获取卡片列表
	 */
	public static String ACTION_GET_CARDS = TPAction.getHost()
			+ "/v3/studymate/cards";
	/**
	 * 获取多张卡片
	 */
	public static String ACTION_GET_CARDS_RELATION = TPAction.getHost()
			+ "/v3/studymate/card-relations";
	/**
	 * 获取转卡任务列表
	 */
	public static String ACTION_GET_ZHUANKAN_TASKS = TPAction.getHost()
			+ "/v3/studymate/zhuankan-tasks";

	/**
	 * 赠卡 URL
	 */
	public static String ACTION_CARD_STUDENTS = TPAction.getHost()
			+ "/v3/studymate/card-students/{id}/level";
	/**
	 * 查询VIP礼包 URL
	 */
	public static String ACTION_GET_VIP_GIFT_PACKS = TPAction.getHost()
			+ "/v3/studymate/gift-packs";
	/**
	 * 查询卖家信息
	 */
	public static String ACTION_GET_GIFT_PACK_STUDENTS = TPAction.getHost()
			+ "/v3/studymate/gift-pack-students";
	/**
	 * 查询卖家信息
	 */
	public static String ACTION_GET_CARD_SALES = TPAction.getHost()
			+ "/v3/studymate/card-sales";

	/**
	 * 给好友转卡 URL
	 */
	public static String ACTION_GET_CARD_SALES_ORDERS = TPAction.getHost()
			+ "/v3/studymate/card-sale-orders";
	/**
	 * 获取我的转卡信息
	 */
	public static String ACTION_GET_CARD_SALES_ORDERS_MINE_ITEMS = TPAction
			.getHost() + "/v3/studymate/card-sales/mine/items";

	/**
	 * 查询签到礼物
	 */
	public static String ACTION_GET_GIFT_PACK_GROUPS_QD = TPAction.getHost()
			+ "/v3/studymate/gift-pack-groups/qd";
	/**
	 * 领取和攻城掠地获取收益
	 */
	public static String ACTION_RECEIVE_CARD_GOLD = TPAction.getHost()
			+ "/v3/studymate/card-student-gold-prizes";
	/**
	 * 获取收益
	 */
	public static String ACTION_GET_CARD_PROFIT = TPAction.getHost()
			+ "/v3/studymate/card-student-golds";
	/**
	 * 我的卡片战队
	 */
	public static String ACTION_GET_CARD_TEAMS_MINE = TPAction.getHost()
			+ "/v3/studymate/card-student-teams/mine";
	/**
	 * 卡片战队成员
	 */
	public static String ACTION_GET_CARD_TEAM_MEMBERS = TPAction.getHost()
			+ "/v3/studymate/card-student-team-members";
	/**
	 * 获取所有帮的信息
	 */
	public static String ACTION_GET_CARD_BANGS = TPAction.getHost()
			+ "/v3/studymate/bangs";

	/**
	 * 查询我的擂台
	 */
	public static String ACTION_GET_CARD_LEI_TAI_MY = TPAction.getHost()
			+ "/v3/studymate/card-leitais/mine";
	/**
	 * 红包排行榜
	 */
	public static String ACTION_GET_CARD_LEI_TAI_MATCH = TPAction.getHost()
			+ "/v3/studymate/card-leitais";

	/**
	 * 每周擂台赛红包领取
	 */
	public static String ACTION_GET_CARD_LEI_TAI_PRIZES = TPAction.getHost()
			+ "/v3/studymate/card-leitai-prizes";
	/**
	 * 红包收益
	 */
	public static String ACTION_GET_CARD_PROFIT_TIME = TPAction.getHost()
			+ "/v3/studymate/card-student-gold-times";
	/**
	 * 收益获取
	 */
	public static String ACTION_GET_CARD_PROFIT_SINGLE = TPAction.getHost()
			+ "/v3/studymate/card-student-gold-prizes";

	/**
	 * 查看擂台赛卡片
	 */
	public static String ACTION_GET_CARD_LEI_TAI_VIEW = TPAction.getHost()
			+ "/v3/studymate/card-leitais/{id}/viewTmp";

	/**
	 * 发起卡片对战
	 */
	public static String ACTION_GET_CARD_START_PK = TPAction.getHost()
			+ "/v3/studymate/card-battles";

	/**
	 * 此接口用于获取总量统计值
	 */
	public static String ACTION_GET_CARD_POST_SPS = TPAction.getHost()
			+ "/v3/studymate/post-sps";

	/**
	 * 新手礼包
	 */
	public static String ACTION_GET_CARD_DLB = TPAction.getHost()
			+ "/v3/studymate/newbee-gifts";

	/** 获取任务标签页信息 */
	public static String ACTION_GET_MAIN_CARD_INFO = TPAction.getHost()
			+ "/v3/studymate/card-main-pages/mine";

	/***
	 * 获取竞技场排名、擂台赛排行榜和周擂台赛是否结束等金币收益
	 */
	public static String ACTION_GET_ARENA_RANK_TIME = TPAction.getHost()
			+ "/v3/studymate/card-leitai-times/mine";

	/***
	 * 获取查看可抢劫学生信息
	 */
	public static String ACTION_CARD_ROB_GOLD_INFO = TPAction.getHost()
			+ "/v3/studymate/gold-recorders";

	/***
	 * 获取转卡任务积分订单次数信息
	 */
	public static String ACTION_GET_PROFIT_TASK_REWARD = TPAction.getHost()
			+ "/v3/studymate/zhuankan-score-order-counts/mine";

	/***
	 * 转卡收益 * 领取我的转卡任务积分订单次数侧金币侧金币收益
	 */
	public static String ACTION_GET_PROFIT_TASK_GOLD = TPAction.getHost()
			+ "/v3/studymate/zhuankan-score-order-count-prizes";

	/***
	 * 查询所有兑换项目
	 */
	public static String ACTION_GET_GOLD_EXCHANGES = TPAction.getHost()
			+ "/v3/studymate/gold-exchanges";

	/***
	 * 获取金币兑换记录
	 */
	public static String ACTION_GET_GOLD_EXCHANGE_ORDERS = TPAction.getHost()
			+ "/v3/studymate/gold-exchange-orders";

	/***
	 * 获取今日任务及进度
	 */
	public static String ACTION_GET_GOLD_TASK = TPAction.getHost()
			+ "/v3/studymate/card-tasks";

	/***
	 * 获取今日任务领取奖励
	 */
	public static String ACTION_GET_GOLD_TASK_REWARD = TPAction.getHost()
			+ "/v3/studymate/card-task-orders";

	/***
	 * 查看卡片赠送
	 */
	public static String ACTION_GET_CARD_GIFTS_ONE = TPAction.getHost()
			+ "/v3/studymate/card-gifts/one";

	/***
	 * 查看赠卡卡片
	 */
	public static String ACTION_CARD_GIFT_STUDENTS = TPAction.getHost()
			+ "/v3/studymate/card-gift-students";

	/***
	 * 获取擂主红包接口
	 */
	public static String ACTION_CARD_DEVIL_PRIZE = TPAction.getHost()
			+ "/v3/studymate/card-devil-prize-pages";
	/***
	 * 领取擂主红包接口
	 */
	public static String ACTION_CARD_GET_DEVIL_PRIZE = TPAction.getHost()
			+ "/v3/studymate/card-devil-prizes";

	/***
	 * 获取所有擂主
	 */
	public static String ACTION_CARD_DEVILS = TPAction.getHost()
			+ "/v3/studymate/card-devils";

	/***
	 * 获取我的擂主信息
	 */
	public static String ACTION_CARD_DEVILS_MINE = TPAction.getHost()
			+ "/v3/studymate/card-devil-students/mine";

	/***
	 * 查询擂主霸占信息
	 */
	public static String ACTION_CARD_DEVILS_STUDENTS = TPAction.getHost()
			+ "/v3/studymate/card-devil-students";

	/**
	 * 主页伙伴展示
	 */
	public static String ACTION_STAR_PET = TPAction.getHost()
			+ "/v3/studymate/discuss-pets";

	/**
	 * 解锁宠物
	 */
	public static String ACTION_UNLOCK_STAR_PET = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students";

	/**
	 * 宠物pk战斗
	 */
	public static String ACTION_FIGHT_STAR_PET = TPAction.getHost()
			+ "/v3/studymate/card-battles";

	/**
	 * 零花钱
	 */
	public static String ACTION_STAR_PET_ADD_CARD = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{id}/{field}";

	/**
	 * 收取零花钱
	 */
	public static String ACTION_RECEIVE_STAR_PET_ADD_CARD = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{id}/{field}";

	/**
	 * 移除与访问宠物
	 */
	public static String ACTION_REMOVE_STAR_PET_CARD = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{id}/{field}";

	/**
	 * 获取宠物详情
	 */
	public static String ACTION_STAR_PET_BY_PETID = TPAction.getHost()
			+ "/v3/studymate/discuss-pets/{petId}";

	/**
	 * 宠物详情
	 */
	public static String ACTION_STAR_PET_STUDENT = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{petStudentId}";

	/**
	 * 宠物经验条
	 */
	public static String ACTION_STAR_PET_STUDENT_EXP = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{petStudentId}/exp";

	/**
	 * 宠物等级
	 */
	public static String ACTION_STAR_PET_STUDENT_LEVEL = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-students/{petStudentId}/level";

	/**
	 * 喂食或者涮锅
	 */
	public static String ACTION_STAR_PET_STUDENT_ORDERS = TPAction.getHost()
			+ "/v3/studymate/discuss-pet-student-orders";

	/**
	 * 倒水
	 */
	public static String ACTION_STAR_PET_STUDENT_ORDERS_WATER = TPAction
			.getHost() + "/v3/studymate/discuss-pet-student-orders/water";

	/**
	 * 上肉
	 */
	public static String ACTION_STAR_PET_STUDENT_ORDERS_MEAT = TPAction
			.getHost() + "/v3/studymate/discuss-pet-student-orders/meat";

	/**
	 * 获取宠物感兴趣的自言自语
	 */
	public static String ACTION_GET_PET_SPEAK = TPAction.getHost()
			+ "/v3/studymate/discuss-pets/{id}";

	/**
	 * Runs one if/else-if chain of equals tests and returns on the first hit. Each test calls
	 * equals on the field, not on action, so a null action makes every test false and reaches the
	 * super call without a NullPointerException. Matching is exact equality, not a prefix test or
	 * a pattern: extra query text, a trailing slash or a different host makes the lookup fall
	 * through.
	 */
	@Override
	public String getActionUrl(String action) {
		/** 抽取卡片转卡记录 */
		if (ACTION_GET_CARD_DOWN_TIME.equals(action)) {
			// On a match the field itself is returned. Since it equals the argument, a recognised
			// URL comes back as an equal string and this branch adds no new information beyond
			// confirming membership.
			return ACTION_GET_CARD_DOWN_TIME;
		}
		/** 抽取卡片 */
		else if (ACTION_GET_CARD_LOTTERIES.equals(action)) {
			return ACTION_GET_CARD_LOTTERIES;
		}
		/** 获取单张卡片 */
		else if (ACTION_GET_CARD_ID.equals(action)) {
			// The comparison is made against the unexpanded template ending in /cards/{id}. A URL
			// whose {id} has already been replaced with a real value matches no branch here and is
			// handed to super.getActionUrl.
			return ACTION_GET_CARD_ID;
		}
		/** 获取转卡任务列表 */
		else if (ACTION_GET_ZHUANKAN_TASKS.equals(action)) {
			return ACTION_GET_ZHUANKAN_TASKS;
		}

		/** 获取卡片列表 */
		else if (ACTION_GET_CARDS.equals(action)) {
			// The list path /cards is tested separately from the /cards/{id} template above.
			// Because equality is exact, neither string can be mistaken for the other.
			return ACTION_GET_CARDS;
		}
		/** 获取多张卡片 */
		else if (ACTION_GET_CARDS_RELATION.equals(action)) {
			return ACTION_GET_CARDS_RELATION;
		}
		/** 赠送VIP卡片URL */

		else if (ACTION_CARD_STUDENTS.equals(action)) {
			return ACTION_CARD_STUDENTS;
		}
		/** 查询VIP礼包 URL */

		else if (ACTION_GET_VIP_GIFT_PACKS.equals(action)) {
			return ACTION_GET_VIP_GIFT_PACKS;
		}
		/** 查询卖家信息 URL */

		else if (ACTION_GET_GIFT_PACK_STUDENTS.equals(action)) {
			return ACTION_GET_GIFT_PACK_STUDENTS;
		}

		/** 查询卖家信息 URL */
		else if (ACTION_GET_CARD_SALES.equals(action)) {
			return ACTION_GET_CARD_SALES;
		}

		/** 给好友转卡 URL */
		else if (ACTION_GET_CARD_SALES_ORDERS.equals(action)) {
			return ACTION_GET_CARD_SALES_ORDERS;
		}

		/** 获取我的转卡信息 URL */
		else if (ACTION_GET_CARD_SALES_ORDERS_MINE_ITEMS.equals(action)) {
			return ACTION_GET_CARD_SALES_ORDERS_MINE_ITEMS;
		}

		/** 查询签到信息 URL */
		else if (ACTION_GET_GIFT_PACK_GROUPS_QD.equals(action)) {
			return ACTION_GET_GIFT_PACK_GROUPS_QD;
		}
		/** 领取和攻城掠地获取收益 */
		else if (ACTION_RECEIVE_CARD_GOLD.equals(action)) {
			// The path of this field, card-student-gold-prizes, is the same as that of
			// ACTION_GET_CARD_PROFIT_SINGLE. A string equal to either one is caught here first,
			// and the later branch returns an equal string anyway.
			return ACTION_RECEIVE_CARD_GOLD;
		}
		/** 获取收益 URL */
		else if (ACTION_GET_CARD_PROFIT.equals(action)) {
			return ACTION_GET_CARD_PROFIT;
		}
		/** 我的卡片战队 URL */
		else if (ACTION_GET_CARD_TEAMS_MINE.equals(action)) {
			return ACTION_GET_CARD_TEAMS_MINE;
		}
		/** 卡片战队成员 URL */
		else if (ACTION_GET_CARD_TEAM_MEMBERS.equals(action)) {
			return ACTION_GET_CARD_TEAM_MEMBERS;
		}
		/** 获取所有帮的信息 */
		else if (ACTION_GET_CARD_BANGS.equals(action)) {
			return ACTION_GET_CARD_BANGS;
		}
		/** 查询我的擂台 URL */
		else if (ACTION_GET_CARD_LEI_TAI_MY.equals(action)) {
			// For example, a string ending in /card-leitais/mine stops at this branch. It would
			// not match the /card-leitais branch below even if that branch came first, because
			// equals compares whole strings.
			return ACTION_GET_CARD_LEI_TAI_MY;
		}
		/** 红包排行榜 */
		else if (ACTION_GET_CARD_LEI_TAI_MATCH.equals(action)) {
			return ACTION_GET_CARD_LEI_TAI_MATCH;
		}

		/** 每周擂台赛红包领取 */
		else if (ACTION_GET_CARD_LEI_TAI_PRIZES.equals(action)) {
			return ACTION_GET_CARD_LEI_TAI_PRIZES;
		}
		/** 红包收益 */
		else if (ACTION_GET_CARD_PROFIT_TIME.equals(action)) {
			return ACTION_GET_CARD_PROFIT_TIME;
		}

		/** 收益获取 */
		else if (ACTION_GET_CARD_PROFIT_SINGLE.equals(action)) {
			// This branch is reached only by a string that differs from ACTION_RECEIVE_CARD_GOLD.
			// The two fields hold the same text while unchanged, so with the initial values this
			// return runs only if one of them has been reassigned.
			return ACTION_GET_CARD_PROFIT_SINGLE;
		}

		/** 查看擂台赛卡片 */
		else if (ACTION_GET_CARD_LEI_TAI_VIEW.equals(action)) {
			// This template keeps {id} in the middle of the path, so the argument must still
			// contain the literal placeholder followed by /viewTmp to match.
			return ACTION_GET_CARD_LEI_TAI_VIEW;
		}
		/** 发起卡片对战 */
		else if (ACTION_GET_CARD_START_PK.equals(action)) {
			// The card-battles path is shared with ACTION_FIGHT_STAR_PET. With the initial values,
			// a battle URL is always answered by this earlier branch.
			return ACTION_GET_CARD_START_PK;
		}

		/** 新手礼包 */
		else if (ACTION_GET_CARD_DLB.equals(action)) {
			return ACTION_GET_CARD_DLB;
		}
		/** 此接口用于获取总量统计值 */
		else if (ACTION_GET_CARD_POST_SPS.equals(action)) {
			return ACTION_GET_CARD_POST_SPS;
		}
		/** 获取任务标签页信息 */
		else if (ACTION_GET_MAIN_CARD_INFO.equals(action)) {
			return ACTION_GET_MAIN_CARD_INFO;
		}
		/** 获取竞技场排名、擂台赛排行榜和周擂台赛是否结束等金币收益 */
		else if (ACTION_GET_ARENA_RANK_TIME.equals(action)) {
			return ACTION_GET_ARENA_RANK_TIME;
		}
		/** 获取查看可抢劫学生信息 */
		else if (ACTION_CARD_ROB_GOLD_INFO.equals(action)) {
			return ACTION_CARD_ROB_GOLD_INFO;
		}
		/** 获取转卡任务积分订单次数信息 */
		else if (ACTION_GET_PROFIT_TASK_REWARD.equals(action)) {
			return ACTION_GET_PROFIT_TASK_REWARD;
		}
		/** 领取我的转卡任务积分订单次数侧金币收益 */
		else if (ACTION_GET_PROFIT_TASK_GOLD.equals(action)) {
			return ACTION_GET_PROFIT_TASK_GOLD;
		}
		/** 查询所有兑换项目 */
		else if (ACTION_GET_GOLD_EXCHANGES.equals(action)) {
			return ACTION_GET_GOLD_EXCHANGES;
		}
		/** 获取金币兑换记录 */
		else if (ACTION_GET_GOLD_EXCHANGE_ORDERS.equals(action)) {
			return ACTION_GET_GOLD_EXCHANGE_ORDERS;
		}
		/** 获取今日任务及进度 */
		else if (ACTION_GET_GOLD_TASK.equals(action)) {
			return ACTION_GET_GOLD_TASK;
		}
		/** 获取今日任务领取奖励 */
		else if (ACTION_GET_GOLD_TASK_REWARD.equals(action)) {
			return ACTION_GET_GOLD_TASK_REWARD;
		}
		/** 查看卡片赠送 */
		else if (ACTION_GET_CARD_GIFTS_ONE.equals(action)) {
			return ACTION_GET_CARD_GIFTS_ONE;
		}
		/** 查看赠卡卡片 */
		else if (ACTION_CARD_GIFT_STUDENTS.equals(action)) {
			return ACTION_CARD_GIFT_STUDENTS;
		}

		/** 获取擂主红包接口 */
		else if (ACTION_CARD_DEVIL_PRIZE.equals(action)) {
			return ACTION_CARD_DEVIL_PRIZE;
		}
		/** 领取擂主红包接口 */
		else if (ACTION_CARD_GET_DEVIL_PRIZE.equals(action)) {
			return ACTION_CARD_GET_DEVIL_PRIZE;
		}
		/** 获取所有擂主 */
		else if (ACTION_CARD_DEVILS.equals(action)) {
			return ACTION_CARD_DEVILS;
		}
		/** 获取我的擂主信息 */
		else if (ACTION_CARD_DEVILS_MINE.equals(action)) {
			return ACTION_CARD_DEVILS_MINE;
		}
		/** 查询擂主霸占信息 */
		else if (ACTION_CARD_DEVILS_STUDENTS.equals(action)) {
			return ACTION_CARD_DEVILS_STUDENTS;
		}

		/** 主界面宠物 */
		else if (ACTION_STAR_PET.equals(action)) {
			return ACTION_STAR_PET;
		}

		/** 获取宠物详情 */
		else if (ACTION_STAR_PET_BY_PETID.equals(action)) {
			// This template differs from the one for ACTION_GET_PET_SPEAK only in the placeholder
			// name, {petId} versus {id}. Both strings are distinct, so each is matched by its own
			// branch.
			return ACTION_STAR_PET_BY_PETID;
		}
		/** 宠物详情 */
		else if (ACTION_STAR_PET_STUDENT.equals(action)) {
			// The next three templates share the {petStudentId} prefix. A bare template matches
			// here, while the /exp and /level variants are longer strings and fall through to
			// their own branches.
			return ACTION_STAR_PET_STUDENT;
		}
		/** 宠物经验条 */
		else if (ACTION_STAR_PET_STUDENT_EXP.equals(action)) {
			return ACTION_STAR_PET_STUDENT_EXP;
		}

		/** 宠物等级 */
		else if (ACTION_STAR_PET_STUDENT_LEVEL.equals(action)) {
			return ACTION_STAR_PET_STUDENT_LEVEL;
		}

		/** 解锁宠物 */
		else if (ACTION_UNLOCK_STAR_PET.equals(action)) {
			return ACTION_UNLOCK_STAR_PET;
		}

		/** 挑战宠物 */
		else if (ACTION_FIGHT_STAR_PET.equals(action)) {
			// This branch is reached only if ACTION_FIGHT_STAR_PET no longer equals
			// ACTION_GET_CARD_START_PK, since the two start out with the same card-battles path.
			return ACTION_FIGHT_STAR_PET;
		}

		/** 零花钱 */
		else if (ACTION_STAR_PET_ADD_CARD.equals(action)) {
			// The three discuss-pet-students/{id}/{field} fields start out identical. This first
			// one answers for all of them, and the two branches that follow run only after a
			// reassignment makes their strings differ.
			return ACTION_STAR_PET_ADD_CARD;
		}
		/** 零花钱 */
		else if (ACTION_RECEIVE_STAR_PET_ADD_CARD.equals(action)) {
			return ACTION_RECEIVE_STAR_PET_ADD_CARD;
		}
		/** 移除与访问宠物 */
		else if (ACTION_REMOVE_STAR_PET_CARD.equals(action)) {
			return ACTION_REMOVE_STAR_PET_CARD;
		}

		/** 喂食或者涮锅 */
		else if (ACTION_STAR_PET_STUDENT_ORDERS.equals(action)) {
			// The /water and /meat variants below are longer strings than this orders path, so
			// exact matching sends each to its own branch. A bare orders URL stops here.
			return ACTION_STAR_PET_STUDENT_ORDERS;
		}

		/** 倒水 */
		else if (ACTION_STAR_PET_STUDENT_ORDERS_WATER.equals(action)) {
			return ACTION_STAR_PET_STUDENT_ORDERS_WATER;
		}

		/** 上肉 */
		else if (ACTION_STAR_PET_STUDENT_ORDERS_MEAT.equals(action)) {
			return ACTION_STAR_PET_STUDENT_ORDERS_MEAT;
		}

		/** 获取宠物兴趣 */
		else if (ACTION_GET_PET_SPEAK.equals(action)) {
			// The placeholder is named {id} in this template, so a string carrying {petId} matches
			// the ACTION_STAR_PET_BY_PETID branch above instead.
			return ACTION_GET_PET_SPEAK;
		} else if (ACTION_BASE_START_HAVE_FRAGMENT.equals(action)) {
			return ACTION_BASE_START_HAVE_FRAGMENT;
		} else if (ACTION_HAVE_FINISH_TASK.equals(action)) {
			return ACTION_HAVE_FINISH_TASK;
		}
		// Any string that equals none of the fields above, including a null action or a template
		// with its placeholders filled in, is resolved by TPAction's own getActionUrl. Whatever
		// that returns is passed back unchanged.
		return super.getActionUrl(action);
	}
}
