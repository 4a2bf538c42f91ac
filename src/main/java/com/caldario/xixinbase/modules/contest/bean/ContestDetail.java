/*
 * Serializable contest holder declaring only serialVersionUID and no data fields.
 */
package com.caldario.xixinbase.modules.contest.bean;

import java.io.Serializable;

public class ContestDetail implements Serializable {
    private static final long serialVersionUID = 1L;
}
