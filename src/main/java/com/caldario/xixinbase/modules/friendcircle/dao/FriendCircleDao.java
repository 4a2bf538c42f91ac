package com.caldario.xixinbase.modules.friendcircle.dao;

import android.content.Context;
import android.text.TextUtils;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.msgcloud.msgpush.proto.MsgPush.pushMessageReq;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.friendcircle.net.TPRequestUtilFC;
import com.caldario.xixinbase.modules.friendcircle.util.CLinkedList;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.tcp.TCPCommand.MsgHandlerBean;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseActivityGroup;
import com.caldario.xixinbase.util.ThreadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendCircleDao {

    private static final int UPDATE_RATE = 10000;

    private List<BaseCallBack> mUpdateCallBackList;

    private List<INotifyFCNewMsg> mNewMsgCallBackList;

    private List<IMsgOpeRefreshHandler> mIMsgOpeRefreshHandlerList;

    private long mFcUpdateUserID;

    /**
     * 发消息时是否分享到另一个圈的checkBox状态的存储key
     *
     */
    public static class SendMsgCheckBoxStatus {
        public static final String FCIRCLIE_IS_SHARE_TO_CCIRCLE = "FCCheckBoxState";
        public static final String CCIRCLE_IS_SHARE_TO_FCIRCLIE = "CCCheckBoxState";
    }

    public void setClientPackName(String clientPackName) {
        this.clientPackName = clientPackName;
    }

    public String getClientPackName() {
        return clientPackName;
    }

    private FriendCircleDao() {

    }

    // 更新时间,现在是每10秒更新一次圈子
    private long mUpdateTime = 0;

    // 当前圈子内最大的seq值
    private long mMaxSeq = 0;

    private String clientPackName;

    /**
     * 缓存的持久化
     *
     */
    public static class Data {
        private List<FriendGroupMsg> mainMsgList;
        private Map<Long, BaseUserInfo> userInfoMap;

        public List<FriendGroupMsg> getMainMsgList() {
            return mainMsgList;
        }

        public void setMainMsgList(List<FriendGroupMsg> mainMsgList) {
            this.mainMsgList = mainMsgList;
        }

        public Map<Long, BaseUserInfo> getUserInfoMap() {
            return userInfoMap;
        }

        public void setUserInfoMap(Map<Long, BaseUserInfo> userInfoMap) {
            this.userInfoMap = userInfoMap;
        }
    }

    private final int capacity = 100;
    private final static String FRIEND_CIRCLE_KEY = "FRIEND_CIRCLE_KEY";
    private final static String MAIN_MSG_MAX_SEQ = "MAX_SEQ";
    private final static String USER_MAP_KEY = "MAP";
    private final static String CLASS_CIRCLE_KEY = "CLASS_CIRCLE_KEY";
    private static String synTag = "";
    private final Map<Long, BaseUserInfo> mUserInfoMap = Collections
            .synchronizedMap(new HashMap<Long, BaseUserInfo>());

    private CLinkedList<FriendGroupMsg> mZanList = new CLinkedList<FriendGroupMsg>();

    private static volatile FriendCircleDao instance;

    private static final String TAG = FriendCircleDao.class.getSimpleName();

    private long classCircleNewMsgUserId = 0;

    private long mCCircleUpdateTime = 0;

    public static FriendCircleDao getInstance() {
        if (instance == null) {
            synchronized (FriendCircleDao.class) {
                if (instance == null) {
                    instance = new FriendCircleDao();
                }
            }
        }

        return instance;
    }

    public Map<Long, BaseUserInfo> getUserInfoMap() {
        return mUserInfoMap;
    }

    public void serializeList(BaseActivity act,
            final Map<Long, BaseUserInfo> userInfoMap,
            final List<FriendGroupMsg> mainList) {
        UserInfo userInfo = act.getUserInfo();
        if (userInfo == null) {
            CWLog.d("seri", "userInfo == null");
            return;
        }
        final int userId = userInfo.getUserId();
        act.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (synTag) {
                        if (userInfoMap != null) {
                            CWSys.setSharedSerializable(FRIEND_CIRCLE_KEY
                                    + userId + USER_MAP_KEY, (Serializable) userInfoMap);
                        }

                        if (mainList != null) {
                            CWSys.setSharedSerializable(FRIEND_CIRCLE_KEY
                                    + userId, (Serializable) mainList);
                            if (mainList.size() > 0) {
                                int mlistSize = mainList.size();
                                for (int i = 0; i < mlistSize; i++) {
                                    if (mainList.get(i).getSendState() == 0) {
                                        long maxSeq = mainList.get(i).getSeq();
                                        mMaxSeq = maxSeq;
                                        CWSys.setSharedSerializable(
                                                FRIEND_CIRCLE_KEY + userId
                                                        + MAIN_MSG_MAX_SEQ,
                                                maxSeq);
                                        break;

                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 10);
    }

    public void deSerializeList(BaseActivity act, final BaseCallBack callBack) {
        UserInfo userInfo = act.getUserInfo();
        if (userInfo == null) {
            CWLog.d("seri", "userInfo == null");
            callBack.failed(4);
            return;
        }
        final int userId = userInfo.getUserId();
        act.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                Data data = null;
                List<FriendGroupMsg> mainMsgList = null;
                try {
                    synchronized (synTag) {
                        data = new Data();
                        mainMsgList = (List<FriendGroupMsg>) CWSys
                                .getSharedSerializable(FRIEND_CIRCLE_KEY
                                        + userId);

                        Map<Long, BaseUserInfo> userInfoMap = (Map<Long, BaseUserInfo>) CWSys
                                .getSharedSerializable(FRIEND_CIRCLE_KEY
                                        + userId + USER_MAP_KEY);
                        data.mainMsgList = mainMsgList;
                        data.userInfoMap = userInfoMap;
                    }
                } catch (Exception e) {
                    callBack.failed(2);
                    e.printStackTrace();
                }
                if (callBack != null) {
                    if(mainMsgList != null && mainMsgList.size() > 0) {
                        callBack.success(data);
                    } else {
                        callBack.failed(1);
                    }
                }
            }
        }, 10);

    }

    public void deSerializeSeq(BaseActivityGroup act,
            final BaseCallBack callBack) {
        UserInfo userInfo = act.getUserInfo();
        if (userInfo == null) {
            CWLog.d("seri", "userInfo == null");
            callBack.failed(4);
            return;
        }
        final int userId = userInfo.getUserId();
        act.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Long seq = null;
                    seq = (Long) CWSys
                            .getSharedSerializable(FRIEND_CIRCLE_KEY + userId
                                    + MAIN_MSG_MAX_SEQ);

                    callBack.success(seq);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed(e);
                }
            }
        }, 10);

    }

    // 开线程初始化存在数据库中的未读消息数，和最后一条未读消息
    private void initUnreadMsgCountAndUserId() {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    mFcUnReadCount += FcNewMsgDao.getInstance()
                            .getUnReadMsgCount();
                    FriendGroupMsg childMsg = FcNewMsgDao.getInstance()
                            .getLaterUnReadMsg();
                    if (childMsg != null && mFcUnReadCount > 0) {
                        notifyNewMsgCallBack(childMsg);
                    }
                }

            }
        }, 10);
    }

    public void initMsgHandler(Context context) {
        initUnreadMsgCountAndUserId();
        TCPCommand.getInstance().registMsgHandler(new MsgHandlerBean(
                1003, new MsgHandler() {

                    @Override
                    public boolean handlerMsg(int actionCode,
                            pushMessageReq req, boolean isOffline) {
                        CWLog.d(TAG, "朋友圈来新消息id=" + req.getStrmessageid());
                        byte[] msgData = req.getBytemessagecontent().toByteArray();
                        String msg = new String(msgData);

                        handFcNewMsg(msg);
                        return true;
                    }
                }));
    }

    private void handFcNewMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            CWLog.e(TAG, "fc new msg is null");
            return;
        }

        List<FriendGroupMsg> msgList = null;
        try {
            msgList = parseNewMsgJson(msg);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (msgList == null) {
            return;
        }

        FriendGroupMsg childMsg = null;
        FriendGroupMsg mainMsg = null;
        boolean canCallBack = false;
        if (msgList.size() == 2) {
            childMsg = msgList.get(0);
            mainMsg = msgList.get(1);
            if (childMsg.getType() == 1) {
                childMsg = msgList.get(1);
                mainMsg = msgList.get(0);
                if (childMsg.getType() == 1) {
                    CWLog.e(TAG, "fc new msg all is main msg!a least msg is child msg !");
                    return;
                }
            }

            canCallBack = storeNewMsg(mainMsg, childMsg);
        }

        if (canCallBack && msg != null) {
            mFcNewMsgUserID = childMsg.getUserID();
            notifyNewMsgCallBack(childMsg);
        }

    }

    private List<FriendGroupMsg> parseNewMsgJson(String msgJson) {
        List<FriendGroupMsg> msgList = null;
        if (msgJson != null) {
            Type type = new TypeToken<List<FriendGroupMsg>>() {
            }.getType();
            Gson gson = new Gson();
            msgList = gson.fromJson(msgJson, type);
        }
        return msgList;
    }

    /**
     * 处理新消息的存储工作
     *
     * @param mainMsg
     * @param childMsg
     */
    private boolean storeNewMsg(FriendGroupMsg mainMsg,
            FriendGroupMsg childMsg) {
        boolean result = true;
        if (childMsg == null || mZanList == null) {
            result = false;
            return result;
        }

        if (childMsg.getType() == 3) {// 点赞
            childMsg.setEqualType(2);
            if (mZanList.indexOf(childMsg) != -1) {
                return true;// 过滤重复的点赞消息
            }

            mZanList.add(0, childMsg);
        }

        long rowId = FcNewMsgDao.getInstance().saveChildMsg(childMsg);
        CWLog.d(TAG, "store new msg msgID =" + childMsg.getMessageID()
                + " rowId =" + rowId);
        if (rowId != -1) {// 添加成功再修改内存

            if (mZanList.size() >= capacity) {
                mZanList.removeLast();
            }

            if (mainMsg != null && mNewMainMsgMap != null) {
                mNewMainMsgMap.put(mainMsg.getMessageID(), mainMsg);
                FcNewMsgDao.getInstance().saveMainMsg(mainMsg);
            }

            synchronized (this) {
                mFcUnReadCount++;
            }
        } else {
            result = false;
        }

        return result;
    }

    private final Hashtable<String, FriendGroupMsg> mNewMainMsgMap = new Hashtable<String, FriendGroupMsg>();

    public Map<String, FriendGroupMsg> getNewMainMsgMap() {
        return mNewMainMsgMap;
    }

    public void registFcNewMsgCallback(INotifyFCNewMsg callback) {
        if (mNewMsgCallBackList == null) {
            mNewMsgCallBackList = Collections
                    .synchronizedList(new ArrayList<INotifyFCNewMsg>());
        }

        if (callback != null && mNewMsgCallBackList.indexOf(callback) == -1) {
            mNewMsgCallBackList.add(callback);
        }
    }

    public void unRegistFcNewMsgCallback(INotifyFCNewMsg callback) {
        if (mNewMsgCallBackList != null && callback != null
                && mNewMsgCallBackList.indexOf(callback) != -1) {
            mNewMsgCallBackList.remove(callback);
        }
    }

    public void registUpdateCallback(BaseCallBack callBackUpdate) {
        if (mUpdateCallBackList == null) {
            mUpdateCallBackList = Collections
                    .synchronizedList(new ArrayList<BaseCallBack>());
        }

        if (mUpdateCallBackList.indexOf(callBackUpdate) == -1) {
            mUpdateCallBackList.add(callBackUpdate);
        }
    }

    public void unRegistUpdateCallBack(BaseCallBack callBack) {
        if (callBack != null && mUpdateCallBackList != null
                && mUpdateCallBackList.indexOf(callBack) != -1) {
            mUpdateCallBackList.remove(callBack);
        }
    }

    public synchronized long getUpdateUser() {
        return mFcUpdateUserID;
    }

    public synchronized void setFcUpdateUserID(long fcUpdateUserID) {
        this.mFcUpdateUserID = fcUpdateUserID;
    }

    public synchronized void setMaxSeq(long seq) {
        this.mMaxSeq = seq;
    }

    public synchronized void clearUpdateUser() {
        mFcUpdateUserID = 0l;
    }

    public synchronized long getFcNewMsgUserID() {
        return mFcNewMsgUserID;
    }

    public synchronized void clearFcNewMsgUserID() {
        mFcNewMsgUserID = 0l;
    }

    private long mFcNewMsgUserID;

    private int mFcUnReadCount;

    public synchronized int getFcNewMsgCount() {
        return mFcUnReadCount;
    }

    public synchronized void clearFcNewMsgCount() {
        mFcUnReadCount = 0;
    }

    public void loadUserDataToUid(final long userID,
            final BaseUserInfo myUserInfo) {
        if (userID == 0) {
            return;
        }

        BaseUserInfo msgUserInfo = null;
        if (!mUserInfoMap.containsKey(userID)) {
            int myUserId = 0;
            if (myUserInfo != null) {
                myUserId = myUserInfo.getUserId();
            }

            if (userID == myUserId && myUserId != 0) {
                msgUserInfo = myUserInfo;
            } else {
                msgUserInfo = RelationDao.getInstance().queryUserInfoAll(
                        (int) userID);
            }

            mUserInfoMap.put(userID, msgUserInfo);
        }

    }

    public void startQueryNewUpdate(BaseActivityGroup act) {

        long updateTime = System.currentTimeMillis();
        long tempUserId = 0;
        if ((updateTime - mUpdateTime) >= UPDATE_RATE) {
            mUpdateTime = updateTime;
            try {
                tempUserId = act.getUserInfo().getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final long myUserId = tempUserId;

            if (mMaxSeq <= 0) {
                deSerializeSeq(act, new BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        mMaxSeq = data != null ? (Long) data : 0;
                        FCNetDao.getInstance().queryNewMsg(mMaxSeq, myUserId);
                    }

                    @Override
                    public void failed(Object data) {
                        super.failed(data);
                        CWLog.e(TAG, data.toString());
                    }
                });
            } else {
                FCNetDao.getInstance().queryNewMsg(mMaxSeq, myUserId);
            }

            startQueryCCircleNewUpdate(act);
        }
    }

    public void startQueryCCircleNewUpdate(final BaseActivityGroup act) {
        act.executeOtherThread(new Runnable() {

            @Override
            public void run() {
                try {
                    mCCircleUpdateTime = Long.valueOf(CWSys.getSharedLong(CLASS_CIRCLE_KEY, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    queryCCircleNewMsg(mCCircleUpdateTime, act);
                }
            }
        }, 10);
    }

    public void classCSerializeSeq(BaseActivityGroup act,
            final BaseCallBack callBack) {
        act.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Long seq = null;
                    seq = (Long) CWSys
                            .getSharedSerializable(CLASS_CIRCLE_KEY);

                    callBack.success(seq);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed(e);
                }
            }
        }, 10);

    }

    private void queryCCircleNewMsg(long time, final BaseActivityGroup act) {
        TPRequestUtilFC.queryClassCircleNewMsg(time, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data != null) {
                    if (data == null) {
                        return;
                    }
                    if (data instanceof ShuoShuo) {
                        ShuoShuo shuo = (ShuoShuo) data;
                        int newUserId = shuo.getUid();
                        if (newUserId == 0 || mCCircleUpdateTime >= shuo.getCreateDate() || newUserId == act.getUserInfo().getUserId()) {
                            return;
                        }
                        classCircleNewMsgUserId = ((ShuoShuo) data).getUid();
                        notifyUpdate(data);
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    public long getClassCircleNewMsgUserId() {
        return classCircleNewMsgUserId;
    }

    public void saveFinallyLookTime(BaseActivity act, final long time) {
        mCCircleUpdateTime = time;
        act.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                CWSys.setSharedLong(CLASS_CIRCLE_KEY, time);
            }
        }, 10);
    }

    public void clearClassCUdateUser() {
        synchronized (this) {
            classCircleNewMsgUserId = 0l;
        }
    }

    public void registIMsgOpeRefreshHandler(IMsgOpeRefreshHandler refresh) {
        if (mIMsgOpeRefreshHandlerList == null) {
            mIMsgOpeRefreshHandlerList = new ArrayList<IMsgOpeRefreshHandler>();
        }

        if (refresh != null && mIMsgOpeRefreshHandlerList.indexOf(refresh) == -1) {
            mIMsgOpeRefreshHandlerList.add(refresh);
        }
    }

    public void unRegistIMsgOpeRefreshHandler(IMsgOpeRefreshHandler refresh) {
        if (mIMsgOpeRefreshHandlerList != null && refresh != null
                && mIMsgOpeRefreshHandlerList.indexOf(refresh) != -1) {
            mIMsgOpeRefreshHandlerList.remove(refresh);
        }

    }

    public void refreshUIByOpeMsg(FriendGroupMsg msg, int msgOpe) {
        if (mIMsgOpeRefreshHandlerList != null) {
            Iterator<IMsgOpeRefreshHandler> callbackIter = mIMsgOpeRefreshHandlerList
                    .iterator();
            while (callbackIter.hasNext()) {
                IMsgOpeRefreshHandler callback = callbackIter.next();
                callback.msgOpeRefreshUi(msg, msgOpe);
            }
        }
    }

    public interface IMsgOpeRefreshHandler {
        public void msgOpeRefreshUi(FriendGroupMsg msg, int msgOpe);

    }

    public static class MsgOpe {
        public static final int OPE_ADD = 1;
        public static final int OPE_DEL = 2;
        public static final int OPE_UPDATE = 3;

    }

    public void notifyUpdate(Object data) {
        if (mUpdateCallBackList != null && data != null) {
            Iterator<BaseCallBack> iterator = mUpdateCallBackList.iterator();
            while (iterator.hasNext()) {
                BaseCallBack updateCall = iterator.next();
                if (updateCall != null) {
                    updateCall.success(data);
                }
            }
        }
    }

    public interface INotifyFCNewMsg {
        public void newMsg(int unReadCount, FriendGroupMsg childMsg);
    }

    public void release() {
        instance = null;

        if (mUpdateCallBackList != null) {
            mUpdateCallBackList.clear();
            mUpdateCallBackList = null;
        }

        if (mNewMsgCallBackList != null) {
            mNewMsgCallBackList.clear();
            mNewMsgCallBackList = null;
        }

        if (mUserInfoMap != null) {
            mUserInfoMap.clear();
        }

    }

    private void notifyNewMsgCallBack(FriendGroupMsg childMsg) {
        if (mNewMsgCallBackList != null) {
            Iterator<INotifyFCNewMsg> callbackIter = mNewMsgCallBackList
                    .iterator();

            synchronized (this) {
                mFcNewMsgUserID = childMsg.getUserID();
                while (callbackIter.hasNext()) {
                    INotifyFCNewMsg callback = callbackIter.next();
                    callback.newMsg(mFcUnReadCount, childMsg);
                }

            }
        }
    }
}
