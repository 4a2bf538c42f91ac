/*
 * Carries one public account's profile and settings and exposes it through ChatUserBaseInfo, so
 * chat code can handle it like any other conversation partner. Identity rests on publicId alone:
 * equals and hashCode both use it, and getBaseId and setBaseId read and write it. getBaseType maps
 * the numeric type field to a session type, and getTypeBySessionType maps a session type back. The
 * nested classes hold the codes that type, msgStus and followType take.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.i.ChatUserBaseInfo;

/**
 * 
 * 公共账号信息
 *
 */
public class PublicAccountInfo extends BaseBean implements ChatUserBaseInfo{

	private static final long serialVersionUID = 1308677671960841290L;

	private Long id;
	private Long publicId;
	private String publicName;
	private String avatar;
	private String scopes;
	private Integer type;                //type =1 服务号， type=2 订阅号
	private String introduce;
	private Integer msgStus;             //0接收消息， 1 拒绝接受消息
	private String menuJson;
	private Long lastTime;
	private Integer followType;           //内容标签,用于区分不同学校关注的内容
	
	public static final long PUBLICACCOUNT_PAIYIPAI_ID = 20925;
	public PublicAccountInfo() {
	}

	/**
	 * Takes type and msgStus as primitives, so they are boxed here and are never null right after
	 * this constructor, unlike after the no-argument one.
	 */
	public PublicAccountInfo(Long id, Long publicId, String publicName, String avatar, String scopes, int type, String mIntroduce,
							 int msgStus, String menuJson, Long lastTime, Integer followType) {
		super();
		this.id = id;
		this.publicId = publicId;
		this.publicName = publicName;
		this.avatar = avatar;
		this.scopes = scopes;
		this.type = type;
		this.introduce = mIntroduce;
		this.msgStus = msgStus;
		this.menuJson = menuJson;
		this.lastTime = lastTime;
		this.followType = followType;
	}
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPublicId() {
		return publicId;
	}

	/**
	 * Takes a primitive long, so this setter cannot set publicId to null; setBaseId goes through
	 * it.
	 */
	public void setPublicId(long publicId) {
		this.publicId = publicId;
	}

	public String getPublicName() {
		return publicName;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getScopes() {
		return scopes;
	}

	public void setScopes(String scopes) {
		this.scopes = scopes;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public Integer getMsgStus() {
		return msgStus;
	}

	public void setMsgStus(Integer msgStus) {
		this.msgStus = msgStus;
	}

	public String getMenuJson() {
		return menuJson;
	}

	public void setMenuJson(String menuJson) {
		this.menuJson = menuJson;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
	
	public Integer getFollowType() {
		return followType;
	}

	public void setFollowType(Integer followType) {
		this.followType = followType;
	}

	/**
	 * Codes that msgStus holds.
	 */
	public static final class ReceiveMsgType{
		public static final int TYPE_RECEIVE = 0;
		public static final int TYPE_REFUSE = 1;
	}
	
	public static final class PublicAccountScope{
		/** 官方-官方 */
		public static final int SCOPE_OFFICIAL = 1;
		/** 官方-教师 */
		public static final int SCOPE_TEACHER = 2;
		/** 官方-教授 */
		public static final int SCOPE_PROFESSOR = 3;
		/** 官方-学校 */
		public static final int SCOPE_SCHOOL = 4;
		/** 机构 */
		public static final int SCOPE_INSTITUTION = 5;
		/** 政府 */
		public static final int SCOPE_GOVERNMENT = 6;
		/** 资源*/
		public static final int SCOPE_RESOURCE = 7;
		/** 报刊 */
		public static final int SCOPE_NEWSPAPERS = 8;
		/** 应用*/
		public static final int SCOPE_APPLICATION = 9;
		/** 生活*/
		public static final int SCOPE_LIVES = 10;
		/** 休闲娱乐*/
		public static final int SCOPE_RECREATION = 11;
	}
	
	/**
	 * Reverses getBaseType for the two session types it produces: 17 gives 1 and 16 gives 2, so a
	 * service account survives a round trip. Any other value also gives 2.
	 */
	public static int getTypeBySessionType(int seType){
		// session type 17 is a service account, anything else a subscription account
		return seType == 17 ? 1 : 2;
	}
	
	/**
	 * Two accounts are equal when their publicId values match, whatever their names, avatars or
	 * other fields hold. This agrees with hashCode, so hash collections keep one entry per public
	 * account.
	 */
	@Override
	public boolean equals(Object o){
		boolean isFlag = false;
		if(null == o){
			return isFlag;
		}
		if(!(o instanceof PublicAccountInfo)){
			return isFlag;
		}
		
		PublicAccountInfo tempPublic = (PublicAccountInfo)o;
		isFlag = tempPublic.getPublicId().longValue() == this.publicId.longValue();
		return isFlag;
	}

	@Override
	public int hashCode(){
		// A null publicId hashes to 0; otherwise the Long's hash is used, so equal publicIds give
		// equal hashes.
		return null == publicId ? 0 : publicId.hashCode();
	}

	@Override
	public String getBaseName() {
		return getPublicName();
	}

	@Override
	public String getBaseAvatar() {
		return getAvatar();
	}

	@Override
	public long getBaseId() {
		return getPublicId();
	}

	@Override
	public int getBaseMsgType() {
		// public account message type
		return 1001;
	}

	@Override
	public int getBaseType() {
		// Starts at 0, so if type is null the unboxing in the comparison throws, the catch logs it
		// and 0 is returned. Any non-null type other than 1, including 2, gives 16.
		int type = 0;
		try {
			// service account -> session type 17, subscription account -> session type 16
			type = getType() == PublicAccountType.PUBLIC_ACCOUNT_TYPE_SERVICE ? 17 : 16;
					
		} catch (Exception e) {
			CWLog.e("PublicAccountInfo", "getBaseTypeException");
		}
		return type;
	}

	@Override
	public void setBaseId(long bid) {
		setPublicId(bid);
	}

	@Override
	public void setBaseAvatar(String avatar) {
		setAvatar(avatar);
	}
	
	/**
	 * Codes compared against type in getBaseType; only SERVICE changes the result there.
	 */
	public static class PublicAccountType {
		public static final int PUBLIC_ACCOUNT_TYPE_SERVICE = 1;//服务号
		public static final int PUBLIC_ACCOUNT_TYPE_SUBSCRIBE = 2;//订阅号
	}

	/**
	 * Codes that followType holds.
	 */
	public static class FollowType {
		public static final int FOLLOW_TYPE_GENERAL = 0; //普通（默认）
		public static final int FOLLOW_TYPE_NATION = 1; //全国
		public static final int FOLLOW_TYPE_SCHOOL = 2; //校内
	}

}
