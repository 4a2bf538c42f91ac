/*
 * Serializable class with no data fields, only its fixed serialVersionUID.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class ProfitTask implements Serializable {
    private static final long serialVersionUID = 1L;
}
