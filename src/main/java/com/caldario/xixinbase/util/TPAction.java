/*
 * Builds every server endpoint the app calls, once, when the class is first loaded, and lets the
 * HTTP layer check an action string against that fixed set. The first static block reads the main
 * and upgrade hosts from local config, falls back to built-in defaults, and joins paths onto them;
 * the second block adds three login endpoints after it. Callers pass one of these constants to
 * AsyncHttpRequest, which calls getActionUrl to confirm it. getJumpUrl, addParams and
 * getVerifyInfo build query strings from the current OAuth state that AsyncHttpRequest holds.
 */
package com.caldario.xixinbase.util;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.LocalConfigUtils;
import com.caldario.xixinbase.modules.friendcircle.net.TPRequestUtilFC;

import java.net.URLEncoder;

/**
 * Serves as the UploadFileAction for AsyncHttpRequest. Instances hold no state; all data lives in
 * the static fields.
 */
public class TPAction implements AsyncHttpRequest.UploadFileAction {
    /**
     * Has no host prefix, so getActionUrl matches it only when the caller passes this exact short
     * string.
     */
    public static final String ACTION_JUMP_URL = "vendor.example";
    
    /**
     * Not final, but GET_UPLOAD copies its value once during class init, so a later change reaches
     * getActionUrl's FILE_URL branch only and leaves GET_UPLOAD pointing at the old server.
     */
    public static String FILE_URL = "http://wimg.vendor-cdn.example:36369/IpadUpload/upload";
    /**
     * getJumpUrl uses this both as the base of the jump link and as the marker that a URL is
     * already wrapped.
     */
    public static String URL_CALDARIO_JUMP_URL = "https://api.vendor.example";
    /**
     * 如果本地配置文件中没有域名配置，则用默认域名
     */
    public static String IP_HOST;
    /**
     * 升级APP文件的HOST 如果本地配置文件中没有升级的HOST配置，则用默认配置
     */
    protected static String UPGRADE_HOST;
    
    /**
     * Set once from IP_HOST in the static block. Every getHost()-based endpoint is built from this
     * value, so a later change to IP_HOST never reaches them.
     */
    public static final String HOST;
    /***
     * 下载资源的Host
     */
    public static final String PIC_DOWN_HOST;
    /** 公众号服务请求 */
    public static final String PUBLIC_ACCOUNT_HOST;
    public static final String PUBLIC_ACCOUNT_MENU_KEY_HOST;
    
    public static final String ACTION_POST_UPLOAD_HEAD_IMAGE_HOST;
    public static final String LOGIN_ACTION;
    
    public static final String PIC_HOST;
    public static final String CHAT_PIC_HOST;
    
    public static final String USER_FACE_HOST;
    public static String UPGRADE_MOBILE_URL;
    public static String UPGRADE_MOBILE_SCHOOL_URL;
    public static String UPGRADE_HD_URL;
    
    /**
     * Set from FILE_URL plus "/p1p" at class init.
     */
    public static final String GET_UPLOAD;
    
    private static final String PARENTING_HO_STRING = "http://api.parenting.example/v2/location";
    
    public static final String ACTION_QR_GCARD;
    public static final String ACTION_REGIST_USER;
    public static final String ACTION_LOGIN;
    
