package com.briveren.ca.verify;

public enum RV {
    /**
     * The signature, including all certificates, is valid
     */
    OK (0L, "true"),
    /**
     * Check is it a VNPT CA certificate
     */
    NOT_VNPT_CERT (1L, "Certificate is not issuer by VNPT or certificate is invalid"),
    /**
     * Expired certificate
     */
    EXPIRED (3L, "Certificate is expired"),
    /**
     * Key Usage
     */
    KEY_USAGE (4L, "Certificate do not have this feature"),
    /**
     * The signature is cryptographically wrong
     */
    SIGNATURE (5L, "The signature is invalid"),
    /**
     * Signature does not cover whole document
     */
    SIGNED_ALL_FILE (6L, "The signature is only for a part of file"),
    /**
     * Checked with certificate CRL resulted with false
     */
    CRL (7L, "Check CRL false"),
    /**
     * Checked with certificate OCSP resulted with false
     */
    OCSP (8L, "Check OCSP false"),
    /**
     * Can not read file data
     */
    IO (9L, "Can not read file/stream");

    /**
     * The codes are not contiguous: 2 is unused. Never derive a code from ordinal(); read code()
     * instead.
     */
    private final long code;
    private final String reason;

    RV(final long code, final String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * Each value has a fixed code and reason. OK's reason is the text "true", not a description.
     */
    public long code() { return code; }
    public String reason() { return reason; }


}
