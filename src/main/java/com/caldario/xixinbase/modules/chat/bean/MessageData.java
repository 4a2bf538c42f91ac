/*
 * Chat message model built on MessageDataBase. It carries delivery and read state, transfer
 * progress with its callbacks, the view of its list row, and a burn-after-reading countdown, plus
 * code tables in nested classes, whose ContentType values MediaInfo switches on. startCountDown
 * runs a Timer task once per second that decrements countDown, reports to a CountCallBack, and at
 * zero sets the inherited readRecycleStatus to recycled. equals and hashCode use the database _id.
 */
package com.caldario.xixinbase.modules.chat.bean;

import android.view.View;

import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.xixinbase.modules.chat.bean.base.MessageDataBase;

import java.util.Timer;
import java.util.TimerTask;

public class MessageData extends MessageDataBase implements Cloneable
{

    private static final long serialVersionUID = 9025916211717778117L;

    /**
     * Transfer state codes held in duStatus, which starts at DU_STATUS_NULL.
     */
    public static final int DU_STATUS_DOWNLOAD = 1;

    public static final int DU_STATUS_UPLOAD = 2;

    public static final int DU_STATUS_NULL = 3;

    /**
     * Values for the inherited readRecycleStatus field; startCountDown moves it to
     * READ_RECYCLE_STATUS_RECYCLED.
     */
    public static class ReadRecycleStatus
    {
        /** 接收此消息后不回收（默认标记位） **/
        public static final int READ_RECYCLE_STATUS_NOT_RECYCLE = 0;

        /** 接收此消息后回收（默认标记位） **/
        public static final int READ_RECYCLE_STATUS_NEED_RECYCLE = 1;

        /** 正在阅读（默认标记位） **/
        public static final int READ_RECYCLE_STATUS_IS_READING = 2;

        /** 已被回收 **/
        public static final int READ_RECYCLE_STATUS_RECYCLED = 3;

    }

    /**
     * Values held in mIsRead. NOT_READ is 2, not 0, so a new object with the default 0 matches
     * neither constant.
     */
    public static class ReadState
    {
        public static final int READ_STATE_READED = 1;

        public static final int READ_STATE_NOT_READ = 2;
    }

    public static class DeleteStatus
    {

        /** 未删除 **/
        public static final int MSG_DELETE_STATUS_NOT_DEL = 0;

        /** 已删除 **/
        public static final int MSG_DELETE_STATUS_DELETED = 1;

    }

    /**
     * No constant uses 2. A new object's msgSendStatus defaults to 0, which reads as success until
     * it is set.
     */
    public static class SendStatus
    {
        /** 发送消息成功 **/
        public static final int MSG_SEND_STATUS_SUCCESS = 0;

        /** 等待发送 **/
        public static final int MSG_SEND_STATUS_WAITTING_SEND = 1;

        /** 发送中 **/
        public static final int MSG_SEND_STATUS_SENDING = 3;

        /** 发送失败 **/
        public static final int MSG_SEND_STATUS_FAILE = -1;

    }

    /**
     * Codes held in contentType and used as MediaInfo's mediaType; no constant uses 15.
     */
    public static class ContentType
    {
        public static final int MSG_CONTENT_TEXT = 0;

        /** 大图模式 **/
        public static final int MSG_CONTENT_IMG = 1;

        public static final int MSG_CONTENT_AUDIO = 2;

        public static final int MSG_CONTENT_VIDEO = 3;

        public static final int MSG_CONTENT_URL = 4;

        public static final int MSG_CONTENT_MIX_PIC = 5;

        public static final int MSG_CONTENT_LOCATION = 6;

        public static final int MSG_CONTENT_MUSIC = 7;

        public static final int MSG_CONTENT_SHARE_URL = 8;

        public static final int MSG_CONTENT_EVENT = 9;

        public static final int MSG_CONTENT_CARD = 10;

        /** 大图模式通知 **/
        public static final int MSG_CONTENT_NOTIFICATION = 11;

        /** 拍拍 **/
        public static final int MSG_CONTENT_PAIPAI = 12;

        public static final int MSG_CONTENT_MOBILE_BROADCAST = 13;

        /** 提交作业的公告通知，通知老师回家做作业了，在text消息中展示 **/
        public static final int MSG_CONTENT_WORK_NOTICE = 14;

