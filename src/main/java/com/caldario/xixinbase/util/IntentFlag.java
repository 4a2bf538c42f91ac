/*
 * Gathers the string constants and int codes that screens and helpers share, so one screen's write
 * and another's read use the same literal. Nested static classes group them by feature: topics,
 * chat, sharing, friend picking, dynamics and more. Some groups pair a String key with the int
 * codes meant to go under that key. Nothing here holds state or runs code. Every member is a
 * static final String or int set from a literal, so it is a compile-time constant that javac
 * copies into each class that uses it; changing a value takes effect only after those classes are
 * rebuilt.
 */
package com.caldario.xixinbase.util;

/**
 * All members are static, so an instance carries nothing; members are reached as IntentFlag.NAME
 * or IntentFlag.Group.NAME.
 */
public class IntentFlag {

	/**
	 * ID and ID2 have different values, so a caller can pass two ids side by side without one
	 * replacing the other.
	 */
	public static final String INTENT_FLAG_ID = "INTENT_FLAG_ID";
	public static final String INTENT_FLAG_ID2 = "INTENT_FLAG_ID2";
	public static final String INTENT_FLAG_COUNT = "INTENT_FLAG_COUNT";
	public static final String INTENT_FLAG_NAME = "INTENT_FLAG_NAME";
	public static final String INTENT_FLAG_OBJ = "INTENT_FLAG_OBJ";
	public static final String INTENT_FLAG_INFO_OBJ = "INTENT_FLAG_INFO_OBJ";
	public static final String INTENT_FLAG_SAHRE_INFO_OBJ = "INTENT_FLAG_SAHRE_INFO_OBJ";
	public static final String INTENT_FLAG_AVATAR = "INTENT_FLAG_AVATAR";
	public static final String INTENT_FLAG_CONTEST_DETAIL = "INTENT_FLAG_CONTEST_DETAIL";
	public static final String INTENT_FLAG_CONTEST_SUMBIT = "INTENT_FLAG_CONTEST_SUMBIT";

	// 根据不同的场景传入不同的object
	public static final String INTENT_FLAG_OBJ_OTHER = "INTENT_FLAG_OBJ_OTHER";

	// object list
	public static final String INTENT_FLAG_OBJ_LIST = "INTENT_FLAG_OBJ_LIST";
	/**
	 * Holds int list data under its own string, so it never meets the object list kept under
	 * INTENT_FLAG_OBJ_LIST.
	 */
	public static final String INTENT_FLAG_LIST_INT = "INTENT_FLAG_LIST_INT";

	// 已经跟学生关联过的objlist
	public static final String INTENT_FLAG_OBJ_EXITS_LIST = "INTENT_FLAG_OBJ_EXITS_LIST";

	// 被选中的objlist
	public static final String INTENT_FLAG_OBJ_CHECKED_LIST = "INTENT_FLAG_OBJ_CHECKED_LIST";

	public static final String INTENT_FLAG_INDEX = "INTENT_FLAG_INDEX";
	public static final String INTENT_FLAG_PATH = "INTENT_FLAG_PATH";
	public static final String INTENT_FLAG_CONTENT = "INTENT_FLAG_CONTENT";
	public static final String INTENT_FLAG_CONTENT_DURATION = "INTENT_FLAG_PATH_DURATION";
	public static final String INTENT_FLAG_CONTENT_TYPE = "INTENT_FLAG_PATH_TYPE";
	public static final String INTENT_FLAG_CONTENT_FROM = "INTENT_FLAG_CONTENT_FROM";
	public static final String INTENT_FLAG_BOOLEAN = "INTENT_FLAG_BOOLEAN";
	public static final String INTENT_FLAG_TYPE = "INTENT_FLAG_TYPE";

	// 返回产品类型
	public static final String INTENT_FLAG_PRODUCT = "INTENT_FLAG_PRODUCT";
	// home页不同的角色进入的标志
	public static final String INTENT_FLAG_ROLE = "INTENT_FLAG_ROLE";

	// 讨论组头像
	public static final String INTENT_FLAG_USER_INFO = "INTENT_FLAG_USER_INFO";

	public static final String INTENT_FLAG_ACTION = "INTENT_FLAG_ACTION";

	/**
	 * The value is lowercase user_id, while StudyFlag.FLAG_USER_ID is USER_ID; string equality is
	 * case-sensitive, so the two are separate keys and cannot stand in for each other.
	 */
	public static final String USER_ID = "user_id";
	public static final String MY_HIGH_SCORE = "MY_HIGH_SCORE";

