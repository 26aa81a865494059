/*
 * Provides entry points that take dates as text, run the format-specific verifiers and certificate
 * checks, and return results as JSON strings or status values. Each verify method parses the date
 * string, builds a fresh verifier for PDF, Office, XML or CMS data, and serialises the returned
 * VerifyResult list with the Gson instance built in the constructor. The certificate helpers
 * create a new validator or connection per call. Every helper except validateCertificate turns the
 * checked failures it catches into a logged UNKNOWN status instead of an exception.
 */
package com.briveren.ca.verify;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.crl.CRLConnection;
import com.briveren.ca.crl.ICRLConnection;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.ErrorFormat;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundSignature;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.IOCSPConnection;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.ocsp.OCSPConnection;
import com.briveren.ca.validate.IValidateCertificate;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.result.VerifyResult;

import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VerifyService {
    private Gson gson = null;

    public VerifyService() {
         gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    
    /**
     * Parses text in the form dd/MM/yyyy HH:mm:ss in the JVM's default time zone; null passes
     * through as null and is handed on to the checks unchanged. The formatter is lenient by
     * default, so out-of-range fields roll over; for example, a month of 13 becomes January of the
     * next year. A fresh formatter per call means no formatter state is shared between threads.
     */
    public static Date ConvertStringToTime(String s) {
        if(s==null) return null;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat();
            sdf1.applyPattern("dd/MM/yyyy HH:mm:ss");
            Date date = sdf1.parse(s);
           
            return date;
        } catch (ParseException ex) {
            // Unparsable text becomes an unchecked IllegalArgumentException. It therefore leaves
            // any verify method below before verification starts, even though it is not in their
            // throws clauses.
            throw new IllegalArgumentException("Invalid date format, expected dd/MM/yyyy HH:mm:ss: " + s, ex);
        }
    }

    /**
     * A null list is reported as the empty JSON array. An empty list serialises to the same text,
     * so callers cannot tell the two apart.
     */
    public String verifyPdfByte(byte[] data, String ocspUrl, String dateTime, VALIDATE_CERT_OPTION validateOption) throws ErrorFormat, NotFoundSignature, CertificateValidateException {
        IVerifyPDF verifyPdf = new VerifyPDF();
        List<VerifyResult> res = verifyPdf.verifyPdfFull(data, ocspUrl, ConvertStringToTime(dateTime), validateOption);
        if (res != null) {
            String json = gson.toJson(res);
            return json;
        }
        return "[]";
    }

    public String verifyOfficeByte(byte[] data, String ocspUrl, String dateTime, VALIDATE_CERT_OPTION validateOption) throws ErrorFormat, NotFoundSignature, CertificateValidateException {
        IVerifyOffice verifyOffice = new VerifyOffice();
        List<VerifyResult> res = verifyOffice.verifyOfficeFull(data, ocspUrl, ConvertStringToTime(dateTime), validateOption);
        if (res != null) {
            String json = gson.toJson(res);
            return json;
        }
        return "[]";
    }

    /**
     * Unlike the other format methods, this one declares plain Exception, so any failure from the
     * XML verifier reaches the caller directly.
     */
    public String verifyXMLByte(byte[] data, String ocspUrl, String dateTime, VALIDATE_CERT_OPTION validateOption) throws Exception {
        IVerifyXML verifyXML = new VerifyXML();
        List<VerifyResult> res = verifyXML.verifyXMLFull(data, ocspUrl, ConvertStringToTime(dateTime), validateOption);
        if (res != null) {
            String json = gson.toJson(res);
            return json;
        }
        return "[]";
    }

    public String verifyCMS(byte[] data, String ocspUrl, String dateTime, VALIDATE_CERT_OPTION validateOption) throws ErrorFormat, NotFoundSignature, CertificateValidateException {
        IVerifyCMS verifyCMS = new VerifyCMS();
        List<VerifyResult> res = verifyCMS.verifyCMS(data, ocspUrl, ConvertStringToTime(dateTime), validateOption);
        if (res != null) {
            String json = gson.toJson(res);
            return json;
        }
        return "[]";
    }

    /**
     * Returns the status name as text; an InvalidCerException is logged and reported as UNKNOWN
     * rather than thrown.
     */
    public String checkValidTime(String cert,  Date dateTime) {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        try {
            IValidateCertificate  validate = new ValidateCertificate();
            status = validate.checkValidTime(cert, dateTime);
        } catch (InvalidCerException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status.toString();
    }

    /**
     * Runs the same check as the overload above but takes the date as text and returns the enum. A
     * date string that fails to parse still throws IllegalArgumentException, which is not caught
     * here.
     */
    public ValidateStatus checkValidTime(String cert,  String dateTime) {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        try {
            IValidateCertificate validate = new ValidateCertificate();
            status = validate.checkValidTime(cert, ConvertStringToTime(dateTime));
        } catch (InvalidCerException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    /**
     * bit is passed straight through to the validator, which defines its meaning and range.
     */
    public String checkKeyUsage(String cert, int bit) {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        try {
            IValidateCertificate validate = new ValidateCertificate();
            status = validate.checkKeyUsage(cert, bit);
        } catch (InvalidCerException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status.toString();
    }

    /**
     * The issuer certificate is used only when it is non-null and non-empty; otherwise the
     * overload without an issuer runs. InvalidCerException is not caught here and reaches the
     * caller.
     */
    public ValidateStatus validateCertificate(String cert, String isserCert, String dateTime, String ocspUrl, String crlUrl, VALIDATE_CERT_OPTION option) throws InvalidCerException {
        IValidateCertificate validate = new ValidateCertificate();
        ValidateStatus status = ValidateStatus.UNKNOWN;
        if(isserCert!=null && !"".equals(isserCert))
            status =  validate.validateCertificate(cert, isserCert, ConvertStringToTime(dateTime), ocspUrl, crlUrl, option);
        else
            status =  validate.validateCertificate(cert, ConvertStringToTime(dateTime), ocspUrl, crlUrl, option);
        return status;
    }

    /**
     * InvalidCerException and ConnectErrorException are logged and give UNKNOWN, so a connection
     * failure looks the same as an undecided path.
     */
    public String checkTrustedPath(String cert, Date dateTime) {
        ValidateStatus status = ValidateStatus.UNKNOWN;
        try {
            IValidateCertificate validate = new ValidateCertificate();
            status = validate.checkTrustedPath(cert, dateTime);
        } catch (InvalidCerException|ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status.toString();
    }

    /**
     * Missing URL, bad certificate and connection failures all collapse into UNKNOWN, while
     * CertificateValidateException still propagates.
     */
    public OCSPCertStatus CheckOCSP(String cert, String ocspUrl, Date dateTime) throws CertificateValidateException {
        OCSPCertStatus status = OCSPCertStatus.UNKNOWN;
        try {
            IOCSPConnection ocspCon = new OCSPConnection();
            status = ocspCon.checkCerOCSP(cert, ocspUrl, dateTime);
        } catch (NotFoundURL | InvalidCerException | ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    /**
     * Chain variant of the check above, with the same exception handling.
     */
    public OCSPCertStatus CheckOCSP(ArrayList<X509Certificate> certChain, String ocspUrl, Date dateTime) throws CertificateValidateException {
        OCSPCertStatus status = OCSPCertStatus.UNKNOWN;
        try {
            IOCSPConnection ocspCon = new OCSPConnection();
            status = ocspCon.checkCerOCSP(certChain, ocspUrl, dateTime);
        } catch (NotFoundURL | InvalidCerException | ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    /**
     * Every checked failure from the CRL connection yields UNKNOWN, so callers cannot tell a
     * missing URL from an unreachable server.
     */
    public CRLCertStatus CheckCRL(String cert, String crlUrl, Date dateTime) {
        CRLCertStatus status = CRLCertStatus.UNKNOWN;
        try {
            ICRLConnection crlCon = new CRLConnection();
            status = crlCon.checkCerCRL(cert, crlUrl, dateTime);
        } catch (NotFoundURL | InvalidCerException | ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    public CRLCertStatus CheckCRL(ArrayList<X509Certificate> certChain, String crlUrl, Date dateTime) {
        CRLCertStatus status = CRLCertStatus.UNKNOWN;
        try {
            ICRLConnection crlCon = new CRLConnection();
            status = crlCon.checkCerCRL(certChain, crlUrl, dateTime);
        } catch (NotFoundURL | InvalidCerException | ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    /**
     * Passes crlBase64 to checkCerCRLBase64 in place of a URL; failures are handled as in
     * CheckCRL.
     */
    public CRLCertStatus CheckCRLBase64(String cert, String crlBase64, Date dateTime) {
        CRLCertStatus status = CRLCertStatus.UNKNOWN;
        try {
            ICRLConnection crlCon = new CRLConnection();
            status = crlCon.checkCerCRLBase64(cert, crlBase64, dateTime);
        } catch (NotFoundURL |  InvalidCerException | ConnectErrorException ex) {
            Logger.getLogger(VerifyService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }
}
