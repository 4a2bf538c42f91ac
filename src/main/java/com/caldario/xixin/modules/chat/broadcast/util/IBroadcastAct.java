/*
 * Callbacks for a broadcast screen: item clicks by position, and data refill.
 */
package com.caldario.xixin.modules.chat.broadcast.util;

public interface IBroadcastAct {

	public void onItemClick(int position);
	
	public void fillData();
}
