package com.caldario.xixinbase.modules.studymate.db.helper;

public class InvitationHelper {
}
