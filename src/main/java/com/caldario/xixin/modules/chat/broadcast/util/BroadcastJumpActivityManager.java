/*
 * Static helpers that open the broadcast screens: the audio recorder, homework writing, class
 * member choice and templates. Each helper builds its Intent through the inherited getBaseIntent
 * with the same string resource and the target activity class, adds the extras that screen reads,
 * and starts it for a result. The caller's onActivityResult then receives the reply under the
 * request code it passed in, except for homework.
 */
package com.caldario.xixin.modules.chat.broadcast.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.ui.BroadcastAudioRecorderActivity;
import com.caldario.xixin.modules.chat.broadcast.ui.BroadcastTemplateActivity;
import com.caldario.xixin.modules.chat.broadcast.ui.ChooseClassMemberActivity;
import com.caldario.xixin.modules.study.ui.WriteHomeWorkActivity;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.io.Serializable;
import java.util.List;

public class BroadcastJumpActivityManager extends ActivityJumpManager {

	/**
	 * Opens the recorder with no extras, so the recorder falls back to its own defaults.
	 */
	public static void jumpToAudioRecorder(Activity act, int requestCode) {
		Intent intent = getBaseIntent(R.string.space, act,
				BroadcastAudioRecorderActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * recordeDirectly is passed through as an int under the key "recordeDirectly". The recorder
	 * screen decides what each value means.
	 */
	public static void jumpToAudioRecorder(Activity act, int recordeDirectly, int requestCode) {
		Intent intent = getBaseIntent(R.string.space, act,
				BroadcastAudioRecorderActivity.class);
		intent.putExtra("recordeDirectly", recordeDirectly);
        act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Adds a MediaInfo under "MediaInfo" to the recordeDirectly extra, so the recorder gets
	 * existing media to start from.
	 */
	public static void jumpToAudioRecorder(Activity act, int recordeDirectly, MediaInfo mediaInfo,int requestCode) {
		Intent intent = getBaseIntent(R.string.space, act,
				BroadcastAudioRecorderActivity.class);
		intent.putExtra("recordeDirectly", recordeDirectly);
		intent.putExtra("MediaInfo", mediaInfo);
		act.startActivityForResult(intent, requestCode);
	}

	public static void jumpToWriteHomeWorkActivity(Activity act, String doHomeworkId) {
		Intent intent = getBaseIntent(R.string.space, act, WriteHomeWorkActivity.class);
		intent.putExtra(WriteHomeWorkActivity.DOHOMEWORKID, doHomeworkId);
		// The request code is fixed at 10010 rather than supplied by the caller, so
		// onActivityResult must check for that value.
		act.startActivityForResult(intent, 10010);
	}

	/**
	 * The classes and the members chosen so far go under the keys ChooseClassMemberActivity reads
	 * and returns.
	 */
	public static void jumpToChooseClassMemberActivity(Activity act, List<GroupInfo> classInfos,
			List<GroupInfo> checkedList, int requestCode) {
		Intent intent = getBaseIntent(R.string.space, act, ChooseClassMemberActivity.class);
		// Both lists are cast to Serializable to fit putExtra. A List implementation that is not
		// Serializable throws ClassCastException here.
		intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) classInfos);
		intent.putExtra("INTENT_FLAG_OBJ_CHECKED_LIST", (Serializable) checkedList);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the template picker with no extras. The chosen template comes back through
	 * onActivityResult under requestCode.
	 */
	public static void jumpToTemplate(Activity act, int requestCode) {
		Intent intent = getBaseIntent(R.string.space, act, BroadcastTemplateActivity.class);
		act.startActivityForResult(intent, requestCode);
	}
}
