package com.briveren.ca.exception;

/**
 * Chứng thư không có phần mở rộng Extended Key Usage.
 */
public class NotFoundAnyKeyUsage extends Exception {

    public NotFoundAnyKeyUsage(String message) {
        super(message);
    }
}
