package com.caldario.xixinbase.modules.chat.net;

import com.caldario.xixinbase.util.TPAction;

public class ChatAction extends TPAction {

    /**
     * Base URL for chat uploads, on the file host (UPGRADE_HOST); callers append the user id and a
     * surfix query parameter.
     */
    public static final String CHAT_UPLOAD_FILE = UPGRADE_HOST + "/xixin/im/";

    /**
     * Built from hosts in TPAction, so it depends on those values when the class is initialised.
     */
    public static final String PUBLIC_ACCOUNT_MENU_ACTION = (PUBLIC_ACCOUNT_MENU_KEY_HOST
            + "/v2/mpserver/");

    public static final String PUBLIC_ACCOUNT_SEND_MSG_ACTION = (PUBLIC_ACCOUNT_HOST
            + "/v2/publicnum/addMsg");
}
