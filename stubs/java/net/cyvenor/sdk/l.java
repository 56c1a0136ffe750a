/*
 * Stand-in for the reward SDK (a reward service, not available here): the outcome of one request
 * to the reward server: error type, method, message, status code and response content.
 */
package net.cyvenor.sdk;

public class l {
	private final String errorType;
	private final String method;
	private final String message;
	private final int statusCode;
	private final String content;

	l(String errorType, String method, String message, int statusCode, String content) {
		this.errorType = errorType;
		this.method = method;
		this.message = message;
		this.statusCode = statusCode;
		this.content = content;
	}

	public String b() {
		return errorType;
	}

	public String c() {
		return method;
	}

	public String d() {
		return message;
	}

	public int h() {
		return statusCode;
	}

	public String i() {
		return content;
	}
}
