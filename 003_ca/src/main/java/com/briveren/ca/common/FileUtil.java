package com.briveren.ca.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
	/**
	 * Read all bytes of a file
	 * @param path: file path
	 * @return byte[]
	 */
	public static byte[] readBytesFromFile(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}

	/**
	 * Write bytes to a file, replacing it
	 * @param data: bytes
	 * @param path: file path
	 */
	public static void writeToFile(byte[] data, String path) throws IOException {
		Files.write(Paths.get(path), data);
	}
}