        /** 讲文件当成单聊消息发送给服务端（不是头像） **/
        public static final int MSG_CONTENT_FILE = 16;

        /** 进入和离开班级服务的通知，需要在text消息中进行展示 */
        public static final int MSG_CONTENT_CLASS_NOTICE = 17;

        /** 班级通告消息，需要在text消息中进行展示 **/
        public static final int MSG_CONTENT_CLASS_BROADCAST = 18;

        public static final int MSG_CONTENT_ACTIVITY_NOTIFY = 19;

        public static final int MSG_CONTENT_READ_NOTICE = 20;

        public static final int MSG_CONTENT_LUCKY_MONEY = 21;

        public static final int MSG_CONTENT_EMJO = 22;

        public static final int MSG_CONTENT_LUCKY_MONEY_NOTIFY = 23;

        public static final int MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE = 24;

        public static final int MSG_CONTENT_GRAFF_LUCKY_MONEY = 25;

        public static final int MSG_CONTENT_GAME_NOTIFY = 26;

        public static final int MSG_CONTENT_SYSTEM_NOTIFY = 27;

        /***
         * 禁言通知
         */
        public static final int MSG_CONTENT_FORBID_SPEAK = 28;

    }

    /** 消息发送状态 **/
    private int msgSendStatus;

    private int mIsRead;

    private boolean mIsRetrail;

    private int sentCount, totalCount;

    /**
     * transient so Java serialization skips the Android View, which cannot be serialized; a copy
     * read back from bytes has a null view.
     */
    private transient View convertView;

    private int errorType;

    private String errMsg;

    private int mediadownUpPercent;

    protected String compressPath;

    private FileDownLis downloadCallback;

    private SendMsgCallback mMsgCallback;

    private int searchCount;

    private boolean isShowNewMsgFlag;

    public boolean isShowNewMsgFlag()
    {
        return isShowNewMsgFlag;
    }

    public void setShowNewMsgFlag(boolean isShowNewMsgFlag)
    {
        this.isShowNewMsgFlag = isShowNewMsgFlag;
    }

    public int getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(int searchCount)
    {
        this.searchCount = searchCount;
    }

    public FileDownLis getDownloadCallback()
    {
        return downloadCallback;
    }

    public void setDownloadCallback(FileDownLis downloadCallback)
    {
        this.downloadCallback = downloadCallback;
    }

    public int getDuStatus()
    {
        return duStatus;
    }

    public void setDuStatus(int duStatus)
    {
        this.duStatus = duStatus;
    }

    /**
     * Declared after its accessors; it defaults to DU_STATUS_NULL (3) rather than 0, which matches
     * no DU constant.
     */
    private int duStatus = DU_STATUS_NULL;

    public String getCompressPath()
    {
        return compressPath;
    }

    public void setCompressPath(String compressPath)
    {
        this.compressPath = compressPath;
    }

    public SendMsgCallback getmMsgCallback()
    {
        return mMsgCallback;
    }

    public void setmMsgCallback(SendMsgCallback mMsgCallback)
    {
        this.mMsgCallback = mMsgCallback;
    }

    @Override
    public SessionHistory getSession()
    {
        return session;
    }

    @Override
    public void setSession(SessionHistory session)
    {
        this.session = session;
    }

    public int getErrorType()
    {
        return errorType;
    }

    public void setErrorType(int errorType)
    {
        this.errorType = errorType;
    }

