/*
 * Serializable type with no fields, so an instance carries no data beyond its class.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DecorationRelationShip implements Serializable {
    private static final long serialVersionUID = 1L;
}
