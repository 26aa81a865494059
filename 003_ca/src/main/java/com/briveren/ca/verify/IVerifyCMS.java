/*
 * Declares one operation that checks signatures in raw CMS bytes.
 */
package com.briveren.ca.verify;

import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ErrorFormat;
import com.briveren.ca.exception.NotFoundSignature;
import com.briveren.ca.verify.result.VerifyResult;

import java.util.Date;
import java.util.List;

public interface IVerifyCMS {
    /**
     * validateOpt selects the certificate check from VALIDATE_CERT_OPTION: OCSP, CRL, CRL after
     * failed OCSP, time only, or none.
     */
    List<VerifyResult> verifyCMS(byte [] data ,
                                 String ocspUrl,
                                 Date date,
                                 VALIDATE_CERT_OPTION validateOpt ) throws ErrorFormat, NotFoundSignature, CertificateValidateException;
}
