/*
 * Collects the integer and string codes that screens pass to one another through intents and
 * request codes, with one static nested class per purpose. Callers write names such as
 * IntentValue.ChatRequestCode.ALBUM instead of bare numbers. Nothing here holds state or runs
 * code; every member is a public static final constant. Each constant has a constant initializer,
 * so Java copies its value into every class that uses it when that class is compiled, and changing
 * a number means recompiling those users too. A number is unique only inside its own nested class,
 * and ChooseFriendsIntentValue reuses numbers even there.
 */
package com.caldario.xixinbase.util;

/**
 * Callers reach the static nested classes through the outer name, which keeps same-named constants
 * such as the two MYSELF values apart.
 */
public class IntentValue {

	/**
	 * 群聊界面三种群的请求码
	 */
	public static class ChatBangpaiGroup {
		/**
		 * Four request codes in one consecutive run from 20010 to 20013, so none of them equals
		 * any ChatRequestCode value, which runs from 1 to 28.
		 */
		public final static int BANGPAILEVLECODE = 20010;
		public final static int QUNMANGECODE = 20011;
		public final static int BANGPAIMANGECODE = 20012;
		public final static int SMALLCLASSMANGECODE = 20013;
	}

	/**
	 * 分享到的类型
	 */
	public static class ShareToType {
		/**
		 * Values run from 0 to 7 with no gaps or repeats, so each share kind maps to exactly one
		 * number.
		 */
		public final static int SHARE_LINK = 0;
		public final static int SHARE_EXPRESSION = 1;
		public final static int SHARE_NO_MATE = 2;

		public final static int FAVORITE_TOPIC = 3;
		public final static int FAVORITE_TOPIC_DEL = 4;

		public final static int TASK = 5;

		public final static int TASK_NO_DEL = 6;

		public final static int INNER_AND_DEL = 7;
	}

	/**
	 *
	 *  退出和拉黑
	 */
	public static class QuitOrDelType {
		/**
		 * QUIT and DEL are 1 and 2, so no value here is 0.
		 */
		public final static int QUIT = 1;
		public final static int DEL = 2;
	}

	/***
	 * 跳转到选择的人的个人信息
	 */
	public static class JumpToChoosePersonInfo {
		/**
		 * Values run from 0 to 5; MYSELF here is 5, the same name and number as
		 * JumpToPersonalInfo.MYSELF, so qualify it with its class.
		 */
		public final static int CHOOSE = 0;
		public final static int RECEIVE = 1;
		public final static int INVITE = 2;
		public final static int RECEIVE_HANDED = 3; // 他人在班级学习的时候接到作业之后打开个人信息界面
		public final static int SAOYISAO = 4; // 扫一扫时点击他人头像调到的个人信息界面
		public final static int MYSELF = 5; // 自己孩子头像点击进入他人信息界面
	}

	/***
	 * 跳转到各种个人信息详情界面时的Key
	 */
	public static class JumpToPersonalInfo {
		/**
		 * Eight person kinds, numbered 0 to 7 without gaps.
		 */
		public final static int STUDENT = 0;// 学生
		public final static int TEACHER = 1;// 老师
		public final static int PARENTS = 2; // 家长
		public final static int FAMILY = 3; // 多人家与学生的好友
		public final static int UNACTIVATE_FAMILY = 4; // 未激活的家长
		public final static int MYSELF = 5; // 自己  激活的家长
		public final static int MATE = 6; // 学伴
		public final static int STUDENT_FAMILY = 7; // 多人家个人信息
	}

	/***
	 * 跳转到搜索界面的Value
	 */
	public static class JumpToSearchValue {
		/**
		 * These are String values rather than ints, so a receiver has to compare them with equals;
		 * each value is a distinct camelCase word.
		 */
		public final static String FROM_ADDRESS_BOOK = "addressBook";// 通讯录进入
		public final static String FROM_CONTACT_FRIENDS = "contactFriends";// 通讯录添加到朋友中
		public final static String FROM_GROUP_MEMBER = "groupMember";// 选择群成员
		public final static String FROM_START_DISCUSSION_GROUP = "startDiscussionGroup";
		public final static String FROM_ADD_GROUP = "addGroup";
		public final static String FROM_LATER = "later";
		public final static String FROM_ADD_PUBLIC_ACCOUNT = "addPublicAccount";
	}

