/*
 * Verifies every digital signature found in an Office Open XML package supplied as bytes, and
 * builds one VerifyResult per signature. The package is opened read-only and handed to the
 * openxml4j signature manager, and each signature is checked cryptographically. Only when a
 * signature verifies is its signer certificate examined, according to the chosen option: validity
 * time alone, OCSP, CRL, OCSP with CRL as fallback, or no check. Each result's code is an ordinal
 * of VERIFY_RESULT and its certificate status is a ValidateStatus name.
 */
package com.briveren.ca.verify;

import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.ErrorFormat;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundSignature;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.result.VerifyResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.parsers.ParserConfigurationException;

import org.bouncycastle.util.encoders.Base64;
import org.openxml4j.exceptions.InvalidFormatException;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.PackageAccess;
import org.openxml4j.opc.signature.PackageDigitalSignature;
import org.openxml4j.opc.signature.PackageDigitalSignatureManager;
import org.xml.sax.SAXException;

/**
 * Stateless implementation: every call builds its own package, signature manager, validators and
 * result list, so nothing is shared between calls.
 */
public class VerifyOffice implements IVerifyOffice{

    /**
     * Returns results ordered by signatureIndex. An unreadable package raises ErrorFormat, and a
     * package with no signatures raises NotFoundSignature. Checked failures from parsing, XML
     * signature handling or revocation lookups are logged instead, and the results gathered so far
     * are returned.
     */
    @Override
    public List<VerifyResult> verifyOfficeFull(byte[] officeContent, String _ocspUrl,Date validDate, VALIDATE_CERT_OPTION validateCertOption) throws ErrorFormat, NotFoundSignature,CertificateValidateException {
        // Created before the try blocks so that the catch path at the end can still return the
        // results already added.
        List<VerifyResult> res = new ArrayList<VerifyResult>();
        PackageDigitalSignatureManager signatureManager = null;
        // The outer try only catches the exception types listed at its end. ErrorFormat and
        // NotFoundSignature are thrown inside it and are meant to reach the caller.
        try {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(officeContent);
            // Opened with READ access; the package is only inspected here, never modified.
            org.openxml4j.opc.Package pack = org.openxml4j.opc.Package.open(inputStream, PackageAccess.READ);
            signatureManager = new PackageDigitalSignatureManager(pack);
        } catch (InvalidFormatException ex) {
            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, null, ex);
            throw new ErrorFormat();
        }         
        List<PackageDigitalSignature> packSignature = signatureManager.getSignatures();
        int index;
        int indexSig=0;
        // A null or empty list falls to the else branch and raises NotFoundSignature, so an
        // unsigned document never returns an empty list.
        if (packSignature != null && packSignature.size() > 0) {
            // Walks the manager's list from last to first while indexSig counts up from zero. With
            // three signatures, list positions 2, 1 and 0 receive signatureIndex 0, 1 and 2.
            for (index = (packSignature.size() - 1); index >= 0; index--) {
                PackageDigitalSignature pds = packSignature.get(index);
                VerifyResult _result = new VerifyResult();
                // The result is added before it is filled in. If an exception interrupts the loop,
                // this partly filled entry is still in the returned list, and later signatures get
                // no entry.
                res.add(_result);
                _result.setSignatureIndex(indexSig);
                indexSig++;
                // Only the Success outcome counts as valid; every other openxml4j verify result is
                // treated as failure.
                boolean bResult = org.openxml4j.opc.signature.VerifyResult.Success == pds.Verify();                
                String sigMethod = pds.getSignature().getSignedInfo().getSignatureMethod().getAlgorithm();
                Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Signature Method: " + sigMethod);
                List<Reference> references = pds.getSignature().getSignedInfo().getReferences();                                
                // Only the digest method of the first reference is read and logged, although the
                // signature may cover several references.
                String digestMethod = references.get(0).getDigestMethod().getAlgorithm();
                Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Digest Method: " + digestMethod);
                String signdate = pds.getSigningTimeStringValue();
                _result.setSigningTime(signdate);
                // Signature status is always recorded. A failed signature skips the certificate
                // checks below and is left without a code or certificate status.
                _result.setSignatureStatus(bResult);
                if(bResult){ //CHECK CERTIFICATE

                    X509Certificate cert = pds.getSigner();
                    // The DER encoding is Base64-encoded once and reused, both as the stored
                    // certificate and as the input to the CRL checks.
                    String certBase64 = new String(Base64.encode(cert.getEncoded()));
                    _result.setCertificate(certBase64);
                    ValidateCertificate validateCert = new ValidateCertificate();
                    // Starts as UNKNOWN; each branch except NOT_USE replaces it with the outcome
                    // of the validity-time check.
                    ValidateStatus status = ValidateStatus.UNKNOWN;
                    IVerify verify = new Verify();
                    switch (validateCertOption) {
                        case USE_OCSP:
                            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation: use ocsp");
                            //check ngay hieu luc
                            status = validateCert.checkValidTime(cert,validDate);
                            // OCSP is queried only when the certificate is valid at validDate.
                            // Otherwise the time-check status itself is reported at the else
                            // branch.
                            if (ValidateStatus.GOOD == status) {
                                OCSPCertStatus certStatus = verify.verifyCerOCSP(cert,_ocspUrl,validDate);
                                switch (certStatus) {
                                    case GOOD: _result.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                        _result.setCertStatus(ValidateStatus.GOOD.toString());
                                        break;
                                    case REVOKED:
                                        _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                        _result.setCertStatus(ValidateStatus.REVOKED.toString());
                                        break;
                                    // Any OCSP answer other than GOOD or REVOKED ends as
                                    // vefCertNotGood with status UNKNOWN.
                                    case UNKNOWN: 
                                    default:  _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                        _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                    break;
                                }
                            } else {
                                _result.setCertStatus(status.toString());
                                _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                            }
                            break;
                        case USE_CRL:
                            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol");
                            status = validateCert.checkValidTime(cert, validDate);
                            if (ValidateStatus.GOOD == status) {
                                // The CRL lookup receives the Base64 certificate and a null second
                                // argument. A null answer is handled exactly like an UNKNOWN one.
                                CRLCertStatus crlCertStatus = verify.verifyCerCRL(certBase64,null, validDate);
                                if (crlCertStatus == null) {
                                    _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                    _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                } else {
                                    switch (crlCertStatus) {
                                        // UNREVOKED on the CRL is reported as GOOD, matching the
                                        // status vocabulary of the OCSP path.
                                        case UNREVOKED: _result.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                            _result.setCertStatus(ValidateStatus.GOOD.toString());
                                            break;
                                        case REVOKED:
                                            _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            _result.setCertStatus(ValidateStatus.REVOKED.toString());
                                            break;
                                        case UNKNOWN: 
                                        default:  _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                            break;
                                    }
                                }
                            } else {
                                _result.setCertStatus(status.toString());
                                _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                            }
                            break;
                        case USE_CRL_IF_OCSP_FAILED:
                            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol if ocsp failed" );
                            status = validateCert.checkValidTime(cert, validDate);
                            if (ValidateStatus.GOOD == status) {
                                // OCSP is tried first. GOOD and REVOKED are final, so a REVOKED
                                // answer is never overridden by the CRL.
                                OCSPCertStatus certStatus = verify.verifyCerOCSP(cert, _ocspUrl,validDate);
                                switch (certStatus) {
                                    case GOOD: _result.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                        _result.setCertStatus(ValidateStatus.GOOD.toString());
                                        break;
                                    case REVOKED:
                                        _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                        _result.setCertStatus(ValidateStatus.REVOKED.toString());
                                        break;
                                    case UNKNOWN: 
                                    default:  //check by CRL
                                        Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation: ocsp failed. Check CRL.");
                                        // Reached only when OCSP gives neither GOOD nor REVOKED.
                                        // The CRL result then decides alone, with the same mapping
                                        // as the USE_CRL branch.
                                        CRLCertStatus crlCertStatus = verify.verifyCerCRL(certBase64,null,validDate);
                                        if (crlCertStatus == null) {
                                            _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                        } else {
                                            switch (crlCertStatus) {
                                                case UNREVOKED: _result.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                                    _result.setCertStatus(ValidateStatus.GOOD.toString());
                                                    break;
                                                case REVOKED:
                                                    _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                    _result.setCertStatus(ValidateStatus.REVOKED.toString());
                                                    break;
                                                case UNKNOWN: 
                                                default:  _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                    _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                    break;
                                            }
                                        }
                                        // Ends the OCSP switch's default case; without it,
                                        // execution would simply leave the switch, so the outcome
                                        // is the same.
                                        break;
                                }
                            } else {
                                _result.setCertStatus(status.toString());
                                _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                            }
                            break;
                        
                        case NOT_USE:
                            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation ignore" );
                            // The certificate is not inspected at all, not even its validity time.
                            // The code vefIgnore marks that the signature verified but the
                            // certificate was not judged.
                            _result.setCode(VERIFY_RESULT.vefIgnore.ordinal());
                            _result.setCertStatus(ValidateStatus.UNKNOWN.toString());
                            break;
                        case CHECK_TIME_VALID_ONLY:
                            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, "Certificate validation: check valid time only");
                            // Uses the same validity-time check as the other branches, with no
                            // revocation lookup. For example, a certificate already expired at
                            // validDate yields vefCertNotGood with the non-GOOD status returned by
                            // the check.
                            status = validateCert.checkValidTime(cert, validDate);
                            if (ValidateStatus.GOOD == status) {
                                _result.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                            }else{
                                _result.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                            }
                            // Set after the if/else, so the time-check status is stored whether or
                            // not it was GOOD.
                            _result.setCertStatus(status.toString());
                            break;
                        // An option without a case leaves the result with only its signature
                        // status, signing time and certificate.
                        default:
                            break;
                    }                    
                    
                    
                }
            }
            signatureManager = null;
            return res;
        } else {
            throw new NotFoundSignature();
        }
        } catch (NotFoundURL | InvalidCerException | ConnectErrorException | SAXException | IOException | ParserConfigurationException | MarshalException | XMLSignatureException | OpenXML4JException | CertificateEncodingException ex) {
            Logger.getLogger(VerifyOffice.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only after one of the logged exceptions; the normal path returns inside the try.
        return res;
    }

  
}
