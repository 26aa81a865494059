package com.briveren.ca.exception;

/**
 * Tài liệu không chứa chữ ký nào.
 */
public class NotFoundSignature extends Exception {

    public NotFoundSignature() {
        super("Not found signature");
    }
}
