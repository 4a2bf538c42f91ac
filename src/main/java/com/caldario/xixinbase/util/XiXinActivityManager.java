/*
 * Keeps one shared, ordered registry of open activities, each wrapped in an ActivityInfo
 * identified by class name plus tag. getInstance hands out the single instance, and callers add
 * and remove entries as activities come and go. Lookups, duplicate clean-up and mass finishing all
 * walk activityList in insertion order. finishNeedFinishAct is the common finishing path and
 * spares three main screens named by class.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;

import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityManager,包括activity列表
 * 
 * 
 */
public class XiXinActivityManager {
	private static XiXinActivityManager instance;
	protected List<ActivityInfo> activityList = new ArrayList<ActivityInfo>();
	private List<Activity> needFinishActList = new ArrayList<Activity>();
	private boolean isKillAll;//是否正在结束所有Activity
	/**
	 * 返回列表
	 * 
	 * @return
	 */
	public List<ActivityInfo> getActivityList() {
		return activityList;
	}

	/**
	 * 获取实例对象
	 * 
	 * @return
	 */
	public static synchronized XiXinActivityManager getInstance() {
		if (instance == null) {
			instance = new XiXinActivityManager();
		}
		return instance;
	}

	protected XiXinActivityManager() {
	}

	/**
	 * 新增activity
	 * 
	 * @param act
	 */
	public void addActivity(ActivityInfo act) {
		// Entries match on class name plus tag. Only an entry whose tag is null or equals the
		// literal below is removed first, which moves it to the end. Entries with other tags can
		// appear twice.
		if (activityList.contains(act)) {
			if (act.getTag() == null || "订阅号".equals(act.getTag())) {
				activityList.remove(act);
			}
		}
		activityList.add(act);
	}

	/**
	 * 删除activity
	 * 
	 * @param ci
	 */
	public void removeActivity(ActivityInfo ci) {
		activityList.remove(ci);
	}
	
	public void removeNeedFinishAct(Activity act){
		needFinishActList.remove(act);
	}

	/**
	 * 结束列表中除主界面外的activity
	 */
	protected void finishNeedFinishAct(List<Activity> needFinishActList) {
		for (Activity activity : needFinishActList) {
			// Classes are compared by fully qualified name, so these screens stay open even when a
			// caller lists them for finishing.
			if(!activity.getClass().getName().equals("com.caldario.xixin.ui.StudentMainActivity")
			&&!activity.getClass().getName().equals("com.caldario.xixin.ui.TeacherMainActivity")
			&&!activity.getClass().getName().equals("com.caldario.xixin.ui.ParentMainActivity")){
				
				activity.finish();
			}
		}
	}

	/**
	 * 按类名和tag获取activity信息
	 * 
	 * @return
	 */
	public ActivityInfo getActivity(String className, String tag) {
		// A key built without an activity still finds the stored entry, because equals compares
		// only class name plus tag.
		ActivityInfo act = new ActivityInfo(className, tag);
		int index = activityList.indexOf(act);
		if (index >= 0 && index < activityList.size()) {
			return activityList.get(index);
		}
		return null;
	}

	/**
	 * 返回列表中第一个activity
	 * 
	 * @return
	 */
	public ActivityInfo getTopActivity() {
		if (activityList.size() > 0) {
			// Index 0 is the earliest entry added, not the latest.
			return activityList.get(0);
		}
		return null;
	}

	/**
	 * 杀掉所有Activity
	 */
	public void killAllActivity() {
		// The flag is true only while this loop runs. Entries already finishing are skipped.
		isKillAll = true;
		for (ActivityInfo info : activityList) {
			if(info != null && !info.getActivity().isFinishing()){
				info.getActivity().finish();
			}
		}
		isKillAll = false;
	}

	public boolean isKillAll() {
		return isKillAll;
	}
	/**
	 * activity信息
	 */
	public static class ActivityInfo {
		private boolean isNeedActivityAniamtion;
		private Activity baseAct;
		private String className;
		private String activityTag;

		/**
		 * Builds a lookup key only; it holds no activity reference.
		 */
		private ActivityInfo(String className, String tag) {
			this.className = className;
			this.activityTag = tag;
		}

