/*
 * Constants shared across the app: main-screen role codes, preference keys, remote share-page and
 * image URLs, a bundled rule page, a request code, and web page URLs built from two private hosts.
 */
package com.caldario.xixin.util;

public class TPConstants {
	
    // 家长学生主界面
    public static final int CUR_MAIN_PARENT = 1;
    public static final int CUR_MAIN_TEACHER = 2;
    public static final int CUR_MAIN_STUDENT = 3;
    
    public static final String SAFE_MATCH = "http://login.example/Auth/Login?";
    
    public final static String SHARE_PARENCE_CUR_MAIN_ACT = "CUR_MAIN_ACT";

    public static final String LINK_URL = "http://img.example/image/link_icon.png";
    
    public static final String SHARE_INVITE_CODE_LOGO_URL = "http://img.example/image/share.png";
    
    public static final String CLOSE_VALUE_SHARE = "http://api.example/app/share/bestie.html";
	
	/** 邀请好朋友分享**/
	public static final String INVITE_MATE_SHARE = "http://api.example/app/share/invitation.html";  
	
	/** 讨论组分享**/
	public static final String DISCUSS_SHARE = "http://api.example/app/share/jidi.html";
	
	/** 游戏分享**/
	public static final String GAME_SHARE = "http://api.example/app/share/game.html";
	
	/** 赚课包**/
	public static final String ZHUAN_KAN_SHARE = "http://api.example/app/share/zhuankan.html";
	
	/** 分享贴子**/
	public static final String POST_SHARE = "http://api.example/app/share/card.html";
	
	/** 已经分享任务游戏的时间记录**/
	public static final String SHARE_MISSION_GAME = "SHARE_MISSION_GAME_TIME";

    /** 规则 **/
    public static final String RULE = "file:///android_asset/rule.html";
    
     /** 视频的图片链接**/
    public static final String TOPIC_VIDEO_URL = "http://img.example/image/topic_video.png";
    
    /** 指定任务的请求码**/
    public static final int MISSIONCODE = 1002;
    
    public static final String STUDENT_CANDY = "STUDENT_CANDY";
    
    /** 默认头像**/
    public static final String LOGO_URL = "http://img.example/image/topic_default.png";
    
    /**
     * TPHOSTS is the https host and TPHOST the http one; every derived URL below uses TPHOSTS
     * except CE_PING_SECOND.
     */
    private static final String TPHOSTS = "https://api.example/";
    private static final String TPHOST = "http://api.example/";

    /** 下载客户端 */
    public static final String APP_DOWN_URL = TPHOSTS + "app/download/app.html";
    /** 学习画像 */
    public static final String CE_PING_FIRST = TPHOSTS + "app/ceping/index.html?tag=first&studentId=";
    /**
     * Ends in "studentId=" so callers append the id, for example 42 gives a URL ending in
     * tag=second&studentId=42; the first-assessment, picture-book, sign-in and activity URLs end
     * the same way and take an id appended in the same manner.
     */
    public static final String CE_PING_SECOND = TPHOST + "app/ceping/index.html?tag=second&studentId=";
    /** 我的绘本  */
    public static final String HUI_BEN = TPHOSTS + "app/picbook/index.html?studentId=";
    /** 签到 */
    public static final String SIGN = TPHOSTS + "app/qiandao/index.html?uid=";
    /** 活动 */
    public static final String HUO_DONG = TPHOSTS + "app/toupiao/huodong.html?studentId=";

}