    // 获取好友列表
    public static final String ACTION_V2_FRIENDS;
    // 获取家庭列表
    public static final String ACTION_V2_FAMILY;
    // 获取群列表
    public static final String ACTION_V2_USER_GROUP;
    // 获取讨论组列表
    public static final String ACTION_V2_USER_DISCUSS;
    // 获取班级列表
    public static final String ACTION_V2_USER_CLASS;
    // 获取学校列表
    public static final String ACTION_V2_USER_SCHOOL;
    // 获取学校群组信息
    public static final String ACTION_V2_USER_SCHOOL_GROUP_INFO;
    // 获取学校群组成员信息
    public static final String ACTION_V2_USER_SCHOOL_GROUP_MEMBERS;
    // 获取公众号列表
    public static final String ACTION_V2_PUBLIC_ACCOUNT;
    // 获取公众号菜单列表
    public static final String ACTION_V2_PUBLIC_ACCOUNT_MENU;
    // 获取群成员
    public static final String ACTION_V2_GROUP_MENBER;
    /**
     * 获取老师圈群成员 studymate/schools
     */
    public static final String ACTION_GET_TEACHER_QUN_MEMBER;
    /**
     * 刷新班级成员
     */
    public static final String ACTION_REFRESH_CLASS_MEMBERS;
    // 获取讨论组成员
    public static final String ACTION_V2_DISCUSS_MENBER;
    // 获取班级成员
    public static final String ACTION_V2_CLASS_MENBER;
    public static final String ACTION_GET_ALL_TEACHER;
    // 搜索学校
    public static final String ACTION_SEARCH_SCHOOL_NAME;
    // 搜索学校
    public static final String ACTION_SEACHER_SCHOOL_BY_AREA;
    public static final String ACTION_TAKE_PHOTO_RIGHT;
    public static final String ACTION_ADD_AUDIO;
    public static final String ACTION_ADD_VIDEO;
    public static final String ACTION_PAY_MONEY;
    public static final String ACTION_GET_PUBLISH_WEIBO;
    public static final String ACTION_GET_LIST_COMMENT;
    public static final String ACTION_GET_PUBLISH_REPLY;
    public static final String ACTION_GET_ROOM_BLOG_DETAIL;
    public static final String ACTION_GET_PUBLISH_COMMENT;
    public static final String ACTION_GET_ROOM_LIST_MSGBOARD;
    public static final String ACTION_GET_WEIBO_LIST;
    public static final String ACTION_GET_TWITTER;
    
    public static final String LIST_USER_MAY_KNOW;
    
    public static final String ACTION_AGREE_APPLY;
    public static final String ACTION_REFUSE_APPLY;
    
    public static final String ACTION_USER_INFO_BASE;
    public static final String ACTION_USER_INFO;
    public static final String ACTION_GET_SCHOOL_INFO;
    // 下载ＡＰＫ
    public static final String ACTION_DOWNLOAD_XIXI = "http://style.vendor-cdn.example/xienglish/soft/index.html";
    // 学练功
    public static final String ACTION_STUDY = "http://learning.jingsai2012.vendor.example/anquan/jjbjzs.html";
    public static final String CONTEST_URL = "http://guangdong.jingsai.vendor.example/anquan/mobile?_=";
    // 公平竞赛
    public static final String ACTION_FIGHT = "http://ceping.vendor.example/evaluate-info.html?t=5";
    
    public static final String ACTION_ASSIGN_WORK = "http://xuexiao.vendor.example/Mobile/AddWork?";
    
    public static final String ACTION_EXERCISE = "http://www.exercise.example/";
    
    public static final String ACTION_GET_SERVER_IP = "http://203.0.113.18:8011/getserverroom";
    
    /**
     * Ends with a slash, so names such as "payApp" are appended directly with no separator.
     */
    private static final String APP_HOST;
    
    private static final String MY_APP_HOST;
    /**
     * 应用端业务支付接口
     */
    public static final String ACTION_APP_PAY;
    
