/*
 * Holds the absolute endpoint URLs for the friend circle, topics, covers and class circle updates,
 * each built by appending a path to HOST inherited from TPAction. getActionUrl overrides the
 * TPAction lookup. It compares the passed string against each known URL in turn and returns that
 * same URL, so a caller passing a full URL learns whether this class recognises it.
 */
package com.caldario.xixinbase.modules.friendcircle.net;

import com.caldario.xixinbase.util.TPAction;

public class FriendCircleAction extends TPAction {

	/**
	 * Topic endpoints sit under the v2 path rather than under friendscircle.
	 */
	public static final String ACTION_GET_TOPIC = HOST + "/v2/t/topics";
	public static final String ACTION_GET_TOPIC_LIST = HOST + "/v2/ht/topics";

	public static final String ACTION_FRIENDS_CIRCLE_QUERY_NEW_MSG = HOST
			+ "/friendscircle/querynewmsg";
	public static final String ACTION_FRIENDS_CIRCLE_GET_NEW_MSG = HOST
			+ "/friendscircle/getnewmsg";
	public static final String ACTION_FRIENDS_CIRCLE_GET_OLD_MSG = HOST
			+ "/friendscircle/getoldmsg";
	public static final String ACTION_FRIENDS_CIRCLE_GET_RESP_MSG = HOST
			+ "/friendscircle/getrespmsg";
	public static final String ACTION_FRIENDS_CIRCLE_GET_USER_NEW_MSG = HOST
			+ "/friendscircle/getusernewmsg";
	public static final String ACTION_FRIENDS_CIRCLE_GET_USER_OLD_MSG = HOST
			+ "/friendscircle/getuseroldmsg";

	public static final String ACTION_FRIENDS_CIRCLE_PRAISE_COVER = HOST
			+ "/friendscircle/praisecover";
	public static final String ACTION_FRIENDS_CIRCLE_SEND_MSG = HOST
			+ "/friendscircle/sendmsg";
	public static final String ACTION_FRIENDS_CIRCLE_SEND_COMMENT = HOST
			+ "/friendscircle/sendcomment";
	public static final String ACTION_FRIENDS_CIRCLE_SEND_PRAISE = HOST
			+ "/friendscircle/sendpraise";
	public static final String ACTION_FRIENDS_CIRCLE_DEL_MSG = HOST
			+ "/friendscircle/delmsg";
	public static final String ACTION_FRIENDS_CIRCLE_COMPLAIN = HOST
			+ "/friendscircle/complain";
	public static final String ACTION_FRIENDS_CIRCLE_CREATE_GROUP = HOST
			+ "/friendscircle/creategroup";
	public static final String ACTION_FRIENDS_CIRCLE_DEL_GROUP = HOST
			+ "/friendscircle/delgroup";
	public static final String ACTION_FRIENDS_CIRCLE_BLACK_LIST = HOST
			+ "/friendscircle/blacklist";
	public static final String ACTION_FRIENDS_CIRCLE_SHIED_LIST = HOST
			+ "/friendscircle/shiedlist";
	public static final String ACTION_FRIENDS_CIRCLE_STRANGER_SWITCH = HOST
			+ "/friendscircle/strangerswitch";

	/**
	 * Cover endpoints, matched by getActionUrl like the others.
	 */
	public static final String ACTION_SET_COVET = HOST
			+ "/friendscircle/setcover";
	public static final String ACTION_GET_COVET = HOST
			+ "/friendscircle/getcover";

	/**
	 * Class circle update endpoint, also under v2; it is the last one getActionUrl checks.
	 */
	public static final String ACTION__GET_CLASS_CIRCLE_UPDATE_MSG = HOST + "/v2/t/new";

	/**
	 * Matching uses equals on the full string, so the action must be exactly one of the constants
	 * declared here or the one literal below; a trailing slash, another host or a relative path
	 * falls through. For example, passing HOST + "/friendscircle/sendmsg" matches and returns
	 * ACTION_FRIENDS_CIRCLE_SEND_MSG. Each branch returns a value equal to its own test, so the
	 * order of checks does not change the result. A null action matches nothing, because equals is
	 * called on the constant rather than on the argument, so the method returns null instead of
	 * throwing.
	 */
	@Override
	public String getActionUrl(String action) {
		if (ACTION_FRIENDS_CIRCLE_QUERY_NEW_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_QUERY_NEW_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_GET_NEW_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_GET_NEW_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_GET_OLD_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_GET_OLD_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_GET_RESP_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_GET_RESP_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_GET_USER_NEW_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_GET_USER_NEW_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_GET_USER_OLD_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_GET_USER_OLD_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_PRAISE_COVER.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_PRAISE_COVER;
		}
		if (ACTION_FRIENDS_CIRCLE_SEND_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_SEND_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_SEND_COMMENT.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_SEND_COMMENT;
		}
		if (ACTION_FRIENDS_CIRCLE_SEND_PRAISE.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_SEND_PRAISE;
		}
		if (ACTION_FRIENDS_CIRCLE_DEL_MSG.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_DEL_MSG;
		}
		if (ACTION_FRIENDS_CIRCLE_COMPLAIN.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_COMPLAIN;
		}
		if (ACTION_FRIENDS_CIRCLE_CREATE_GROUP.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_CREATE_GROUP;
		}
		if (ACTION_FRIENDS_CIRCLE_DEL_GROUP.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_DEL_GROUP;
		}
		if (ACTION_FRIENDS_CIRCLE_BLACK_LIST.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_BLACK_LIST;
		}
		if (ACTION_FRIENDS_CIRCLE_SHIED_LIST.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_SHIED_LIST;
		}
		if (ACTION_FRIENDS_CIRCLE_STRANGER_SWITCH.equals(action)) {
			return ACTION_FRIENDS_CIRCLE_STRANGER_SWITCH;
		}
		// This endpoint is matched as a fixed literal rather than built from HOST, so it does not
		// change when HOST does.
		if ("http://203.0.113.18:8011/getserverroom".equals(action)) {
			return "http://203.0.113.18:8011/getserverroom";
		}
		if (ACTION_GET_TOPIC_LIST.equals(action)) {
			return ACTION_GET_TOPIC_LIST;
		}
		if (ACTION_GET_TOPIC.equals(action)) {
			return ACTION_GET_TOPIC;
		}
		if (ACTION_SET_COVET.equals(action)) {
			return ACTION_SET_COVET;
		}
		if (ACTION_GET_COVET.equals(action)) {
			return ACTION_GET_COVET;
		}
		if (ACTION__GET_CLASS_CIRCLE_UPDATE_MSG.equals(action)) {
			return ACTION__GET_CLASS_CIRCLE_UPDATE_MSG;
		}

		// Null tells the caller that the string is not one of the endpoints known here.
		return null;
	}

}
