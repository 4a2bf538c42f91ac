/*
 * Gathers the study module's server endpoints as public static strings, each made by appending a
 * /v3/studymate path to the value of the inherited static getHost() when the class is initialized.
 * Paths that address a single item keep {name} placeholders in the stored text, and nothing in
 * this class fills them in. The overriding getActionUrl compares an action string with equals
 * against a fixed list of these fields and returns the field that matches. A recognized URL
 * therefore comes back with the same content, while any other input, null included, goes on to
 * TPAction's version. The static strings are the only shared state, and Java fills them in on the
 * first access to the class.
 */
package com.caldario.xixinbase.modules.studyproduct.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * Every field below is a static string built once when the class is initialized. The JVM
 * initializes TPAction first, so TPAction's own static initializers have already run when the
 * first getHost() call here happens. The initializers run top to bottom and each calls getHost()
 * once. The host text becomes part of the new concatenated string, so a later change in what
 * getHost() returns does not reach any of these fields. getActionUrl is the only instance member,
 * so routing through it needs an object, while the URLs themselves are read through the class.
 */
public class StudyAction extends TPAction
{
	/**
	 * Item form of the /v3/studymate/homeworks collection held by ACTION_POST_A_HOMEWORK and
	 * ACTION_GET_HOMEWORKS_BY_TEACHERID. The {homeworkId} braces stay literally in the stored
	 * string and in what getActionUrl returns. With a host string H the value is H followed by
	 * /v3/studymate/homeworks/{homeworkId}. The field is not final, so other code can reassign it,
	 * and getActionUrl then matches the new value.
	 */
	public static String ACTION_GET_A_HOMEWORKCONTENT = getHost() + "/v3/studymate/homeworks/{homeworkId}";
	/**
	 * Holds exactly the same characters as ACTION_GET_HOMEWORKS_BY_TEACHERID. This is the first
	 * comparison in getActionUrl, so passing either field to that method matches here and returns
	 * this field. The result is equal in content, so the two names stay interchangeable for
	 * routing as long as neither is reassigned.
	 */
	public static String ACTION_POST_A_HOMEWORK = getHost() + "/v3/studymate/homeworks";
	/**
	 * Reuses the placeholder name {homeworkId} even though the segment sits under class-notifies
	 * rather than homeworks. If placeholders are filled by name, one key serves both this template
	 * and ACTION_GET_A_HOMEWORKCONTENT. Its collection counterpart is
	 * ACTION_POST_A_HOMEWORK_NOTICE.
	 */
	public static String ACTION_GET_A_HOMEWORKCONTENT_NOTICE = getHost() + "/v3/studymate/class-notifies/{homeworkId}";
	/**
	 * Collection path for class-notifies with no placeholder, so the stored string is complete as
	 * it stands. It is the third test in getActionUrl, right after the two homework entries.
	 */
	public static String ACTION_POST_A_HOMEWORK_NOTICE = getHost() + "/v3/studymate/class-notifies";
	/**
	 * Its string is identical to ACTION_POST_A_HOMEWORK, and no segment in the path carries a
	 * teacher identifier, so anything that narrows the result has to travel outside this string.
	 * In getActionUrl an argument equal to this value already matches the first test and never
	 * reaches the test for this field.
	 */
	public static String ACTION_GET_HOMEWORKS_BY_TEACHERID = getHost() + "/v3/studymate/homeworks";
	public static String ACTION_GET_STUDENT_TODOS = getHost() + "/v3/studymate/todos";
	public static String ACTION_ADD_STUDENT_ANSWER = getHost() + "/v3/studymate/todos/{todoId}/answer";
	/**
	 * The placeholder is spelled {grades} in the plural but fills only the one path segment after
	 * /grades, so whatever replaces it supplies that segment's text. getActionUrl returns the
	 * template with the braces still in place.
	 */
	public static String ACTION_GET_SUBJECTS = getHost() + "/v3/studymate/grades/{grades}";
	/**
	 * Collection path for products; ACTION_GET_STUDY_PRODUCT adds a {productId} segment to the
	 * same prefix. getActionUrl compares whole strings, so this shorter value never matches the
	 * item template or a filled item URL.
	 */
	public static String ACTION_GET_STUDY_PRODUCT_LIST = getHost() + "/v3/studymate/products";
	/**
	 * Points at /halls rather than /products, so it shares no prefix with the product list beyond
	 * /v3/studymate. The field is non-final and is listed in getActionUrl, which reads its current
	 * value on each call.
	 */
	public static String ACTION_GET_HOT_PRODUCT_LIST = getHost() + "/v3/studymate/halls";
	/**
	 * Collection path with no placeholder. ACTION_GET_ARENA_RANKING uses the separate
	 * leitai-students segment rather than adding an id under this path.
	 */
	public static String ACTION_GET_ARENA_GAME_LIST = getHost() + "/v3/studymate/leitais";
	/**
	 * Standalone path with no placeholder. getActionUrl uses equals on complete strings, so this
	 * value stays distinct from ACTION_GET_ARENA_GAME_LIST even though the two segments start
	 * alike.
	 */
	public static String ACTION_GET_ARENA_RANKING = getHost() + "/v3/studymate/leitai-students";
	/**
	 * Item form of ACTION_GET_STUDY_PRODUCT_LIST, with the {productId} placeholder left in the
	 * string. With host H the value is H plus /v3/studymate/products/{productId}. A filled URL
	 * ending in /products/7 no longer equals this field, so getActionUrl would find no match for
	 * it and would defer to the superclass.
	 */
	public static String ACTION_GET_STUDY_PRODUCT = getHost() + "/v3/studymate/products/{productId}";
	/**
	 * Item form of the face-packs collection held by ACTION_GET_EXPRESSIONS, with the placeholder
	 * named {expressionId} rather than the {id} used by many other item templates.
	 */
	public static String ACTION_GET_STUDY_EXPRESSION = getHost() + "/v3/studymate/face-packs/{expressionId}";
	/**
	 * A single hyphenated segment, distinct from the /reports path of ACTION_GET_SCORE_REPORTES
	 * and from the student-scoped report templates. Their shared leading letters have no effect on
	 * routing, because getActionUrl compares whole strings.
	 */
	public static String ACTION_GET_REPROT_SUBJECTS = getHost() + "/v3/studymate/reports-subjects";
	/**
	 * Holds the same characters as ACTION_UPDATE_ARENA_SCORE; both are the item form of the
	 * student-products collection in ACTION_ADD_PRODUCT_ACTIVATE. This field comes earlier in
	 * getActionUrl, so an argument equal to either matches here first and gets an equal string
	 * back. This field is non-final and the other is final, so reassigning this one would make the
	 * two differ.
	 */
	public static String ACTION_MODIFY_PRODUCT_SCORE = getHost() + "/v3/studymate/student-products/{id}";
	// 最后一次对战结果
	public static String ACTION_GET_MY_BATTLES = getHost() + "/v3/studymate/battles";
	/**
	 * Puts {id} after /students and ends in a literal /battles, while ACTION_PUT_BATTLE_SCORE puts
	 * {id} directly after /battles. The same placeholder name therefore follows /students in one
	 * template and /battles in the other, so a filler keyed by name needs a different value for
	 * each template.
	 */
	public static String ACTION_GET_BATTLE_RESULTS = getHost() + "/v3/studymate/students/{id}/battles";
	/**
	 * Collection path for battle-invitations; ACTION_DEL_BATTLE_INVITA adds an {id} segment to
	 * this same prefix.
	 */
	public static String ACTION_SENT_BATTLE_INVITA = getHost() + "/v3/studymate/battle-invitations";
	/**
	 * Item template under battle-invitations. It is not a complete address until {id} is replaced,
	 * and getActionUrl returns it unfilled, as it does for every matched template.
	 */
	public static String ACTION_DEL_BATTLE_INVITA = getHost() + "/v3/studymate/battle-invitations/{id}";
	/**
	 * Adds {id} after /battles, the collection path held by ACTION_GET_MY_BATTLES. With host H the
	 * value is H plus /v3/studymate/battles/{id}.
	 */
	public static String ACTION_PUT_BATTLE_SCORE = getHost() + "/v3/studymate/battles/{id}";
	/**
	 * Plain collection path under /reports with no placeholder. The student-specific report
	 * templates are separate fields built on /students/{studentId}/reports.
	 */
	public static String ACTION_GET_SCORE_REPORTES = getHost() + "/v3/studymate/reports";
	/**
	 * The initializer spans two source lines joined with +, producing one string with two
	 * placeholders, {studentId} and then {homeworkId}. Both have to be replaced for a complete
	 * path. {homeworkId} is the same key that the homework and class-notifies item templates use.
	 */
	public static String ACTION_PUT_STUDENTS_SCORE_HOMEWORK = getHost()
			+ "/v3/studymate/students/{studentId}/homeworks/{homeworkId}";
	public static String ACTION_GET_HOMEWORK_REPORTS = "" + getHost();
	/**
	 * Prefix of ACTION_GET_STUDENT_REPORT_FOR_SUBJECT. It names the segment after /students
	 * {studentId}, while ACTION_GET_BATTLE_RESULTS and ACTION_GET_MY_BANG call the same position
	 * {id}.
	 */
	public static String ACTION_GET_STUDENT_REPORT = getHost() + "/v3/studymate/students/{studentId}/reports";
	/**
	 * Extends ACTION_GET_STUDENT_REPORT with /subjects/{subjectId}, so it carries two
	 * placeholders. getActionUrl tests the shorter report template first. This longer one is still
	 * never taken for it, because equals compares the full strings.
	 */
	public static String ACTION_GET_STUDENT_REPORT_FOR_SUBJECT = getHost()
			+ "/v3/studymate/students/{studentId}/reports/subjects/{subjectId}";
	/**
	 * Collection path with no placeholder. Like every field declared above the first final one, it
	 * is non-final, so code outside this class could assign it a different URL.
	 */
	public static String ACTION_GET_STUDENT_PRIZES = getHost() + "/v3/studymate/prizes";
	public static String ACTION_GET_HOMEWORKS_LIST_DETAILS = "" + getHost()
			+ "";
	public static String ACTION_GET_STUDY_CANDY_REWARD_LOG_LIST = "" + getHost()
			+ "";

