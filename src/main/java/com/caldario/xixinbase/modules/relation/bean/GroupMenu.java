/*
 * Describes one entry of the group-category menu: an id taken from GroupInfo.SelfGroupType, a
 * display label and a selection flag. getAllMenus builds a fresh list on each call, so toggling
 * selected on one list does not touch another.
 */
package com.caldario.xixinbase.modules.relation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群菜单
 */
public class GroupMenu implements Serializable {
	private static final long serialVersionUID = -4156946790176753025L;
	private int menuId;
	private String name;
	private boolean selected;

	public GroupMenu() {
	}

	/**
	 * typeId is stored as menuId.
	 */
	public GroupMenu(int typeId, String name) {
		this.menuId = typeId;
		this.name = name;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Entries keep the order in which they are added, not id order; nine of the SelfGroupType
	 * values are used.
	 */
	public static List<GroupMenu> getAllMenus() {
		List<GroupMenu> list = new ArrayList<GroupMenu>();
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_P1P, "拍一拍答疑"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_EXAM, "辅导考试"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_HOBBIT, "兴趣爱好"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_STUDY, "学习应用"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_RESOURCE_SUB,"资源订阅"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_RELAXATION,"生活休闲"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_PARENTS_COMMINUTION,"父母交流"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_INSTITUTIONS,"培训机构"));
		list.add(new GroupMenu(GroupInfo.SelfGroupType.SELF_GROUP_TYPE_GOVERNMENT_SCHOOL,"校园群"));

		return list;
	}
}
