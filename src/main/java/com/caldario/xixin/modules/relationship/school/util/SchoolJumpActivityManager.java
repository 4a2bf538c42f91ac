/*
 * Static helpers that open the school and class screens from a given activity. Each one builds an
 * Intent with the inherited getBaseIntent, passing a string resource id (usually R.string.space),
 * the caller and the target screen class. It then attaches any payload under fixed extra keys
 * ("INTENT_FLAG_OBJ", "INTENT_FLAG_TYPE", "INTENT_FLAG_OBJ_LIST") and starts the Intent. Three
 * helpers use startActivityForResult, so the calling activity must handle the matching request
 * code in onActivityResult.
 */
package com.caldario.xixin.modules.relationship.school.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.ui.AddClassMemberActivity;
import com.caldario.xixin.modules.relationship.school.ui.AddNewClassActivity;
import com.caldario.xixin.modules.relationship.school.ui.AddNewClassDialogActivity;
import com.caldario.xixin.modules.relationship.school.ui.AwardCandyToStudentsActivity;
import com.caldario.xixin.modules.relationship.school.ui.ClassInfoActivity;
import com.caldario.xixin.modules.relationship.school.ui.ClassListActivity;
import com.caldario.xixin.modules.relationship.school.ui.ClassMemberListActivity;
import com.caldario.xixin.modules.relationship.school.ui.ClassQRCodeActivity;
import com.caldario.xixin.modules.relationship.school.ui.ManageClassActivity;
import com.caldario.xixin.modules.relationship.school.ui.ManageSchoolActivity;
import com.caldario.xixin.modules.relationship.school.ui.SearchAndAddTeacherActivity;
import com.caldario.xixin.modules.relationship.school.ui.SearchSchoolActivity;
import com.caldario.xixin.modules.relationship.school.ui.VerifySchoolActivity;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.util.ArrayList;

public class SchoolJumpActivityManager extends ActivityJumpManager
{
    public static void jumpToClassList(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, ClassListActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToAddNewClass(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, AddNewClassActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToSearchTeacher(Activity activity,GroupInfo groupInfo,int dataType)
    {
        Intent intent = getBaseIntent(R.string.space, activity, SearchAndAddTeacherActivity.class);
        // The caller-supplied dataType goes under "INTENT_FLAG_TYPE", separate from the group
        // object, so the target screen must read both keys.
        intent.putExtra("INTENT_FLAG_TYPE",dataType);
        intent.putExtra("INTENT_FLAG_OBJ",groupInfo);
        activity.startActivity(intent);
    }

    public static void jumpToManageClass(Activity activity, GroupInfo groupInfo)
    {
         // This overload copies only the id, name and avatar from GroupInfo into a new
         // MateClassInfo, so both overloads end in the same Intent; any other MateClassInfo fields
         // keep their defaults.
         MateClassInfo clsInfo = new MateClassInfo( );
        // The numeric group id becomes a string by concatenation, e.g. 42 becomes "42".
        clsInfo.setId(""+groupInfo.getGroupId());
        clsInfo.setGroupName(groupInfo.getGroupName());
        clsInfo.setGroupAvatar(groupInfo.getGroupAvatar());

        jumpToManageClass(activity,clsInfo );
    }

    public static void jumpToManageClass(Activity activity, MateClassInfo groupInfo)
    {
        Intent intent = getBaseIntent(R.string.space, activity, ManageClassActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",groupInfo);
        // Request code 1 is fixed, so the caller's onActivityResult must test for 1 to see this
        // screen's result.
        activity.startActivityForResult(intent, 1);
    }

    public static void jumpToManageSchool(Activity activity, GroupInfo groupInfo)
    {
        Intent intent = getBaseIntent(R.string.space, activity, ManageSchoolActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",groupInfo);
        activity.startActivity(intent);
    }

    public static void jumptoSearchScholl(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, SearchSchoolActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToShareQRClassClass(Activity activity, GroupInfo group)
    {
        Intent intent = getBaseIntent(R.string.space, activity, ClassQRCodeActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",group);
        activity.startActivity(intent);
    }

    public static void jumpToSchoolVerify(Activity activity, School school)
    {
        Intent intent = getBaseIntent(R.string.space, activity, VerifySchoolActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",school);
        activity.startActivity(intent);
    }

    public static void jumpToAddClassMember(Activity activity, GroupInfo groupInfo)
    {
        Intent intent = getBaseIntent(R.string.space, activity, AddClassMemberActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",groupInfo);
        activity.startActivity(intent);
    }

    public static void jumpToAddNewClassDialog(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, AddNewClassDialogActivity.class);
        // This also uses request code 1, the same as jumpToManageClass, so a caller that launches
        // both cannot tell their results apart by request code alone.
        activity.startActivityForResult(intent,1);
    }

    public static void jumpToAwardCandy(Activity activity, ArrayList<UserInfo> userInfoList,GroupInfo groupInfo)
    {
        // This is the only helper here that passes R.string.cancel instead of R.string.space to
        // getBaseIntent.
        Intent intent = getBaseIntent(R.string.cancel, activity, AwardCandyToStudentsActivity.class);
        // An ArrayList resolves to putExtra's Serializable overload, so every UserInfo in the list
        // must be serializable when the Intent is marshalled.
        intent.putExtra("INTENT_FLAG_OBJ_LIST",userInfoList);
        intent.putExtra("INTENT_FLAG_OBJ",groupInfo);
        activity.startActivity(intent);
    }

    public static void jumpToClassInfo(Activity activity, int goBackId, GroupInfo mateClassInfo,int requestCode)
    {
        // Both the resource id and the request code come from the caller, unlike the fixed values
        // in the other helpers.
        Intent intent = getBaseIntent(goBackId, activity, ClassInfoActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", mateClassInfo);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void jumpToClassMember(Activity activity, int goBackId, GroupInfo mateClassInfo)
    {
        // Same payload key as jumpToClassInfo, but this one is started without a result.
        Intent intent = getBaseIntent(goBackId, activity, ClassMemberListActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",mateClassInfo);
        activity.startActivity(intent);
    }
}