	/**
	 * The first field declared final. Its initializer calls getHost(), so it is not a compile-time
	 * constant: other classes read it at run time instead of having the text inlined. Unlike the
	 * non-final fields above it, it cannot be reassigned.
	 */
	public final static String ACTION_GET_STUDETN_SUBJECT_MATE = getHost() + "/v3/studymate/student-subjects";
	/**
	 * Path /product-pairs with no placeholder. It shares leading letters with the /products
	 * collection but is a different segment, and whole-string comparison keeps the two apart.
	 */
	public final static String ACTION_GET_GAME_RANK = getHost() + "/v3/studymate/product-pairs";
	/**
	 * Collection path for student-products. The two score templates, ACTION_MODIFY_PRODUCT_SCORE
	 * and ACTION_UPDATE_ARENA_SCORE, add {id} to this prefix.
	 */
	public final static String ACTION_ADD_PRODUCT_ACTIVATE = getHost() + "/v3/studymate/student-products";
	/**
	 * Collection for face-packs; ACTION_GET_STUDY_EXPRESSION is its item template, with an
	 * {expressionId} placeholder.
	 */
	public final static String ACTION_GET_EXPRESSIONS = getHost() + "/v3/studymate/face-packs";

	public final static String ACTION_PUT_FEEDBACK = getHost() + "/v3/studymate/todos/{todosId}/feedback";
	/**
	 * Declares its modifiers in the order static final rather than final static. Java treats both
	 * orders the same, so this field behaves like the finals above it.
	 */
	public static final String ACTION_GET_DUIBA_URL = getHost() + "/v3/studymate/duiba-urls";

