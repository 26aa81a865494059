/*
 * Checks one certificate, given as a Base64 string or an X509Certificate, and checks raw
 * signatures made with it. Most methods first turn the string into a certificate through toCert,
 * which throws InvalidCerException when the certificate cannot be read. They then either ask the
 * certificate itself (expiry, extended key usage) or pass it on to OCSPConnection or CRLConnection
 * for revocation. The OCSP overloads call one another until they reach a chain built by
 * Utils.getCertChain. The key-usage checks all go through hasKeyUsage, with EKU_OIDS as the shared
 * table from enum position to OID. No state is kept between calls.
 */
package com.briveren.ca.verify;

import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.crl.CRLConnection;
import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidBase64Input;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundAnyKeyUsage;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.ocsp.OCSPConnection;
import com.briveren.ca.util.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Signature;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x509.KeyPurposeId;

/**
 * Kiểm tra một chứng thư (OCSP, CRL, hạn dùng, mục đích sử dụng) và chữ ký thô bằng chứng thư đó.
 */
public class Verify implements IVerify {

    /** OID của Extended Key Usage theo thứ tự EnhancedKeyUsage (trừ UNKNOW_KEY_USAGE) */
    private static final String[] EKU_OIDS = {
        KeyPurposeId.anyExtendedKeyUsage.getId(),
        KeyPurposeId.id_kp_serverAuth.getId(),
        KeyPurposeId.id_kp_clientAuth.getId(),
        KeyPurposeId.id_kp_codeSigning.getId(),
        KeyPurposeId.id_kp_emailProtection.getId(),
        KeyPurposeId.id_kp_timeStamping.getId(),
        KeyPurposeId.id_kp_OCSPSigning.getId(),
        KeyPurposeId.id_kp_smartcardlogon.getId(),
        "1.3.6.1.4.1.311.10.3.12",
        "1.3.6.1.4.1.311.10.3.4",
        "1.3.6.1.4.1.311.10.3.4.1"
    };

