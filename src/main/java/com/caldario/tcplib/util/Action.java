package com.caldario.tcplib.util;

/**
 * RC4 keys shared with the servers: KEY for the addresses in the server-list reply, FILE_KEY for
 * the file server addresses in the service-enter reply.
 */
public class Action {
	/**
	 * Both values must match the servers' keys, or the decrypted addresses come out as garbage.
	 */
	public static String KEY = "caldario_msgcloud";
	public static String FILE_KEY = "caldario_msgcloud_file";
}
