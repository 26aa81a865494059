package com.briveren.ca.exception;

/**
 * Lỗi kết nối tới máy chủ OCSP/CRL hoặc máy chủ phát hành.
 */
public class ConnectErrorException extends Exception {

    public ConnectErrorException(String message) {
        super(message);
    }
}
