/*
 * Tag bytes written first in each serialized node: mouse is 0, text 1, clear screen 2, photo 3 and
 * timestamp 4, with -1 for unknown.
 */
package com.caldario.media.libs.media.mode;

public class NodeType {
    public static final byte TN_UNKNOWN = (byte) -1;
    public static final byte TN_TEXT = (byte) 1;
    public static final byte TN_MOUSE = (byte) 0;
    public static final byte TN_CLSSCREEN = (byte) 2;
    public static final byte TN_PHOTO = (byte) 3;
    public static final byte TN_TIMESTAMP = (byte) 4;
}
