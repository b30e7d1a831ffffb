package com.belvavan.haoyun.business.driver.register;

/**
 * JSON error body, e.g. {"message":"..."}.
 */
public class ResponseParams {
	private String message;

	public String getMessage() {
		return message;
	}
}
