/*
 * A plain holder with public, mutable fields: a Point for position and an int speed, both set in
 * the constructor.
 */
package com.caldario.xixinbase.widget.expressionDownView;

import android.graphics.Point;

/**
 * 一个下落的表情：当前位置与每次下落的速度。
 */
public class ExpressionXY
{
	public Point coordinate;
	public int speed;

	public ExpressionXY(int x, int y, int speed)
	{
		this.coordinate = new Point(x, y);
		this.speed = speed;
	}
}
