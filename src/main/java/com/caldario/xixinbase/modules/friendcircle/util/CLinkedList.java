package com.caldario.xixinbase.modules.friendcircle.util;

import java.util.LinkedList;

/**
 * The list of recent praise messages; the caller keeps it to its capacity by dropping the oldest
 * (last) entry.
 */
public class CLinkedList<E> extends LinkedList<E> {

    /**
     * Adds no behaviour. The fixed serialVersionUID keeps its serialized form stable.
     */
    private static final long serialVersionUID = 1L;
}
