/*
 * Plain holder for a notification's detail block: a verify message, qun id, type, name and avatar,
 * plus role, action and sex codes. Notification fills it from JSON and writes it back with Gson,
 * which uses these field names as the JSON keys, so renaming a field changes the JSON it reads and
 * writes.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class MsgDesc extends BaseBean {
	private String verifyMsg;
	private int qunId;
	private int qunType;
	private String qunName;
	private String qunAvatar;
	private int role;
	/**
	 * Any int is stored; no check here ties it to Notification.Action.
	 */
	private int action;
	private int sex;
	
    public int getAction() {
        return action;
    }
    public void setAction(int action) {
        this.action = action;
    }
    public String getVerifyMsg() {
		return verifyMsg;
	}
	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}
	public int getQunId() {
		return qunId;
	}
	public void setQunId(int qunId) {
		this.qunId = qunId;
	}
	public int getQunType() {
		return qunType;
	}
	public void setQunType(int qunType) {
		this.qunType = qunType;
	}
	public String getQunName() {
		return qunName;
	}
	public void setQunName(String qunName) {
		this.qunName = qunName;
	}
	public String getQunAvatar() {
		return qunAvatar;
	}
	public void setQunAvatar(String qunAvatar) {
		this.qunAvatar = qunAvatar;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	
	
}
