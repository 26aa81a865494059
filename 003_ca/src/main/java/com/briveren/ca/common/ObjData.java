package com.briveren.ca.common;

/**
 * One item of signArrDataAdvanced: document type, Base64 data and its own signing options (JSON text).
 */
public class ObjData {
	private String type;
	private String data;
	private String sigOptions;

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public String getSigOptions() {
		return sigOptions;
	}
}
