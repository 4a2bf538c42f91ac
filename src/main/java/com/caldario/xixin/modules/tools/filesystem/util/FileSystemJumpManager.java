/*
 * Static helpers that open the file-system screens: each builds its Intent with the inherited
 * getBaseIntent from toType, the calling context and the target activity class, attaches
 * string-keyed extras, and starts it. The receiving activities read the same extra keys, so a
 * renamed key has to change on both sides. The storage and file-group jumps use
 * startActivityForResult, so their outcome comes back to the caller's onActivityResult under the
 * given requestCode; the other jumps expect no result.
 */
package com.caldario.xixin.modules.tools.filesystem.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldario.xixin.modules.tools.filesystem.ui.FileActivityGroup;
import com.caldario.xixin.modules.tools.filesystem.ui.FileDetailInfoActivity;
import com.caldario.xixin.modules.tools.filesystem.ui.LaterFileActivity;
import com.caldario.xixin.modules.tools.filesystem.ui.LocalFileActivity;
import com.caldario.xixin.modules.tools.filesystem.ui.MyFileActivity;
import com.caldario.xixin.modules.tools.filesystem.ui.StorageActivity;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

public class FileSystemJumpManager extends ActivityJumpManager {
	
	/**  我的文件 跳转方法 **/
	public static void jumpToMyFile(Activity act,int toType, int dataFromType, boolean pathType) {
		Intent mIntent = getBaseIntent(toType, act, MyFileActivity.class);
		// Every jump except jumpToFileGroup passes its source type under INTENT_FLAG_JUMP_TYPE.
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", dataFromType);
		mIntent.putExtra("INTENT_FLAG_PATH_TYPE", pathType);
		act.startActivity(mIntent);
	}
	
	/**  后续文件 跳转方法 **/
	public static void jumpToLaterFile(Activity act,int toType, int dataFromType) {
		Intent mIntent = getBaseIntent(toType, act, LaterFileActivity.class);
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", dataFromType);
		act.startActivity(mIntent);
	}
	
	/**  本地文件 跳转方法 **/
	public static void jumpToLocalFile(Activity act,int toType, int dataFromType) {
		Intent mIntent = getBaseIntent(toType, act, LocalFileActivity.class);
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", dataFromType);
		act.startActivity(mIntent);
	}
	
	/**  存储文件 跳转方法 **/
	public static void jumpToStorage(Activity act,int toType, int dataFromType, int topicName, String path, int requestCode) {
		// topicName and path travel with the jump type, and requestCode lets the caller tell this
		// result apart from others it receives.
		Intent mIntent = getBaseIntent(toType, act, StorageActivity.class);
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", dataFromType);
		mIntent.putExtra("INTENT_FLAG_TOPIC_NAME", topicName);
		mIntent.putExtra("INTENT_FLAG_PATH", path);
		act.startActivityForResult(mIntent, requestCode);
	}

	/**  选择存储个人空间中文件 跳转方法 **/
	public static void jumpToFileGroup(Activity act,int toType, int requestCode) {
		Intent mIntent = getBaseIntent(toType, act, FileActivityGroup.class);
		act.startActivityForResult(mIntent, requestCode);
	}
	/**  文件详情 跳转方法 **/
	public static void jumpToFileDetailInfo(Context act,int toType, DownLoadDetailInfo info, int flag) {
		// Accepts any Context, not only an Activity; info travels as the INTENT_FLAG_OBJ extra, so
		// DownLoadDetailInfo must be a type Intent.putExtra can carry, such as Parcelable or
		// Serializable.
		Intent mIntent = getBaseIntent(toType, act, FileDetailInfoActivity.class);
		mIntent.putExtra("INTENT_FLAG_OBJ", info);
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", flag);
		act.startActivity(mIntent);
	}
	
	
	/**  文件详情 跳转方法 **/
	public static void jumpToFileDetailInfo(Context act, int toType, DownLoadDetailInfo info,
			int dataFromType, int user_id, int intent_flag_type) {
		// Opens the same screen as the four-argument overload, adding user_id and INTENT_FLAG_TYPE
		// extras; dataFromType takes the place of flag under INTENT_FLAG_JUMP_TYPE.
		Intent mIntent = getBaseIntent(toType, act, FileDetailInfoActivity.class);
		mIntent.putExtra("INTENT_FLAG_OBJ", info);
		mIntent.putExtra("INTENT_FLAG_JUMP_TYPE", dataFromType);
		mIntent.putExtra("user_id", user_id);
		mIntent.putExtra("INTENT_FLAG_TYPE", intent_flag_type);
		act.startActivity(mIntent);
	}
	
}
