package com.briveren.ca.exception;

/**
 * Dữ liệu đầu vào không phải Base64 hợp lệ.
 */
public class InvalidBase64Input extends Exception {

    public InvalidBase64Input(String message) {
        super(message);
    }
}
