package com.briveren.ca.common;

/**
 * File chosen by the user: its path and its content in Base64.
 */
public class FileInfo {
	private String path;
	private String data;

	public FileInfo(String path, String data) {
		this.path = path;
		this.data = data;
	}
}
