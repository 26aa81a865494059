package com.briveren.ca.verify;

/**
 * Selects how the signer certificate is checked. NOT_USE runs no certificate check at all, while
 * CHECK_TIME_VALID_ONLY checks only the validity period.
 */
public enum VALIDATE_CERT_OPTION {
    /**
     * Using OCSP to check cert
     */
    USE_OCSP,
    /**
     * Using CRL to check cert
     */
    USE_CRL,
    /**
     * Using OCSP and CRL to check cert, if OCSP is false then check with CRL
     */
    USE_CRL_IF_OCSP_FAILED,
    /**
     * NOT USING any method to check, this is just option to verify signature file
     */
    NOT_USE,
    /**
     * Just check certificate validate time
     */
    CHECK_TIME_VALID_ONLY
}
