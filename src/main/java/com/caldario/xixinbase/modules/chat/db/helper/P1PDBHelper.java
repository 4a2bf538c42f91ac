/*
 * Marker interface that both database helpers implement. It carries a DB_VERSION constant of 1.
 */
package com.caldario.xixinbase.modules.chat.db.helper;

public interface P1PDBHelper {
	public static final int DB_VERSION = 1;

}
