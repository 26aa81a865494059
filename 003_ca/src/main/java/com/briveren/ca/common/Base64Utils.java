package com.briveren.ca.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {
	/**
	 * Decode Base64 string (line breaks and spaces are ignored)
	 * @param data: text in Base64
	 * @return byte[]
	 */
	public static byte[] base64Decode(String data) {
		return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * Encode bytes to Base64 string
	 * @param data: bytes
	 * @return String
	 */
	public static String base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