    static {
        // Config value for the main host. A null or empty result selects the default below, so a
        // blank config entry acts as if the key were missing.
        String host = LocalConfigUtils
                .getUrl("MY_APP_HOST", "xixin");
        if (host != null && !"".equals(host)) {
            IP_HOST = host;
        } else {
            IP_HOST = "https://api.app-host.example";
        }
        
        // Read the same way as the main host: a null or empty value falls back to the default
        // upgrade host.
        host = LocalConfigUtils.getUrl("UPGRADE_HOST",
                "xixin");
        if (host != null && !"".equals(host)) {
            UPGRADE_HOST = host;
        }  else {
            UPGRADE_HOST = "https://file.app-host.example";
        }
        
        // Must run before any getHost() call below. getHost() returns HOST, and if it were still
        // unassigned the endpoints would be built with the literal "null" in front of their paths.
        HOST = IP_HOST;
        // All these aliases share the main host's value today. They are separate finals so one
        // service could move to another host without touching the paths built on it.
        PIC_DOWN_HOST = IP_HOST;
        PUBLIC_ACCOUNT_HOST = IP_HOST;
        PUBLIC_ACCOUNT_MENU_KEY_HOST = IP_HOST;
        ACTION_POST_UPLOAD_HEAD_IMAGE_HOST = IP_HOST;
        LOGIN_ACTION = IP_HOST;
        
        // Picture roots end with a slash, so callers append a bare file name.
        PIC_HOST = PIC_DOWN_HOST + TPRequestUtilFC.NONEEDDELFILES + "2002/friendzone/";
        CHAT_PIC_HOST = PIC_DOWN_HOST + "/needdelfiles/2001/xixin/";
        USER_FACE_HOST = PIC_DOWN_HOST;
        // Upgrade descriptors come from UPGRADE_HOST, not HOST, so they follow the separate
        // UPGRADE_HOST config entry.
        UPGRADE_MOBILE_URL = UPGRADE_HOST + "/appstore/update/xmls/caldario_khb_mobile.xml";
        UPGRADE_MOBILE_SCHOOL_URL = UPGRADE_HOST + "/appstore/update/xmls/XiXinMobileSchool.xml";
        UPGRADE_HD_URL = UPGRADE_HOST + "/appstore/update/xmls/caldario_tinypat_hd.xml";
        
        GET_UPLOAD = FILE_URL + "/p1p";
        
        // From here on getHost() and HOST give the same string, so mixing the two styles below
        // changes no URL.
        ACTION_QR_GCARD = getHost() + "/qrcode";
        ACTION_REGIST_USER = getHost() + "/v3/user/register_phone";
        ACTION_LOGIN = getHost() + "/oauth/token";
        // 获取好友列表
        ACTION_V2_FRIENDS = getHost() + "/v2/friends/get_my_friends";
        // 获取家庭列表
        ACTION_V2_FAMILY = getHost() + "/v2/familys/get_my_familys";
        // 获取群列表
        ACTION_V2_USER_GROUP = getHost() + "/v4/groups";
        // 获取讨论组列表
        ACTION_V2_USER_DISCUSS = getHost() + "/v2/discu/get_my_discu";
        // 获取班级列表
        ACTION_V2_USER_CLASS = HOST + "/v3/classes/mine";
        // 获取学校列表
        ACTION_V2_USER_SCHOOL = HOST + "/v3/school/group/get_groups";
        // 获取学校群组信息 /v2/school/group/get_info
        ACTION_V2_USER_SCHOOL_GROUP_INFO = HOST + "/v2/school/group/get_info";
        // 获取学校群组成员信息 /v3/school/group/members
        ACTION_V2_USER_SCHOOL_GROUP_MEMBERS = HOST + "/v3/school/group/members";
        // 获取公众号列表
        ACTION_V2_PUBLIC_ACCOUNT = getHost() + "/v2/publicnum/get";
        // 获取公众号菜单列表
        ACTION_V2_PUBLIC_ACCOUNT_MENU = getHost() + "/v2/publicnum/menu/get";
        // 获取群成员
        ACTION_V2_GROUP_MENBER = getHost() + "/v2/groups/get_members";
        // 获取老师圈群成员
        ACTION_GET_TEACHER_QUN_MEMBER = getHost() + "/v3/studymate/schools/{id}/members";
        // 刷新班级成员
        ACTION_REFRESH_CLASS_MEMBERS = getHost() + "/v3/studymate/classrooms/{id}/members";
        // 获取讨论组成员
        ACTION_V2_DISCUSS_MENBER = getHost() + "/v2/discu/get_members";
        // 获取班级成员
        ACTION_V2_CLASS_MENBER = HOST + "/v3/classes/members";
        ACTION_GET_ALL_TEACHER = HOST + "/paipai/list_paipai_user";
        // 搜索学校
        ACTION_SEARCH_SCHOOL_NAME = HOST + "/v2/search/school";
        // 根据区域搜索学校
        ACTION_SEACHER_SCHOOL_BY_AREA = getHost() + "/v2/school/search";
        ACTION_TAKE_PHOTO_RIGHT = HOST + "/kousuan/check_open_service";
        ACTION_ADD_AUDIO = HOST + "/v2/t/add_audio_url";
        ACTION_ADD_VIDEO = HOST + "/v2/t/add_video_url";
        
        ACTION_PAY_MONEY = HOST + "/oauth/jump";
        
        ACTION_GET_PUBLISH_WEIBO = HOST + "/weibo/publish_weibo";
        
        ACTION_GET_LIST_COMMENT = HOST + "/comment/list_comment";
        ACTION_GET_PUBLISH_REPLY = HOST + "/comment/publish_reply";
        
        ACTION_GET_ROOM_BLOG_DETAIL = HOST + "/room/blog_detail";
        ACTION_GET_PUBLISH_COMMENT = HOST + "/comment/publish_comment";
        ACTION_GET_ROOM_LIST_MSGBOARD = HOST + "/room/list_msgboard";
        ACTION_GET_WEIBO_LIST = HOST + "/weibo/get_weibo_list";
        ACTION_GET_TWITTER = HOST + "/class/get_twitter";
        LIST_USER_MAY_KNOW = HOST + "/v2/search/user/may_know";
        ACTION_AGREE_APPLY = HOST + "/v3/notice/agree";
        ACTION_REFUSE_APPLY = HOST + "/v3/notice/refuse";
        // Built on LOGIN_ACTION, which equals IP_HOST, so it resolves to the same host as its
        // getHost() neighbours.
        ACTION_USER_INFO_BASE = LOGIN_ACTION + "/v2/user/get_info_base";
        ACTION_USER_INFO = getHost() + "/v2/user/get_info";
        ACTION_GET_SCHOOL_INFO = getHost() + "/v3/school/get_my_school";
        
        // MY_APP_HOST and ACTION_APP_PAY derive from this, so this line must run before them.
        APP_HOST = HOST+"/v2/appsystem/client/";
        
        MY_APP_HOST = APP_HOST;
        
        ACTION_APP_PAY = MY_APP_HOST + "payApp";
    }
    
