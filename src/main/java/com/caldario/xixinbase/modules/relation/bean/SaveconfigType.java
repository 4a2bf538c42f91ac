package com.caldario.xixinbase.modules.relation.bean;

/**
 * 配置参数类型
 */
public class SaveconfigType {
	/** 讨论组本地保存配置值 */
	public static final int SAVECONFIG_TYPE_DISCUSS = 2000;
	/** 禁言开关本地保存配置值 */
	public static final int SAVECONFIG_TYPE_FORBID_SPEAK = 2001;
}
