/*
 * Holds one change record: an int type code and two strings, binfo and einfo, with no logic of its
 * own. Notification reads a JSON array of these into its msgChg list with Gson, and TypeValue
 * lists the known codes.
 */
package com.caldario.xixinbase.modules.relation.bean;

public class MsgCh {
	
	/**
	 * These codes are a separate set from Notification.NotifiType; 401 and 501 appear in both with
	 * different labels.
	 */
	public final static class TypeValue{
		/**
		 * 400--申请绑定成功
		 * */
		public final static int TYPE_CHANGED_BANG_LOCATION = 400;
		/**
		 * 401--同意绑定
		 * */
		public final static int TYPE_CHANGED_AGREE_LOCATION = 401;
		/**
		 * 402--拒绝绑定
		 * */
		public final static int TYPE_CHANGED_REFUSE_LOCATION = 402;
		/**
		 * 403--解除绑定
		 * */
		public final static int TYPE_CHANGED_RELIEVE_LOCATION = 403;
		
		
		/**  性别  */
		public final static int TYPE_CHANGED_SEX = 1;
		/**  描述  */
		public final static int TYPE_CHANGED_DESC = 2;
		
		/**  群管理员  */
		public final static int TYPE_CHANGED_QUN_ADMIN = 200;

		
		/**
         * 申请作为小班长
         */
        public final static int TYPE_CHANGED_APPLY_XIAOBAN = 701;
        /**
         * 申请与朋友配对
         */
        public final static int TYPE_CHANGED_BANG_MATE = 501;
        /**
         * 邀请加入讨论组
         */
        public final static int TYPE_CHANGED_INVITE_DISCUSS = 601;

		
		
	}
	
	/**
	 * The setter accepts any int; nothing here checks it against TypeValue.
	 */
	private int type;
	private String binfo;
	private String einfo;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getBinfo() {
		return binfo;
	}
	public void setBinfo(String binfo) {
		this.binfo = binfo;
	}
	public String getEinfo() {
		return einfo;
	}
	public void setEinfo(String einfo) {
		this.einfo = einfo;
	}

}