	/** 放映厅,魅力值travel */
	public static final String CONTEST_ID = "CONTEST_ID";
	public static final String CONTEST_DETAIL = "CONTEST_DETAIL";
	public static final String CONTEST_TOTAL_NUM = "CONTEST_TOTAL_NUM";

	/** 校园圈分类ID */
	public static final String INTENT_INTELLGENCE_GUID = "INTENT_INTELLGENCE_GUID";
	// 爱学习跳转到爱兴趣
	public static final String INTENT_INTEREST_GUID = "INTENT_INTEREST_GUID";

	// 邀请类型 --- (add friends)
	public static final String ADD_FRIEND_TYPE = "add_friend_type";

	public static final String TOPIC_MSG_PAGE_ITEM = "topic_msg_page_item";

	// 红动发帖
	public static final String HONG_DONG_WRITE_TOPIC = "hong_dong_write_topic";
	// 免打扰标志位
	public static final String REMIND = "REMIND";
	
	//已读是否提醒
	public static final String SHARED_PREP_REMIND = "SHARED_PREP_REMIND";
	//群组个数标志
	public static final String INTENT_FLAG_AND_ME_RELATED_COUNT = "INTENT_FLAG_AND_ME_RELATED_COUNT";

	/** 群组跳转类型配置类 */
	public static final String JUMP_TO_GROUP_TYPE = "jump_to_group_type";
	// 全服禁言的键值
	public static final String FORBID_SPEAK_CONFIG = "forbid_speak_config";
	public static final String NIGHT_MODE_NUM = "night_mode";

	public static final String CLEARTYPE = "CLEARTYPE";

	public static final String LODE_DATE_TYPE = "DISCUSSION_LODE_DATE_TYPE";
	public static final String INTENT_FLAG_JUMP_TYPE = "INTENT_FLAG_JUMP_TYPE";

	/** 是否显示评论人的姓名 **/
	public static final String IS_SHOW_DISSCU_NAME = "isShowDisscuName";
	// 挑战赛带排名的实体类
	public static final String INTENT_FLAG_ARENA_DATA = "intent_flag_arena_data";

	public static final String WRITE_TOPIC_TYPE = "write_topic_type";
	public static final String INTENT_FLAG_TOPIC_NAME = "INTENT_FLAG_TOPIC_NAME";

	/**
	 * CREATE_ZHUAN_KAN_TYPE takes the codes CREATE_ZHUAN_KAN or UPDATE_ZHUAN_KAN, and
	 * ZHUAN_KAN_LIST_TYPE takes the two LIST_TYPE codes. Both pairs use 0 and 1, so a bare int
	 * does not show which key it came from.
	 */
	public static class ZhuanKanFlag {
		public static final String CREATE_ZHUAN_KAN_TYPE = "create_zhuan_kan_type";
		public static final int CREATE_ZHUAN_KAN = 0;
		public static final int UPDATE_ZHUAN_KAN = 1;
		/**
		 * Same string as TopicFlag.ZHUAN_KAN_DATA, so a value put under one constant is found
		 * under the other.
		 */
		public static final String ZHUAN_KAN_DATA = "zhuan_kan_data";
		public static final String ZHUAN_KAN_LIST_TYPE = "zhuan_kan_list_type";
		public static final int ZHUAN_KAN_LIST_TYPE_DEFAULT = 0;
		public static final int ZHUAN_KAN_LIST_TYPE_EDIT = 1;
	}
	
	/**
	 * Codes run 0 through 13 with no gaps or repeats inside this class. A new code needs a value
	 * outside that range to stay distinct. The same numbers recur in CreateTaskType and in
	 * TopicFlag, so compare only against constants from the group that matches the key being read.
	 */
	public static class WriteTopicType {
		public static final int DEFAULT_TYPE = 0; // 默认发贴
		public static final int DISCUSS_TYPE = 1; // 发帖-讨论
		public static final int SHARE_TYPE = 2; // 发帖-分享
		public static final int SMALL_CLASS_TYPE = 3; // 发帖-小班
		public static final int DRAFTS_TYPE = 4; // 草稿箱
		public static final int SMALL_CLASS_POST_TYPE = 5; // 小班帖子
		public static final int SMALL_CLASS_DRAFTS_TYPE = 6; // 小班帖子的草稿箱
		public static final int ZHUAN_KAN_TYPE = 7; // 发帖-专刊
		public static final int WAI_LIAN_TYPE = 8; // 发帖-歪脸运动
		public static final int AUDIO_TYPE = 9; // 发帖-录音
		public static final int RESULT_TYPE = 10; // 发帖-结果
		public static final int video_TYPE = 11; // 发帖-视频
		public static final int EDIT_POST_TYPE = 12; // 编辑帖子
		public static final int DREAM_TASK_TYPE = 13; // 牵动力任务
	}

