/*
 * Extends BaseBean with a private id and a private name string, and declares no methods.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class GameSupplier extends BaseBean {
	private String id;
	private String name;
}
