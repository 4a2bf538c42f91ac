/*
 * Gathers the integer codes of the messaging protocol into nested constant holders. They cover
 * command ids for login, message storage, heartbeat, push and files, plus general result codes and
 * send-specific error codes.
 */
package com.caldario.msgcloud;

public class SysCmd {

    /**
     * Each request id has a response id one greater; for example, GET_TOKEN_REQ 1000 is answered
     * by GET_TOKEN_RES 1001, and REQUEST_RIGHT_REQ 4000 by 4001.
     */
    public static class LoginCmd {
        public static final int GET_TOKEN_REQ = 1000;
        public static final int GET_TOKEN_RES = 1001;
        public static final int REFRESH_TOKEN_REQ = 1002;
        public static final int REFRESH_TOKEN_RES = 1003;
        public static final int REQUEST_RIGHT_REQ = 4000;
        public static final int REQUEST_RIGHT_RES = 4001;
        public static final int GET_SERVER_LIST_REQ = 9000;
        public static final int GET_SERVER_LIST_RES = 9001;
    }

    /**
     * Requests here use even ids from 5000 and responses the next odd id; for example,
     * QUERY_GROUP_MSG_COUNT_REQ 5016 pairs with 5017.
     */
    public static class StoreMsgCmd {
        public static final int STORE_MSG_REQ = 5000;
        public static final int STORE_MSG_RES = 5001;
        public static final int CHANGE_MSG_STATUS_REQ = 5002;
        public static final int CHANGE_MSG_STATUS_RES = 5003;
        public static final int QUERY_MSG_REQ = 5004;
        public static final int QUERY_MSG_RES = 5005;
        public static final int QUERY_QUN_MSG_REQ = 5006;
        public static final int QUERY_QUN_MSG_RES = 5007;
        public static final int CHANGE_QUN_MSG_STATUS_REQ = 5008;
        public static final int CHANGE_QUN_MSG_STATUS_RES = 5009;
        public static final int QUERY_GROUP_MSG_REQ = 5010;
        public static final int QUERY_GROUP_MSG_RES = 5011;
        public static final int QUERY_BROADCAST_MSG_REQ = 5012;
        public static final int QUERY_BROADCAST_MSG_RES = 5013;

        public static final int QUERY_GROUP_MSG_COUNT_REQ = 5016;
        public static final int QUERY_GROUP_MSG_COUNT_RES = 5017;
    }

    /**
     * The heartbeat pair uses the lowest ids, 1 and 2, with the same plus-one rule.
     */
    public static class HeatBeatCmd {
        public static final int HEAT_BEAT_REQ = 1;
        public static final int HEAT_BEAT_RES = 2;
    }

    /**
     * The online-status commands follow the plus-one pairing: 2008 with 2009 and 2010 with 2011.
     */
    public static class ReceiveMsgCmd {
        public static final int REQUEST_MSG_REQ = 2002;
        public static final int CHANGE_USER_ONLINE_STATUS_REQ = 2008;
        public static final int CHANGE_USER_ONLINE_STATUS_RES = 2009;
        public static final int QUERY_USER_ONLINE_STATUS_REQ = 2010;
        public static final int QUERY_USER_ONLINE_STATUS_RES = 2011;
    }

    /**
     * Upload uses 100/101 and download 102/103, again request and response one apart.
     */
    public static class FileCmd {
        public static final int UPLOAD_FILE_REQ = 100;
        public static final int UPLOAD_FILE_RES = 101;
        public static final int DOWNLOAD_FILE_REQ = 102;
        public static final int DOWNLOAD_FILE_RES = 103;
    }

    /**
     * 0 means success and every other value is an error. ERROR_SENSITIVE_WORD (201) and
     * ERROR_OTHER_MISTAKE (255) lie outside the 1 to 6 run.
     */
    public static class CResult {
        public static final int SUCCESS = 0;
        public static final int ERROR_PROTOCOL = 1;
        public static final int ERROR_NOT_EXIST_DEAL = 2;
        public static final int ERROR_DATA_TOO_BIG = 3;
        public static final int ERROR_CONNECTION_TIME_OUT = 4;
        public static final int ERROR_DATABASE = 5;
        public static final int ERROR_OTHER_DEVICE_LOGIN = 6;
        public static final int ERROR_SENSITIVE_WORD = 201;
        public static final int ERROR_OTHER_MISTAKE = 255;
    }

    /**
     * These send errors use 204 to 206, which none of the CResult values share.
     */
    public static class SendMsgError {
        public static final int ERROR_MSG_TYPE_ERROR = 204;
        public static final int ERROR_MSG_SIZE_ERROR = 205;
        public static final int ERROR_ACCEPTOR_SIZE_ERROR = 206;
    }
}