	// 帮派

	public static final String ACTION_BANG_PAI = getHost() + "/v3/studymate/bangs";
	/**
	 * Item template for the bangs collection in ACTION_BANG_PAI, with {id} in the segment right
	 * after /bangs. ACTION_SET_BANG_LEVEL addresses the same segment but calls its placeholder
	 * {bangpai_id}.
	 */
	public static final String ACTION_BANG_PAI_ID = getHost() + "/v3/studymate/bangs/{id}";
	/**
	 * Collection path for bang-rounds. ACTION_CREATE_BOSS_REPORT adds the literal segment /boss to
	 * this exact string, so the two differ only in that suffix, and getActionUrl still tells them
	 * apart.
	 */
	public static final String ACTION_BANG_PAI_PK = getHost() + "/v3/studymate/bang-rounds";
	/**
	 * Base of the bang-students family. Other fields add {id}, {bang_student_id} or the literal me
	 * to it. Two placeholder names appear in the same position, so the templates under this prefix
	 * do not share one key.
	 */
	public static final String ACTION_BANG_STUDENT = getHost() + "/v3/studymate/bang-students";
	/**
	 * Item template with {id} after /bang-students. ACTION_RECEIVE_JOIN_GANG_REWARD and
	 * ACTION_GET_FIGHT_REWARD reuse this exact prefix and each add one more literal segment.
	 */
	public static final String ACTION_BANG_STUDENT_ID = getHost() + "/v3/studymate/bang-students/{id}";
	/**
	 * Has {id} after /students and ends in a singular literal /bang, unlike the plural /bangs
	 * collection of ACTION_BANG_PAI.
	 */
	public static final String ACTION_GET_MY_BANG = getHost() + "/v3/studymate/students/{id}/bang";
	/**
	 * Collection path for bang-invitations; ACTION_BANG_INVITE_ID is its item template. It stays
	 * separate from the battle-invitations paths.
	 */
	public static final String ACTION_BANG_INVITE = getHost() + "/v3/studymate/bang-invitations";
	/**
	 * Path /bang-results with no placeholder, usable as stored.
	 */
	public static final String ACTION_BANG_RESULT = getHost() + "/v3/studymate/bang-results";
	/**
	 * Adds {id} to the bang-invitations prefix of ACTION_BANG_INVITE. getActionUrl tests it after
	 * the bang-students item template and before ACTION_BANG_PAI_ID. That order only changes how
	 * many comparisons run before a match.
	 */
	public static final String ACTION_BANG_INVITE_ID = getHost() + "/v3/studymate/bang-invitations/{id}";

	// 特殊比赛
	public static final String ACTION_SPECIAL_GAME = getHost() + "/v3/studymate/games";
	/**
	 * Collection path for game-students. Four other fields extend it: one adds {id} alone, one
	 * adds {id}/baike, and two put the literal segments prize and money where the others have
	 * {id}.
	 */
	public static final String ACTION_SPECIAL_GAME_STUDENT = getHost() + "/v3/studymate/game-students";
	/**
	 * Two-part suffix after the game-students prefix: the {id} placeholder, then the literal baike
	 * segment. The initializer is split across two source lines but gives one string.
	 */
	public static final String ACTION_SPECIAL_GAME_STUDENT_SUBMIT_SCORE = getHost()
			+ "/v3/studymate/game-students/{id}/baike";
	/**
	 * Same characters as ACTION_MODIFY_PRODUCT_SCORE, which getActionUrl tests earlier. While the
	 * two hold the same text, an argument that would match here has already matched there. This
	 * field is final, so it keeps the original path even if that non-final field is reassigned.
	 */
	public static final String ACTION_UPDATE_ARENA_SCORE = getHost() + "/v3/studymate/student-products/{id}";

	/**
	 * Literal segment prize in the position where ACTION_SPECIAL_GAME_GET_PRIZE keeps {id}. The
	 * unfilled template and this path are different strings, so getActionUrl matches each one to
	 * its own field.
	 */
	public static final String ACTION_SPECIAL_GAME_PRIZE = getHost() + "/v3/studymate/game-students/prize";
	/**
	 * Same shape as ACTION_SPECIAL_GAME_PRIZE but with the literal segment money. It has no
	 * placeholder, so the stored value is complete.
	 */
	public static final String ACTION_SPECIAL_GAME_MONEY = getHost() + "/v3/studymate/game-students/money";
	/**
	 * Item template under game-students with {id}. Its path has no prize segment, so it never
	 * equals ACTION_SPECIAL_GAME_PRIZE, whatever the two names suggest.
	 */
	public static final String ACTION_SPECIAL_GAME_GET_PRIZE = getHost() + "/v3/studymate/game-students/{id}";

