/*
 * Lists the three outcomes of a CRL check on a certificate: not revoked, revoked, or undetermined.
 */
package com.briveren.ca.crl;

public enum CRLCertStatus {
    UNREVOKED,
    REVOKED,
    UNKNOWN,
}
