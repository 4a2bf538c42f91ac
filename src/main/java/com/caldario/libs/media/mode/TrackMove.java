/*
 * Base for moving strokes. It adds a color, a recording flag that switches drawing between live
 * and playback behavior, and MoveMode, the decoded point and pen state used during playback.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;

public abstract class TrackMove extends TrackBase {
	private static final long serialVersionUID = 1L;
	protected int color;
	protected boolean isRecord;

	public void setRecord(boolean pIsRecord) {
		isRecord = pIsRecord;
	}

	public static abstract class MoveMode {
		public static final int MOUSE_DOWN = 1;
		public static final int MOUSE_UP = 0;
		public static final int MOUSE_NONE = -1;
		public float x;
		public float y;
		public int mouseDown;
	}

	public abstract void draw(Canvas g);

	public abstract String format(boolean touchDown);

	public abstract void move(float pX, float pY);

	public abstract void touchDown(Canvas g, float pX, float pY);

	public abstract void touchUp(Canvas g);

	public void setColor(int pColor) {
		color = pColor;
	}
	
	public int getColor() {
		return color;
	}

	/**
	 * Writes the static width from TrackBase, so it changes the width for every track.
	 */
	public void setWidth(float pWidth) {
		width = pWidth;
	}
}