	/**
	 * Literal bang segment after the games collection path held in ACTION_SPECIAL_GAME; there is
	 * no placeholder.
	 */
	public static final String ACTION_GAMES_BANG = getHost() + "/v3/studymate/games/bang";
	/**
	 * Declared without final, unlike the fields around it, so it can be reassigned. The last
	 * segment, gotTimes, keeps its mixed letter case. equals in getActionUrl is case-sensitive, so
	 * an all-lowercase version of this path would not match.
	 */
	public static String ACTION_RECEIVE_JOIN_GANG_REWARD = getHost() + "/v3/studymate/bang-students/{id}/gotTimes";
	/**
	 * Sibling of ACTION_RECEIVE_JOIN_GANG_REWARD under /bang-students/{id}, differing only in the
	 * final literal gotValues. It is also non-final.
	 */
	public static String ACTION_GET_FIGHT_REWARD = getHost() + "/v3/studymate/bang-students/{id}/gotValues";
	// 任务系统
	public static final String ACTION_TASK_DAILY = getHost() + "/v3/studymate/tasks/daily";
	/**
	 * Literal gifts in the segment after /tasks, where ACTION_TASK_TYPE has {type} and
	 * ACTION_TASK_DAILY has daily. Filling {type} with gifts would give this same path text.
	 * getActionUrl compares against the unfilled template, though, so the two fields stay distinct
	 * there.
	 */
	public static final String ACTION_TASK_NEW = getHost() + "/v3/studymate/tasks/gifts";
	/**
	 * Path /task-rewards with no placeholder.
	 */
	public static final String ACTION_GET_TASK_REWARDS = getHost() + "/v3/studymate/task-rewards";
	/**
	 * Collection path /bang-levels. It is a separate resource from the /bangs/{bangpai_id}/level
	 * template in ACTION_SET_BANG_LEVEL and from the bang-students level template in
	 * ACTION_GANG_PERSONAL_UPGRADE.
	 */
	public static final String ACTION_BANG_UPGRADE = getHost() + "/v3/studymate/bang-levels";
	/**
	 * General template with {type} after /tasks. With host H and the type daily, filling it gives
	 * the same text as ACTION_TASK_DAILY, but the stored template itself never equals that field.
	 */
	public static final String ACTION_TASK_TYPE = getHost() + "/v3/studymate/tasks/{type}";
	/**
	 * Path /task-lucky-money with no placeholder, separate from both the tasks and the
	 * task-rewards paths.
	 */
	public static final String ACTION_TASK_LUCK_MONEY = getHost() + "/v3/studymate/task-lucky-money";

	// 邀请码
	public static final String ACTION_INVITE_CODE = getHost() + "/v3/studymate/task-codes";
	// 勋章接口
	public static final String ACTION_GET_MEDAL_GROUP = getHost() + "/v3/studymate/medal-groups";
	/**
	 * Collection path for medals; ACTION_MEDAL_ID adds {id}. Medal groups have their own
	 * /medal-groups path in ACTION_GET_MEDAL_GROUP.
	 */
	public static final String ACTION_MEDAL = getHost() + "/v3/studymate/medals";
	/**
	 * Item template under /medals with {id} left unfilled. getActionUrl tests it right after the
	 * collection path.
	 */
	public static final String ACTION_MEDAL_ID = getHost() + "/v3/studymate/medals/{id}";

	/**
	 * Path /hall-recorders with no placeholder, separate from the /halls path of
	 * ACTION_GET_HOT_PRODUCT_LIST.
	 */
	public static final String ACTION_HALL_RECOREDERS = getHost() + "/v3/studymate/hall-recorders";
	// 获取当前周的排位数据
	public static final String ACTION_BATTLE_STUDENT = getHost() + "/v3/studymate/battle-students";
	/**
	 * Item template under battle-student-likes with {id}; the collection counterpart
	 * ACTION_BALLTE_ZAN shares this prefix. getActionUrl tests this item template before the
	 * collection path, which only changes how many comparisons run.
	 */
	public static final String ACTION_BALLTE_ZAN_DEL = getHost() + "/v3/studymate/battle-student-likes/{id}";
	/**
	 * Collection path battle-student-likes with no placeholder.
	 */
	public static final String ACTION_BALLTE_ZAN = getHost() + "/v3/studymate/battle-student-likes";
	/**
	 * Only the item form /daojus/{id} is declared; no field in this class holds the bare daojus
	 * collection. The related daoju-orders path is a separate field, ACTION_BUY_DAOJU.
	 */
	public static final String ACTION_DAOJUS = getHost() + "/v3/studymate/daojus/{id}";
	/**
	 * Path /daoju-orders with no placeholder.
	 */
	public static final String ACTION_BUY_DAOJU = getHost() + "/v3/studymate/daoju-orders";
	// 获取帮派个人
	public static final String ACTION_GET_BANG_STUDENTS_HOME = getHost() + "/v3/studymate/bang-students/me";
	/**
	 * Uses {bang_student_id} after /bang-students, where ACTION_BANG_STUDENT_ID and the reward
	 * templates use {id}. The initializer spans two lines and ends in the literal itemWan segment,
	 * whose letter case has to match exactly under equals.
	 */
	public static final String ACTION_GET_BANG_STUDENTS_ITEMWAN = getHost()
			+ "/v3/studymate/bang-students/{bang_student_id}/itemWan";
	// 获取帮派上墙数据
	public static final String ACTION_GET_BANG_STUDENTS_ITEMWALL = getHost()
			+ "/v3/studymate/bang-students/{bang_student_id}/itemWall";

