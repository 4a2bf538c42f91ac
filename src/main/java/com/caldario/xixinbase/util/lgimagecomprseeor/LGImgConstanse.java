/*
 * Constants shared by the image compression code: two status flag values, a parameter key string,
 * and the file size and width and height limits for posts and for chat.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

public abstract class LGImgConstanse {

    public static final int LGIMG_FLAG_BEGAIIN = 0;
    public static final int LGIMG_FLAG_END = 1;
    public static final String COMPRESS_PARAM = "com.caldario.kehoubang.extra.PARAM";

    //个人圈最大存储大小和最大长宽(KB)
    public static final int POST_FILESIZE = 2048;
    public static final int POST_WIDTH = 800;
    public static final int POST_HEIGHT = 4090;

    //聊天最大存储大小和最大长宽(KB)
    public static final int CHAT_FILESIZE = 2048;
    public static final int CHAT_WIDTH = 1000;
    public static final int CHAT_HEIGHT = 4090;

}
