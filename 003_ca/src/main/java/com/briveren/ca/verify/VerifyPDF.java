/*
 * Checks every signature in a PDF held in memory and builds one VerifyResult per signature, in the
 * order the reader lists them. For each signature, the cryptographic check and a whole-document
 * coverage rule give the signature status. When that passes, the signer's end-entity certificate
 * is encoded and described, then checked for validity time and, depending on the chosen option, by
 * OCSP, by CRL, by OCSP falling back to CRL, or not at all. Revocation lookups go through the
 * shared Verify instance. A second method gives a single yes or no for all signatures of a stream,
 * without any certificate checks.
 */
package com.briveren.ca.verify;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.ErrorFormat;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.InvalidFormatFile;
import com.briveren.ca.exception.NotFoundSignature;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.util.Utils;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.result.VerifyResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.util.encoders.Base64;

public class VerifyPDF implements IVerifyPDF {

    /**
     * One Verify object serves every signature and every call on this instance; it performs the
     * OCSP and CRL lookups used by the revocation options below.
     */
    private final IVerify verify = new Verify();

    /**
     * Returns a list with one entry per signature name, even when a signature fails. Throws
     * ErrorFormat when the bytes cannot be read as a PDF and NotFoundSignature when there are no
     * signatures. dateTime is the moment against which certificate validity and revocation are
     * judged, and it is handed unchanged to each check.
     */
    @Override
    public List<VerifyResult> verifyPdfFull(byte[] data, String ocspUrl, Date dateTime, VALIDATE_CERT_OPTION validateCertOption) throws ErrorFormat, NotFoundSignature, CertificateValidateException {
        List<VerifyResult> result = new ArrayList<>();
        PdfReader reader = null;
        try {
            // A read failure is logged and turned into ErrorFormat, so callers never see the
            // IOException.
            reader = new PdfReader(data);
        } catch (IOException ex) {
            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, null, ex);
            throw new ErrorFormat();
        }
        AcroFields af = reader.getAcroFields();
        ArrayList<String> names = af.getSignatureNames();
        // A missing list is treated the same as an empty one.
        if (names == null || names.isEmpty()) {
            throw new NotFoundSignature();
        } else {
            // The index counts signatures in the order getSignatureNames returns them, starting at
            // 0, and is separate from the PDF revision number.
            int index = 0;
            if (names.size() > 0) {
                for (String name : names) {
                    try {
                        VerifyResult res = new VerifyResult();
                        // Adding the result first means the caller still gets an entry for this
                        // signature, with its index and UNKNOWN certificate status, if the try
                        // block stops at an exception below.
                        result.add(res);
                        res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                        res.setSignatureIndex(index);
                        index++;
                        // Reads the PKCS#7 signature of this field; the digest and signature check
                        // itself happens in pk.verify() below.
                        PdfPKCS7 pk = af.verifySignature(name);
                        // each signature covers its own revision; only the last must cover the whole
                        // document, else the document was changed after it was signed
                        boolean bResult = pk.verify() && (af.getRevision(name) < names.size() || af.signatureCoversWholeDocument(name));
                        // The signing time comes from the signature itself and is recorded before
                        // the status, so it is present even when verification fails.
                        Calendar signDate = pk.getSignDate();
                        Date t = signDate.getTime();
                        res.setSigningTime(Utils.ConvertDateToStringTZ(t));
                        res.setSignatureStatus(bResult);
                        // Certificate checks run only for a signature that verified; otherwise the
                        // entry keeps UNKNOWN certificate status and no code or certificate is
                        // set.
                        if (bResult) {
                            for (Certificate ob : pk.getCertificates()) {
                                X509Certificate cert = (X509Certificate) ob;
                                // getBasicConstraints returns -1 for a certificate that is not a
                                // CA, so only the end-entity certificate that produced the
                                // signature is checked. Chain certificates are skipped, and if
                                // none matches, nothing further is recorded.
                                if (cert.getBasicConstraints() == -1 && cert.equals(pk.getSigningCertificate())) {
                                    // The Base64 DER form is stored in the result and is also the
                                    // input the CRL lookups take.
                                    String certBase64 = new String(Base64.encode(cert.getEncoded()));
                                    res.setCertificate(certBase64);
                                    ValidateCertificate validateCert = new ValidateCertificate();
                                    CRLCertStatus crlCertStatus;
                                    OCSPCertStatus certStatus;
                                    ValidateStatus status = ValidateStatus.UNKNOWN;
                                    // Copies certificate details into the result before any status
                                    // check, so they are present whatever the outcome.
                                    Utils.getCertificateInfo(cert, res);
                                    // Codes are stored as enum ordinals, so the order of the
                                    // VERIFY_RESULT constants defines the numbers callers receive;
                                    // reordering them changes every reported code.
                                    switch (validateCertOption) {
                                        case USE_OCSP:
                                            // validate Time
                                            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation: use ocsp");
                                            // Revocation is queried only when the certificate was
                                            // within its validity period at dateTime; otherwise
                                            // the time-check status itself becomes the certificate
                                            // status.
                                            status = validateCert.checkValidTime(cert, dateTime);
                                            if (ValidateStatus.GOOD == status) {
                                                // validate OCSP
                                                certStatus = verify.verifyCerOCSP(cert, ocspUrl, dateTime);
                                                // Only a GOOD answer yields success; REVOKED and any
                                                // other answer both give vefCertNotGood and differ
                                                // only in the status text.
                                                switch (certStatus) {
                                                    case GOOD:
                                                        res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                                        res.setCertStatus(ValidateStatus.GOOD.toString());
                                                        break;
                                                    case REVOKED:
                                                        res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                        res.setCertStatus(ValidateStatus.REVOKED.toString());
                                                        break;
                                                    default:
                                                        res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                        res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                        break;
                                                }
                                            } else {
                                                res.setCertStatus(status.toString());
                                                res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            }
                                            break;

                                        case USE_CRL:
                                            // validate Time
                                            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol");
                                            status = validateCert.checkValidTime(cert, dateTime);
                                            if (ValidateStatus.GOOD == status) {
                                                // verify crl protocol
                                                crlCertStatus = verify.verifyCerCRL(certBase64, null, dateTime);
                                                // A null answer is handled before the switch and
                                                // reported the same way as an unknown CRL status.
                                                if (crlCertStatus == null) {
                                                    res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                    res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                } else {
                                                    switch (crlCertStatus) {
                                                        case UNREVOKED:
                                                            res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                                            res.setCertStatus(ValidateStatus.GOOD.toString());
                                                            break;
                                                        case REVOKED:
                                                            res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                            res.setCertStatus(ValidateStatus.REVOKED.toString());
                                                            break;
                                                        default:
                                                            res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                            res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                            break;
                                                    }
                                                }
                                            } else {
                                                res.setCertStatus(status.toString());
                                                res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            }
                                            break;

                                        case USE_CRL_IF_OCSP_FAILED:
                                            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol if ocsp failed");
                                            // validate Time
                                            status = validateCert.checkValidTime(cert, dateTime);
                                            if (ValidateStatus.GOOD == status) {
                                                // validate OCSP
                                                certStatus = verify.verifyCerOCSP(cert, ocspUrl, dateTime);
                                                // A REVOKED OCSP answer is final. Only an answer
                                                // that is neither GOOD nor REVOKED triggers the CRL
                                                // lookup, and its result then replaces the OCSP
                                                // outcome entirely.
                                                switch (certStatus) {
                                                    case GOOD:
                                                        res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                                        res.setCertStatus(ValidateStatus.GOOD.toString());
                                                        break;
                                                    case REVOKED:
                                                        res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                        res.setCertStatus(ValidateStatus.REVOKED.toString());
                                                        break;
                                                    default:
                                                        // validate crl protocol
                                                        Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation: ocsp failed. Check CRL.");
                                                        crlCertStatus = verify.verifyCerCRL(certBase64, null, dateTime);
                                                        if (crlCertStatus == null) {
                                                            res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                            res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                        } else {
                                                            switch (crlCertStatus) {
                                                                case UNREVOKED:
                                                                    res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                                                    res.setCertStatus(ValidateStatus.GOOD.toString());
                                                                    break;
                                                                case REVOKED:
                                                                    res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                                    res.setCertStatus(ValidateStatus.REVOKED.toString());
                                                                    break;
                                                                default:
                                                                    res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                                                    res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                }
                                            } else {
                                                res.setCertStatus(status.toString());
                                                res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            }
                                            break;

                                        // Skips both the time check and revocation; the vefIgnore
                                        // code tells callers the signature verified but the
                                        // certificate was not judged.
                                        case NOT_USE:
                                            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation ignore");
                                            res.setCode(VERIFY_RESULT.vefIgnore.ordinal());
                                            res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                                            break;

                                        // The certificate status is the raw time-check result, so
                                        // GOOD here means only that dateTime fell inside the
                                        // validity period; no revocation source is consulted.
                                        case CHECK_TIME_VALID_ONLY:
                                            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, "Certificate validation: check valid time only");
                                            status = validateCert.checkValidTime(cert, dateTime);
                                            if (ValidateStatus.GOOD == status) {
                                                res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                                            } else {
                                                res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                                            }
                                            res.setCertStatus(status.toString());
                                            break;
                                        // An option not listed leaves the entry with its
                                        // certificate and details but with no code and an UNKNOWN
                                        // status.
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (InvalidCerException | CertificateEncodingException | SignatureException | NotFoundURL | ConnectErrorException ex) {
                        Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }
        }
        // Failures while closing are only logged, so they cannot discard results already gathered.
        try {
            reader.close();
        } catch (Exception ex) {
            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Gives one overall answer for a PDF stream: true only when every signature passes the same
     * verify and coverage test used by verifyPdfFull, with no validity or revocation checks. Once
     * rv is false, the && stops calling pk.verify for later signatures. An unreadable PDF raises
     * InvalidFormatFile with the reader's message, and a SignatureException from any signature
     * makes the whole answer false.
     */
    public boolean verifySignature(InputStream is) throws InvalidFormatFile, FileNotFoundException, NotFoundSignature {
        try {
            PdfReader reader = null;
            try {
                reader = new PdfReader(is);
            } catch (IOException ex) {
                throw new InvalidFormatFile("Pdf format incorrect, " + ex.getMessage());
            }
            AcroFields af = reader.getAcroFields();
            ArrayList<String> names = af.getSignatureNames();
            if (names.isEmpty()) {
                throw new NotFoundSignature();
            } else {
                boolean rv = true;
                for (String name : names) {
                    PdfPKCS7 pk = af.verifySignature(name);
                    rv = rv && pk.verify() && (af.getRevision(name) < names.size() || af.signatureCoversWholeDocument(name));
                }
                return rv;
            }
        } catch (SignatureException ex) {
            Logger.getLogger(VerifyPDF.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
