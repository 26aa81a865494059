package com.briveren.ca.document;

/**
 * Result of a document handling, sent to the browser as JSON.
 */
public class DataInfo {
	private int code;
	private String data;
	private String type;
	private String error;

	public DataInfo(int code, String data, String type, String error) {
		this.code = code;
		this.data = data;
		this.type = type;
		this.error = error;
	}
}
