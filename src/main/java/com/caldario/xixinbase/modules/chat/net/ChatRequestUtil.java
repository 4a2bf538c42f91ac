/*
 * Starts chat file uploads by one of two routes. upLoadFile queues the given paths on the
 * large-file upload manager, under a URL made from the chat base, the user id and the type as
 * surfix. uploadFileToAli logs the path and key, then passes both to the AliFileManager singleton.
 */
package com.caldario.xixinbase.modules.chat.net;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.TPRequestUtil;

public class ChatRequestUtil extends TPRequestUtil {
    private final static String TAG = "ChatRequestUtil";

    public static void getChat() {

    }

    /**
     * 语音或视频消息上传
     */
    public static void upLoadFile(String[] paths, int userId, String type) {

        // For user 42 and type mp3, this gives CHAT_UPLOAD_FILE + "42?surfix=mp3", and all the
        // paths go into one upload task.
        String strU = "" + userId;
        String surfix = "?surfix=" + type;

        AsyncUploadLargeFile fileManager = new AsyncUploadLargeFile(paths,
                null, ChatAction.CHAT_UPLOAD_FILE + strU + surfix, null);
        fileManager.setResultType(2);
        fileManager.enbaleVertify();
        fileManager.setResultType(2);
        AsyncUploadLargeFileManager.getInstance().addTask(fileManager, 0);
    }

    public static void uploadFileToAli(String filePath, String key) {
        CWLog.d(TAG, "uploadFileToAli start ,filePath= " + filePath + "&objectKey=" + key);
        AliFileManager.getInstance().uploadFileByObjectKey(filePath, key);
    }
}
