package com.caldario.libs.imageloader.core.assist;

/**
 * Why an image could not be loaded: one of the {@link FailType} values and the cause.
 */
public class FailReason {
	/**
	 * type is one of the FailType ints. cause is null when no exception was thrown, as for an
	 * empty uri or a failed decode.
	 */
	private final int type;
	private final Throwable cause;

	public FailReason(int type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public int getType() {
		return type;
	}

	public Throwable getCause() {
		return cause;
	}

	public interface FailType {
		int IO_ERROR = 101;
		int DECODING_ERROR = 102;
		int NETWORK_DENIED = 103;
		int OUT_OF_MEMORY = 104;
		int UNKNOWN = 105;
	}
}
