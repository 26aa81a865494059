package com.briveren.ca.exception;

/**
 * Không tìm thấy đường dẫn OCSP/CRL trong tham số hoặc trong chứng thư.
 */
public class NotFoundURL extends Exception {

    public NotFoundURL(String message) {
        super(message);
    }
}
