/*
 * Queues chat media and attachment uploads on the shared large-file upload manager. Both methods
 * build an upload URL from the chat upload base, the user id and a surfix query. Each then puts a
 * one-file path array into an AsyncUploadLargeFile with the same settings and adds it to the
 * manager's queue.
 */
package com.caldario.xixinbase.modules.chat.net;

import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.TPRequestUtil;

public class BroadcastRequestUtil extends TPRequestUtil {

    /**
     * 语音或视频消息上传
     */
    public static void upLoadBroadcastFile(MediaInfo mdia, int userId) {

        // For user 42 and media format mp3, this gives CHAT_UPLOAD_FILE + "42?surfix=mp3".
        String strU = "" + userId;
        String surfix = "?surfix=" + mdia.getMediaFormat();

        String[] paths = {mdia.getLocalPath().toString()};

        AsyncUploadLargeFile fileManager = new AsyncUploadLargeFile(paths,
                null, ChatAction.CHAT_UPLOAD_FILE + strU + surfix, null);
        fileManager.setResultType(2);
        fileManager.enbaleVertify();
        fileManager.setResultType(2);
        AsyncUploadLargeFileManager.getInstance().addTask(fileManager, 0);
    }

    /**
     * 图片或语音上传
     */
    public static void upLoadAttachmentFile(Attachment attachment, int userId) {
        StringBuilder sb = new StringBuilder(ChatAction.CHAT_UPLOAD_FILE);
        String strU = "" + userId;
        sb.append(strU);
        // Pictures get the jpg suffix and voice attachments the mp3 suffix.
        if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {

            sb.append("?surfix=jpg");

        } else if (attachment.getType().equals(
                Attachment.AttachmentType.TYPE_VOICE)) {

            sb.append("?surfix=mp3");

        }
        // Types other than picture and voice get no surfix query, so the URL ends with the user
        // id.
        String url = sb.toString();

        // The attachment's url is used as the path of the file to send.
        String[] paths = {attachment.getUrl().toString()};

        AsyncUploadLargeFile fileManager = new AsyncUploadLargeFile(paths,
                null, url, null);
        fileManager.setResultType(2);
        fileManager.enbaleVertify();
        fileManager.setResultType(2);
        AsyncUploadLargeFileManager.getInstance().addTask(fileManager, 0);
    }
}
