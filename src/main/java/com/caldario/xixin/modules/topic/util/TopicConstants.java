/*
 * Builds the file paths under which topic data is cached, plus a few bare names and URL fragments.
 * Nearly every getter joins the base path `getUserTopicPath` gives for a user id,
 * `File.separator`, and a private name constant. The name constant sometimes has an id appended,
 * or is replaced by its md5 hash. Getters that pass 0 instead of a caller's id return one path
 * shared by every user. Most private names start with `VIERSION`, so that one value separates the
 * current file layout from files written under another prefix.
 */
package com.caldario.xixin.modules.topic.util;

import static com.caldario.xixinbase.util.CWSystem.getUserTopicPath;

import com.caldario.libs.utils.StringUtils;

import java.io.File;

public class TopicConstants {

	/**
	 * Prefix joined onto most private names below. Changing it renames every such file at once, so
	 * files saved under the old prefix are no longer found. The dlb, base-star and novel-guide
	 * names do not use it. The two tags at 23 and 24 contain a literal "3" instead, so they stay
	 * the same if this changes.
	 */
	private static final String VIERSION = "3";
	
	public static final String DOMAIN_BILIBILI="bilibili.com/";
	public static final String DOMAIN_MEIPAI="meipai.com/";
	public static final String DOMAIN_XIAOKAXIU="xiaokaxiu.com/";
	public static final String DOMAIN_WEIBO="weibo.com/";
	public static final String DOMAIN_MIAOPAI="miaopai.com/";
	public static final String DOMAIN_WEIBO_CN="weibo.cn/";
	
	public static final String DOMAIN_WEIBO_VIDEO="http://www.weibovideo.com/";
	/**
	 * Host plus script path with no scheme, unlike DOMAIN_WEIBO_VIDEO above.
	 */
	public static final String DOMAIN_WEIBO_VIDEO_GET_VIDEOURL="www.weibovideo.com/controller.php";
	/**
	 * Written with a literal "3" rather than through VIERSION, so it matches the prefixed names
	 * today but would not follow a change to VIERSION.
	 */
	public static final String REMARKS_TAG="3remarks_tag";
	public static final String CARD_ZD_TAG="3card_zd_tag";
	
	

	
	private static final String TOPIC_DRAFTS_PATH = VIERSION+"topic_drafts_path";

	/**
	 * Example: userid 7 gives getUserTopicPath(7) + separator + "3send_error_topic_post".
	 */
	public static String getSendErrorTopicPostPath(int userid){
		return getUserTopicPath(userid)+File.separator+SEND_ERROR_TOPIC_POST;
	}
	/**
	 * Declared after the method that reads it. This compiles because it is a static final String
	 * set by a constant expression, which makes it a compile-time constant read inside a method
	 * body.
	 */
	private static final String SEND_ERROR_TOPIC_POST = VIERSION+"send_error_topic_post";
	
