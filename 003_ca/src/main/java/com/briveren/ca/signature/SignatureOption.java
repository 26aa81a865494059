package com.briveren.ca.signature;

/**
 * Signing options common to every document type, read from the JSON the browser sends.
 */
public class SignatureOption {
    /**
     * Signing time shown in the signature, "dd/MM/yyyy HH:mm:ss"; null means now. Public, as
     * PdfUtils looks it up among the public fields.
     */
    public String SigningTime = null;
    /** Serial (hex) of the certificate to sign with; null means the first one on the token. */
    private String certificateSerial = null;
    /** Digest algorithm asked for by the caller, e.g. "SHA256". */
    private String digestAlgorithm = "SHA256";
    /** Digest used for the signature: SHA1, SHA256, SHA384, SHA512. */
    private String digestMethod = "SHA256";
    /** JCA signature algorithm, e.g. "SHA256withRSA". */
    private String signatureMethod = "SHA256withRSA";
    /** Text encoding of CMS data: "unicode" re-encodes it as UTF-16LE before signing. */
    private String encoding = "UTF-8";

    public String getCertificateSerial() {
        return certificateSerial;
    }

    public void setCertificateSerial(String certificateSerial) {
        this.certificateSerial = certificateSerial;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public String getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(String digestMethod) {
        this.digestMethod = digestMethod;
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public void setSignatureMethod(String signatureMethod) {
        this.signatureMethod = signatureMethod;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getSigningTime() {
        return SigningTime;
    }

    public void setSigningTime(String SigningTime) {
        this.SigningTime = SigningTime;
    }
}
