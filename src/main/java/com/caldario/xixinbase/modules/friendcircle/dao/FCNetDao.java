/*
 * Wraps the friend-circle requests of TPRequestUtilFC in a single shared instance and applies the
 * server results to local FriendGroupMsg objects. The thin methods pass their arguments straight
 * through. The richer overloads wrap the caller's BaseCallBack in an anonymous one, which first
 * updates the main message's PraiseAndCommentData through ChildMsgUtil and the user map from
 * FriendCircleDao, and then forwards success or failure. Image and voice posts run in two steps:
 * the local files are uploaded, the returned URLs are written into the message, and only then is
 * the message itself sent. A poll for new messages reports to FriendCircleDao when another user
 * has posted.
 */
package com.caldario.xixinbase.modules.friendcircle.dao;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.PraiseAndCommentData;
import com.caldario.xixinbase.modules.friendcircle.bean.QueryNewMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.ResultInfo;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.friendcircle.net.TPRequestUtilFC;
import com.caldario.xixinbase.modules.friendcircle.util.ChildMsgUtil;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FCNetDao {

    private FCNetDao() {
    }

    /**
     * Created lazily. Being volatile, the unlocked null check in getInstance cannot see a partly
     * built object.
     */
    private volatile static FCNetDao instance;

    public static FCNetDao getInstance() {

        if (instance == null) {
            // The lock is FriendCircleDao's class object. The inner re-check stops two threads
            // that both passed the outer check from each building an instance.
            synchronized (FriendCircleDao.class) {
                if (instance == null) {
                    instance = new FCNetDao();
                }
            }
        }
        return instance;
    }

    /**
     * Result handling is left entirely to callBack. The two-argument overload at the end of the
     * class supplies its own callback.
     */
    public void queryNewMsg(long lastMsgId, BaseCallBack callBack) {
        TPRequestUtilFC.queryNewMsg(lastMsgId, callBack);

    }

    public void sendPraise(int msgType, String messageID, long replyAuthorID, BaseCallBack baseCallBack) {
        TPRequestUtilFC.sendPraise(msgType, messageID, replyAuthorID, baseCallBack);
    }

    /**
     * On success, builds a local type-3 child message from the server's ResultInfo and adds it to
     * mainFgm's praise data. It hands that new message to callback, not the raw server result.
     */
    public void sendPraise(final FriendGroupMsg mainFgm, final long myUserID, final BaseActivity act, final BaseCallBack callback) {
        if (null != mainFgm) {
            try {
                long mId = mainFgm.getUserID();
                // A zero author id falls back to the current user. For example, author 0 and
                // myUserID 42 send a request naming 42.
                if (mId == 0) {
                    mId = myUserID;
                }
                sendPraise(3, mainFgm.getMessageID(), mId, new BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        ResultInfo resultINfo = (ResultInfo) data;
                        // Creates the container on demand so that addPraise always has praise data
                        // to add to.
                        if (mainFgm.getPraiseAndCommentData() == null) {
                            mainFgm.setPraiseAndCommentData(new PraiseAndCommentData());
                        }
                        FriendGroupMsg fgm = new FriendGroupMsg();
                        fgm.setType(3);
                        fgm.setUserID(act.getUserInfo().getUserId());
                        // The id and send time come from the server. The author is the user logged
                        // in on act.
                        fgm.setMessageID(resultINfo.getMessageID());
                        fgm.setTime(resultINfo.getSendTime());
                        fgm.setParentID(mainFgm.getMessageID());
                        fgm.setParentAuthorID(mainFgm.getUserID());
                        Map<Long, BaseUserInfo> userInfoMap = FriendCircleDao.getInstance().getUserInfoMap();
                        ChildMsgUtil.addPraise(userInfoMap, fgm, act.getUserInfo().getUserId(), mainFgm.getPraiseAndCommentData(), mainFgm.getUserID());
                        callback.success(fgm);
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        CWLog.e("tt", " 赞失败！ " + errCode + " " + data);
                        callback.failed(errCode, data);
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while issuing the request reach here. They are printed,
                // and callback is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 1 messages are sent with empty parent fields. Any other type sends its parent message
     * ID and its parent author ID as a string, so author 7 becomes "7".
     */
    public void delMsg(FriendGroupMsg fgm, BaseCallBack baseCallBack) {
        if (null != fgm) {
            int msgType = fgm.getType();
            String parentID = "";
            String parentAuthorID = "";
            String messageID = fgm.getMessageID();
            if (msgType != 1) {
                parentID = fgm.getParentID();
                parentAuthorID = "" + fgm.getParentAuthorID();
            }
            TPRequestUtilFC.delMsg(messageID, parentID, parentAuthorID, msgType, baseCallBack);
        }

    }


    /**
     * Deletes on the server first. Only after success does it remove the child from its main
     * message in mainMsgList, and then it forwards the server data unchanged.
     */
    public void delMsg(final FriendGroupMsg fgm, final BaseActivity act, final List<FriendGroupMsg> mainMsgList, final BaseCallBack callback) {
        if (null != fgm) {
            // These are captured as finals because the anonymous callback below reads them.
            final long myUserID = act.getUserInfo().getUserId();
            final int msgType = fgm.getType();
            try {
                delMsg(fgm, new BaseCallBack() {

                    @Override
                    public void success(Object data) {

                        if (msgType != 1) {
                            // If the parent is not in the list or has no child data, the local
                            // cleanup is skipped, but success is still forwarded.
                            FriendGroupMsg mainFgm = FCUtil.seachMsgToMsgId(mainMsgList, fgm.getParentID());
                            if (mainFgm != null) {
                                PraiseAndCommentData pcDate = mainFgm.getPraiseAndCommentData();
                                if (pcDate != null) {
                                    Map<Long, BaseUserInfo> userInfoMap = FriendCircleDao.getInstance().getUserInfoMap();
                                    // Type 2 is removed as a comment and type 3 as a praise. Other
                                    // child types are left untouched locally.
                                    if (msgType == 2) {
                                        ChildMsgUtil.deleteComment(act, userInfoMap, fgm, pcDate, mainFgm.getUserID());
                                    } else if (msgType == 3) {
                                        ChildMsgUtil.deletePraise(userInfoMap, fgm, myUserID, pcDate);
                                    }
                                }
                            }
                        }

                        callback.success(data);
                    }

                    @Override
                    public void failed(int errCode, Object data) {

                        callback.failed(errCode, data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When childFgm is the main message itself, replyMessageID becomes null, so the comment
     * targets the post directly. For example, main "100" with child "100" sends null, while child
     * "205" sends "205".
     */
    public void replyMsg(FriendGroupMsg mainFgm, FriendGroupMsg childFgm, String content, BaseCallBack baseCallBack) {
        if (null != mainFgm && null != childFgm) {
            String replyMessageID = childFgm.getMessageID();
            long replyAuthorID = childFgm.getUserID();
            if (replyMessageID != null && replyMessageID.equals(mainFgm.getMessageID())) {
                replyMessageID = null;
            }

            // Type 2 marks the request as a comment. The main message's ID and author are always
            // sent as the parent.
            TPRequestUtilFC.sendComment(2, mainFgm.getMessageID(), mainFgm.getUserID(), replyMessageID, replyAuthorID, content, baseCallBack);
        }
    }

    /**
     * Content must be non-empty. Otherwise the method returns without ever calling callback.
     */
    public void replyMsg(final BaseActivity act, final FriendGroupMsg mainFgm, final FriendGroupMsg childFgm, final String content, final BaseCallBack callback) {
        if (null != mainFgm && null != childFgm && !TextUtils.isEmpty(content)) {
            final String mainMsgId = mainFgm.getMessageID();
            replyMsg(mainFgm, childFgm, content, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    ResultInfo ri = (ResultInfo) data;
                    PraiseAndCommentData pacd = mainFgm.getPraiseAndCommentData();
                    if (pacd == null) {
                        pacd = new PraiseAndCommentData(mainMsgId);
                        mainFgm.setPraiseAndCommentData(pacd);
                    }

                    // A container built elsewhere may lack the main ID, so it is filled in here.
                    if (pacd.getMainMsgId() == null) {
                        pacd.setMainFgmId(mainMsgId);
                    }
                    // If the server returns no ResultInfo, nothing is added locally and callback
                    // is not called.
                    if (null != ri) {
                        FriendGroupMsg fgm = new FriendGroupMsg();
                        fgm.setType(2);
                        fgm.setUserID(act.getUserInfo().getUserId());
                        fgm.setContent(content);
                        fgm.setMessageID(ri.getMessageID());
                        fgm.setTime(ri.getSendTime());
                        fgm.setParentID(mainFgm.getMessageID());
                        fgm.setParentAuthorID(mainFgm.getUserID());
                        // The reply-target fields are set only when answering a child message
                        // (type other than 1). A reply to the main message leaves them unset,
                        // matching the null replyMessageID sent in the request.
                        if (childFgm != null && childFgm.getType() != 1) {
                            fgm.setReplyAuthorID(childFgm.getUserID());
                            fgm.setReplyMessageID(childFgm.getMessageID());
                        }
                        Map<Long, BaseUserInfo> userInfoMap = FriendCircleDao.getInstance().getUserInfoMap();
                        // mainFgm's container is pacd here, either the existing one or the one
                        // created above.
                        ChildMsgUtil.addComment(act, userInfoMap, fgm, mainFgm.getPraiseAndCommentData(), mainFgm.getUserID());
                        callback.success(fgm);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    CWLog.e("replyMsg", "消息回复失败：");
                    callback.failed(errCode, data);
                }
            });
        }
    }

    /**
     * Finds the main message by ID in msgList, then delegates to the overload above.
     */
    public void replyMsg(final BaseActivity act, String mainMsgId, FriendGroupMsg childFgm, String content, List<FriendGroupMsg> msgList, BaseCallBack baseCallBack) {
        try {
            FriendGroupMsg tempMsg = new FriendGroupMsg();
            tempMsg.setMessageID(mainMsgId);
            // indexOf compares through FriendGroupMsg.equals. The probe carries only the message
            // ID and equal type 1, so a match depends on how equals treats that type.
            tempMsg.setEqualType(1);
            int index = msgList.indexOf(tempMsg);
            // If no message matches, nothing is sent and baseCallBack is never called.
            if (index != -1) {
                FriendGroupMsg mainFgm = msgList.get(index);
                replyMsg(act, mainFgm, childFgm, content, baseCallBack);
            }
        } catch (Exception e) {
            // An exception during lookup or while issuing the request is reported as failed(0,
            // exception).
            baseCallBack.failed(0, e);
        }

    }

    public void getRespMsg(String msgIdSet, String authorIdList, String lastRespTimeList, BaseCallBack baseCallBack) {
        TPRequestUtilFC.getRespMsg(msgIdSet, authorIdList, lastRespTimeList, baseCallBack);

    }

    /**
     * Requests missing children only for main messages that have fewer loaded praises and comments
     * than their counters report. Messages without PraiseAndCommentData are skipped entirely.
     */
    public void getResMsgToMainMsg(ArrayList<FriendGroupMsg> partMainMsgList, final BaseCallBack callback) {
        if (partMainMsgList != null) {
            String msgIdSet = "";
            String authorIdList = "";
            String lastMsgIdList = "";
            // Holds every message in the list, keyed by ID, not only the requested ones. With a
            // duplicate ID, the later message wins.
            final HashMap<String, FriendGroupMsg> partMainFgm = new HashMap<>();
            for (FriendGroupMsg mainFgm : partMainMsgList) {
                partMainFgm.put(mainFgm.getMessageID(), mainFgm);
                PraiseAndCommentData data = mainFgm.getPraiseAndCommentData();
                if (data != null) {
                    int childCount = ChildMsgUtil.getMsgCount(data.getPraiseMsg(), data.getCommentMsg());
                    // For example, 3 praises plus 2 comments make 5. With 4 children loaded, 4 <
                    // 5, so this message is requested.
                    if (childCount < mainFgm.getPraiseCount() + mainFgm.getCommentCount()) {
                        // A separator goes before every entry except the first, so the three lists
                        // stay aligned: the nth entries belong to one main message, as in "11,15",
                        // "3,8" and "40,52".
                        if (msgIdSet.length() > 0) {
                            msgIdSet += ",";
                        }
                        if (authorIdList.length() > 0) {
                            authorIdList += ",";
                        }
                        if (lastMsgIdList.length() > 0) {
                            lastMsgIdList += ",";
                        }
                        msgIdSet += mainFgm.getMessageID();
                        authorIdList += mainFgm.getUserID();
                        lastMsgIdList += data.getLastMsgId();
                        CWLog.e("tag", "getLastMsgId = " + data.getLastMsgId());
                    }
                }
            }
            // If nothing needs fetching, success() is called with no argument and no request is
            // made.
            if (!msgIdSet.equals("")) {
                TPRequestUtilFC.getRespMsg(msgIdSet, authorIdList, lastMsgIdList, new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        // Returns the raw response together with the ID map, so the caller can
                        // attach each child to its main message.
                        callback.success(new Object[]{data, partMainFgm});
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        callback.failed(errCode, data);
                    }
                });
            } else {
                callback.success();
            }
        }
    }

    public void getNewMsg(long lastLocalMsgId, long updatePraiseMsgId, int length, BaseCallBack baseCallBack) {
        TPRequestUtilFC.getNewMsg(lastLocalMsgId, length, baseCallBack);
    }

    public void getOldMsg(long lastLocalMsgId, int length, BaseCallBack baseCallBack) {
        TPRequestUtilFC.getOldMsg(lastLocalMsgId, length, baseCallBack);
    }

    /**
     * On success, writes the server's ID, time, seq and send state 0 into fgm before forwarding
     * the raw result. Failures pass through unchanged.
     */
    public void sendFriendGroupMsg(final FriendGroupMsg fgm, final BaseCallBack callback) {
        TPRequestUtilFC.sendMsg(fgm, new BaseCallBack() {
            @Override
            public void success(Object data) {
                msgSendSucResult(data, fgm);
                callback.success(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                callback.failed(errCode, data);
            }
        });
    }

    /**
     * Returns the TFS_FILE_NAME value. It returns null when jstr is not a JSON object or lacks
     * that key, because getString throws for a missing key.
     */
    public String getPhotoNameByJsonStr(String jstr) {
        String photoName = null;
        JSONObject jObject;
        try {
            jObject = new JSONObject(jstr);
            photoName = jObject.getString("TFS_FILE_NAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoName;
    }

    public void getusernewmsg(long user_id, int length, BaseCallBack baseCallBack) {
        TPRequestUtilFC.getUserNewMsg(user_id, length, baseCallBack);
    }

    public void getuseroldmsg(long userId, int lastMessageID, int length, BaseCallBack baseCallBack) {
        TPRequestUtilFC.getUserOldMsg(userId, lastMessageID, length, baseCallBack);
    }

    /**
     * 上传文件到服务器
     */
    public void uploadTcp(String[] resouceUrl, int type, BaseCallBack callBack, Activity act) {
        TPRequestUtilFC.uploadFile(resouceUrl, type, callBack, act);
    }

    /**
     * Uploads the voice file with upload type 3, stores the returned URL in fgm, then sends fgm.
     * Every failure reaches the optional callback as a fixed message text.
     */
    public void dealVoiceMsgWithTcp(final FriendGroupMsg fgm, final BaseCallBack callback, Activity act) {
        String[] tempUrlList = new String[1];
        // Without a resource, the single slot stays null, and that array is still uploaded.
        if (fgm.getResource() != null) {
            tempUrlList[0] = fgm.getPath()[0];
        }
        uploadTcp(tempUrlList, 3, new BaseCallBack() {

            @Override
            public void success(Object data) {
                // The upload result should be a list whose first element is the voice URL. A
                // failed cast or index is caught below and reported as an upload failure.
                List list = (List) data;
                try {
                    String voiceUrl = (String) list.get(0);
                    fgm.setResourceUrl(voiceUrl);
                    // Voice messages use the same URL as both resource and thumbnail.
                    fgm.setThumbnail(voiceUrl);
                    sendFriendGroupMsg(fgm, new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            msgSendSucResult(data, fgm);
                            if (null != callback) {
                                callback.success(data);
                            }
                        }

                        @Override
                        public void failed(int errCode, Object data) {
                            if (null != callback) {
                                callback.failed(errCode, "发送语音消息失败");
                            }
                        }
                    });

                } catch (Exception e) {
                    if (null != callback) {
                        callback.failed(0, "上传语音失败");
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                if (null != callback) {
                    callback.failed(errCode, "上传语音失败");
                }
            }
        }, act);
    }

    /**
     * Uploads all local image paths with upload type 1, writes the joined URLs and a thumbnail URL
     * into fgm, then sends fgm. Any failure marks fgm with send state 2.
     */
    public void dealWithPhotoMsg(final FriendGroupMsg fgm, final BaseCallBack callback, Activity act) {

        if (fgm != null) {
            final String[] url = fgm.getPath();
            // The first local path is kept so that a single-image post can measure its bitmap for
            // the thumbnail URL.
            String tempFirstLocalUrl = "";
            if (url != null && url.length > 0) {
                tempFirstLocalUrl = url[0];
            }
            final String firstLocalUrl = tempFirstLocalUrl;
            uploadTcp(url, 1, new BaseCallBack() {

                @Override
                public void success(Object data) {
                    // A null upload result ends the chain here without calling callback.
                    if (data != null) {
                        List<String> urlList = (List) data;
                        int urlSize = urlList.size();
                        // constPicUrl joins all uploaded URLs into the one resource string.
                        String resourceUrl = Utils.constPicUrl(urlList);
                        fgm.setResourceUrl(resourceUrl);
                        // Only single-image posts get a size-based thumbnail URL. With several
                        // images, the thumbnail equals the joined resource string.
                        if (urlSize == 1) {
                            FCUtil.BitmapSize bitmapSize = FCUtil.getBitmapSize(firstLocalUrl);
                            resourceUrl = FCUtil.getFcBitmapThumbnailUrlJoin(resourceUrl, bitmapSize);
                        }
                        fgm.setThumbnail(resourceUrl);
                        sendFriendGroupMsg(fgm, new BaseCallBack() {

                            @Override
                            public void success(Object data) {
                                msgSendSucResult(data, fgm);
                                if (null != callback) {
                                    callback.success(data);
                                }
                            }

                            @Override
                            public void failed(int errCode, Object data) {
                                // Send state 2 marks fgm as failed. msgSendSucResult sets it back
                                // to 0 after a successful send.
                                fgm.setSendState(2);
                                if (null != callback) {
                                    callback.failed(errCode, "发送图片消息失败");
                                }
                            }
                        });
                    }
                }

                @Override
                public void failed(final int errCode, Object data) {
                    fgm.setSendState(2);
                    if (null != callback) {
                        // new Handler() binds to the Looper of the thread running this callback
                        // and throws if that thread has none. The failure is therefore delivered
                        // as a later message on that thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.failed(errCode, "上传失败");
                            }
                        });

                    }
                }
            }, act);
        }
    }

    /**
     * Copies the server's ID, send time and seq into fgm and sets send state 0. Data that is not a
     * ResultInfo leaves fgm unchanged.
     */
    private void msgSendSucResult(Object data, FriendGroupMsg fgm) {
        if (data != null && data instanceof ResultInfo) {
            ResultInfo resultInfo = (ResultInfo) data;
            fgm.setMessageID(resultInfo.getMessageID());
            fgm.setTime(resultInfo.getSendTime());
            fgm.setSeq(resultInfo.getSeq());
            fgm.setSendState(0);
        }
    }

    /**
     * Converts the ShuoShuo into a FriendGroupMsg and chooses its path: text-only messages are
     * sent directly, while media is uploaded first.
     */
    public void sendMsgToFriendCircle(final ShuoShuo sshou, BaseActivity aty, final BaseCallBack callBack) {
        final FriendGroupMsg fgMsg = FCUtil.friendGroupMsgFromShoushou(sshou, aty);
        Resource resource = fgMsg.getResource();
        if (resource != null) {
            int mPublicContentType = resource.getType();
            // Type 1 is images and type 2 is audio. Any other resource type sends nothing and
            // never calls callBack.
            if (mPublicContentType == 1) {
                uploadImage(fgMsg, callBack, aty);
            } else if (mPublicContentType == 2) {
                uploadAudio(fgMsg, callBack, aty);
            }
        } else {
            TPRequestUtilFC.sendMsg(fgMsg, callBack);
        }
    }

    /**
     * Follows the same upload steps as dealWithPhotoMsg. It sets send state 0 before sending,
     * gives callBack the sendMsg result directly, and does not copy the server's ID into fgMsg.
     */
    private void uploadImage(final FriendGroupMsg fgMsg, final BaseCallBack callBack, BaseActivity aty) {
        final String[] url = fgMsg.getPath();
        String tempFirstLocalUrl = "";
        if (url != null && url.length > 0) {
            tempFirstLocalUrl = url[0];
        }
        final String firstLocalUrl = tempFirstLocalUrl;
        TPRequestUtilFC.uploadFile(url, 1, new BaseCallBack() {

            @Override
            public void success(Object result) {
                if (result != null) {
                    List<String> urlList = (List) result;
                    int urlSize = urlList.size();
                    String resourceUrl = Utils.constPicUrl(urlList);
                    fgMsg.setResourceUrl(resourceUrl);
                    if (urlSize == 1) {
                        FCUtil.BitmapSize bitmapSize = FCUtil.getBitmapSize(firstLocalUrl);
                        resourceUrl = FCUtil.getFcBitmapThumbnailUrlJoin(resourceUrl, bitmapSize);
                    }
                    fgMsg.setThumbnail(resourceUrl);
                    fgMsg.setSendState(0);
                    TPRequestUtilFC.sendMsg(fgMsg, callBack);
                } else {
                    // A null upload result is reported as a failed image send.
                    callBack.failed(0, "发送图片消息失败");
                }
            }

            @Override
            public void failed(int code, Object msg) {
                callBack.failed(code, "发送图片消息失败");
            }
        }, aty);
    }

    /**
     * Uploads with type 3, as dealVoiceMsgWithTcp does. Upload errors are forwarded with their
     * original payload.
     */
    private void uploadAudio(final FriendGroupMsg fgMsg, final BaseCallBack callBack, BaseActivity aty) {
        String[] tempUrlList = new String[1];
        if (fgMsg.getResource() != null) {
            tempUrlList[0] = fgMsg.getPath()[0];
        }
        TPRequestUtilFC.uploadFile(tempUrlList, 3, new BaseCallBack() {

            @Override
            public void success(Object result) {

                if (result != null) {
                    List<String> urlList = (List) result;
                    // The first returned URL serves as both resource and thumbnail.
                    String voiceUrl = urlList.get(0);
                    fgMsg.setResourceUrl(voiceUrl);
                    fgMsg.setThumbnail(voiceUrl);
                    TPRequestUtilFC.sendMsg(fgMsg, callBack);
                } else {
                    callBack.failed(0, "上传语音失败");
                }
            }

            @Override
            public void failed(int code, Object msg) {
                callBack.failed(code, msg);
            }
        }, aty);

    }

    /**
     * Polls for messages above maxSeq and notifies FriendCircleDao only when the server reports
     * new content by another user. Failures go to BaseCallBack's default handling.
     */
    public void queryNewMsg(final long maxSeq, final long myUserId) {
        queryNewMsg(maxSeq, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (null != data && data instanceof QueryNewMsg) {
                    QueryNewMsg newMsg = (QueryNewMsg) data;
                    // exitNewMsg above zero signals new content. Updates whose author is myUserId
                    // are ignored.
                    if (newMsg != null && newMsg.getExitNewMsg() > 0) {
                        synchronized (this) {
                            long userId = newMsg.getUserID();
                            if (userId != myUserId) {
                                FriendCircleDao dao = FriendCircleDao.getInstance();
                                // The author ID is stored on FriendCircleDao before notifyUpdate
                                // is called with the whole QueryNewMsg.
                                dao.setFcUpdateUserID(newMsg.getUserID());
                                dao.notifyUpdate(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });

    }
}