	/***
	 * 跳转到作业
	 */
	public static class EleHomeworkJumpType {
		/**
		 * SEND_TYPE is 0 and CHECK_TYPE is 1, so the numbers do not follow declaration order;
		 * values 0 to 5 are each used once.
		 */
		public final static int CHECK_TYPE = 1;
		public final static int SEND_TYPE = 0;
		public final static int BOOKCASE = 2;
		public final static int SUNSHINE_ENGLISH_PAPER = 3;
		public final static int QR_CODE = 4;
		// 从作业通知来的，布置作业没布置完
		public final static int JUMP_TYPE_DO_WORK_NOTICE = 5;
	}

	/**
	 * Three targets numbered 1 to 3; none of them is 0.
	 */
	public static class JumpToGroupType {
		// 跳转到班级
		public final static int TYPE_SCHOOL = 1;
		public final static int TYPE_CLASS = 2;
		public final static int TYPE_GROUP = 3;
	}

	/**
	 * 好友，群，服务号，未激活共用一个界面，跳入类型
	 */
	public static class DetailInfoOpenType {
		/* 好友，群，服务号，未激活共用一个界面 */
		public final static int NEW_FRIEND = 0x64;
		/**
		 * Both values are written in hex: 0x64 is 100 and 0xc8 is 200 in decimal.
		 */
		public final static int CHAT = 0xc8;
	}



	/**
	 * Five open types, numbered 1 to 5 in declaration order.
	 */
	public static class LaterlyOpenType {
		/*
		 * 从“最近”返回跳到聊天的标识，指跳到聊天界面，不进行操作
		 */
		public final static int LATERLY_OPEN_TYPE_CHAT = 1;
		public final static int LATERLY_OPEN_TYPE_READER_SERVER = 2;
		public final static int LATERLY_OPEN_TYPE_SEARCH_DATA = 3;
		public final static int LATERLY_OPEN_TYPE_SEARCH_LATER_DATA = 4;
		public final static int LATELY_OPEN_TYPE_GROUP_LIST = 5;
	}

	/***
	 * 
	 * 启动选择界面的类型
	 * 
	 */
	public static class SelectFriendIntoTypeValue {
		/**
		 * Ten selection entry types in one consecutive run from 1001 to 1010, so a new entry can
		 * take 1011 without renumbering the others.
		 */
		public final static int SELECT_FRIEND_P1P = 1001;
		public final static int SELECT_FRIEND_CHAT = 1002;
		public final static int SELECT_USER_INFO = 1003;
		public final static int SELECT_USER_CONTEST_INFO = 1004;
		public final static int SELECT_USER_SHARE_LINK = 1005;
		public final static int SELECT_USER_P1P_CONTEST_RESULET = 1006;
		public final static int SELECT_USER_ME_FAVICONS = 1007;
		public final static int SELECT_USER_ME_FILE = 1008;
		public final static int SELECT_USER_START_FIGHT = 1009;
		public final static int SELECT_USER_SHARE_CODE = 1010;
	}

	/***
	 * 
	 * 群发微信给的类型
	 * 
	 */
	public static class MobileBroadCastSendType {
		/**
		 * GROUP is 1 and FRIENDS is 2, declared in reverse numeric order.
		 */
		public final static int SEND_TO_TYPE_FRIENDS = 2;
		public final static int SEND_TO_TYPE_GROUP = 1;
	}

	/**
	 * 组讨论进入目的
	 */
	public static class IntoDiscussionPurpose {
		/**
		 * Eight purposes numbered 1 to 8, with no number repeated.
		 */
		public final static int APPLYDISCUSSION = 1;
		public final static int ADDMEMBERDISCUSSION = 2;
		public final static int SENDMOBILEBROADCAST = 3;

		// 查看亲亲宝贝(孩子)儿位置
		public final static int CHILDRE_LOCATION_DISPLAY_FAMILY = 4;
		// 只是选择好友直接返回
		public final static int SELECT_FRIENDS_AND_SEND_MSG = 5;
		public final static int SELECT_FRIENDS_AND_RETURN = 6;
		// 选择好友及群界面跳到全部班级和已加入的群班级
		public final static int SELECT_FRIENDS_AND_SEND_MORE_MSG = 7;
		// 添加群成员
		public final static int ADD_MEMBER_GROUP = 8;
	}

