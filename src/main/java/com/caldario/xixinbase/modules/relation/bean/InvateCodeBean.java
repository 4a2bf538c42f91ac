/*
 * Holds one group application code with an int user role; GroupInfo keeps a list of them as its
 * code field.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class InvateCodeBean extends BaseBean{
	private String applyCode;
	private int userRole;

	public String getApplyCode() {
		return applyCode;
	}
	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}
	public int getUserRole() {
		return userRole;
	}
	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}


}
