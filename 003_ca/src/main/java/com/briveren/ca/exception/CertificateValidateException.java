package com.briveren.ca.exception;

/**
 * Lỗi khi xác thực chứng thư số (phản hồi OCSP/CRL không kiểm tra được).
 */
public class CertificateValidateException extends Exception {

    public CertificateValidateException(String message) {
        super(message);
    }
}