	/**
	 * 亲亲宝贝状态
	 */
	public static class ParentingSettingType {
		// 是否标记亲亲宝贝
		public final static String PARENTING_SHARE_LOCATION = "PARENTING_SHARE_LOCATION";
		// 是否进行家长守护通知
		public final static String PARENTING_MESSAGE_ISNOTIFY = "PARENTING_MESSAGE_ISNOTIFY";
		// 是否进行家长安心通知
		public final static String PARENTING_MESSAGE_ISWARMMING = "PARENTING_MESSAGE_ISWARMMING";
		// 是否进行位置共享
		public final static String ACTION_SHARE_LOCATION = "ACTION_SHARE_LOCATION";
	}
	
	
	/**
	 * SEND is 0 and READ is 1; the class name starts in lower case and references must match it
	 * exactly.
	 */
	public static class jumpToMyLocationType{

		public final static int SEND_MYLOCATION_TYPE = 0;
		public final static int READ_MYLOCATION_TYPE = 1;

	}

	/**
	 *  卡片类型
	 */
	public static class jumpToChatCardType{

		/**
		 * Card types run from 101 to 106 without gaps.
		 */
		public final static int TYPE_CARD_USER = 101;
		public final static int TYPE_CARD_SUBSCRIBE_NO = 102;
		public final static int TYPE_CARD_GROUP_NO = 103;
		public final static int TYPE_CARD_CLASS_NO = 104;
		public final static int TYPE_CARD_DISCUSS_NO = 105;
		public final static int TYPE_CARD_SERVICE_NO = 106;
	}
	/**
	 * Three entry points numbered 1 to 3.
	 */
	public static class JumpToMoreDetail{
		public final static int TYPE_CLASS_INTO = 1;
		public final static int TYPE_GROUP_INTO = 2;
		public final static int TYPE_CHAT_INTO = 3;
	}

	/**
	 * 跳转到聊天item的type
	 */
	public static class JumpToIntoTpe{
		public final static int TYPE_FAMIAY = 1;
		public final static int TYPE_STUDENT = 2;
	}

	/**
	 * TYPE_NORMAL is 0 and the other three modes follow as 1 to 3.
	 */
	public static class JumpToClass{
		public final static int TYPE_NORMAL = 0;
		public final static int TYPE_CHOOSE_STUDENT = 1;
		public final static int TYPE_ADD_FRIEND = 2;
		public final static int TYPE_SET_MAIN = 3;
	}

	public static class JumpToLateType{
		public final static int JUMP_TO_LATE_DIRECT = 1;
		public final static int JUMP_TO_LATE_WHEN_SEND_MSG= 2;
	}

	/**
	 * Three detail-screen operations numbered 1 to 3.
	 */
	public static class ChatDetailOperation{
		public final static int DEL_FRIEND = 1;
		public final static int CLEAR_SESSION = 2;
		public final static int RENAME_SESSION_NAME = 3;
	}

	public static class ChatRequestCode{
		/**
		 * Request codes form one unbroken run from 1 to 28, so a new code taking 29 keeps every
		 * value here unique.
		 */
		public final static int PHOTOGRAPH = 1;
		public final static int ALBUM = 2;
		public final static int PHOTORESULT = 3;
		public final static int GRAFFRESULT = 4;
		public final static int PATPATRESULT = 5;
		public final static int ANSWERSRESULT = 6;
		public final static int PERSONAN_INFO = 7;
		public final static int FAVORITE=8;
		public final static int SHARE_TO_FRIEND_CYCLE = 9;
		public final static int SEND_CARD_TO_FRIEND = 10;
		public final static int LOCATION_INFO = 11;
		public final static int MSG_NOTIFICATION = 12;
		public final static int SESSION_DETAIL = 13;
		public final static int INTO_CHAT_AND_DEL = 14;
		public final static int INTO_PUBLIC_ACCOUNT_DETIAL = 15;
		public final static int SHARE_TO_FRIEND = 16;
		public final static int RECHARGE_PAIYIPAI = 17;
		public final static int SELECT_FILES = 18;
		public final static int RECORDE_AUDIO = 19;
		public final static int SEND_LUCKY_MONEY = 20;
		public final static int TAKE_LUCKY_MONEY = 21;
		public final static int JIECUO_DATING = 22; // 结束答题
		public final static int CLOSE_VALUE_DEL = 23;// 班级删除
		public final static int INTO_CLASS_INFO_AND_QUIT = 24;// 从班级详细信息中衔接到聊天列表界面的
		public final static int SEND_GRAFF_LUCKY_MONEY = 25;//涂鸦发红包
		public final static int TAKE_GRAFF_LUCKY_MONEY = 26; //请求码
        public final static int RESEND_GRAFF_LUCKY_MONEY = 27;// 重发涂鸦红包
        public final static int RESEND_LUCKY_MONEY = 28; // 重发普通和课堂红包
	}