    public TPAction() {
        super();
    }
    
    /**
     * Acts as a whitelist. It returns the action itself when it equals one of the known endpoint
     * strings, and null otherwise, including for a null action, since every equals call then
     * fails. For example, passing ACTION_LOGIN (main host + "/oauth/token") returns that same
     * string, while a URL with a query string appended matches nothing and gives null. Matching is
     * exact: trailing slashes, replaced "{id}" placeholders or a different host all miss.
     */
    @Override
    public String getActionUrl(String action) {
        String url = null;
        if (ACTION_LOGIN.equals(action)) {
            url = ACTION_LOGIN;
        } else if (ACTION_USER_INFO_BASE.equals(action)) {
            url = ACTION_USER_INFO_BASE;
        } else if (ACTION_USER_INFO.equals(action)) {
            url = ACTION_USER_INFO;
        } else if (ACTION_GET_ALL_TEACHER.equals(action)) {
            url = ACTION_GET_ALL_TEACHER;
        } else if (ACTION_TAKE_PHOTO_RIGHT.equals(action)) {
            url = ACTION_TAKE_PHOTO_RIGHT;
        } else if (GET_UPLOAD.equals(action)) {
            url = GET_UPLOAD;
        } else if (ACTION_PAY_MONEY.equals(action)) {
            url = ACTION_PAY_MONEY;
        } else if (ACTION_REGIST_USER.equals(action)) {
            url = ACTION_REGIST_USER;
        } else if (ACTION_GET_PUBLISH_WEIBO.equals(action)) {
            url = ACTION_GET_PUBLISH_WEIBO;
        } else if (ACTION_GET_LIST_COMMENT.equals(action)) {
            url = ACTION_GET_LIST_COMMENT;
        } else if (ACTION_GET_PUBLISH_REPLY.equals(action)) {
            url = ACTION_GET_PUBLISH_REPLY;
        } else if (ACTION_GET_ROOM_BLOG_DETAIL.equals(action)) {
            url = ACTION_GET_ROOM_BLOG_DETAIL;
        } else if (ACTION_GET_PUBLISH_COMMENT.equals(action)) {
            url = ACTION_GET_PUBLISH_COMMENT;
        } else if (ACTION_GET_WEIBO_LIST.equals(action)) {
            url = ACTION_GET_WEIBO_LIST;
        } else if (ACTION_GET_TWITTER.equals(action)) {
            url = ACTION_GET_TWITTER;
        } else if (ACTION_ADD_AUDIO.equals(action)) {
            url = ACTION_ADD_AUDIO;
        } else if (ACTION_ADD_VIDEO.equals(action)) {
            url = ACTION_ADD_VIDEO;
        } else if (LIST_USER_MAY_KNOW.equals(action)) {
            url = LIST_USER_MAY_KNOW;
        } else if (ACTION_AGREE_APPLY.equals(action)) {
            url = ACTION_AGREE_APPLY;
        } else if (ACTION_REFUSE_APPLY.equals(action)) {
            url = ACTION_REFUSE_APPLY;
        } else if (ACTION_QR_GCARD.equals(action)) {
            url = ACTION_QR_GCARD;
        } else if (ACTION_JUMP_URL.equals(action)) {
            url = ACTION_JUMP_URL;
        } else if (ACTION_V2_FRIENDS.equals(action)) {
            url = ACTION_V2_FRIENDS;
        } else if (ACTION_V2_FAMILY.equals(action)) {
            url = ACTION_V2_FAMILY;
        } else if (ACTION_V2_USER_GROUP.equals(action)) {
            url = ACTION_V2_USER_GROUP;
        } else if (ACTION_V2_USER_DISCUSS.equals(action)) {
            url = ACTION_V2_USER_DISCUSS;
        } else if (ACTION_V2_USER_CLASS.equals(action)) {
            url = ACTION_V2_USER_CLASS;
        } else if (ACTION_V2_USER_SCHOOL.equals(action)) {
            url = ACTION_V2_USER_SCHOOL;
        } else if (ACTION_V2_USER_SCHOOL_GROUP_INFO.equals(action)) {
            url = ACTION_V2_USER_SCHOOL_GROUP_INFO;
        } else if (ACTION_V2_USER_SCHOOL_GROUP_MEMBERS.equals(action)) {
            url = ACTION_V2_USER_SCHOOL_GROUP_MEMBERS;
        } else if (ACTION_V2_PUBLIC_ACCOUNT.equals(action)) {
            url = ACTION_V2_PUBLIC_ACCOUNT;
        } else if (ACTION_V2_PUBLIC_ACCOUNT_MENU.equals(action)) {
            url = ACTION_V2_PUBLIC_ACCOUNT_MENU;
        } else if (ACTION_V2_GROUP_MENBER.equals(action)) {
            url = ACTION_V2_GROUP_MENBER;
        } else if (ACTION_GET_TEACHER_QUN_MEMBER.equals(action)) {
            url = ACTION_GET_TEACHER_QUN_MEMBER;
        } else if (ACTION_REFRESH_CLASS_MEMBERS.equals(action)) {
            url = ACTION_REFRESH_CLASS_MEMBERS;
        } else if (ACTION_V2_DISCUSS_MENBER.equals(action)) {
            url = ACTION_V2_DISCUSS_MENBER;
        } else if (ACTION_V2_CLASS_MENBER.equals(action)) {
            url = ACTION_V2_CLASS_MENBER;
        } else if (ACTION_GET_SCHOOL_INFO.equals(action)) {
            url = ACTION_GET_SCHOOL_INFO;
        } else if(ACTION_APP_PAY.equals(action)){
            url = ACTION_APP_PAY;
        } else if (FILE_URL.equals(action)) {
            url = FILE_URL;
        } else if (ACTION_GET_SERVER_IP.equals(action)) {
            url = ACTION_GET_SERVER_IP;
        } else if (ACTION_SEACHER_SCHOOL_BY_AREA.equals(action)) {
            url = ACTION_SEACHER_SCHOOL_BY_AREA;
        } else if (ACTION_GET_TOKEN_BY_OPENID.equals(action)) {
            url = ACTION_GET_TOKEN_BY_OPENID;
        } else if (ACTION_SET_NEW_PASSWORD.equals(action)) {
            url = ACTION_SET_NEW_PASSWORD;
        } else if (ACTION_GET_TOKEN_BY_CODE.equals(action)) {
            url = ACTION_GET_TOKEN_BY_CODE;
        }
        
        return url;
    }
    
