package com.caldario.xixinbase.modules.chat.util;

public class CWNotification
{
    /**
     * @ClassName: NotiType
     * @Description: 通知类型
     */
    public static class NotiType
    {
        /**
         * Only the two constants 0 and 1 are defined here; no other notification type value is
         * declared in this class.
         */
        public static final int AUTO_CANCEL = 0; // 点击清除图标消失，默认
        public static final int ONGOING_EVENT = 1; // 点击清除图标不消失，不可手动清除
    }
}
