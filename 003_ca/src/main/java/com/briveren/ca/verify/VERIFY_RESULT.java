package com.briveren.ca.verify;

/**
 * <p><b>Description</b> : Result of Document after Verify Signature, document has many signatures,
 * Each one signature has individual result</p>
 * Use for <b>Verify XMl file and CMS file</b>
 */

public enum VERIFY_RESULT {
    vefBadInput,
    vefNotFoundBase64CertCorrespond, // not found base64 cert correspond (when parse from xml, it always get base64 of
                                     // cert first)
    vefValidateFailed, // validate function failed (internal error)
    vefCantGetRef, // when parsing, not found Reference (maybe invalid xml format)
    vefNotFoundCertSigning, // not found cert signing (public key in pem) (when parsing, not found cert signing maybe
                            // invalid xml format)
    vefSigSucess, // signature good
    /**
     * Differs from vefSigSucess: the signature itself checked good, but validation is still
     * pending. Treat it as not yet valid.
     */
    vefSigInValid, // signature good but it is not validate (need validate again)
    vefCheckCertFailed, // check cert failed
    vefCertNotGood, // cert not good cause not vnpt ca, expired, signed detach, crl, ocsp
    vefIgnore // verify founded 0 signature and may be error, it should be set by verifier
}
