/*
 * Wraps one UserInfo named invitee, readable only through getInvitee.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

public class InviteeUser extends BaseBean {

    private UserInfo invitee;

    public UserInfo getInvitee() {
        return invitee;
    }
}
