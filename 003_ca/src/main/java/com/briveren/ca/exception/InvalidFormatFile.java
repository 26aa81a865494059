package com.briveren.ca.exception;

/**
 * Tệp không đúng định dạng.
 */
public class InvalidFormatFile extends Exception {

    public InvalidFormatFile(String message) {
        super(message);
    }
}