	// 帮派个人升级
	public static final String ACTION_GANG_PERSONAL_UPGRADE = getHost()
			+ "/v3/studymate/bang-students/{bang_student_id}/level";
	/**
	 * Calls the bang segment {bangpai_id}, while ACTION_BANG_PAI_ID calls the same position {id};
	 * the trailing /level is literal. With host H the value is H plus
	 * /v3/studymate/bangs/{bangpai_id}/level.
	 */
	public static final String ACTION_SET_BANG_LEVEL = getHost() + "/v3/studymate/bangs/{bangpai_id}/level";
	/**
	 * Path /bang-prizes with no placeholder, distinct from the bang-boss-prizes path in
	 * ACTION_GET_BOSS_BOX.
	 */
	public static final String ACTION_SET_BANG_PRIZES = getHost() + "/v3/studymate/bang-prizes";
	/**
	 * Literal me after /bang-week-awards, so the path is complete. ACTION_BANG_WEEK_AWARDS holds
	 * the bare collection and is tested later in getActionUrl. The two cannot overlap there
	 * because the strings differ.
	 */
	public static final String ACTION_BANG_WEEK_AWARDS_ME = getHost() + "/v3/studymate/bang-week-awards/me";

	// 奖励道具功能
	public static final String ACTION_BANG_WEEK_AWARDS = getHost() + "/v3/studymate/bang-week-awards";
	// 列出全部道具
	public static final String ACTION_BANG_ITEMS = getHost() + "/v3/studymate/bang-items";
	// 购买道具
	public static final String ACTION_BANG_ITEMS_ORDERS = getHost() + "/v3/studymate/bang-item-orders";
	/**
	 * Path /zhou-bangs with no placeholder.
	 */
	public static final String ACTION_STUDYMATE_ZHOUBAGNS = getHost() + "/v3/studymate/zhou-bangs";

	// 获取我的帮派老板
	public static final String ACTION_GET_GANG_BOSS = getHost() + "/v3/studymate/bang-bosses";
	// 帮派打老板
	public static final String ACTION_CREATE_BOSS_REPORT = getHost() + "/v3/studymate/bang-rounds/boss";
	// 获取老板宝箱
	public static final String ACTION_GET_BOSS_BOX = getHost() + "/v3/studymate/bang-boss-prizes";

	// 获取商品列表
	public static String ACTION_GET_COMMODITY_LIST = getHost() + "/v3/studymate/commodities";
	/**
	 * Non-final, and identical in text to ACTION_POST_BUY_COMMODITY. getActionUrl tests the buy
	 * field first, so an argument equal to this value matches there and gets an equal string back.
	 */
	public static String ACTION_GET_COMMODITY_ORDER_LIST = getHost() + "/v3/studymate/commodity-orders";

	/**
	 * Item template under /commodities with {id}. ACTION_GET_COMMODITY_LIST holds the collection
	 * and is non-final.
	 */
	public static final String ACTION_GET_COMMODITY_DETAIL = getHost() + "/v3/studymate/commodities/{id}";

	/**
	 * Path /student-addresses with no placeholder.
	 */
	public static final String ACTION_POST_CRETE_ADDRESS = getHost() + "/v3/studymate/student-addresses";
	/**
	 * Declared final, so unlike ACTION_GET_COMMODITY_ORDER_LIST it cannot be reassigned. The two
	 * compare equal only while that field keeps its initial value.
	 */
	public static final String ACTION_POST_BUY_COMMODITY = getHost() + "/v3/studymate/commodity-orders";
	// 今日夺宝
	public static final String ACTION_GET_TODAY_DUOBAO = getHost() + "/v3/studymate/topic-heads";
	// 学霸的次数
	public static final String ACTION_GET_GAME_CENTER_PLAY_COUNT = getHost() + "/v3/studymate/product-statistics";
	/**
	 * Two-line initializer ending in the single hyphenated segment commodity-sub-channel-names;
	 * there is no placeholder.
	 */
	public static final String ACTION_GET_COMMODITY_SECOND_TITLE = getHost()
			+ "/v3/studymate/commodity-sub-channel-names";
	/**
	 * Path /bang-ranks with no placeholder.
	 */
	public static final String ACTION_GET_HISTORY_MATCH_LIST = getHost() + "/v3/studymate/bang-ranks";
	/**
	 * Item template under /gift-packs with {id}; no field in this class holds the bare gift-packs
	 * collection.
	 */
	public static final String ACTION_GET_HISTORY_MATCH_GIFT = getHost() + "/v3/studymate/gift-packs/{id}";
	/**
	 * Path /gift-pack-students, the last field getActionUrl tests before it defers to the
	 * superclass.
	 */
	public static final String ACTION_RECEIVE_MATCH_GIFT = getHost() + "/v3/studymate/gift-pack-students";