	// 打开小班页面的类型 0代表默认进入小班首页 1。小班我的讨论  2.老师布置的作业99
	public static final String SMALL_CLASS_OR_ZHUAN_KAN_TYPE = "small_class_or_zhuan_kan_type";

	// 唯一的faceId
	public static final String INTENT_FLAG_CHONG_WU_ID = "intent_flag_chong_wu_id";

	public static final String INTENT_FLAG_CARD_PK_TYPE = "intent_flag_card_pk_type";

	// 过群审批时传的群ID
	public static final String INTENT_FLAG_DISCUSS_ID = "intent_flag_discuss_id";

	// 过群审批时传入不同的类型 查看同意通过等操作
	public static final String APPLY_OR_ADD_DISCUSSION = "APPLY_OR_ADD_DISCUSSION";

	/** 里程碑flag */
	public static final String INTENT_FLAG_AWARD_TYPE = "intent_flag_award_type";

	/** 校园圈中发全班 内容回来的状态 */
	public static final String LOCATION_USER_IDS = "LOCATION_USER_IDS";

	/**
	 * Holds codes 0 to 2. DEFAULT_TYPE here and WriteTopicType.DEFAULT_TYPE are both 0 and share a
	 * simple name, so write the owning class in full at each use to keep them apart.
	 */
	public static class CreateTaskType {
		public static final int DEFAULT_TYPE = 0;
		public static final int ZHI_CHI_TA_TYPE = 1;
		public static final int XUE_BAN_TYPE = 2;
	}

	/**
	 * Mixes string keys with int codes. SMALL_CLASS_TYPE_ALL and SMALL_CLASS_TYPE_MY are 0 and 1,
	 * the UPDATETYPE codes are 1 and 2, and the DISCUSS_CLASSIFY codes are 3 and 4. Each set is
	 * meant for its own key, not for comparison across sets.
	 */
	public static class TopicFlag {
		public static final String ARG_TOPIC_TYPE = "topic_type";
		public static final String ARG_POSITION = "position";
		public static final String ARG_STUDENT_ID = "studentId";
		public static final String ARG_USER_INFO = "userInfo";
		public static final String TOPIC_DATA = "topic_data";
		public static final String DUOBAO_DATA = "duobao_data";
		public static final String CHOOSE_DISCUSS_LIST = "choose_discuss_list";
		public static final String CHOOSE_DISCUSS_TAG_LIST = "choose_discuss_tag_list";
		public static final String DISCUSS_DATA = "discuss_data";
		public static final String SHARE_DATA = "share_data";
		public static final String SMALL_CLASS_DATA = "small_class_data";
		public static final String JUMP_TO_SMALL_CLASS_ALL = "jump_to_small_class_all";
		public static final String CHOOSE_TOPIC_POST_LINK = "choose_topic_post_link";
		public static final int SMALL_CLASS_TYPE_ALL = 0;
		public static final int SMALL_CLASS_TYPE_MY = 1;
		public static final String TOPIC_POST_TYPE = "topic_post_type";
		public static final String TOPIC_POST_DATA = "topic_post_data";
		public static final String TOPIC_POST_UPDATE_TYPE = "topic_post_update_type";
		public static final String TOPIC_POST_FAVORITES = "topic_post_favorites";
		public static final String TOPIC_CREATE_DREAM_TASK = "topic_create_dream_task";
		/**
		 * The update codes start at 1, so a 0 read back matches neither delete nor update. A check
		 * against these two falls through for 0.
		 */
		public static final int UPDATETYPE_DELETE = 1;
		public static final int UPDATETYPE_UPDATE = 2;
		public static final String TOPIC_POST_LEADER = "topic_post_leader";
		public static final String TOPIC_POST_ADMIN = "topic_post_admin";
		public static final String TOPIC_POST_IS_RECOMMEND = "topic_post_is_recommend";
		public static final String TOPIC_POST_NEED_UPDATE = "topic_post_need_update";
		public static final String WEI_XIN_TASK_DATA = "wei_xin_task_data";
		public static final String ZHUAN_KAN_TASK_DATA = "zhuan_kan_task_data";
		public static final String ZHUAN_KAN_CHALLENGE_DATA = "zhuan_kan_challenge_data";
		public static final String DISCUSS_CLASSIFY_TYPE = "discuss_classify_type";
		/**
		 * 3 and 4 stay clear of 0 and 1, the small-class codes in this class, though the two sets
		 * belong to different keys.
		 */
		public static final int DISCUSS_CLASSIFY_TYPE_MY = 3; // 我的讨论
		public static final int DISCUSS_CLASSIFY_TYPE_OTHER = 4; // 他的讨论
		/**
		 * Unlike the snake_case key names around it, this is a fixed identifier value. It must be
		 * copied exactly, character for character, wherever it is used.
		 */
		public static final String DISCUSS_RESULTS_ID = "589d7bb6fbc4402a000a163c";
		public static final String SETTING_COPYRIGHT_TYP = "setting_copyright_typ";
		public static final String TOPIC_DISCUSS_TYPE = "topic_discuss_type";
		public static final String TOPIC_DISCUSS_PIC_LIST = "topic_discuss_pic_list";
		public static final String DECORATION_DATA = "decoration_data";
		public static final String CHOOSE_DISCUSS_IS_SHOW_NEXT = "choose_discuss_list";
		public static final String RUNKING_ITEM_PAGE = "runking_item_page";
		/**
		 * Equal to ZhuanKanFlag.ZHUAN_KAN_DATA, so callers may use either constant and reach the
		 * same entry.
		 */
		public static final String ZHUAN_KAN_DATA = "zhuan_kan_data";
		public static final String ZHUAN_KAN_AI_XIN_DATA = "zhuan_kan_ai_xin_data";
		/** 校园圈专刊 --小说ID **/
		public static final String ZHUANKAN_NOVEL_ID = "zhuankan_novel_id";
		
	}

