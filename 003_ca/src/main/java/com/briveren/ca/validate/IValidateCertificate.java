/*
 * Declares the certificate checks the validation code offers, each answering with a
 * ValidateStatus: validity period, one key-usage bit, full validation with revocation through OCSP
 * or CRL, and the trust path of a chain. Most methods take the certificate as a string and throw
 * InvalidCerException when it cannot be read; the overloads differ by which chain parts and
 * revocation URLs the caller supplies, and the ArrayList forms work on an already parsed chain.
 */
package com.briveren.ca.validate;

import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.verify.VALIDATE_CERT_OPTION;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

public interface IValidateCertificate {
    /**
     * Kiem tra hieu luc cua chung thu
     */
    public ValidateStatus checkValidTime(String cert, Date dateTime)throws InvalidCerException ;
    
    /**
     * bit indexes the X.509 KeyUsage list, e.g. 0 is digitalSignature and 1 is nonRepudiation.
     */
    public ValidateStatus checkKeyUsage(String cert, int bit)throws InvalidCerException ;
    
    public ValidateStatus validateCertificate(String cert, Date dateTime) throws InvalidCerException ;
    
    public ValidateStatus validateCertificate(String cert, String isserCert, Date dateTime, String ocspUrl, String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException ;
 
    public ValidateStatus validateCertificate(String cert, Date dateTime, String ocspUrl,String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException ;
    
    /**
     * The implementation treats element 0 as the certificate being validated and the later
     * elements as its issuers.
     */
    public ValidateStatus validateCertificate(ArrayList<X509Certificate> certChain, Date dateTime,String ocspUrl, String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException,ConnectErrorException,CertificateValidateException;

    /**
     * Kiem tra duong dan tin cay cua chuoi chung thu
     * @param cert chuoi chung thu
     * @param dateTime thoi diem kiem tra
     */
    public ValidateStatus checkTrustedPath(ArrayList<X509Certificate> cert, Date dateTime)throws InvalidCerException,ConnectErrorException;

    public ValidateStatus checkTrustedPath(String cert, Date dateTime)throws InvalidCerException,ConnectErrorException;
}