    /**
     * Shared parser for the Base64 inputs. A null from Utils.StringToX509Certificate becomes an
     * InvalidCerException, so callers never get a null certificate.
     */
    private static X509Certificate toCert(String cer) throws InvalidCerException {
        X509Certificate cert = Utils.StringToX509Certificate(cer);
        if (cert == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        return cert;
    }

    @Override
    public boolean verifyCert(String cer) {
        // Unlike toCert, an unreadable certificate here gives false instead of an exception. The
        // && keeps IsMICCertificate from being called with null.
        X509Certificate cert = Utils.StringToX509Certificate(cer);
        try {
            return cert != null && Utils.IsMICCertificate(cert);
        } catch (NotFoundURL ex) {
            return false;
        }
    }

    @Override
    public List<EnhancedKeyUsage> getKeyUsage(String cer) throws Exception {
        List<EnhancedKeyUsage> result = new ArrayList<>();
        // getExtendedKeyUsage returns null when the extension is absent, which gives an empty list
        // here. A CertificateParsingException from it propagates, which is why the method throws
        // Exception.
        List<String> oids = toCert(cer).getExtendedKeyUsage();
        if (oids == null) {
            return result;
        }
        for (String oid : oids) {
            // The OID's position in EKU_OIDS picks the enum constant through values()[i], so the
            // array order must follow the declaration order of EnhancedKeyUsage. For example, the
            // clientAuth OID at index 2 becomes values()[2]. An OID not in the table becomes
            // UNKNOW_KEY_USAGE, and an OID repeated in the certificate gives repeated entries.
            int i = Arrays.asList(EKU_OIDS).indexOf(oid);
            result.add(i < 0 ? EnhancedKeyUsage.UNKNOW_KEY_USAGE : EnhancedKeyUsage.values()[i]);
        }
        return result;
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(String cer) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        // A null URL and date are passed unchanged down the chain of overloads: toCert, then
        // getCertChain, then OCSPConnection.checkCerOCSP, which decides what null means.
        return verifyCerOCSP(cer, null, null);
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(ArrayList<X509Certificate> certChain, String url) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        return verifyCerOCSP(certChain, url, null);
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        // Every OCSP overload ends here, with a fresh OCSPConnection for each call.
        return new OCSPConnection().checkCerOCSP(certChain, url, date);
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(X509Certificate cer, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        // The chain is built from the single certificate by Utils.getCertChain before the OCSP
        // query.
        return verifyCerOCSP(Utils.getCertChain(cer), url, date);
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(String cer, String url) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        return verifyCerOCSP(cer, url, null);
    }

    @Override
    public OCSPCertStatus verifyCerOCSP(String cer, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        return verifyCerOCSP(toCert(cer), url, date);
    }

    @Override
    public CRLCertStatus verifyCerCRL(String cer) throws InvalidCerException, ConnectErrorException, NotFoundURL {
        return verifyCerCRL(cer, null, null);
    }

    @Override
    public CRLCertStatus verifyCerCRL(String cer, String url, Date DateCheck) throws InvalidCerException, ConnectErrorException, NotFoundURL {
        // The certificate stays a Base64 string and parsing is left to CRLConnection, so toCert is
        // not used on this path.
        return new CRLConnection().checkCerCRL(cer, url, DateCheck);
    }

    @Override
    public CRLCertStatus verifyCerCRLFromFile(String cer, String crlFile, Date DateCheck) throws InvalidCerException, ConnectErrorException, NotFoundURL {
        try {
            // The CRL file is read whole and encoded as Base64, because checkCerCRLBase64 takes
            // the CRL in that form.
            String crlBase64 = Base64Utils.base64Encode(Files.readAllBytes(Paths.get(crlFile)));
            return new CRLConnection().checkCerCRLBase64(cer, crlBase64, DateCheck);
        } catch (IOException ex) {
            // A missing or unreadable CRL file gives UNKNOWN rather than an exception.
            return CRLCertStatus.UNKNOWN;
        }
    }

    @Override
    public boolean verifySignature(List<String> signatures, String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException {
        // Each signature is checked against the same data and certificate. The first failure ends
        // the loop with false, and every later signature is left unchecked.
        for (String signature : signatures) {
            if (!verifySignature(signature, base64srcData, base64Cer)) {
                return false;
            }
        }
        // An empty list passes the loop untouched, so this check turns it into false: at least one
        // signature is required.
        return !signatures.isEmpty();
    }

    @Override
    public boolean verifySignature(String[] signatures, String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException {
        return verifySignature(Arrays.asList(signatures), base64srcData, base64Cer);
    }

    /**
     * Chữ ký SHA256withRSA (PKCS#1) trên dữ liệu gốc
     */
    @Override
    public boolean verifySignature(String signatures, String base64srcData, String base64Cer) throws InvalidBase64Input, InvalidCerException {
        // The certificate is parsed before the Base64 inputs are decoded. A bad certificate is
        // therefore reported as InvalidCerException even when the signature text is also bad.
        X509Certificate cert = toCert(base64Cer);
        byte[] sig;
        byte[] data;
        try {
            sig = Base64Utils.base64Decode(signatures);
            data = Base64Utils.base64Decode(base64srcData);
        } catch (IllegalArgumentException ex) {
            throw new InvalidBase64Input(ex.getMessage());
        }
        try {
            // Any failure of the check itself, such as a key that is not RSA or malformed
            // signature bytes, is caught below and gives false rather than an exception.
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(cert.getPublicKey());
            verifier.update(data);
            return verifier.verify(sig);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean isExpiredCer(String base64Cer) throws InvalidCerException {
        // Only the end of the validity period is compared with the current time. A certificate
        // whose notBefore still lies in the future is therefore not reported as expired.
        return new Date().after(toCert(base64Cer).getNotAfter());
    }

    @Override
    public void loadCRLFileFromURL(String url, String crlFile) throws ConnectErrorException {
        try {
            // The body returned by Utils.httpGet replaces any existing file at crlFile. An
            // IOException from writing becomes ConnectErrorException.
            Files.write(Paths.get(crlFile), Utils.httpGet(url));
        } catch (IOException ex) {
            throw new ConnectErrorException(ex.getMessage());
        }
    }

    /**
     * Shared body of the isHas methods. It parses the certificate, reads its extended key usage
     * OIDs, and looks for the OID stored at the usage's ordinal in EKU_OIDS.
     */
    private boolean hasKeyUsage(String base64Cer, EnhancedKeyUsage usage) throws InvalidCerException, NotFoundAnyKeyUsage {
        List<String> oids;
        try {
            oids = toCert(base64Cer).getExtendedKeyUsage();
        } catch (CertificateParsingException ex) {
            throw new InvalidCerException(ex.getMessage());
        }
        // A certificate without the extension throws instead of returning false. This lets callers
        // tell "no usage listed at all" apart from "this usage not listed".
        if (oids == null || oids.isEmpty()) {
            throw new NotFoundAnyKeyUsage("Certificate has no extended key usage");
        }
        // The OID is matched exactly, so an anyExtendedKeyUsage entry in the certificate does not
        // count for a different usage.
        return oids.contains(EKU_OIDS[usage.ordinal()]);
    }

    @Override
    public boolean isHasAnyPurpose(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        // The isHas methods differ only in the enum constant they pass to hasKeyUsage.
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.ANY_PURPOSE);
    }

    @Override
    public boolean isHasServerAuthentication(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.SERVER_AUTHENTICATION);
    }

    @Override
    public boolean isHasClientAuthentication(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.CLIENT_AUTHENTICATION);
    }

    @Override
    public boolean isHasCodeSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.CODE_SIGNING);
    }

    @Override
    public boolean isHasSecureEmail(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.SECURE_EMAIL);
    }

    @Override
    public boolean isHasTimeStamping(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.TIME_STAMPING);
    }

    @Override
    public boolean isHasOcspSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.OCSP_SIGNING);
    }

    @Override
    public boolean isHasSmartCardLogon(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.SMART_CARD_LOGON);
    }

    @Override
    public boolean isHasEncryptingFileSystem(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.ENCRYPTING_FILE_SYSTEM);
    }

    @Override
    public boolean isHasDocumentSigning(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.DOCUMENT_SIGNING);
    }

    @Override
    public boolean isHasFileRecovery(String base64Cer) throws InvalidCerException, NotFoundAnyKeyUsage {
        return hasKeyUsage(base64Cer, EnhancedKeyUsage.FILE_RECOVERY);
    }
}
