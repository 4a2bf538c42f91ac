/*
 * Serializable wrapper of a single string, wx, which has a getter and no setter.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class WeiXin implements Serializable {
    private static final long serialVersionUID = 1L;
    private String wx;

    public String getWx() {
        return wx;
    }
}