    @Override
    public void changeUploadServer() {
    }
    
    /**
     * 返回的地址为跳转接口(传递了相关验证信息的)。
     */
    public static String getJumpUrl(String url) {
        String jumpUrl = url;
        if (jumpUrl == null || !jumpUrl.contains(URL_CALDARIO_JUMP_URL)) {
            jumpUrl = URL_CALDARIO_JUMP_URL + "/oauth/jump";
            // If no verify info is set, getVerifyInfo returns "" and the link reads
            // "/oauth/jump?&callback=…".
            jumpUrl += "?" + TPAction.getVerifyInfo();
            jumpUrl += "&callback=" + URLEncoder.encode(url);
        }
        return jumpUrl;
    }
    
    public static String addParams(String url, String params) {
        // A null or empty URL is returned as given, so no query string is ever built from nothing.
        if (url != null && !"".equals(url)) {
            if (params != null) {
                // Picks the separator by whether a query already exists. For example, "a?b=1" with
                // "c=2" gives "a?b=1&c=2", and "a" with "c=2" gives "a?c=2". An empty params
                // string still adds the separator, giving "a?".
                if (url.indexOf("?") != -1) {
                    url += "&" + params;
                } else {
                    url += "?" + params;
                }
            }
        }
        return url;
    }
    
