/*
 * Holds the view references shared by friend-circle list rows, plus the integer codes that
 * classify a row by its content type.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import android.widget.TextView;

import com.caldario.xixinbase.modules.friendcircle.widget.MultyPicView;
import com.caldario.xixinbase.modules.friendcircle.widget.PlayVoiceView;
import com.caldario.xixinbase.modules.friendcircle.widget.PublicShareView;

public class ViewHolderBase {

	/*通用的*/
	public static int ITEM_TYPE_COUT = 5;

	public TextView tvContentInfo;
	public TextView tvTextContent;
	public TextView tvSendFail;
	/*通用的*/


	/*共享的*/
	public PublicShareView publicShar;

	/**
	 * 多图控件的
	 */
	public MultyPicView viewMulPic;
	
	/**
	 * 播放语音的控件
	 */
	public PlayVoiceView playVoiceView;
	
	/*共享的*/

	public static class ItemType {
		/**
		 * Marks a row without a resource; it falls outside the 0 to 4 codes that ITEM_TYPE_COUT =
		 * 5 counts.
		 */
		public static final int NONE_RES_TYPE = -1;
		/**
		 * 纯文本
		 */
		public static final int TEXT = 0;

		/**
		 * 图片
		 */
		public static final int IMAGE = 1;

		/**
		 * 语音
		 */
		public static final int VOICE = 2;

		/**
		 * 分享
		 */
		public static final int SHARE = 3;


		/**
		 * 视频
		 */
		public static final int VIDEO = 4;

	}

}