	public static class ChatIntoTypeValue{
		/**
		 * Values run from 1 to 13 with 6 unused, so the number 6 matches no entry type here.
		 */
		public final static int INTO_TYPE_SESSIONHISTORY = 1;//从声音列表界面进入
		public final static int INTO_TYPE_USERINFO = 2;//从聊天界面进入
		public final static int INTO_TYPE_GROUPINFO = 3;//从群详细信息进入
		public final static int INTO_TYPE_PATPAT = 4;//从摇一摇传过来的
		public final static int INTO_TYPE_NOTIFY = 5;//从系统通知传过来的
		public final static int INTO_TYPE_SCHOOL_BROADCAST = 7;//从校园广播传过来的
		public final static int INTO_TYPE_READ_ACCOUNT = 8;//从公众号列表传过来的
		public final static int INTO_TYPE_CHOOSE_TEACHER = 9;//从选择老师传过来的
        public final static int INTO_TYPE_SERVER_ACCOUNT = 10;//从服务号列表传过来的
		public final static int INTO_TYPE_SESSIONHISTORY_READ_ACCOUNT = 11;//从声音列表界面进入
		public final static int INTO_TYPE_SESSIONHISTORY_SEARCH_MSG = 12;//通过搜索进入的聊天消息
		public final static int INTO_TYPE_CLASS_BROADCAST = 13;//从班级广播列表传过来的
	}

	public static class SchemaCardValue{
		/**
		 * Card schemas run from 0 to 8, plus SCHEMA_DREAM at 10; the number 9 is unused.
		 */
		public final static int SCHEMA_CARD_PERSONAL = 0;
		public final static int SCHEMA_CARD_CLASS = 1;
		public final static int SCHEMA_CARD_GROUP = 2;
		public final static int SCHEMA_CARD_DISCUSS = 3;
		public final static int SCHEMA_CARD_PUBLICNUM = 4;
		public final static int SCHEMA_CARD_VIDEO = 5;
		public final static int SCHEMA_CARD_APP_DOWN = 6;
		public final static int SCHEMA_CARD_JOIN_CLASS = 7;
		public final static int SCHEMA_CARD_ELE_PAPER = 8;
        public final static int SCHEMA_DREAM = 10;
	}

	public static class ChooseRoleIntentValue {
		/**
		 * The numbers 3 and 4 equal AddFriendType.INTENT_TYPE_FAMILY and INTENT_TYPE_CLASS, so the
		 * two classes agree on these values.
		 */
		public final static int INTO_TYPE_FAMILY = 3;
		public final static int INTO_TYPE_CLASS = 4;
	}

	/**
	 * Two families share this class: the TYPE_ values, 0 to 3, and the SEND_TYPE_ values, 1 to 4,
	 * both use 1, 2 and 3, so a number alone does not tell which family it comes from.
	 */
	public static class ChooseFriendsIntentValue{
        // 只有好友
        public final static int TYPE_ONLY_FRIENDS_CAN_CHOOSED_GROUP = 0;
        // 所有好友和群（可选群）（仅点击发送按钮跳转至最近页面、点击门户页面右上角的"+"号）
        public final static int TYPE_FRIENDS_AND_GROUP_CAN_CHOOSED_GROUP = 1;
        /*
         * 所有好友和群（可选群），如果添加的是群，不能回调，只能发送
         * */
        public final static int TYPE_FRIENDS_AND_GROUP_CANNOT_CHOOSED_GROUP = 2;
        // 好友、群组、老师
        public final static int TYPE_FRIENDS_GROUP_TEACHERS_CANNOT_CHOOSED_GROUP = 3;
        // 只是为了发送消息
        public final static int SEND_TYPE_SEND = 2;
        /**
         * SEND_TYPE_BACK is 3, equal to TYPE_FRIENDS_GROUP_TEACHERS_CANNOT_CHOOSED_GROUP.
         */
        public final static int SEND_TYPE_BACK = 3;
        // 跳转至最近页面
        public final static int SEND_TYPE_JUMP_TO_LATE = 1;
		// 选择公众号消息
		public final static int SEND_TYPE_PUBLIC_ACCOUNT = 4;
	}

