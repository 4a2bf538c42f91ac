/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class GiftStudent implements Serializable {
    private static final long serialVersionUID = 1L;
}