    public static String getVerifyInfo() {
        String verifyInfo = "";
        // Reads the shared OAuth state that AsyncHttpRequest holds, so the output reflects
        // whatever token is current at call time.
        AsyncHttpRequest.VerifyInfo mVerifyInfo = AsyncHttpRequest.getVerifyInfo();
        if (mVerifyInfo != null) {
            // Joins nine fields in a fixed order with no encoding. A null field becomes the text
            // "null" through string concatenation, so a missing value still produces a key with
            // content.
            verifyInfo = "client_id=" + mVerifyInfo.getClientId() + "&access_token="
                    + mVerifyInfo.getAccessToken() + "&openid=" + mVerifyInfo.getOpenId()
                    + "&oauth_version=" + mVerifyInfo.getOauthVersion() + "&scope="
                    + mVerifyInfo.getScope() + "&clientip=" + mVerifyInfo.getClientIp()
                    + "&expires_in=" + mVerifyInfo.getExpiresIn() + "&refresh_token="
                    + mVerifyInfo.getRefreshToken() + "&token_type=" + mVerifyInfo.getTokenType();
        }
        return verifyInfo;
    }
    
    /**
     * Returns the HOST snapshot taken at class init, not the current IP_HOST.
     */
    public static String getHost() {
        return HOST;
    }
    
    public static String getUpgradeHost() {
        return UPGRADE_HOST;
    }
    
    public static String getMyAppHost() {
        return MY_APP_HOST;
    }
    
    public static String getParentHost() {
        return PARENTING_HO_STRING;
    }
    
    public static String getPublicAccountHost() {
        return PUBLIC_ACCOUNT_HOST;
    }
    
    /**
     * Declared after the first static block. Static initializers run in source order, so
     * LOGIN_ACTION is already set when the block below reads it.
     */
    public static final String ACTION_GET_TOKEN_BY_OPENID;
    public static final String ACTION_SET_NEW_PASSWORD;
    public static final String ACTION_GET_TOKEN_BY_CODE;
    
    static {
        // All three login endpoints use LOGIN_ACTION, which matches IP_HOST at class init.
        ACTION_GET_TOKEN_BY_OPENID = LOGIN_ACTION + "/v3/oauth/get_token_by_openid";
        ACTION_SET_NEW_PASSWORD = LOGIN_ACTION + "/v4/user/set_pwd_by_token";
        ACTION_GET_TOKEN_BY_CODE = LOGIN_ACTION + "/v3/oauth/get_token_by_code";
    }
    
}