    public String getErrMsg()
    {
        return errMsg;
    }

    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }

    public boolean isRetrail()
    {
        return mIsRetrail;
    }

    public View getConvertView()
    {
        return convertView;
    }

    public void setConvertView(View convertView)
    {
        this.convertView = convertView;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public void setRetrail(boolean isRetrail)
    {
        this.mIsRetrail = isRetrail;
    }

    public int getSentCount()
    {
        return sentCount;
    }

    public void setSentCount(int sentCount)
    {
        this.sentCount = sentCount;
    }

    @Override
    public String getMsgID()
    {
        return msgID;
    }

    @Override
    public void setMsgID(String msgID)
    {
        this.msgID = msgID;
    }

    @Override
    public long getSessionID()
    {
        return sessionID;
    }

    @Override
    public void setSessionID(long sessionID)
    {
        this.sessionID = sessionID;
    }

    @Override
    public int getContentType()
    {
        return contentType;
    }

    @Override
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public int getMediadownUpPercent()
    {
        return mediadownUpPercent;
    }

    public void setMediadownUpPercent(int mediadownUpPercent)
    {
        this.mediadownUpPercent = mediadownUpPercent;
    }

    @Override
    public long getCreatTime()
    {
        return creatTime;
    }

    @Override
    public void setCreatTime(long creatTime)
    {
        this.creatTime = creatTime;
    }

    public int getMsgSendStatus()
    {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus)
    {
        this.msgSendStatus = msgSendStatus;
    }

    /** 保留字段 **/
    private String reserve;

    public String getReserve()
    {
        return reserve;
    }

    public void setReserve(String reserve)
    {
        this.reserve = reserve;
    }

    public int getIsRead()
    {
        return mIsRead;
    }

    public void setIsRead(int isRead)
    {
        this.mIsRead = isRead;
    }

    /**
     * process receives the seconds left after each tick; finish is called on the tick that reaches
     * 0, instead of process.
     */
    public static interface CountCallBack
    {
        public void finish();

        void process(int countDown);
    }

    /** 阅后即焚倒计时时间 **/
    private int countDown = 5;

    public int getCountDown()
    {
        return countDown;
    }

    /**
     * The running countdown task decrements this same field, so setting it while a countdown runs
     * changes how many ticks remain.
     */
    public void setCountDown(int countDown)
    {
        this.countDown = countDown;
    }

    /**
     * Callers must still catch CloneNotSupportedException, because the method declares it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        MessageData mData = null;
        mData = (MessageData) super.clone();
        return mData;
    }

    private String machineRoomIp;

    public String getMachineRoomIp()
    {
        return machineRoomIp;
    }

    public void setMachineRoomIp(String machineRoomIp)
    {
        this.machineRoomIp = machineRoomIp;
    }

    /** 定时任务 **/
    private Timer timer;

    private CountCallBack countCallback;

    /**
     * 开始阅后即焚倒计时，每秒回调一次，结束后标记为已回收
     */
    public void startCountDown(CountCallBack callback)
    {
        // One Timer is kept per message; a second call schedules another task on it, and both
        // tasks decrement the shared countDown.
        if (timer == null)
        {
            timer = new Timer();
        }
        // Replaces any earlier callback, so every running task reports to the newest one.
        countCallback = callback;
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {

                // Runs on the Timer's background thread, so callbacks arrive off the UI thread.
                // Starting from 5, the callback sees process(4) at once, then 3, 2 and 1 a second
                // apart, then finish.
                countDown--;
                if (countDown == 0)
                {
                    // Cancelling stops all further ticks before the message is marked recycled and
                    // the listener is told.
                    timer.cancel();
                    readRecycleStatus = ReadRecycleStatus.READ_RECYCLE_STATUS_RECYCLED;
                    synchronized (this)
                    {
                        countCallback.finish();
                    }
                }
                else
                {
                    synchronized (this)
                    {
                        countCallback.process(countDown);
                    }
                }
            }
        };
        // Delay 0 and period 1000 ms: the first tick runs immediately, then one every second.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Lets a different listener receive the ticks of a countdown that is already running.
     */
    public void setCountCallback(CountCallBack callback)
    {
        synchronized (this)
        {
            this.countCallback = callback;
        }
    }

    /**
     * Equality is by database _id. If either _id is null, only the same instance is equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof MessageData)
        {
            if (get_id() == null || ((MessageData) o).get_id() == null)
                return this == o;
            return get_id().longValue() == ((MessageData) o).get_id().longValue();
        }
        return false;
    }

    /**
     * Objects that are equal share an _id and therefore a hash. A null _id gives 0, which stays
     * consistent with equals comparing those objects by identity. The _id is turned into text and
     * parsed back as an int.
     */
    @Override
    public int hashCode()
    {
        // 如果此时的对象的_id为空
        if (get_id() == null)
            return 0;
        else
            return Integer.parseInt(get_id() + "");
    }

    /**
     * Lists identity and content fields only, not read state, transfer state or callbacks.
     */
    @Override
    public String toString()
    {
        return "MessageData{" +
                "msgSendStatus=" + msgSendStatus +
                ", sessionID=" + sessionID +
                ", msgType=" + msgType +
                ", contentType=" + contentType +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", msgID='" + msgID + '\'' +
                ", messageID='" + messageID + '\'' +
                ", creatTime=" + creatTime +
                '}';
    }

}
