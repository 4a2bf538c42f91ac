/*
 * Three private fields with no accessors, so outside code can set or read them only through
 * reflection.
 */
package com.caldario.xixinbase.modules.studymate.bean;

public class MateNotification {
    private String msgType;
    private long msgTime;
    private Invitation msg;
}
