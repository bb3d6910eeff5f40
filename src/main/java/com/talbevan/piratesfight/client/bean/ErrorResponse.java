/*
 * Pairs an ErrorType, which callers can branch on, with a readable message. Both are fixed when
 * the object is built, and WebClient's messages include the URL that failed.
 */
package com.talbevan.piratesfight.client.bean;

/**
 * A failed web call, as the web client hands it to WebListener.onError.
 */
public class ErrorResponse {

	public enum ErrorType {
		/** The server could not be reached or the connection broke. */
		CONNECTION_REFUSED,
		/** The server has no session for the JSESSIONID sent (HTTP 401). */
		NO_SESSION,
		/** The server failed (HTTP 5xx), or its reply could not be read. */
		INTERNAL_ERROR,
		/** No answer in time. */
		TIMEOUT,
		/** Any other HTTP status that is not a success. */
		HTTP_ERROR
	}

	private final ErrorType errorType;
	private final String message;

	public ErrorResponse(ErrorType errorType, String message) {
		this.errorType = errorType;
		this.message = message;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// Both WebClient's error log and WebListenerInputStream's log use this form, for example
		// "ErrorResponse[TIMEOUT: Timed out (url)]".
		return "ErrorResponse[" + errorType + ": " + message + "]";
	}
}
