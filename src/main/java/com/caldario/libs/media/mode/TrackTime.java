/*
 * A timed gap that holds a span, draws nothing and formats as the span divided by 1000.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

public class TrackTime extends TrackBase {

	private static final long serialVersionUID = 1L;
	private int timeSpan;

	public TrackTime(int time) {
		this.timeSpan = time;
	}

	@Override
	public void draw(Canvas mCanvas) {
	}

	@Override
	public int getTimeSpan() {
		return timeSpan;
	}

	@Override
	public String format(boolean isLocU) {
		// Integer division truncates: 2500 gives "2".
		return timeSpan / 1000 + "";
	}

}
