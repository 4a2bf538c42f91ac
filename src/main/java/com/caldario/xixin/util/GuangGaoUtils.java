/*
 * Handles ad slots described by GuangGao beans. A click first fires every click-tracking URL and
 * then dispatches on the ad's action code: 1 tries the deep link and falls back to the in-app
 * browser, 5, 6 and 7 open in-app screens, and any other code does nothing more. submitGuangGao
 * sends the click or impression tracking URLs through TopicRequestUtil, and the callbacks only run
 * their default behaviour.
 */
package com.caldario.xixin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.TPAction;

import java.util.ArrayList;

/**
 * 处理广告栏位
 * 
 */
public class GuangGaoUtils {
	
	public final static String WEB_URL_PRE = "http://www.site.example/";
	public final static String WEB_URL_PRE2 = "http://www.partner.example/";
	
	/**
	 * A null ad does nothing, not even tracking.
	 */
	public static void clickJumpGuangGao(Context mContext, GuangGao guangGao, Activity activity, int userId) {
		if (null != guangGao) {
			submitGuangGao(mContext, guangGao, true);
			switch (guangGao.getAction()) {
			case 1:
				// The flag is set true before the deep link is started and reset to false only if
				// starting it throws, so the browser branch below runs only when the deep link
				// could not be opened.
				boolean isFailed = false;
				if (!isFailed) {
					isFailed = true;
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guangGao.getDeep_link()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Throwable e) {
						isFailed = false;
					}
				}
				if (!isFailed) {
					// 此处，使用webView内置浏览器打开
					String url = (guangGao.getLanding_url().startsWith(WEB_URL_PRE) ||
								guangGao.getLanding_url().startsWith(WEB_URL_PRE2)) 
							? TPAction.addParams(guangGao.getLanding_url(), "studentId=" + userId) : guangGao.getLanding_url();
					XiXinJumpActivityManager.jumpToBrowserForResult(activity, R.string.space,
							url, "课后帮推荐",
							false, false);
				}
				break;
			case 5:
				TopicJumpManager.jumpToComplainAndHelpActivityResutl(activity, 
						0, R.string.space);
				break;
			case 6:
				TopicPost topic = new TopicPost();
				// For action 6 the landing URL field holds the topic post id.
				topic.setId(guangGao.getLanding_url());
				TopicJumpManager.jumpToTopicPostDetailActivity(activity, topic, 1, R.string.space);
				break;
			case 7:
				TopicJumpManager.jumpToChallengeListActivity(activity);
				break;
			default:
				break;
			}
		}
	}

	public static void submitGuangGao(Context mContext, GuangGao guangGao, boolean isClickSubmit) {
		if (guangGao != null) {
			ArrayList<String> arrayList = new ArrayList<String>();
			// true selects the click URLs from getCurls and false the impression URLs from
			// getIurls; each URL is requested once, in list order, and an empty list sends
			// nothing.
			if (isClickSubmit) {
				arrayList.addAll(guangGao.getCurls());
			} else {
				arrayList.addAll(guangGao.getIurls());
			}
			if (arrayList != null && !arrayList.isEmpty()) {
				for (int i = 0; i < arrayList.size(); i ++) {
					CWLog.d("GuangGaoUtils", "submitGuangGao::arrayList.get(" + i + ")=" + arrayList.get(i));
					TopicRequestUtil.commonRequest(mContext, arrayList.get(i), new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							super.success(data);
						}
						@Override
						public void failed(Object data) {
							super.failed(data);
						}
					});
				}
			}
		}
	}

}
