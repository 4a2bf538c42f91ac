/*
 * Implements IRedDot and adds no fields or methods of its own.
 */
package com.caldario.xixinbase.modules.friendcircle.func;

import com.caldario.xixinbase.modules.friendcircle.i.IRedDot;

public class RedDotFunc implements IRedDot
{
}
