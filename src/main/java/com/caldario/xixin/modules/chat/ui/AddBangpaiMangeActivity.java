package com.caldario.xixin.modules.chat.ui;

import com.caldario.xixinbase.bean.UserInfo;

/**
 * The bang manage screen as ChatMangeDetailAdapter sees it: it asks whether a member is already an
 * officer, to hide that member's "set" button.
 */
public class AddBangpaiMangeActivity extends AddChatBangMangeActivity {

    public boolean haseUser(UserInfo userInfo) {
        return getmChatUserInfoList().contains(userInfo);
    }
}
