package com.caldario.libs.imageloader.core.assist;

/**
 * Order in which queued load tasks run.
 */
public enum QueueProcessingType {
	/**
	 * LIFO runs the newest queued task first, and FIFO the oldest.
	 */
	FIFO, LIFO
}
