/*
 * Declares no fields; only the type and its serial version id exist.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class WithDrawOrder implements Serializable {
    private static final long serialVersionUID = 1L;
}
