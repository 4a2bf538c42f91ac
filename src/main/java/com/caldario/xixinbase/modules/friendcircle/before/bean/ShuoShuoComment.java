/*
 * Serializable type that declares no state beyond its serialVersionUID.
 */
package com.caldario.xixinbase.modules.friendcircle.before.bean;

import java.io.Serializable;

public class ShuoShuoComment implements Serializable{

	private final static long serialVersionUID = -5105939768861151348L;

}
