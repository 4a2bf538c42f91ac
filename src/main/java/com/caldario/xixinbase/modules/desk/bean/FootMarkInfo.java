/*
 * Serializable desk holder declaring only serialVersionUID and no data fields.
 */
package com.caldario.xixinbase.modules.desk.bean;

import java.io.Serializable;

public class FootMarkInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
