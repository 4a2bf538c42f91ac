/*
 * A lazily created singleton whose one method hooks a MsgHandler onto the TCP command channel for
 * the off-line message type.
 */
package com.caldario.xixinbase.dao;

import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.MsgType;
import com.caldario.xixinbase.modules.tcp.TCPCommand;

/**
 * 通用数据：与具体模块无关的消息监听
 */
public class CommonDao extends BaseDao {
	private static CommonDao instance;

	private CommonDao() {
		super();
	}

	public static synchronized CommonDao getInstance() {
		if (instance == null) {
			instance = new CommonDao();
		}
		return instance;
	}

	/**
	 * 注册离线（账号在别处登录）消息的处理
	 */
	public void registOffLineListener(MsgHandler handler) {
		// Each call wraps the handler in a new MsgHandlerBean, and TCPCommand decides whether
		// repeated calls add handlers or replace them.
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(MsgType.MSG_TYPE_OFF_LINE, handler));
	}
}
