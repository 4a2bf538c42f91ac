/*
 * UserInfo subtype that can hold a list of further FamilyInfo objects, so instances nest into a
 * tree.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

public class FamilyInfo extends UserInfo{
	
	private List<FamilyInfo> familyies;

	/**
	 * Copies only user id, name and avatar from userInfo; familyies starts null, and a null
	 * userInfo throws NullPointerException.
	 */
	public FamilyInfo(UserInfo userInfo) {
		setUserId(userInfo.getUserId());
		setUserName(userInfo.getUserName());
		setAvatar(userInfo.getAvatar());
	}

	public List<FamilyInfo> getFamilyies() {
		return familyies;
	}

	public void setFamilyies(List<FamilyInfo> familyies) {
		this.familyies = familyies;
	}

}
