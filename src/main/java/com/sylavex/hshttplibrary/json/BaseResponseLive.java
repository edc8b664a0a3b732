/*
 * Outcome holder with a boolean result, which reads false until set, and a single failedMessage
 * string.
 */
package com.sylavex.hshttplibrary.json;

public class BaseResponseLive {
	private boolean result;
	private String failedMessage;

	public String getFailedMessage() {
		return failedMessage;
	}

	public boolean isResult() {
		return result;
	}

	public void setFailedMessage(String failedMessage) {
		this.failedMessage = failedMessage;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
