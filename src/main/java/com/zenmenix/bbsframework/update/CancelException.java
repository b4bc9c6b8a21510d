/*
 * Throwable that marks a cancelled operation, with a message that is set after construction rather
 * than passed to a constructor.
 */
package com.zenmenix.bbsframework.update;

public final class CancelException extends Throwable {
	private String message;

	public final void setMessage(String value) {
		this.message = value;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}

}
