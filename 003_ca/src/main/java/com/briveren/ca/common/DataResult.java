package com.briveren.ca.common;

/**
 * Result sent to the browser as JSON: {"code":..., "data":..., "error":...}.
 */
public class DataResult {
	private int code;
	private String data;
	private String error;

	public DataResult(int code, String data, String error) {
		this.code = code;
		this.data = data;
		this.error = error;
	}
}