		public String getClassName() {
			return className;
		}

		public void setActivity(BaseActivity activity) {
			this.baseAct = activity;
		}

		public void setActivityTag(String tag) {
			this.activityTag = tag;
		}

		/**
		 * 获取activity引用
		 * 
		 * @return
		 */
		public Activity getActivity() {
			return baseAct;
		}

		public String getTag() {
			return activityTag;
		}

		public ActivityInfo(Activity activity, String tag) {
			this.baseAct = activity;
			this.activityTag = tag;
			this.className = baseAct.getClass().getName();
		}

		@Override
		public String toString() {
			// A null tag is appended as the text null, and there is no separator between class
			// name and tag.
			return this.className + this.activityTag;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof ActivityInfo) {
				return this.toString().equals(o.toString());
			} else {
				return false;
			}
		}

		public boolean isNeedActivityAniamtion() {
			return isNeedActivityAniamtion;
		}

		public void setNeedActivityAniamtion(boolean isNeedActivityAniamtion) {
			this.isNeedActivityAniamtion = isNeedActivityAniamtion;
		}
	}

	public static final String ACTION_REFRESH_RELATION_LIST = "ACTION_MOBILE_REFRESH_RELATION_LIST";
	public static final String INTENT_FLAT_REFRESH_GROUP = "INTENT_FLAT_REFRESH_GROUP";

	private RefreshLate refreshLater;

	public RefreshLate getRefreshLater() {
		return refreshLater;
	}

	public void setRefreshLater(RefreshLate refreshLater) {
		this.refreshLater = refreshLater;
	}

	public interface RefreshLate {
		public void doRefresh();
	}

	public Activity getLowerActivity(Activity theCurrentActivity) {
		int size = activityList.size();
		// Starts at size - 2, so the last entry is skipped. Returns the nearest earlier activity
		// that differs from the given one and is flagged for animation, or null if none qualifies.
		for (int i = size - 2; i >= 0; i--) {
			ActivityInfo activityInfo = activityList.get(i);
			if(activityInfo.getActivity()!=theCurrentActivity&&activityInfo.isNeedActivityAniamtion){
				return activityInfo.getActivity();
			}
		}
		return null;
	}

	public boolean isActivityExist(String className, String tag) {
		for(ActivityInfo activityInfo:activityList){
			// Uses the same concatenation as ActivityInfo.equals, so a null tag matches an entry
			// stored with a null tag.
			if(activityInfo.toString().equals(className+tag)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the list until the second entry of className. Everything from the first such entry up
	 * to that one is finished, and the second entry's lower root view is set to the last activity
	 * before the first. For [A, B, C, D, C] and C, the first C and D are finished and the last C
	 * gets B. With fewer than two entries nothing happens.
	 */
	public void clearMultiActivity(String className) {
		List<Activity> needFinishActList = new ArrayList<Activity>();
		Activity lastActivity = null;
		int isMultiTogether = 0;
		for(ActivityInfo activityInfo:activityList){
			Activity activity = activityInfo.getActivity();
			if(activity.getClass().getName().equals(className)){
				isMultiTogether++;
			}
			if(isMultiTogether==2){
				finishNeedFinishAct(needFinishActList);
				if(activity instanceof BaseActivity){
					((BaseActivity)activity).setLowerRootView(lastActivity);
				}
				break;
			}
			if(isMultiTogether>0){
				needFinishActList.add(activity);
			}else{
				lastActivity = activity;
			}
		}
	}

	public void clearAllActivityWithOutThis(List<Class> outActList) {
		List<Activity> needFinishActList = new ArrayList<Activity>();
		for(ActivityInfo info:activityList){
			boolean isNeedToFinish = true;
			for(Class cls:outActList){
				if (info.className.equals(cls.getName())){
					isNeedToFinish = false;
					break;
				}
			}
			if(isNeedToFinish){
				needFinishActList.add(info.getActivity());
			}
		}
		finishNeedFinishAct(needFinishActList);
	}

	public void allActivityShowOrHideNetTip() {
		for(ActivityInfo info:activityList){
			Activity activity = info.getActivity();
			if(activity instanceof BaseActivity){
				((BaseActivity)activity).showOrHideNetTip();
			}
		}
	}
}