	public static class ComplainFlag {
		public static final String COMPLAIN_MSG = "complain_msg";
	}

	public static class StudyFlag {
		/**
		 * Shares the string position with TopicFlag.ARG_POSITION, so the two constants can be used
		 * interchangeably.
		 */
		public static final String ARG_POSITION = "position";
		public static final String ARG_STUDY_TYPE = "study_type";
		public static final String ARG_STUDY_OBJ = "study_obj";

		public static final String FLAG_HOMEWORK_ATTACHMENT_INDEX = "SELECTED";
		public static final String FLAG_HOMEWORK_COMMENT = "COMMENT";
		public static final String FLAG_HOMEWORK_ID = "HOMEWORK_ID";
		/**
		 * Uppercase USER_ID, distinct from the top-level USER_ID, whose value is user_id.
		 */
		public static final String FLAG_USER_ID = "USER_ID";
	}

	public static class JumpToSearchFlag {
		/**
		 * The value has a capital T in jump_Type. A lookup written as all-lowercase jump_type
		 * would be a different key.
		 */
		public static final String FLAG_JUMP_TYPE = "jump_Type";
		public static final String FLAG_JUMP_FROM = "jump_from";
		public static final String FLAG_CLASS_ID = "class_id";
		/**
		 * Differs from ClassInfoFlag's classId and other keys in this group. All four keys here
		 * use snake_case.
		 */
		public static final String FLAG_QUN_TYPE = "qun_type";// 群聊分类标志

	}

	public static class ChatFlag {
		/**
		 * Every ChatFlag value begins with an underscore, which is part of the key. A literal
		 * written without it does not match.
		 */
		public static final String FLAG_CONTENT_TYPE = "_content_type";
		public static final String FLAG_SESSION_TYPE = "_session_type";
		public static final String FLAG_USER_OBJECT = "_object";
		public static final String FLAG_MSG_OBJECT = "_msg_object";
		public static final String FLAG_GROUP_TYPE = "_group_type";
		public static final String FLAG_INTO_TYPE = "_into_type";
		/** 是否跳转到最下面 */
		public static final String FLAG_JUMP_TO_LATE = "_jump_to_late";
		public static final String FLAG_ORDER_NO = "_order_no";
		public static final String FLAG_FAVORITE = "_favorite";
	}

	/**
	 * Share.TYPE is the plain string type. Its content keys sit one level deeper, as
	 * IntentFlag.Share.Constant.PIC_URL and so on.
	 */
	public static class Share {
		public static final String TYPE = "type";

		public static class Constant {
			public static final String PIC_URL = "pic_url";
			public static final String TEXT_CONTENT = "text_content";
			public static final String MEDIA_LOCAL_URL = "media_url";
			/**
			 * MEDIA_TIME and MEDIA_SIZE are separate from MediaFlag.MEDIA_DURATION and MEDIA_PATH.
			 * Share data and media data therefore use separate keys for length and location.
			 */
			public static final String MEDIA_TIME = "media_time";
			public static final String MEDIA_SIZE = "media_size";
		}
	}

