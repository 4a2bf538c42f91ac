/*
 * Defines what an implementing screen offers: refilling its data, handling a clicked row position,
 * and giving its context, current search text and user.
 */
package com.caldario.xixin.modules.chat.util;

import android.content.Context;

import com.caldario.xixinbase.bean.UserInfo;

public interface ILateAct {

	public void fillData();
	
	public void onItemClick(int position);

	public Context getContext();
	
	public String getSearchString();
	
	public UserInfo getUserInfo();
}