	// 已知的接口地址原样返回，其余交给父类处理
	@Override
	public String getActionUrl(String action)
	{
		// Each branch calls equals on a field, and every field comes from string concatenation, so
		// none is null. A null action fails every test and reaches super.getActionUrl(null)
		// unchanged. On a match the field itself is returned, equal to the argument in content but
		// possibly a different object. The tests run in source order with one equals per listed
		// field, so an unlisted action runs all of them first. Fields are read at call time, so a
		// reassigned non-final field matches its new value. Example:
		// ACTION_GET_HOMEWORKS_BY_TEACHERID matches the first test.
		return ACTION_POST_A_HOMEWORK.equals(action) ? ACTION_POST_A_HOMEWORK
				: ACTION_GET_A_HOMEWORKCONTENT.equals(action) ? ACTION_GET_A_HOMEWORKCONTENT
						: ACTION_POST_A_HOMEWORK_NOTICE.equals(action) ? ACTION_POST_A_HOMEWORK_NOTICE
								: ACTION_GET_A_HOMEWORKCONTENT_NOTICE.equals(action) ? ACTION_GET_A_HOMEWORKCONTENT_NOTICE
										: ACTION_GET_HOMEWORKS_BY_TEACHERID.equals(action) ? ACTION_GET_HOMEWORKS_BY_TEACHERID
												: ACTION_PUT_STUDENTS_SCORE_HOMEWORK.equals(action) ? ACTION_PUT_STUDENTS_SCORE_HOMEWORK
														: ACTION_GET_STUDENT_REPORT.equals(action) ? ACTION_GET_STUDENT_REPORT
																: ACTION_GET_STUDENT_REPORT_FOR_SUBJECT
																		.equals(action) ? ACTION_GET_STUDENT_REPORT_FOR_SUBJECT
																				: ACTION_GET_STUDENT_PRIZES
																						.equals(action) ? ACTION_GET_STUDENT_PRIZES
																								: ACTION_GET_HOMEWORKS_LIST_DETAILS
																										.equals(action) ? ACTION_GET_HOMEWORKS_LIST_DETAILS
																												: ACTION_GET_STUDY_CANDY_REWARD_LOG_LIST
																														.equals(action)
																																? ACTION_GET_STUDY_CANDY_REWARD_LOG_LIST
																																: ACTION_GET_STUDENT_TODOS
																																		.equals(action)
																																				? ACTION_GET_STUDENT_TODOS
																																				: ACTION_ADD_STUDENT_ANSWER
																																						.equals(action)
																																								? ACTION_ADD_STUDENT_ANSWER
																																								: ACTION_GET_SUBJECTS
																																										.equals(action)
																																												? ACTION_GET_SUBJECTS
																																												: ACTION_GET_SCORE_REPORTES
																																														.equals(action)
																																																? ACTION_GET_SCORE_REPORTES
																																																: ACTION_GET_STUDY_PRODUCT_LIST
																																																		.equals(action)
																																																				? ACTION_GET_STUDY_PRODUCT_LIST
																																																				: ACTION_GET_STUDY_EXPRESSION
																																																						.equals(action)
																																																								? ACTION_GET_STUDY_EXPRESSION
																																																								: ACTION_GET_STUDY_PRODUCT
																																																										.equals(action)
																																																												? ACTION_GET_STUDY_PRODUCT
																																																												: ACTION_GET_STUDETN_SUBJECT_MATE
																																																														.equals(action)
																																																																? ACTION_GET_STUDETN_SUBJECT_MATE
																																																																: ACTION_GET_REPROT_SUBJECTS
																																																																		.equals(action)
																																																																				? ACTION_GET_REPROT_SUBJECTS
																																																																				: ACTION_GET_GAME_RANK
																																																																						.equals(action)
																																																																								? ACTION_GET_GAME_RANK
																																																																								: ACTION_ADD_PRODUCT_ACTIVATE
																																																																										.equals(action)
																																																																												? ACTION_ADD_PRODUCT_ACTIVATE
																																																																												: ACTION_GET_EXPRESSIONS
																																																																														.equals(action)
																																																																																? ACTION_GET_EXPRESSIONS
																																																																																: ACTION_MODIFY_PRODUCT_SCORE
																																																																																		.equals(action)
																																																																																				? ACTION_MODIFY_PRODUCT_SCORE
																																																																																				: ACTION_PUT_FEEDBACK
																																																																																						.equals(action)
																																																																																								? ACTION_PUT_FEEDBACK
																																																																																								: ACTION_GET_DUIBA_URL
																																																																																										.equals(action)
																																																																																												? ACTION_GET_DUIBA_URL
																																																																																												: ACTION_SENT_BATTLE_INVITA
																																																																																														.equals(action)
																																																																																																? ACTION_SENT_BATTLE_INVITA
																																																																																																: ACTION_GET_MY_BATTLES
																																																																																																		.equals(action)
																																																																																																				? ACTION_GET_MY_BATTLES
																																																																																																				: ACTION_DEL_BATTLE_INVITA
																																																																																																						.equals(action)
																																																																																																								? ACTION_DEL_BATTLE_INVITA
																																																																																																								: ACTION_GET_BATTLE_RESULTS
																																																																																																										.equals(action)
																																																																																																												? ACTION_GET_BATTLE_RESULTS
																																																																																																												: ACTION_PUT_BATTLE_SCORE
																																																																																																														.equals(action)
																																																																																																																? ACTION_PUT_BATTLE_SCORE
																																																																																																																: ACTION_BANG_PAI
																																																																																																																		.equals(action)
																																																																																																																				? ACTION_BANG_PAI
																																																																																																																				: ACTION_BANG_PAI_PK
																																																																																																																						.equals(action)
																																																																																																																								? ACTION_BANG_PAI_PK
																																																																																																																								: ACTION_BANG_STUDENT
																																																																																																																										.equals(action)
																																																																																																																												? ACTION_BANG_STUDENT
																																																																																																																												: ACTION_GET_MY_BANG
																																																																																																																														.equals(action)
																																																																																																																																? ACTION_GET_MY_BANG
																																																																																																																																: ACTION_BANG_INVITE
																																																																																																																																		.equals(action)
																																																																																																																																				? ACTION_BANG_INVITE
																																																																																																																																				: ACTION_BANG_RESULT
																																																																																																																																						.equals(action)
																																																																																																																																								? ACTION_BANG_RESULT
																																																																																																																																								: ACTION_BANG_STUDENT_ID
																																																																																																																																										.equals(action)
																																																																																																																																												? ACTION_BANG_STUDENT_ID
																																																																																																																																												: ACTION_BANG_INVITE_ID
																																																																																																																																														.equals(action)
																																																																																																																																																? ACTION_BANG_INVITE_ID
																																																																																																																																																: ACTION_BANG_PAI_ID
																																																																																																																																																		.equals(action)
																																																																																																																																																				? ACTION_BANG_PAI_ID
																																																																																																																																																				: ACTION_SPECIAL_GAME
																																																																																																																																																						.equals(action)
																																																																																																																																																								? ACTION_SPECIAL_GAME
																																																																																																																																																								: ACTION_SPECIAL_GAME_STUDENT
																																																																																																																																																										.equals(action)
																																																																																																																																																												? ACTION_SPECIAL_GAME_STUDENT
																																																																																																																																																												: ACTION_SPECIAL_GAME_STUDENT_SUBMIT_SCORE
																																																																																																																																																														.equals(action)
																																																																																																																																																																? ACTION_SPECIAL_GAME_STUDENT_SUBMIT_SCORE
																																																																																																																																																																: ACTION_SPECIAL_GAME_PRIZE
																																																																																																																																																																		.equals(action)
																																																																																																																																																																				? ACTION_SPECIAL_GAME_PRIZE
																																																																																																																																																																				: ACTION_SPECIAL_GAME_MONEY
																																																																																																																																																																						.equals(action)
																																																																																																																																																																								? ACTION_SPECIAL_GAME_MONEY
																																																																																																																																																																								: ACTION_SPECIAL_GAME_GET_PRIZE
																																																																																																																																																																										.equals(action)
																																																																																																																																																																												? ACTION_SPECIAL_GAME_GET_PRIZE
																																																																																																																																																																												: ACTION_TASK_DAILY
																																																																																																																																																																														.equals(action)
																																																																																																																																																																																? ACTION_TASK_DAILY
																																																																																																																																																																																: ACTION_TASK_NEW
																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																				? ACTION_TASK_NEW
																																																																																																																																																																																				: ACTION_GET_TASK_REWARDS
																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																								? ACTION_GET_TASK_REWARDS
																																																																																																																																																																																								: ACTION_BANG_UPGRADE
																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																												? ACTION_BANG_UPGRADE
																																																																																																																																																																																												: ACTION_TASK_TYPE
																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																? ACTION_TASK_TYPE
																																																																																																																																																																																																: ACTION_GET_MEDAL_GROUP
																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																				? ACTION_GET_MEDAL_GROUP
																																																																																																																																																																																																				: ACTION_MEDAL
																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																								? ACTION_MEDAL
																																																																																																																																																																																																								: ACTION_MEDAL_ID
																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																												? ACTION_MEDAL_ID
																																																																																																																																																																																																												: ACTION_TASK_LUCK_MONEY
																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																? ACTION_TASK_LUCK_MONEY
																																																																																																																																																																																																																: ACTION_INVITE_CODE
																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																				? ACTION_INVITE_CODE
																																																																																																																																																																																																																				: ACTION_HALL_RECOREDERS
																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																								? ACTION_HALL_RECOREDERS
																																																																																																																																																																																																																								: ACTION_GET_HOT_PRODUCT_LIST
																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																												? ACTION_GET_HOT_PRODUCT_LIST
																																																																																																																																																																																																																												: ACTION_BATTLE_STUDENT
																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																? ACTION_BATTLE_STUDENT
																																																																																																																																																																																																																																: ACTION_BALLTE_ZAN_DEL
																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																				? ACTION_BALLTE_ZAN_DEL
																																																																																																																																																																																																																																				: ACTION_BALLTE_ZAN
																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																								? ACTION_BALLTE_ZAN
																																																																																																																																																																																																																																								: ACTION_DAOJUS
																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																												? ACTION_DAOJUS
																																																																																																																																																																																																																																												: ACTION_BUY_DAOJU
																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																? ACTION_BUY_DAOJU
																																																																																																																																																																																																																																																: ACTION_GAMES_BANG
																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																				? ACTION_GAMES_BANG
																																																																																																																																																																																																																																																				: ACTION_GET_ARENA_GAME_LIST
																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																								? ACTION_GET_ARENA_GAME_LIST
																																																																																																																																																																																																																																																								: ACTION_GET_ARENA_RANKING
																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																												? ACTION_GET_ARENA_RANKING
																																																																																																																																																																																																																																																												: ACTION_UPDATE_ARENA_SCORE
																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																? ACTION_UPDATE_ARENA_SCORE
																																																																																																																																																																																																																																																																: ACTION_RECEIVE_JOIN_GANG_REWARD
																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																				? ACTION_RECEIVE_JOIN_GANG_REWARD
																																																																																																																																																																																																																																																																				: ACTION_GET_FIGHT_REWARD
																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																								? ACTION_GET_FIGHT_REWARD
																																																																																																																																																																																																																																																																								: ACTION_GET_BANG_STUDENTS_HOME
																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																												? ACTION_GET_BANG_STUDENTS_HOME
																																																																																																																																																																																																																																																																												: ACTION_GET_BANG_STUDENTS_ITEMWAN
																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																? ACTION_GET_BANG_STUDENTS_ITEMWAN
																																																																																																																																																																																																																																																																																: ACTION_GET_BANG_STUDENTS_ITEMWALL
																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																				? ACTION_GET_BANG_STUDENTS_ITEMWALL
																																																																																																																																																																																																																																																																																				: ACTION_SET_BANG_LEVEL
																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																								? ACTION_SET_BANG_LEVEL
																																																																																																																																																																																																																																																																																								: ACTION_SET_BANG_PRIZES
																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																												? ACTION_SET_BANG_PRIZES
																																																																																																																																																																																																																																																																																												: ACTION_BANG_WEEK_AWARDS_ME
																																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																																? ACTION_BANG_WEEK_AWARDS_ME
																																																																																																																																																																																																																																																																																																: ACTION_BANG_ITEMS
																																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																																				? ACTION_BANG_ITEMS
																																																																																																																																																																																																																																																																																																				: ACTION_BANG_ITEMS_ORDERS
																																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																																								? ACTION_BANG_ITEMS_ORDERS
																																																																																																																																																																																																																																																																																																								: ACTION_GANG_PERSONAL_UPGRADE
																																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																																												? ACTION_GANG_PERSONAL_UPGRADE
																																																																																																																																																																																																																																																																																																												: ACTION_STUDYMATE_ZHOUBAGNS
																																																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																																																? ACTION_STUDYMATE_ZHOUBAGNS
																																																																																																																																																																																																																																																																																																																: ACTION_BANG_WEEK_AWARDS
																																																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																																																				? ACTION_BANG_WEEK_AWARDS
																																																																																																																																																																																																																																																																																																																				: ACTION_GET_GANG_BOSS
																																																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																																																								? ACTION_GET_GANG_BOSS
																																																																																																																																																																																																																																																																																																																								: ACTION_CREATE_BOSS_REPORT
																																																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																																																												? ACTION_CREATE_BOSS_REPORT
																																																																																																																																																																																																																																																																																																																												: ACTION_GET_BOSS_BOX
																																																																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																																																																? ACTION_GET_BOSS_BOX
																																																																																																																																																																																																																																																																																																																																: ACTION_GET_COMMODITY_LIST
																																																																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																																																																				? ACTION_GET_COMMODITY_LIST
																																																																																																																																																																																																																																																																																																																																				: ACTION_GET_COMMODITY_DETAIL
																																																																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																																																																								? ACTION_GET_COMMODITY_DETAIL
																																																																																																																																																																																																																																																																																																																																								: ACTION_POST_CRETE_ADDRESS
																																																																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																																																																												? ACTION_POST_CRETE_ADDRESS
																																																																																																																																																																																																																																																																																																																																												: ACTION_POST_BUY_COMMODITY
																																																																																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																																																																																? ACTION_POST_BUY_COMMODITY
																																																																																																																																																																																																																																																																																																																																																: ACTION_GET_COMMODITY_ORDER_LIST
																																																																																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																																																																																				? ACTION_GET_COMMODITY_ORDER_LIST
																																																																																																																																																																																																																																																																																																																																																				: ACTION_GET_TODAY_DUOBAO
																																																																																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																																																																																								? ACTION_GET_TODAY_DUOBAO
																																																																																																																																																																																																																																																																																																																																																								: ACTION_GET_GAME_CENTER_PLAY_COUNT
																																																																																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																																																																																												? ACTION_GET_GAME_CENTER_PLAY_COUNT
																																																																																																																																																																																																																																																																																																																																																												: ACTION_GET_COMMODITY_SECOND_TITLE
																																																																																																																																																																																																																																																																																																																																																														.equals(action)
																																																																																																																																																																																																																																																																																																																																																																? ACTION_GET_COMMODITY_SECOND_TITLE
																																																																																																																																																																																																																																																																																																																																																																: ACTION_GET_HISTORY_MATCH_LIST
																																																																																																																																																																																																																																																																																																																																																																		.equals(action)
																																																																																																																																																																																																																																																																																																																																																																				? ACTION_GET_HISTORY_MATCH_LIST
																																																																																																																																																																																																																																																																																																																																																																				: ACTION_GET_HISTORY_MATCH_GIFT
																																																																																																																																																																																																																																																																																																																																																																						.equals(action)
																																																																																																																																																																																																																																																																																																																																																																								? ACTION_GET_HISTORY_MATCH_GIFT
																																																																																																																																																																																																																																																																																																																																																																								: ACTION_RECEIVE_MATCH_GIFT
																																																																																																																																																																																																																																																																																																																																																																										.equals(action)
																																																																																																																																																																																																																																																																																																																																																																												? ACTION_RECEIVE_MATCH_GIFT
																																																												: super.getActionUrl(action);

	}

}
