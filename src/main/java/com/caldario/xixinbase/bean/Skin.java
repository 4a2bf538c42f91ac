/*
 * Describes one skin through its id, name, icon, download address, size and status, plus status
 * codes in SkinStatus. getAllSkinJsonStr builds a list of skins from a JSON array string.
 */
package com.caldario.xixinbase.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 皮肤属性
 */
public class Skin extends BaseBean {
	/**
	 * 皮肤id
	 */
	private int skinId;
	/**
	 * 皮肤名称
	 */
	private String skinName;
	/**
	 * 皮肤图标
	 */
	private String skinImage;
	/**
	 * 皮肤下载地址
	 */
	private String skinUrl;
	/**
	 * 皮肤大小
	 */
	private Double skinSize;
	/**
	 * 皮肤状态
	 */
	private int skinStatus;

	public int getSkinId() {
		return skinId;
	}
	
	
	public void setSkinId(int skinId) {
		this.skinId = skinId;
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public int getSkinStatus() {
		return skinStatus;
	}

	public void setSkinStatus(int skinStatus) {
		this.skinStatus = skinStatus;
	}

	public String getSkinImage() {
		return skinImage;
	}

	public void setSkinImage(String skinImage) {
		this.skinImage = skinImage;
	}

	public String getSkinUrl() {
		return skinUrl;
	}

	public void setSkinUrl(String skinUrl) {
		this.skinUrl = skinUrl;
	}

	public Double getSkinSize() {
		return skinSize;
	}

	public void setSkinSize(Double skinSize) {
		this.skinSize = skinSize;
	}

	/**
	 * Includes all six fields, so a skin parsed from JSON shows its status as 0.
	 */
	@Override
	public String toString() {
		return "Skin [skinId=" + skinId + ", skinName=" + skinName
				+ ", skinImage=" + skinImage + ", skinUrl=" + skinUrl
				+ ", skinSize=" + skinSize + ", skinStatus=" + skinStatus
				+ "]";
	}
	

	/**
	 * 皮肤状态
	 */
	public static class SkinStatus {
		/**
		 * 皮肤当前已被加载
		 */
		public static final int SKIN_STATUS_CURRENT = 3;
		/** 皮肤已经下载到本地 **/
		public static final int SKIN_STATUS_DOWNLOADED = 1;
		/** 皮肤尚未下载到本地，需要联网下载 **/
		public static final int SKIN_STATUS_NOT_DOWNLOAD = 2;
	}
	
	/**
	 * Reads no state of the skin it is called on and returns new Skin objects, one per array
	 * element in array order; an empty array gives an empty list. skinStatus is never read from
	 * the JSON, so it stays at 0, which matches none of the SkinStatus codes.
	 */
	public List<Skin> getAllSkinJsonStr(String jStr){
		List<Skin> list;
		try {
			list = new ArrayList<Skin>();
			JSONArray jArr = new JSONArray(jStr);
			int length = jArr.length();
			for (int i = 0; i < length; i++) {
				Skin skin = new Skin();
				JSONObject jsonObj = jArr.getJSONObject(i);
				skin.setSkinId(jsonObj.getInt("skinId"));
				skin.setSkinImage(jsonObj.getString("skinImage"));
				skin.setSkinName(jsonObj.getString("skinName"));
				skin.setSkinSize(jsonObj.getDouble("skinSize"));
				skin.setSkinUrl(jsonObj.getString("skinUrl"));
				list.add(skin);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
