package com.briveren.ca.exception;

/**
 * Dữ liệu không đúng định dạng tài liệu cần kiểm tra.
 */
public class ErrorFormat extends Exception {

    public ErrorFormat() {
        super("Error format");
    }

    public ErrorFormat(String message) {
        super(message);
    }
}
