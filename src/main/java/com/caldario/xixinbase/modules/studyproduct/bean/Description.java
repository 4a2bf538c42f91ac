/*
 * Holds a single string field, temple, with a getter and a setter.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

public class Description {
	private String temple;

	public String getTemple() {
		return temple;
	}

	public void setTemple(String temple) {
		this.temple = temple;
	}
	
}
