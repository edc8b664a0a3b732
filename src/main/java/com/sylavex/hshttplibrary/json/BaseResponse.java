/*
 * Represents an outcome as a result string plus two message strings, with one constructor that
 * builds a failure in a single step and one that leaves everything unset.
 */
package com.sylavex.hshttplibrary.json;

public class BaseResponse {
	private String result;
	private String failedMessage;
	private String failMessage;

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public String getResult() {
		return result;
	}

	public String getFailedMessage() {
		return failedMessage;
	}

	public void setFailedMessage(String failedMessage) {
		this.failedMessage = failedMessage;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Marks the response as failed and copies msg into both failMessage and failedMessage, so code
	 * reading either field sees the same text.
	 */
	public BaseResponse(String msg) {
		this.result = "failed";
		this.failMessage = msg;
		this.failedMessage = msg;
	}
	

	/**
	 * Declared explicitly because the String constructor removes Java's implicit no-argument one;
	 * this form leaves every field null.
	 */
	public BaseResponse() {
	}

}
