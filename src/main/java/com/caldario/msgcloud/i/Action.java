/*
 * Supplies the action strings put into each SendContext, and stores the file entry actions by key.
 */
package com.caldario.msgcloud.i;

public interface Action {
	public String getLoginAction();
	public String getServerIpPortAction();
	public String getFileMachineAction();
	public String getFileEnterAction(String keyByBusiness);
	public void setFileEnterAction(String fileAction, String business);
}