	/**
	 * Four kinds numbered 1 to 4, in the order friend, group, family, class.
	 */
	public static class AddFriendType {
		// 好友类型
		public final static int INTENT_TYPE_FRIEND = 1;

		// 群组类型
		public final static int INTENT_TYPE_GROUP = 2;

		// 多人家
		public final static int INTENT_TYPE_FAMILY = 3;

		// 班级
		public final static int INTENT_TYPE_CLASS = 4;
	}
	
	/**
	 * 进入好友、群组、服务号、公众号的详细信息界面的操作
	 */
	public static class DetailInfoOperate{
		//添加好友，加入群，加入班级，加入服务号
		public final static int ADD_FRIEND = 0x01;
		/**
		 * Operations run from 0x01 to 0x07 with no gaps; the hex notation gives the same values as
		 * 1 to 7.
		 */
		public final static int DEL_FRIEND = 0x02;
		public final static int ADD_FAMILY = 0x03;
		public final static int DEL_FAMILY = 0x04;
		public final static int ADD_GROUP = 0x05;
		public final static int DEL_GROUP = 0x06;
		public final static int ADD_FRIEND_FAMILY = 0x07;
	}
	
	/**
	 * 删除图片的类型
	 */
	public static class ScanImgDeleteType{
		//信息界面
		public final static int DELETE_MSG = 1;
		//界面
		public final static int DELETE_WEB = 2;
		//选择删除
		public final static int DELETE_SELECT = 3;
		
	}
	/**
	 * Six viewer modes, 1 to 6, each number used once.
	 */
	public static class IntentScanImgTypeValue {
		/**
		 * INTENT_TYPE_SET_BG is 5 and INTENT_TYPE_NO_DELETE is 6, so a receiver can tell them
		 * apart.
		 */
		public final static int INTENT_TYPE_DELETE = 1;
		public final static int INTENT_TYPE_ADD = 2;
		public final static int INTENT_TYPE_NONE = 3;
		public final static int INTENT_TYPE_SAVE_COLLECT = 4;// 保存收藏
		public final static int INTENT_TYPE_SET_BG = 5;// 设置图片背景
		public final static int INTENT_TYPE_NO_DELETE = 6;// 图片查看时，设置图片不能被删除
	}

	/**
	 * 发说说
	 */
	public static class IntentWriteShuoShuoTypeValue {
		public final static int INTENT_TYPE_SEND_IN_CLASS = 1;// 在班里面发说说
		public final static int INTENT_TYPE_SEND_OUT_CLASS = 2;// 在朋友圈
	}


	/**
	 * 关系跳转类型
	 */
	public static class IntentRelationTypeValue {
		/**
		 * 0x01, 0x04 and 0x09 are 1, 4 and 9 in decimal; no two values in this class are equal.
		 */
		public final static int INTENT_TYPE_GROUP = 0x01;
		public final static int INTENT_TYPE_CLASS = 0x04;
		public final static int INTENT_TYPE_FAMILY = 0x09;
		public final static int INTENT_TYPE_CHILDRE = 0xde;// 222 亲亲宝贝
		public final static int INTENT_TYPE_MOBILE = 0x6f;// 111 转发好友
		public final static int INTENT_TYPE_FRIENDS = 0x1bc;// 444 移动或复制
		public final static int INTENT_TYPE_CHILDRE_FAMILY = 0x14d;// 333
		public final static int INTENT_TYPE_CLASS_LIST = 0x22b;// 555
		public final static int INTENT_TYPE_GROUP_LIST = 0x29a;// 666
		public final static int INTENT_TYPE_SCHOOL_LIST = 0x309;// 777
		/**
		 * Declared before the 888 entry, so the list is not in numeric order; INTENT_TYPE_USER, at
		 * 1000, is the highest value.
		 */
		public final static int INTENT_TYPE_SCHOOL_MEMBER = 0x3E7;// 999
		public final static int INTENT_TYPE_GROUP_MANAGER = 0x378;// 888
		public final static int INTENT_TYPE_USER= 0x3E8;// 1000
	}

	/**
	 * 绑定微信，绑定联系人，绑定亲亲宝贝
	 */
	public static class BingdingIntentType{
		/**
		 * Three binding kinds numbered 1 to 3.
		 */
		public final static int INTENT_TYPE_RELATION = 1;
		public final static int INTENT_TYPE_CONTACTS = 2;
		public final static int INTENT_TYPE_SAFETY = 3;
	}

}
