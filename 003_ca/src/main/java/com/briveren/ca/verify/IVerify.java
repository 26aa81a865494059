package com.briveren.ca.verify;

import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidBase64Input;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundAnyKeyUsage;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.OCSPCertStatus;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checks one certificate, given as Base64 text or as an X509Certificate: issuer, key usage, OCSP,
 * CRL, signature and expiry. Failures are reported through the declared checked exceptions as well
 * as through return values, so callers must handle both.
 */
public interface IVerify {
	/**
	 * Check certificate is a VNPT certificate or not. 
	 * @param cer String certificate on Base64.
	 * @return boolean
	 */
	boolean verifyCert(String cer);
	/**
	 * Get key usage of certificate
	 * @param cer String certificate on Base64.
	 * @return List
	 * @throws Exception
	 */
	List<EnhancedKeyUsage> getKeyUsage(String cer) throws Exception;
	/**
	 * Check OCSP of certificate
	 * @param cer String certificate on Base64.
	 * @return OCSPCertStatus
	 * @throws NotFoundURL
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws CertificateValidateException
	 */

	OCSPCertStatus verifyCerOCSP(String cer) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;

	/**
	 * Check Certification Chain of certificate
	 * @param certChain Collection of certificates.
	 * @param url Use this URL to check OCSP.
	 * @return OCSPCertStatus
	 * @throws NotFoundURL
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws CertificateValidateException
	 */
	OCSPCertStatus verifyCerOCSP(ArrayList<X509Certificate> certChain, String url) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
	/**
	 * Check Certification Chain of certificate
	 @param certChain Collection of certificates.
	 @param url Use this URL to check OCSP.
	 @param date Date for certificat check. 
	 @return OCSPCertStatus
	 @throws NotFoundURL
	 @throws InvalidCerException
	 @throws ConnectErrorException
	 @throws CertificateValidateException
	 */
	OCSPCertStatus verifyCerOCSP(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
	/**
	 * Check OCSP of certificate
	 * @param cer Certificate to check.
	 * @param url Use this URL to check OCSP.
	 * @param date Date for certificat check. 
	 * @return OCSPCertStatus
	 * @throws NotFoundURL
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws CertificateValidateException
	 */
	OCSPCertStatus verifyCerOCSP(X509Certificate cer, String url , Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
	/**
	 * Check OCSP of certificate
	 * @param cer String certificate on Base64.
	 * @param url Use this URL to check OCSP.
	 * @return OCSPCertStatus
	 * @throws NotFoundURL
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws CertificateValidateException
	 */
	OCSPCertStatus verifyCerOCSP(String cer, String url) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
	/**
	 * Check OCSP of certificate
	 * @param cer String certificate on Base64.
	 * @param url Use this URL to check OCSP.
	 * @param date Date for certificat check. 
	 * @return OCSPCertStatus
	 * @throws NotFoundURL
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws CertificateValidateException
	 */
	OCSPCertStatus verifyCerOCSP(String cer, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
	/**
	 * Check CRL of certificate
	 * @param cer String certificate on Base64.
	 * @return CRLCertStatus
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws NotFoundURL
	 */
	CRLCertStatus verifyCerCRL(String cer) throws InvalidCerException, ConnectErrorException, NotFoundURL;
	/**
	 *  Check CRL of certificate
	 * @param cer String certificate on Base64
	 * @param url Use this URL to check CRL.
	 * @param DateCheck Date to check CRL
	 * @return CRLCertStatus
	 * @throws InvalidCerException
	 * @throws ConnectErrorException
	 * @throws NotFoundURL
	 */
	CRLCertStatus verifyCerCRL(String cer, String url,Date DateCheck) throws InvalidCerException, ConnectErrorException, NotFoundURL;

	/**
	 * Same check as verifyCerCRL with a URL, but the CRL is read from crlFile instead.
	 * loadCRLFileFromURL is the declared way to save a CRL to that file. It still declares
	 * ConnectErrorException and NotFoundURL.
	 */
	CRLCertStatus verifyCerCRLFromFile(String cer, String crlFile, Date DateCheck) throws InvalidCerException, ConnectErrorException, NotFoundURL;

	/***
	 * Verify Signature of the string signature which is base64 format to bytes array, then verify with a certificate.
	 * @param signatures
	 * @param base64srcData
	 * @param base64Cer
	 * @return whether the signature is valid or not.
	 * @throws InvalidBase64Input
	 * @throws InvalidCerException
	 */
	boolean verifySignature(List <String> signatures,String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException;

	/**
	 * Same check as the List overload, with the Base64 signatures passed as an array.
	 */
	boolean verifySignature(String[] signatures,String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException;

	/**
	 * Single-signature form. The data and the certificate are Base64 text here too, and bad Base64
	 * input is declared as InvalidBase64Input.
	 */
	boolean verifySignature(String signatures,String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException;
	/***
	 * Check whether the certificate is expired
	 * @param base64Cer
	 * @return whether the certificate is expired
	 * @throws InvalidCerException
	 */
	boolean isExpiredCer(String base64Cer) throws InvalidCerException;
	/**
	 * Load CRL from specific url and save to the file
	 * @param url
	 * @param crlFile
	 * @throws ConnectErrorException
	 */
	void loadCRLFileFromURL(String url, String crlFile) throws ConnectErrorException;
//check key usage

	boolean isHasAnyPurpose(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	/**
	 * Each isHas method tests for one EnhancedKeyUsage value. NotFoundAnyKeyUsage is a declared
	 * outcome separate from a false result, so callers must handle both.
	 */
	boolean isHasServerAuthentication(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasClientAuthentication(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasCodeSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasSecureEmail(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasTimeStamping(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasOcspSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasSmartCardLogon(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasEncryptingFileSystem(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasDocumentSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;

	boolean isHasFileRecovery(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage;
    
}
