/*
 * Implements the certificate checks by parsing string input into X509Certificate objects through
 * Utils and then working on the parsed chain. Full validation checks the first certificate's
 * validity period and then revocation by CRL, OCSP, or OCSP with a CRL fallback, chosen by
 * VALIDATE_CERT_OPTION. The trust-path check walks the chain from element 0 upward, checking each
 * certificate's dates and CRL status until it reaches a self-signed certificate, which must pass
 * Utils.IsMICCertificate. String overloads throw InvalidCerException when the input cannot be
 * parsed but turn most other failures into UNKNOWN. The class has no fields and creates a new OCSP
 * or CRL connection object for each check.
 */
package com.briveren.ca.validate;

import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.crl.CRLConnection;
import com.briveren.ca.crl.ICRLConnection;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.IOCSPConnection;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.ocsp.OCSPConnection;
import com.briveren.ca.util.Utils;
import com.briveren.ca.verify.VALIDATE_CERT_OPTION;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ValidateCertificate implements IValidateCertificate{

    /**
     * Uses strict before/after tests, so both boundary instants count as GOOD; a null dateTime
     * means now. Example: notAfter at 10:00 and dateTime at 10:00 gives GOOD, while one
     * millisecond later gives EXPIRED.
     */
    public ValidateStatus checkValidTime(X509Certificate cert, Date dateTime) throws InvalidCerException {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        if (cert == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        if (dateTime == null) {
            dateTime = new Date();
        }
        if (dateTime.before(cert.getNotBefore())) {
            status = ValidateStatus.NOT_YET_VALID;
        } else if (dateTime.after(cert.getNotAfter())) {
            status = ValidateStatus.EXPIRED;
        } else {
            status = ValidateStatus.GOOD;
        }
        return status;
    }

    @Override
    public ValidateStatus checkValidTime(String cer, Date dateTime) throws InvalidCerException {
        X509Certificate cert = Utils.StringToX509Certificate(cer);
        if (cert == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        return checkValidTime(cert, dateTime);
    }


    /**
     * Indexes the array from getKeyUsage by bit. A certificate without the KeyUsage extension
     * passes any bit, and an index past the array's end fails, e.g. an array of length 3 with bit
     * 5 gives false.
     */
    private boolean checkKeyUsage(X509Certificate cert, int bit) throws CertificateException{
        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage == null) {
            return true;
        }
        if (keyUsage.length > bit && keyUsage[bit]) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ValidateStatus checkKeyUsage(String cer, int bit) throws InvalidCerException {
        X509Certificate cert = Utils.StringToX509Certificate(cer);
        if (cert == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        try {
            if(checkKeyUsage(cert, bit)){
                return ValidateStatus.GOOD;
            }
        } catch (CertificateException ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached when the bit is not set or a CertificateException was logged; only a set bit
        // gives GOOD.
        return ValidateStatus.NOT_KEY_USAGE;
    }

    @Override
    public ValidateStatus validateCertificate(String cer, Date dateTime) throws InvalidCerException {
        ArrayList<X509Certificate> certChain = Utils.getCertChain(cer);
        if (certChain == null) {
            throw new InvalidCerException("Base64 Certificate of user input incorrect");
        }
        try {
            return validateCertificate(certChain, dateTime, null, null, VALIDATE_CERT_OPTION.USE_OCSP);
        } catch (ConnectErrorException ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ValidateStatus.UNKNOWN;
    }

   
    @Override
    public ValidateStatus validateCertificate(String cer, String isserCert, Date dateTime, String ocspUrl, String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException {
        // Builds the chain from both certificate strings, then validates it like the other string
        // overloads, mapping exceptions to UNKNOWN.
        ArrayList<X509Certificate> certChain = Utils.buildCertChain(cer, isserCert);
        if (certChain == null) {
            throw new InvalidCerException("Base64 Certificate of user input incorrect");
        }
        try {
            return validateCertificate(certChain, dateTime, ocspUrl, crlUrl,option);
        } catch (ConnectErrorException ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ValidateStatus.UNKNOWN;
    }
    
    @Override
    public ValidateStatus validateCertificate(String cer, Date dateTime, String ocspUrl, String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException {
        // Same as the overload above, but the chain comes from the single certificate string.
        ArrayList<X509Certificate> certChain = Utils.getCertChain(cer);
        if (certChain == null) {
            throw new InvalidCerException("Base64 Certificate of user input incorrect");
        }
        try {
            return validateCertificate(certChain, dateTime, ocspUrl, crlUrl,option);
        } catch (ConnectErrorException ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ValidateStatus.UNKNOWN;
    }



    @Override
    public ValidateStatus validateCertificate(ArrayList<X509Certificate> certChain, Date dateTime, String ocspUrl, String crlUrl,VALIDATE_CERT_OPTION option) throws InvalidCerException, ConnectErrorException,CertificateValidateException {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        try {
            // A single certificate has no issuer in the list, so it passes only if
            // IsMICCertificate accepts it; a null or empty chain throws InvalidCerException, which
            // reaches the caller.
            if (certChain == null || certChain.size() < 2) {
                if (certChain == null || certChain.size() != 1) {
                    throw new InvalidCerException("Can not get certchaian");
                }
                try {
                    Boolean isMIC = Utils.IsMICCertificate(certChain.get(0));
                    if (isMIC) {
                        return ValidateStatus.GOOD;
                    } else {
                        return ValidateStatus.NOT_FOUND_ISSUER_CERT;
                    }
                } catch (NotFoundURL ex) {
                    // If IsMICCertificate throws, the error is logged and the single certificate
                    // goes on to the date and revocation checks below.
                    Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // Only element 0 has its dates checked in this method.
            status = checkValidTime(certChain.get(0), dateTime);
            if (ValidateStatus.GOOD != status) {
                System.out.println("Certificate invalid: " + status.toString());
                return status;
            }
            
            // NOT_USE skips revocation, so a certificate within its dates is GOOD.
            if (option == VALIDATE_CERT_OPTION.NOT_USE) {
                System.out.println("Not use Check certificate revocation");
                return status;
            }
            
            // Reset so a revocation check that gives no answer reports UNKNOWN rather than the
            // GOOD left by the date check.
            status = ValidateStatus.UNKNOWN;
            // CRL result mapping: UNREVOKED becomes GOOD, REVOKED stays REVOKED, and any other or
            // null status becomes UNKNOWN; a missing URL or connection error is logged and also
            // leaves UNKNOWN.
            if (option ==  VALIDATE_CERT_OPTION.USE_CRL) {
                System.out.println("Check revocation: use crl");
                ICRLConnection crl = new CRLConnection();
                try {
                    CRLCertStatus crlStatus = crl.checkCerCRL(certChain, crlUrl, dateTime);
                    if (crlStatus != null) {
                        switch (crlStatus) {
                            case UNREVOKED:
                                status = ValidateStatus.GOOD;
                                break;
                            case REVOKED:
                                status = ValidateStatus.REVOKED;
                                break;
                            default:
                                status = ValidateStatus.UNKNOWN;
                                break;
                        }
                    }
                } catch (NotFoundURL | ConnectErrorException ex) {
                    Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);

                }
                return status;
            } else {
                System.out.println("Check revocation: use ocsp");
                IOCSPConnection ocspCon = new OCSPConnection();
                OCSPCertStatus ocspStatus = ocspCon.checkCerOCSP(certChain, ocspUrl, dateTime);
                // The OCSP answer is final unless it is UNKNOWN and the option is
                // USE_CRL_IF_OCSP_FAILED. Example: USE_OCSP with UNKNOWN returns UNKNOWN,
                // USE_CRL_IF_OCSP_FAILED with REVOKED returns REVOKED, and USE_CRL_IF_OCSP_FAILED
                // with UNKNOWN falls back to the CRL.
                if (OCSPCertStatus.UNKNOWN != ocspStatus || option != VALIDATE_CERT_OPTION.USE_CRL_IF_OCSP_FAILED) {
                    // OCSP statuses other than REVOKED and GOOD leave status UNKNOWN.
                    if (ocspStatus == OCSPCertStatus.REVOKED) {
                        status = ValidateStatus.REVOKED;
                    } else if (ocspStatus == OCSPCertStatus.GOOD) {
                        status = ValidateStatus.GOOD;
                    }
                    return status;
                } else {
                    // Fallback applies the same CRL mapping as the USE_CRL branch.
                    ICRLConnection crl = new CRLConnection();
                    try {
                        System.out.println("Check revocation: ocsp failed, try use crl");
                        CRLCertStatus crlStatus = crl.checkCerCRL(certChain, crlUrl, dateTime);
                        if (crlStatus != null) {
                            switch (crlStatus) {
                                case UNREVOKED:
                                    status = ValidateStatus.GOOD;
                                    break;
                                case REVOKED:
                                    status = ValidateStatus.REVOKED;
                                    break;
                                default:
                                    status = ValidateStatus.UNKNOWN;
                                    break;
                            }
                        }
                    } catch (NotFoundURL | ConnectErrorException ex) {
                        Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);

                    }
                    return status;
                }

            }

        } catch (NotFoundURL | ConnectErrorException ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("com.briveren.ca.validate.ValidateCertificate.validateCertificate() " + ex);
            status = ValidateStatus.UNKNOWN;
            return status;
        }
    }
    
    @Override
    public ValidateStatus checkTrustedPath(ArrayList<X509Certificate> certChain, Date dateTime)
            throws InvalidCerException, ConnectErrorException {
        for (int i = 0; i < certChain.size(); i++) {
            ICRLConnection crl = new CRLConnection();
            ValidateStatus status;
            try {
                status = checkValidTime(certChain.get(i), dateTime);
                if (ValidateStatus.GOOD != status) {
                    return ValidateStatus.CERT_NOT_TRUSTED;
                }
                // The first self-signed certificate ends the walk, so any certificates listed
                // after it are not checked.
                Boolean isROOT = Utils.IsSelfCert(certChain.get(i));
                if (isROOT) {
                    return Utils.IsMICCertificate(certChain.get(i)) ? ValidateStatus.GOOD : ValidateStatus.CERT_NOT_TRUSTED;
                }

                // Sub-chain from i to the end, e.g. [leaf, intermediate, root] at i=1 gives
                // [intermediate, root], so the CRL check sees the certificate together with its
                // issuers.
                ArrayList<X509Certificate> certChainTmp = new ArrayList<>();
                for (int j = i; j < certChain.size(); j++) {
                    certChainTmp.add(certChain.get(j));
                }
                CRLCertStatus crlStatus;
                // Size below 2 means i is the last element and not self-signed, so it has no
                // issuer in the list and uses the single-certificate CRL overload; both calls pass
                // a null CRL URL.
                if (certChainTmp.size() < 2) {
                    crlStatus = crl.checkCerCRL(certChain.get(i), null, dateTime);
                } else {
                    crlStatus = crl.checkCerCRL(certChainTmp, null, dateTime);
                }

                // REVOKED and UNKNOWN stop the walk; any other status, null included, lets it
                // continue to the next certificate.
                if (CRLCertStatus.REVOKED == crlStatus || CRLCertStatus.UNKNOWN == crlStatus) {
                    return ValidateStatus.CERT_NOT_TRUSTED;
                }
            } catch (NotFoundURL ex) {
                Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
                return ValidateStatus.CERT_NOT_TRUSTED;
            } catch (Exception ex) {
                Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
                return ValidateStatus.CERT_NOT_TRUSTED;
            }
        }
        // Reached when no self-signed certificate appears, after each certificate passed its date
        // and CRL checks.
        return ValidateStatus.GOOD;
    }

    @Override
    public ValidateStatus checkTrustedPath(String cert, Date dateTime)
            throws InvalidCerException, ConnectErrorException {
        ArrayList<X509Certificate> certChain = null;
        try {
            // Parse errors are logged here; the null chain that follows becomes an
            // InvalidCerException.
            certChain = Utils.getCertChain(cert);
        } catch (Exception ex) {
            Logger.getLogger(ValidateCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (certChain == null) {
            throw new InvalidCerException("Base64 Certificate of user input incorrect");
        }
        return checkTrustedPath(certChain, dateTime);
    }

}
