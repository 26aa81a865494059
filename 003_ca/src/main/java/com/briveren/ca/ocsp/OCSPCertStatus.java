package com.briveren.ca.ocsp;

/**
 * Result of an OCSP check. The ordinal is sent to callers (CertRevocationInfo.status).
 */
public enum OCSPCertStatus {
    GOOD,
    REVOKED,
    UNKNOWN
}
