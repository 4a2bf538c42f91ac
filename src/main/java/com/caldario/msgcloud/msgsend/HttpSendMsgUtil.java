/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.caldario.msgcloud.msgsend;

public class HttpSendMsgUtil {
}
