/*
 * ClassReplys extends BaseBean and declares no fields or methods of its own.
 */
package com.caldario.xixinbase.modules.person.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ClassReplys extends BaseBean {
}