	/**
	 * Per-user file: userid 7 gives getUserTopicPath(7) + separator + "3topic_drafts_path".
	 */
	public static String getDraftsPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_DRAFTS_PATH;
	}
	
	private static final String TOPIC_MY_FOLLOW = VIERSION+"follow";
	
	public static String getMyFollowTopicPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_MY_FOLLOW;
	}
	
	private static final String TOPIC_ALL = VIERSION+"all";
	
	public static String getAllTopicPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_ALL;
	}
	
	private static final String TOPIC_ALL_HEADS = VIERSION+"all_heads";

	public static String getAllTopicHeadsPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_ALL_HEADS;
	}
	
	private static final String TOPIC_DYNAMIC = VIERSION+"topic_dynamic";

	public static String getDynamicTopicPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_DYNAMIC;
	}
	
	private static final String TOPIC_ATTENTION = VIERSION+"topic_attention";

	public static String getAttentionTopicPath(int userid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_ATTENTION;
	}
	
	private static final String TOPIC_DYNAMIC_PERSON = VIERSION+"topic_dynamic_person";

	/**
	 * The person id goes in as the md5 of its decimal string, so the file name is the fixed prefix
	 * followed by a hash. Example: personid 42 appends md5("42") after "3topic_dynamic_person".
	 */
	public static String getDynamicPersonTopicPath(int userid,int personid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_DYNAMIC_PERSON+StringUtils.md5(String.valueOf(personid));
	}
	
	private static final String TOPIC_DYNAMIC_PERSON_RECOMMEND = VIERSION+"topic_dynamic_person_recommend";

	public static String getDynamicPersonRecommendTopicPath(int userid,int personid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_DYNAMIC_PERSON_RECOMMEND+StringUtils.md5(String.valueOf(personid));
	}
	
	private static final String TOPIC_POST = VIERSION+"topic_post";

	/**
	 * The topic id is appended with no separator. "abc" gives "3topic_postabc", and a null id
	 * becomes the text "null" under Java string concatenation.
	 */
	public static String getTopicPostPath(int userid,String topicid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_POST+topicid;
	}
	
	private static final String TOPIC_POST_HOT = VIERSION+"topic_post_hot";

	public static String getTopicPostHotPath(int userid,String topicid) {
		return getUserTopicPath(userid)+File.separator+TOPIC_POST_HOT+topicid;
	}
	
	private static final String TOPIC_ACTIVITY = VIERSION+"topic_activity";
	
	/**
	 * Passes 0 rather than a user id, so every caller gets the same shared path.
	 */
	public static String getTopicActivityPath() {
		return getUserTopicPath(0)+File.separator+TOPIC_ACTIVITY;
	}
	
	private static final String TOPIC_DISCUSS_RECOMMEND = VIERSION+"discuss_recommend";
	
	public static String getDiscussRecommendPath() {
		return getUserTopicPath(0)+File.separator+TOPIC_DISCUSS_RECOMMEND;
	}

	private static final String TOPIC_DISCUSS = VIERSION+"discuss";

	/**
	 * The discussion id is appended directly, e.g. "12" gives "3discuss12" under the user's base.
	 */
	public static String getDiscussPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS+discussid;
	}
	
	private static final String TOPIC_DISCUSS_GROUP = VIERSION+"discuss_group";
	
	public static String getDiscussGroupPath() {
		return getUserTopicPath(0)+File.separator+TOPIC_DISCUSS_GROUP;
	}
	
	private static final String TOPIC_DISCUSS_DETAILS = VIERSION+"discuss_details";
	
	/**
	 * Same pattern as getDiscussPath but with the "3discuss_details" name. The newest, essence,
	 * hot and all variants below differ only in the name constant.
	 */
	public static String getDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS+discussid;
	}
	
	private static final String TOPIC_DISCUSS_DETAILS_NEWEST = VIERSION+"discuss_details_newest";
	
	public static String getNewestDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS_NEWEST+discussid;
	}
	
	private static final String TOPIC_DISCUSS_DETAILS_ESSENCE = VIERSION+"discuss_details_essence";
	
	public static String getEssenceDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS_ESSENCE+discussid;
	}
	
	private static final String TOPIC_DISCUSS_DETAILS_HOT = VIERSION+"discuss_details_hot";
	
	public static String getHotDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS_HOT+discussid;
	}
	
	private static final String TOPIC_DISCUSS_DETAILS_ALL = VIERSION+"discuss_details_all";
	
	public static String getAllDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS_ALL+discussid;
	}
	
	/**
	 * Unlike its discuss_details siblings, the stored value starts with "topic_", so the file name
	 * is "3topic_discuss_details_zhuan_kan" plus the id.
	 */
	private static final String TOPIC_DISCUSS_DETAILS_ZHUAN_KAN = VIERSION+"topic_discuss_details_zhuan_kan";
	
	public static String getZhuanKanDiscussDetailasPath(int userid,String discussid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DISCUSS_DETAILS_ZHUAN_KAN+discussid;
	}
	
	private static final String TOPIC_DUOBAOS = VIERSION+"duobaos";
	
	/**
	 * No id is appended, so one file per user holds this data.
	 */
	public static String getDuoBaoDetailasPath(int userid){
		return getUserTopicPath(userid)+File.separator+TOPIC_DUOBAOS;
	}
	
	private static final String TOPIC_FAVORITE = VIERSION+"favorite";
	
	public static String getFavoritesPath(int userid){
		return getUserTopicPath(userid)+File.separator+TOPIC_FAVORITE;
	}
	
	private static final String TOPIC_BOOK = VIERSION+"book";
	
	public static String getBookPath(int userid){
		return getUserTopicPath(userid)+File.separator+TOPIC_BOOK;
	}
	
	private static final String TOPIC_RECORD = VIERSION+"record";
	
	public static String getRecordPath(int userid){
		return getUserTopicPath(userid)+File.separator+TOPIC_RECORD;
	}
	
	private static final String MY_DISCUSS = VIERSION+"myDiscuss";
	
	public static String getMyDiscuss(int userid){
		return getUserTopicPath(userid)+File.separator+MY_DISCUSS;
	}
	
	private static final String MY_SMALL_CLASS = VIERSION+"mySmallClass";
	
	public static String getMySmallClass(int userid){
		return getUserTopicPath(userid)+File.separator+MY_SMALL_CLASS;
	}
	
	private static final String ALL_DISCUSS = VIERSION+"allDiscuss";

	/**
	 * Shared across users through base 0, while getMyDiscuss above uses the caller's base.
	 */
	public static String getAllDiscuss(){
		return getUserTopicPath(0)+File.separator+ALL_DISCUSS;
	}
	
	private static final String MY_JOIN_DISCUSS = VIERSION+"myJoinDiscuss";

	public static String getMyJoinDiscuss(int userid){
		return getUserTopicPath(userid)+File.separator+MY_JOIN_DISCUSS;
	}
	
	private static final String TOPIC_MEDAL = VIERSION+"medal";
	
	public static String getMedalPath(int userid){
		return getUserTopicPath(userid)+File.separator+TOPIC_MEDAL;
	}
	
	private static final String TOPIC_COMPLAIN_WEEKLY = VIERSION+"complainweekly";
	
	public static String getComplainWeekly(){
		return getUserTopicPath(0)+File.separator+TOPIC_COMPLAIN_WEEKLY;
	}
	
	private static final String COMPLAIN_AND_HELPER_LIST = VIERSION+"complainandhelper";
	
	/**
	 * The state string is appended as given, so each distinct state value gets its own file.
	 */
	public static String getComplainAndHelperPath(int userid,String state){
		return getUserTopicPath(userid)+File.separator+COMPLAIN_AND_HELPER_LIST+state;
	}
	
	private static final String TOPIC_CHOICENESS = VIERSION+"choiceness";
	
	public static String getChoicenessPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_CHOICENESS;
	}
	
	private static final String HOT_PAGE_DATA_PATH = VIERSION+"hot_page_data_path";
	
	public static String getHotPageDataPath(int userid){
		return getUserTopicPath(userid)+File.separator+HOT_PAGE_DATA_PATH;
	}
	
	private static final String TOPIC_DISCUSS_STUDY = VIERSION+"study";
	
	/**
	 * The whole file name is the md5 of "3study". String.valueOf on a String returns that same
	 * string, so the hash input is the prefixed constant. A change to VIERSION therefore also
	 * changes the hash. The life, star, hobby and complain getters follow this pattern.
	 */
	public static String getStudyDiscussPath(){
		return getUserTopicPath(0)+File.separator+StringUtils.md5(String.valueOf(TOPIC_DISCUSS_STUDY));
	}
	
	private static final String TOPIC_DISCUSS_LIFE = VIERSION+"life";
	
	public static String getLifeDiscussPath(){
		return getUserTopicPath(0)+File.separator+StringUtils.md5(String.valueOf(TOPIC_DISCUSS_LIFE));
	}
	
	private static final String TOPIC_DISCUSS_STAR = VIERSION+"star";
	
	public static String getStarDiscussPath(){
		return getUserTopicPath(0)+File.separator+StringUtils.md5(String.valueOf(TOPIC_DISCUSS_STAR));		}
	
	private static final String TOPIC_DISCUSS_HOBBY = VIERSION+"hobby";
	
	public static String getHobbyDiscussPath(){
		return getUserTopicPath(0)+File.separator+StringUtils.md5(String.valueOf(TOPIC_DISCUSS_HOBBY));		}
	
	private static final String TOPIC_DISCUSS_COMPLAIN = VIERSION + "complain";

	public static String getComplainDiscussPath() {
		return getUserTopicPath(0) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_DISCUSS_COMPLAIN));
	}
	
	private static final String TOPIC_ATTENTION_STUDYMATE_POST = VIERSION+ "topic_attention_studymate_post";

	/**
	 * Same hashed-name pattern, but under the caller's own base rather than base 0. The video,
	 * audio, results, da-niu, task, dream and my-topic-post getters below work the same way.
	 */
	public static String getAttentionStudyMatePostPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_ATTENTION_STUDYMATE_POST));
	}
	
	private static final String TOPIC_VIDEO_POST = VIERSION+ "topic_video_post";

	public static String getVideoPostPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_VIDEO_POST));
	}
	
	private static final String TOPIC_AUDIO_POST = VIERSION+ "topic_audio_post";

	public static String getAudioPostPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_AUDIO_POST));
	}
	
	private static final String TOPIC_RESULTS_POST = VIERSION+ "topic_results_post";

	public static String getResultsPostPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_RESULTS_POST));
	}
	
	private static final String TOPIC_DA_NIU_POST = VIERSION+ "topic_da_niu_post";

	public static String getDaNiuPostPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_DA_NIU_POST));
	}
	
	private static final String TOPIC_DISCUSS_TASK = VIERSION+ "topic_discuss_task";

	public static String getDiscussTaskPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_DISCUSS_TASK));
	}
	
	/**
	 * The value is spelled "topic_drean_zk" as stored. Editing the spelling would change the hash
	 * and so the file name.
	 */
	private static final String TOPIC_DREAM_ZK = VIERSION+ "topic_drean_zk";

	public static String getDreamZkPath(int userid) {
		return getUserTopicPath(userid) + File.separator
				+ StringUtils.md5(String.valueOf(TOPIC_DREAM_ZK));
	}
	
	private static final String MY_TOPIC_POST = VIERSION+"my_topic_post";
	
	public static String getMyTopicPostsPath(int userid){
		return getUserTopicPath(userid)+File.separator+StringUtils.md5(String.valueOf(MY_TOPIC_POST));
	}
	
	private static final String TOPIC_RANKING_AX = VIERSION+"ranking_ax";
	
	/**
	 * The ranking getters here all use base 0 with a fixed prefixed name, so each ranking is a
	 * single shared file.
	 */
	public static String getAxRankingPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_RANKING_AX;
	}
	
	private static final String TOPIC_RANKING_RED_PERSON = VIERSION+"red_person_ranking";
	
	public static String getRedPersonRankingPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_RANKING_RED_PERSON;
	}
	
	private static final String TOPIC_RANKING_DREAM = VIERSION+"topic_ranking_dream";
	
	public static String getDreamRankingPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_RANKING_DREAM;
	}
	
	private static final String TOPIC_RANKING_REN_QI = VIERSION+"ren_qi_ranking";
	
	public static String getRednQiRankingPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_RANKING_REN_QI;
	}
	
	private static final String TOPIC_RANKING_FANS = VIERSION+"topic_ranking_fans";
	
	public static String getFansRankingPath(){
		return getUserTopicPath(0)+File.separator+TOPIC_RANKING_FANS;
	}
	
	private static final String SMALL_CLASS_PATH = VIERSION+"small_class_path";
	
	/**
	 * Shared base 0 with the discussion id appended, so files are split per discussion, not per
	 * user.
	 */
	public static String getSmallClassPathByDiscuss(String discussId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_PATH+discussId;
	}
	private static final String DREAM_LIST_PATH = VIERSION+"dream_list_path";
	
	public static String getDreamPathByDiscuss(String discussId){
		return getUserTopicPath(0)+File.separator+DREAM_LIST_PATH+discussId;
	}
	private static final String ALL_SMALL_CLASS_PATH = VIERSION+"all_small_class_path";
	
	public static String getAllSmallClassPath(){
		return getUserTopicPath(0)+File.separator+ALL_SMALL_CLASS_PATH;
	}
	
	private static final String MY_SMALL_CLASS_PATH = VIERSION+"my_small_class_path";
	
	/**
	 * Uses base 0 and puts the user id in the file name, e.g. userid 9 gives
	 * "3my_small_class_path9". getMySmallClass at 186 instead uses the user's own base with no
	 * suffix.
	 */
	public static String getMySmallClassPath(int userid){
		return getUserTopicPath(0)+File.separator+MY_SMALL_CLASS_PATH+userid;
	}
	
	/**
	 * Also base 0 plus a userid suffix, built from the literal-"3" tag: userid 9 gives
	 * "3card_zd_tag9". getMyRemarkPath does the same with REMARKS_TAG.
	 */
	public static String getMyCardZdPath(int userid){
		return getUserTopicPath(0)+File.separator+CARD_ZD_TAG+userid;
	}
	public static String getMyRemarkPath(int userid){
		return getUserTopicPath(0)+File.separator+REMARKS_TAG+userid;
	}
	
	private static final String SMALL_CLASS_POST_ALL_PATH = VIERSION+"small_class_post_all_path";
	
	/**
	 * Base 0 with the xbId appended. Each small-class post list, dynamic feed and ranking below
	 * follows this per-xbId pattern.
	 */
	public static String getSmallClassAllPost(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_POST_ALL_PATH+xbId;
	}
	private static final String SMALL_CLASS_POST_RECOMMEND_PATH = VIERSION+"small_class_post_recommend_path";
	
	public static String getSmallClassRecommendPost(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_POST_RECOMMEND_PATH+xbId;
	}
	
	private static final String SMALL_CLASS_POST_NEW_PATH = VIERSION+"small_class_post_new_path";
	
	public static String getSmallClassNewPost(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_POST_NEW_PATH+xbId;
	}
	
	private static final String SMALL_CLASS_POST_TEACHER_PATH = VIERSION+"small_class_post_teacher_path";
	
	public static String getSmallClassTeacherPost(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_POST_TEACHER_PATH+xbId;
	}
	
	private static final String SMALL_CLASS_POST_STUDENT_PATH = VIERSION+"small_class_post_student_path";
	
	public static String getSmallClassStudentPost(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_POST_STUDENT_PATH+xbId;
	}
	
	private static final String SMALL_CLASS_DYNAMIC_PATH = VIERSION+"small_class_dynamic_path";
	
	public static String getSmallClassDynamic(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_DYNAMIC_PATH+xbId;
	}
	
	private static final String SMALL_CLASS_RANKING_PATH = VIERSION+"small_class_ranking_path";
	
	public static String getSmallClassRanking(String xbId){
		return getUserTopicPath(0)+File.separator+SMALL_CLASS_RANKING_PATH+xbId;
	}
	
	/**
	 * Public bare name with no VIERSION prefix and no path.
	 */
	public static final String ACTION_FIRST_NOVEL_YINDAO ="action_first_novel_yindao";
	
	private static final String ACTION_BANK_LIST = VIERSION+"action_bank_list_path";
	
	/**
	 * dayTime is appended exactly as passed, so each distinct string the caller supplies yields a
	 * separate file.
	 */
	public static String getActionBankPath(int userid,String dayTime){
		return getUserTopicPath(userid)+File.separator+ACTION_BANK_LIST+dayTime;
	}
	private static final String ACTION_BANK_AD_PATH = VIERSION+"action_bank_ad_path";
	
	public static String getActionBankAdPath(int userid){
		return getUserTopicPath(userid)+File.separator+ACTION_BANK_AD_PATH;
	}
	
	private static final String ACTION_NEW_DLB = "create_new_dlb";
	
	/**
	 * Returns only a name, not a path under the topic base: userid 5 gives "create_new_dlb5".
	 */
	public static String getNewDlb(int userid){
		return ACTION_NEW_DLB+userid;
	}
	
	private static final String ACTION_VIP_DLB = "create_vip_dlb";
	
	/**
	 * A bare name: userid 5 gives "create_vip_dlb_time5". The companion getVIPDlb is a real path
	 * under the user's base, with neither a userid suffix nor the VIERSION prefix.
	 */
	public static String getVIPDlbTime(int userid){
		return ACTION_VIP_DLB+"_time"+userid;
	}
	public static String getVIPDlb(int userid){
		return getUserTopicPath(userid)+File.separator+ACTION_VIP_DLB;
	}
	
	private static final String ACTION_ONE_DLB = "create_one_dlb";
	
	/**
	 * Same shape as getVIPDlbTime: userid 5 gives "create_one_dlb_time5". getOneDlb below is the
	 * per-user path without prefix.
	 */
	public static String getOneDlbTime(int userid){
		return ACTION_ONE_DLB+"_time"+userid;
	}
	
	public static String getOneDlb(int userid){
		return getUserTopicPath(userid)+File.separator+ACTION_ONE_DLB;
	}
	
	
	
	/**
	 * The stored value is "create_base_star", which carries no VIERSION prefix and is used as-is
	 * by getBaseStarData.
	 */
	private static final String ACTION_BASE_START = "create_base_star";
	
	public static String getBaseStarData(int userid){
		return getUserTopicPath(userid)+File.separator+ACTION_BASE_START;
	}
	
	private static final String ACTION_NOVEL_ZHUANKAN_PATH = VIERSION+"novel_zhuankan_path";
	
	/**
	 * The id is appended directly after "3novel_zhuankan_path" under the caller's base.
	 */
	public static String getNovelZkPath(int userid,String id){
		return getUserTopicPath(userid)+File.separator+ACTION_NOVEL_ZHUANKAN_PATH+id;
	}
}
