/*
 * Groups integer and enum constants for friend-circle send state, target circle type and content
 * type.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

public class FCConstants
{
    /**
     * The three send-state values are distinct, from 0 to 2. TYPE_INVALID (-1) lies outside the
     * content type range of 1 to 5.
     */
    public static class SendState
    {
        public final static int SEND_STATE_SUCCESS = 0;
        public final static int SEND_STATE_SENDING = 1;
        public final static int SEND_STATE_FAIL    = 2;
    }

    public static enum JumpPublicType
    {
        CLASS_CIRCLE, FRIEND_CIRCLE
    }
    
    /**
     * 内容类型枚举
     * 1-纯文本 2-纯图片 3-纯视频 4-音频5-分享
     * 
     */
    public static class ContentType
    {
        public final static int TYPE_INVALID = -1;
        public final static int TYPE_PIC     = 2;
        public final static int TYPE_SHARE   = 5;
        public final static int TYPE_TEXT    = 1;
        public final static int TYPE_VIDEO   = 3;
        public final static int TYPE_VOICE   = 4;
    }
}
