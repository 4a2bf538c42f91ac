package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class InviteeUser extends BaseBean {
}