	public static class ShareFlag {
		/**
		 * Plain lowercase words. Like Share.TYPE, they share no prefix with other groups, so a
		 * search by value may find unrelated uses.
		 */
		public static final String PUBLIC_ACCOUNT = "public_account";
		public static final String ARTICLE = "article";
	}

	public static class MediaFlag {
		/**
		 * media_path and media_duration differ from the top-level INTENT_FLAG_PATH and
		 * INTENT_FLAG_CONTENT_DURATION values, so both sets can be used together without
		 * colliding.
		 */
		public static final String MEDIA_PATH = "media_path";
		public static final String MEDIA_DURATION = "media_duration";
	}

	public static class ChooseSchoolFlag {
		public static final String INTENT_FLAG_SCHOOL = "INTENT_FLAG_CITY";

		/**
		 * PERIOD and PERIOD_NAME keep an id and its display name under separate keys.
		 */
		public static final String INTENT_FLAG_PERIOD = "INTENT_FLAG_PERIOD";
		public static final String INTENT_FLAG_PERIOD_NAME = "INTENT_FLAG_PERIOD_NAME";
	}

	public static class ChooseFriendsFlag {
		public static final String INTENT_FLAG_CHOOSE_FRIENDS = "INTENT_FLAG_CHOOSE_FRIENDS";
		/**
		 * Starts with an underscore, like the ChatFlag keys, but the full string _MSG_DATA is
		 * unlike any of theirs.
		 */
		public static final String INTENT_STRING_MSG_DATA = "_MSG_DATA";
		public static final String AFTER_SEND_TYPE = "after_send_type";
		public static final String HAS_CHOOSE_TEA_RECYCLED = "HAS_CHOOSE_TEA_RECYCLED";
		/** 屏蔽类型 0:默认无屏蔽，1:指定人屏蔽，2:指定人可用 3.小班屏蔽 */
		public static final String HIDE_ID = "hide_id";
		public static final String HIDE_TYPE = "hide_type";
		public static final String SHOW_TYPE = "show_type";
	}

	public static class ClassInfoFlag {
		public static final String INTENT_FLAG_CLSNAME = "INTENT_FLAG_CLSNAME";
		/**
		 * The short value chat is one plain word, so an exact match is needed and no prefix is
		 * implied.
		 */
		public static final String INTENT_FLAG_ISCHAT = "chat";
		public static final String INTENT_FLAG_VAL = "INTENT_FLAG_VAL";
		/**
		 * type的值
		 * 11:讨论组(带上userId),12:系统消息(带上类型),13:好友申请消息,14:免审批创建讨论组
		 * ,15:创建讨论组和临时会话类型
		 */
		public static final String INTENT_FLAG_GROUP_TYPE = "INTENT_FLAG_GROUP_TYPE";
		public static final String INTENT_FLAG_AVATOR = "INTENT_FLAG_AVATOR";
		/**
		 * The camelCase classId differs from JumpToSearchFlag.FLAG_CLASS_ID (class_id); the two
		 * are separate keys.
		 */
		public static final String INTENT_FLAG_CLASSID = "classId";
	}

	// 动态相关
	public static class DynamicFlag {
		/**
		 * The DYNAMIC_ keys share the dynamic_ prefix. Their value suffixes keep the camelCase of
		 * the fields they name, such as dynamic_photoCount and dynamic_albumId.
		 */
		public static final String DYNAMIC_NAME = "dynamic_name";
		public static final String DYNAMIC_DATE = "dynamic_date";
		public static final String DYNAMIC_BODY = "dynamic_body";
		public static final String DYNAMIC_PHOTOCOUNT = "dynamic_photoCount";
		public static final String DYNAMIC_BODYCONTENT = "dynamic_bodyContent";
		public static final String DYNAMIC_HEADURL = "dynamic_headurl";
		public static final String DYNAMIC_USERID = "dynamic_userId";
		public static final String DYNAMIC_ALBUMID = "dynamic_albumId";

		public static final String DYNAMIC_DYNAMIC = "dynamic_dynamic";
		//草稿迁移
		public static final String DRAFT_BOX_MIGRATION = "draft_box_migration";
		// 用来判定写日记要进第一步还是第二步
		public static final String WRITE_FIRST = "write_first";
		// 用来判定发动态以点击牵动力进来还是点击牵动力圈写动态进来
		public static final String CREATE_DREAM_GET_CARD_FIRST = "create_dream_get_card_first";
	}

}
