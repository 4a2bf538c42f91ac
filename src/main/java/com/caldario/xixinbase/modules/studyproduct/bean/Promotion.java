package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

/**
 * Serializable class with no fields besides serialVersionUID; instances carry no data of their
 * own.
 */
public class Promotion implements Serializable {
    private static final long serialVersionUID = 1L;
}
