/*
 * Holds the likes and comments attached to one friend-circle message, keyed by its main message
 * id. It keeps two lists of FriendGroupMsg entries, prebuilt display text for each list, a flag
 * for whether the current user has liked the message, and the last time and message id recorded
 * for it. Getters and setters store and return references, so callers share the lists and builders
 * they pass in.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.LinkedList;

//用于表示赞和评论的数据实体
public class  PraiseAndCommentData implements Serializable {

	private final static long serialVersionUID = 456177230291043350L;

	private final static String MARK = "、";
	private final static String DOUBLE_MARK = ": ";
	private String mMainMsgID;
	/**
	 * Transient, so both builders are skipped by serialization and are null after an instance is
	 * read back; they have to be set again before use.
	 */
	private transient SpannableStringBuilder mCommentBuild;
	private transient SpannableStringBuilder mPraiseBuild;
	private LinkedList<FriendGroupMsg> mPraiseMsg;
	private LinkedList<FriendGroupMsg> mCommentMsg;
	private boolean isPraise = false;
	private long mLastTime = 0;
	private String mLastMsgId = "";

	public PraiseAndCommentData(){
		
	}
	public PraiseAndCommentData(String mainId) {
		mMainMsgID = mainId;
	}
	
	public void setMainFgmId(String mainId){
		mMainMsgID = mainId;
	}

	public String getMainMsgId() {
		return mMainMsgID;
	}

	public long getLastTime() {
		return mLastTime;
	}

	public void setLastTime(long time) {
		mLastTime = time;
	}

	public String getLastMsgId() {
		return mLastMsgId;
	}

	public void setLastMsgId(String msgid) {
		mLastMsgId = msgid;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isPraise() {
		return isPraise;
	}

	/**
	 * Empties the existing praise builder in place rather than replacing it, so anything holding
	 * the same builder sees empty praise text.
	 */
	public void clearPraiseData() {
		mPraiseBuild.clear();
	}

	
	public SpannableStringBuilder getCommentBuild() {
		return mCommentBuild;
	}
	
	public void setCommentBuild(SpannableStringBuilder commentBuild) {
		mCommentBuild = commentBuild;
	}
	public SpannableStringBuilder getPraiseBuild() {
		return mPraiseBuild;
	}
	
	public void setPraiseBuild(SpannableStringBuilder praiseSSB){
		mPraiseBuild = praiseSSB;
	}

	public LinkedList<FriendGroupMsg> getPraiseMsg() {
		return mPraiseMsg;
	}
	
	public LinkedList<FriendGroupMsg> getCommentMsg(){
		return mCommentMsg;
	}
	
	public void setPraiseMsg(LinkedList<FriendGroupMsg> liMsg){
		mPraiseMsg = liMsg;
	}
	public void setCommentMsg(LinkedList<FriendGroupMsg> liMsg){
		mCommentMsg = liMsg;
	}
}
