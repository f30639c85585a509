/*
 * Immutable pair of a success flag and the server's message, built once and read through its
 * getters.
 */
package com.vallelor.ms.model.baseEntity;

/**
 * Whether the server took a request, and its message.
 */
public class ResultWithMessage {
	private final boolean result;
	private final String message;

	public ResultWithMessage(boolean result, String message) {
		this.result = result;
		this.message = message;
	}

	public boolean getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
