/*
 * Holds the server endpoints for posts, comments, likes and topics, each made by appending a path
 * to the inherited HOST, and maps an action value back to its URL. The helpers in
 * TPRequestUtilShuoShuo store one of these constants under the "action" key and this class's name
 * under "REQUEST_MODULES", and getActionUrl recognizes exactly these eleven values.
 */
package com.caldario.xixinbase.modules.friendcircle.before.net;

import com.caldario.xixinbase.util.TPAction;

public class ShuoShuoAction extends TPAction {
	/**
	 * Post-list endpoint requested by getShuoShuoList, which adds the optional filter, fid and
	 * time parameters.
	 */
	public static final String ACTION_GET_SHUOSHUO = HOST + "/v2/t/list";

	/**
	 * 根据话题id、话题名加载动态
	 */
	public static final String ACTION_GET_TOPIC = HOST + "/v2/t/topics";

	/**
	 * 获取热门话题
	 */
	public static final String ACTION_GET_TOPIC_LIST = HOST + "/v2/ht/topics";

	/**
	 * Text-only publishing endpoint used by publishShuoShuoWithText; the two picture variants
	 * below are separate paths with their own parameters.
	 */
	public static final String ACTION_PUBLISH_SHUOSHUO = HOST + "/v2/t/add";

	/**
	 * 发表带图片的动态
	 */
	public static final String ACTION_PUBLISH_SHUOSHUO_PIC = HOST
			+ "/v2/t/add_pic";

	/**
	 * 发表带图片的动态
	 */
	public static final String ACTION_PUBLISH_SHUOSHUO_WITH_PIC = HOST
			+ "/v2/t/add_pic_url";

	/**
	 * 获取评论
	 */
	public static final String ACTION_GET_SHUOSHUO_COMMENT = HOST
			+ "/v2/t/re_list";

	/**
	 * 删除动态
	 */
	public static final String ACTION_DEL_SHUOSHUO = HOST + "/v2/t/del";
	/**
	 * 转发动态
	 */
	public static final String ACTION_REDICT_SHUOSHUO = HOST + "/v2/t/re_add";
	/**
	 * 回复动态
	 */
	public static final String ACTION_REPLAY_SHUOSHUO = HOST + "/v2/t/comment";
	/**
	 * 赞说说
	 */
	public static final String ACTION_ZAN_SHUOSHUO = HOST + "/v2/t/setlike";

	@Override
	public String getActionUrl(String action) {
		// Each branch returns the constant it was compared with, so a known action comes back
		// unchanged: passing ACTION_DEL_SHUOSHUO returns HOST + "/v2/t/del". Because equals is
		// called on the constant, a null action matches no branch.
		if (ACTION_ZAN_SHUOSHUO.equals(action)) {
			return ACTION_ZAN_SHUOSHUO;
		} else if (ACTION_PUBLISH_SHUOSHUO_PIC.equals(action)) {
			return ACTION_PUBLISH_SHUOSHUO_PIC;
		} else if (ACTION_REPLAY_SHUOSHUO.equals(action)) {
			return ACTION_REPLAY_SHUOSHUO;
		} else if (ACTION_REDICT_SHUOSHUO.equals(action)) {
			return ACTION_REDICT_SHUOSHUO;
		} else if (ACTION_DEL_SHUOSHUO.equals(action)) {
			return ACTION_DEL_SHUOSHUO;
		} else if (ACTION_GET_SHUOSHUO.equals(action)) {
			return ACTION_GET_SHUOSHUO;
		} else if (ACTION_PUBLISH_SHUOSHUO.equals(action)) {
			return ACTION_PUBLISH_SHUOSHUO;
		} else if (ACTION_PUBLISH_SHUOSHUO_WITH_PIC.equals(action)) {
			return ACTION_PUBLISH_SHUOSHUO_WITH_PIC;
		} else if (ACTION_GET_SHUOSHUO_COMMENT.equals(action)) {
			return ACTION_GET_SHUOSHUO_COMMENT;
		} else if (ACTION_GET_TOPIC_LIST.equals(action)) {
			return ACTION_GET_TOPIC_LIST;
		} else if (ACTION_GET_TOPIC.equals(action)) {
			return ACTION_GET_TOPIC;
		}
		// Any value that is not one of this class's URLs, null included, is resolved by TPAction
		// instead.
		return super.getActionUrl(action);
	}

}
