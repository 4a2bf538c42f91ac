package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

/**
 * Plain data holder for one recharge order. The name and date fields are typed as
 * java.lang.String, so they hold text values.
 */
public class Recharge {

	
	//充值订单单号
	private String RechargeNo;
	//用户ID
  	private long UserId;
  	//充值用户姓名
  	private String UserName;
  	//状态
  	private int Status;
  	//账户币 (原:充值金额)
  	private double RechargeAmount;
  	//充值渠道
  	private int RechargeType;
  	//充值时间
  	private String RechargeDate;
	
  	/**
  	 * Accessors keep no checks; null, zero and negative values pass through unchanged.
  	 */
  	public String getRechargeNo() {
		return RechargeNo;
	}
	public void setRechargeNo(String rechargeNo) {
		RechargeNo = rechargeNo;
	}
	public long getUserId() {
		return UserId;
	}
	public void setUserId(long userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public double getRechargeAmount() {
		return RechargeAmount;
	}
	public void setRechargeAmount(double rechargeAmount) {
		RechargeAmount = rechargeAmount;
	}
	public int getRechargeType() {
		return RechargeType;
	}
	public void setRechargeType(int rechargeType) {
		RechargeType = rechargeType;
	}
	public String getRechargeDate() {
		return RechargeDate;
	}
	public void setRechargeDate(String rechargeDate) {
		RechargeDate = rechargeDate;
	}
}
