package com.briveren.ca.exception;

/**
 * Chứng thư số không đọc được hoặc không hợp lệ.
 */
public class InvalidCerException extends Exception {

    public InvalidCerException(String message) {
        super(message);
    }
}
