package com.briveren.ca.verify;

/**
 * <p><b>Description</b> : List of Extended Key Usage of Certificate</p>
 */

public enum EnhancedKeyUsage {
    /**
     * Any Extension
     */
    ANY_PURPOSE,
    /**
     * Server Authentication
     */
    SERVER_AUTHENTICATION,
    /**
     * Client Authentication
     */
    CLIENT_AUTHENTICATION,
    /**
     * Code Signing
     */
    CODE_SIGNING,
    /**
     * Secure Email
     */
    SECURE_EMAIL,
    /**
     * Time Stamping
     */
    TIME_STAMPING,
    /**
     * Ocsp Signing
     */
    OCSP_SIGNING,
    /**
     * Smart Card Logon
     */
    SMART_CARD_LOGON,
    /**
     * Document Signing
     */
    DOCUMENT_SIGNING,
    /**
     * Encrypting File System
     */
    ENCRYPTING_FILE_SYSTEM,
    /**
     * File Recovery
     */
    FILE_RECOVERY,
    /**
     * Unknow Extension
     */
    UNKNOW_KEY_USAGE
}
