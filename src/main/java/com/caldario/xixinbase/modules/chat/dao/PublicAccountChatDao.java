/*
 * Sends a public-account message as an XML POST and keeps the local row in step with the outcome.
 * The content is rendered to XML and uploaded through AsyncUploadLargeFile. On success, the
 * callback stores the server's XML reply as a new incoming message and marks the original sent;
 * otherwise it marks the original failed. Rows of content type 9 are deleted instead of updated in
 * every branch.
 */
package com.caldario.xixinbase.modules.chat.dao;

import com.caldario.xixinbase.modules.chat.bean.EventInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.net.ChatAction;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;

import java.io.ByteArrayInputStream;

public class PublicAccountChatDao {

    /** 发送消息 */
    public static void sendPublicAccountMsg(final MessageData msgData) {
        String actionName = ChatAction.PUBLIC_ACCOUNT_SEND_MSG_ACTION;
        if (msgData.getContentType() == 9) {
            // Type 9 posts to a per-account menu path, e.g. user 42 and event key m1 give
            // MENU_ACTION + "42/m1"; its content must be an EventInfo or the cast throws.
            actionName = ChatAction.PUBLIC_ACCOUNT_MENU_ACTION + msgData.getSession().getUserId() + "/" + ((EventInfo) msgData.getMsgContent()).getEventKey();
        }
        String xmlValue = PublicAccountMsgUtil.getXmlValueFromMsgContent(msgData);
        if (xmlValue == null) {
            if (msgData.getContentType() == 9) {
                MessageDataDB.deleteById(msgData.get_id());
            } else {
                MessageDataDB.changeMsgSendStatus(msgData.get_id(), msgData.get_id(), -1, MessageUtil.getCurServiceTime());
            }
            ChatDao.getInstance().sendFaild(msgData, 0, -1);
            return;
        }
        // Encoded with the platform default charset.
        byte[] postContent = xmlValue.getBytes();
        AsyncUploadLargeFile httpRequest = new AsyncUploadLargeFile(new ByteArrayInputStream(postContent), actionName, new AsyncUploadLargeFile.UploadFileCallback() {

        	@Override
        	public void updateCompleted(Object obj) {
        		ChatDao.getInstance().sendSuccess(msgData, 0);

        		// The reply is treated as XML from the same session; a null result is skipped
        		// below rather than shown.
        		MessageData msg = PublicAccountMsgUtil.getMsgDataFromXml(obj.toString(), msgData.getSession(), null, null, null, 0);

        		if (msgData.getContentType() == 9) {
        			MessageDataDB.deleteById(msgData.get_id());
        		} else {
      				MessageDataDB.changeMsgSendStatus(msgData.get_id(), msgData.get_id(), 0, MessageUtil.getCurServiceTime());
        		}

        		if (msg != null) {
        			ChatDao.getInstance().notifyUI(msgData.getSession(), msg, false);
        		}
        	}

        	@Override
        	public void error(int errorCode) {
        		if (msgData.getContentType() == 9) {
        			MessageDataDB.deleteById(msgData.get_id());
        		} else {
        			MessageDataDB.changeMsgSendStatus(msgData.get_id(), msgData.get_id(), -1, MessageUtil.getCurServiceTime());
        		}

        		ChatDao.getInstance().sendFaild(msgData, 0, errorCode);
        	}
        });
        // Options are set before executeUpload starts the request.
        httpRequest.isPost(true);
        httpRequest.setResultType(2);
        httpRequest.enbaleVertify();
        httpRequest.setIsTFSServer(true);
        httpRequest.executeUpload();
    }
}
