/*
 * A single action that a caller runs with no arguments and no result.
 */
package com.caldario.msgcloud.i;

public interface NetHandler {
	void invoke();
}
