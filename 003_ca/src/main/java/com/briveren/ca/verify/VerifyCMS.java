/*
 * Verifies every signer of a Base64-encoded CMS signed message and returns one VerifyResult per
 * signer, in signer order. For each signer it finds the signer's certificate in the message's own
 * certificate store and checks the cryptographic signature against it. Only if that passes does it
 * check the certificate as the chosen option asks: validity at the given date, then OCSP, CRL, or
 * OCSP with a CRL fallback through the shared Verify instance. Each result also carries the signed
 * content re-encoded as Base64, the signing time, and details read from the certificate. Parsing,
 * conversion and revocation-check exceptions are logged and rethrown as
 * CertificateValidateException, so results already gathered are not returned.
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
import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.util.Utils;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.result.VerifyResult;

import java.io.ByteArrayOutputStream;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSVerifierCertificateNotValidException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Base64;

public class VerifyCMS implements IVerifyCMS {

    /**
     * Handles the OCSP and CRL lookups and is reused for every signer and every call on this
     * instance.
     */
    private final IVerify verify = new Verify();

    @Override
    public List<VerifyResult> verifyCMS(byte[] data, String ocspUrl, Date dateTime, VALIDATE_CERT_OPTION validateCertOption)
            throws ErrorFormat, NotFoundSignature, CertificateValidateException {
        List<VerifyResult> result = new ArrayList<>();
        try {
            // The converter and verifier builder below ask for the provider by the name "BC", so
            // it must be registered first; Security.addProvider returns -1 and adds nothing when a
            // provider of that name is already installed, so repeated calls do not stack copies.
            Security.addProvider(new BouncyCastleProvider());
            CMSSignedData cms = null;
            try {
                // The input is Base64 text, decoded before parsing; content that does not parse as
                // CMS is reported as ErrorFormat rather than CertificateValidateException.
                cms = new CMSSignedData(Base64.decode(data));
            } catch (CMSException ex) {
                throw new ErrorFormat(ex.getMessage());
            }
            // Signer certificates are looked up only among those embedded in the message; no
            // outside certificate source is consulted.
            Store store = cms.getCertificates();
            SignerInformationStore signers = cms.getSignerInfos();
            Collection c = signers.getSigners();
            Iterator it = c.iterator();
            // A message with zero signers is an error, not an empty result list.
            if (!it.hasNext()) {
                throw new NotFoundSignature();
            }
            // Zero-based position in iteration order, so the third signer gets 2; it is
            // incremented before any continue, so a signer that fails still uses up its index.
            int index = 0;
            while (it.hasNext()) {
                VerifyResult res = new VerifyResult();
                res.setSignatureIndex(index);
                // Called on the same whole message for each signer, so every result carries
                // identical original data.
                res.setOriginalData(getOriginalData(cms));
                index++;
                SignerInformation signer = (SignerInformation) it.next();
                try {
                    // A copy of the message holding only this signer is passed in because
                    // getSigningTime reads just the first signer it finds; without the copy every
                    // result would get the first signer's time. A ParseException is printed and
                    // the signing time is left unset.
                    res.setSigningTime(getSigningTime(CMSSignedData.replaceSigners(cms, new SignerInformationStore(Collections.singletonList(signer)))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Matches certificates against the signer identifier (issuer and serial, or
                // subject key identifier); only the first match is used.
                Collection certCollection = store.getMatches(signer.getSID());
                Iterator certIt = certCollection.iterator();
                // With no matching certificate the result has a failure code but no certificate or
                // certificate details, and the loop moves to the next signer.
                if (!certIt.hasNext()) {
                    res.setSignatureStatus(false);
                    res.setCode(VERIFY_RESULT.vefNotFoundCertSigning.ordinal());
                    result.add(res);
                    continue;
                }
                X509CertificateHolder certHolder = (X509CertificateHolder) certIt.next();

                X509Certificate cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(certHolder);
                boolean verified;
                try {
                    // Checks the signature over the signed attributes and the content digest. A
                    // digest mismatch or a certificate not valid at signing time counts as a
                    // failed signature; other CMSExceptions escape to the outer catch and end the
                    // whole call.
                    verified = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert));
                } catch (CMSSignerDigestMismatchException | CMSVerifierCertificateNotValidException ex) {
                    // the content is not what this signer signed, or its certificate was not valid at its signing time
                    Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, null, ex);
                    verified = false;
                }
                // A failed signature leaves the result without certificate, certificate status or
                // certificate details.
                if (!verified) {
                    res.setSignatureStatus(false);
                    res.setCode(VERIFY_RESULT.vefValidateFailed.ordinal());
                    result.add(res);
                    //verify signature failed - no need to validate cert => next signer
                    continue;
                }
                res.setSignatureStatus(true);
                // This Base64 form is both stored in the result and handed to the CRL check.
                String certBase64 = new String(Base64.encode(cert.getEncoded()));
                res.setCertificate(certBase64);

                ValidateCertificate validateCert = new ValidateCertificate();
                // Starts as UNKNOWN; every option except NOT_USE overwrites it with the
                // validity-time check.
                ValidateStatus status = ValidateStatus.UNKNOWN;

                // Each checking option first tests the certificate's validity period against
                // dateTime; revocation is queried only when that is GOOD, and otherwise the
                // time-check status itself becomes the certificate status with a not-good code.
                switch (validateCertOption) {
                    case USE_OCSP:
                        Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation: use ocsp");
                        status = validateCert.checkValidTime(cert, dateTime);
                        if (ValidateStatus.GOOD == status) {
                            // Only an OCSP GOOD gives the success code; REVOKED and every other
                            // answer give the not-good code, with the status recorded as REVOKED
                            // or UNKNOWN.
                            OCSPCertStatus certStatus = verify.verifyCerOCSP(cert, ocspUrl, dateTime);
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
                        Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol");
                        status = validateCert.checkValidTime(cert, dateTime);
                        if (ValidateStatus.GOOD == status) {
                            // The CRL check gets the Base64 certificate and null as its second
                            // argument; a null reply is treated like an unknown status.
                            CRLCertStatus crlCertStatus = verify.verifyCerCRL(certBase64, null, dateTime);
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
                        Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation: use crl protocol if ocsp failed");
                        status = validateCert.checkValidTime(cert, dateTime);
                        if (ValidateStatus.GOOD == status) {
                            // OCSP is asked first and its GOOD or REVOKED answer is final; only
                            // any other answer triggers the CRL check, e.g. an UNKNOWN from OCSP
                            // followed by UNREVOKED from the CRL still yields success.
                            OCSPCertStatus certStatus = verify.verifyCerOCSP(cert, ocspUrl, dateTime);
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
                                    Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation: ocsp failed. Check CRL.");
                                    CRLCertStatus crlCertStatus = verify.verifyCerCRL(certBase64, null, dateTime);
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
                    case NOT_USE:
                        Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation ignore");
                        // No time or revocation check is made; the code marks the result as
                        // ignored while the signature itself was verified.
                        res.setCode(VERIFY_RESULT.vefIgnore.ordinal());
                        res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                        break;
                    case CHECK_TIME_VALID_ONLY:
                        Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, "Certificate validation: check valid time only");
                        // Here the validity-time status is recorded directly, so an expired
                        // certificate shows the time-check status rather than REVOKED or UNKNOWN.
                        status = validateCert.checkValidTime(cert, dateTime);
                        if (ValidateStatus.GOOD == status) {
                            res.setCode(VERIFY_RESULT.vefSigSucess.ordinal());
                        } else {
                            res.setCode(VERIFY_RESULT.vefCertNotGood.ordinal());
                        }
                        res.setCertStatus(status.toString());
                        break;
                }
                // Fills certificate details into the result for every signer whose signature
                // verified, whatever the certificate check decided.
                Utils.getCertificateInfo(cert, res);
                result.add(res);
            }
        } catch (CMSException | CertificateException | OperatorCreationException | InvalidCerException | NotFoundURL | ConnectErrorException ex) {
            Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, null, ex);
            // Any of these exceptions discards all per-signer results built so far, including
            // those of earlier signers.
            throw new CertificateValidateException(ex.getMessage());
        }

        return result;
    }

    /**
     * Writes the encapsulated signed content to a memory buffer and Base64-encodes it. If there is
     * no encapsulated content or writing fails, the exception is logged and an empty string is
     * returned instead of propagating.
     */
    public String getOriginalData(CMSSignedData cms) {
        try {
            byte[] byte_out = null;
            ByteArrayOutputStream out = null;
            out = new ByteArrayOutputStream();
            cms.getSignedContent().write(out);
            byte_out = out.toByteArray();
            String s = Base64Utils.base64Encode(byte_out);
            return s;
        } catch (Exception ex) {
            Logger.getLogger(VerifyCMS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    /**
     * Reads the signing-time signed attribute of the first signer in the given message and formats
     * it through Utils.ConvertDateToStringTZ; callers pass a single-signer copy so the first
     * signer is the one wanted. An empty string means no signed attributes, no signing-time
     * attribute, or no value of a UTC time type.
     */
    public String getSigningTime(CMSSignedData cms) throws ParseException {
        SignerInformationStore sis = cms.getSignerInfos();
        Collection<SignerInformation> signers = sis.getSigners();
        Iterator iterator = signers.iterator();
        while (iterator.hasNext()) {
            SignerInformation signerInformation = (SignerInformation) iterator.next();
            AttributeTable signedAttr = signerInformation.getSignedAttributes();
            // Returning here, inside the loop, means later signers are never examined.
            if (signedAttr == null) {
                return "";
            }
            Attribute signingTime = signedAttr.get(CMSAttributes.signingTime);
            if (signingTime == null) {
                return "";
            }
            Enumeration en = signingTime.getAttrValues().getObjects();
            // The first value of either UTC time type is used; a value of any other type, such as
            // a GeneralizedTime, is skipped.
            while (en.hasMoreElements()) {
                Object obj = en.nextElement();
                if (obj instanceof ASN1UTCTime) {
                    ASN1UTCTime asn1Time = (ASN1UTCTime) obj;
                    Date t = asn1Time.getDate();
                    return Utils.ConvertDateToStringTZ(t);
                } else if (obj instanceof DERUTCTime) {
                    DERUTCTime derTime = (DERUTCTime) obj;
                    Date t = derTime.getDate();
                    return Utils.ConvertDateToStringTZ(t);
                }
            }
        }
        // Reached when the message has no signers or the attribute held no UTC time value.
        return "";
    }
}
