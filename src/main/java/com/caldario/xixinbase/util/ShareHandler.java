/*
 * Builds the list of share actions an activity offers, and assembles the parameter bundle for a QQ
 * share request from a ShareInfo. The constructor hands the activity to OpeHandle and fills the
 * action list right away through setmOpeItemList, so the menu is ready as soon as construction
 * returns. Each action pairs an icon and a label with an OpeFlag constant that tells which target
 * was picked. shareToQQ reads mShareInfo and mExtarFlag, so mShareInfo must be set first;
 * getQQShareType turns the ShareInfo type into the req_type value.
 */
package com.caldario.xixinbase.util;

import android.content.res.Resources;
import android.os.Bundle;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ShareHandler extends OpeHandle {

	/**
	 * SDK client, created by init against the activity.
	 */
	private Tencent mTencent;
	private ShareInfo mShareInfo;
	/**
	 * Sent as "cflag" in the share bundle; stays 0 unless changed.
	 */
	private int mExtarFlag = 0;

	public ShareHandler(BaseActivity act) {
		super(act);
		loadAllOpe();
	}
	
	private void init() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mAct);
	}

	private void loadAllOpe() {
		// Items are added in OpeFlag order, 0 through 4.
		List<ObjOpeItem> objOpeItemList = new ArrayList<ObjOpeItem>();
		Resources res = mAct.getResources();

		ObjOpeItem objOpeItem = new ObjOpeItem();
		objOpeItem.setObjIcon(R.drawable.share_friend_circle);
		objOpeItem.setObjName(res.getString(R.string.share_send_friend));
		objOpeItem.setOpeFlag(OpeFlag.OPE_SEND_QQ_FRIEND);
		objOpeItemList.add(objOpeItem);

		objOpeItem = new ObjOpeItem();
		objOpeItem.setObjIcon(R.drawable.share_friend_circle);
		objOpeItem.setObjName(res.getString(R.string.share_friend_cirlce));
		objOpeItem.setOpeFlag(OpeFlag.OPE_SHARE_QQ_ZONE);
		objOpeItemList.add(objOpeItem);

		objOpeItem = new ObjOpeItem();
		objOpeItem.setObjIcon(R.drawable.share_friend_circle);
		objOpeItem.setObjName(res.getString(R.string.share_see_pulic_account));
		objOpeItem.setOpeFlag(OpeFlag.OPE_SHARE_WECHAT_FRIEND);
		objOpeItemList.add(objOpeItem);

		objOpeItem = new ObjOpeItem();
		objOpeItem.setObjIcon(R.drawable.share_friend_circle);
		objOpeItem.setObjName(res.getString(R.string.share_see_pulic_account));
		objOpeItem.setOpeFlag(OpeFlag.OPE_SHARE_WECHAT_FRIENDCYCLE);
		objOpeItemList.add(objOpeItem);

		objOpeItem = new ObjOpeItem();
		objOpeItem.setObjIcon(R.drawable.share_friend_circle);
		objOpeItem.setObjName(res.getString(R.string.share_copy_linker));
		objOpeItem.setOpeFlag(OpeFlag.OPE_COPY_LINK);
		objOpeItemList.add(objOpeItem);

		setmOpeItemList(objOpeItemList);
	}

	private void shareToQQ() {
		final Bundle params = new Bundle();
		// type 5: image share
		if (mShareInfo.getType() != 5) {
			params.putString("title", mShareInfo.getTitle());
			params.putString("targetUrl",
					mShareInfo.getUrl());
			params.putString("summary",
					mShareInfo.getSummary());
		}
		// The same getImagePath value goes under imageLocalUrl for type 5 and under imageUrl
		// otherwise.
		if (mShareInfo.getType() == 5) {
			params.putString("imageLocalUrl",
					mShareInfo.getImagePath());
		} else {
			params.putString("imageUrl",
					mShareInfo.getImagePath());
		}
		params.putString("appName",
				mAct.getString(R.string.app_name));
		// For example, ShareInfo type 1 becomes req_type 5, while type 5 itself falls to the
		// default and becomes 0.
		params.putInt("req_type",
				getQQShareType(mShareInfo.getType()));
		params.putInt("cflag", mExtarFlag);
	}

	private void doShareToQQ() {
	}

	/**
	 * 获取分享需要的类型
	 */
	private int getQQShareType(int type) {
		// Any type other than 1, 2 or 3 keeps this 0.
		int shareType = 0;
		switch (type) {
		case 1:
			shareType = 5;
			break;
		case 2:
			shareType = 2;
			break;
		case 3:
			shareType = 1;
			break;
		default:
			break;
		}
		return shareType;
	}

	/**
	 * 操作标识
	 */
	public static class OpeFlag {
		/**
		 * 发送好友
		 */
		public static final int OPE_SEND_QQ_FRIEND = 0;

		/**
		 * 分享到QQZone
		 */
		public static final int OPE_SHARE_QQ_ZONE = 1;
		/**
		 * 分享到微信好友
		 */
		public static final int OPE_SHARE_WECHAT_FRIEND = 2;

		/**
		 * 分享到微信朋友圈
		 */
		public static final int OPE_SHARE_WECHAT_FRIENDCYCLE = 3;
		/**
		 * 操作 复制链接
		 */
		public static final int OPE_COPY_LINK = 4;

	}
}
