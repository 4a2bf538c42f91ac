/*
 * Adds no fields of its own and carries only the _id it inherits from BaseBean.
 */
package com.caldario.xixinbase.bean;

public class QQLoginParam extends BaseBean
{
}
