/*
 * Static helpers that open the family-relationship screens from an Activity. Each one builds its
 * Intent with the inherited getBaseIntent, passing a go-back string resource id and the target
 * screen class. It then attaches any payload under the "INTENT_FLAG_OBJ", "INTENT_FLAG_OBJ_LIST"
 * or "INTENT_FLAG_ID" key and starts the activity straight away. Receiving screens must read those
 * same keys.
 */
package com.caldario.xixin.modules.relationship.family.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.xixin.modules.relationship.family.ui.AddFamilyActivity;
import com.caldario.xixin.modules.relationship.family.ui.EditFamilyMemberInfoActivity;
import com.caldario.xixin.modules.relationship.family.ui.FamilyTreeActivity;
import com.caldario.xixin.modules.relationship.family.ui.ParentChooseChildAvatarActivity;
import com.caldario.xixin.ui.ParentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.widget.AddFamilyFrame;

import java.io.Serializable;
import java.util.List;

public class FamilyJumpManager extends ActivityJumpManager {
	public static void jumpToIdentityChild(Activity context,
			int goBackStringId, List<UserInfo> userInfos,
			int Relation) {
		Intent intent = getBaseIntent(goBackStringId, context,
				ParentChooseChildAvatarActivity.class);
		// The list is cast to Serializable before being stored, so the List the caller passes must
		// be a serializable implementation such as ArrayList, or the cast throws
		// ClassCastException.
		intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) userInfos);
		// The relation goes in as a plain int under the ID key, separate from the list payload.
		intent.putExtra("INTENT_FLAG_ID", Relation);
		context.startActivity(intent);
	}

	public static void jumToParentMainActivity(Activity context,
			int goBackStringId) {
		Intent intent = getBaseIntent(goBackStringId, context,
				ParentMainActivity.class);
		context.startActivity(intent);
	}

	public static void jumpToEditFamilyMemberInfo(Activity context,
			int goBackStringId, AddFamilyFrame.FamilyRelation familyRelation) {
		Intent intent = getBaseIntent(goBackStringId, context,
				EditFamilyMemberInfoActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", familyRelation);
		context.startActivity(intent);
	}
	
	public static void jumpToAddFamilyActivity(Activity context, int goBackStringId, UserInfo userInfo) {
		Intent intent = getBaseIntent(goBackStringId, context, AddFamilyActivity.class);
		// The user is wrapped in a Bundle here instead of going through putExtra, but it still
		// lands under the same "INTENT_FLAG_OBJ" key that jumpToEditFamilyMemberInfo uses.
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_FLAG_OBJ", userInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void jumpToFamilyTree(Activity context, int goBackStringId){
		Intent intent = getBaseIntent(goBackStringId, context, FamilyTreeActivity.class);
		context.startActivity(intent);
	}
}
