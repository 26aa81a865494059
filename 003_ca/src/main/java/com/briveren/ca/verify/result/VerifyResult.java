package com.briveren.ca.verify.result;

/**
 * Kết quả kiểm tra một chữ ký trong tài liệu; được gửi cho trình duyệt dưới dạng JSON.
 */
public class VerifyResult {
    private int signatureIndex;
    /** ordinal của VERIFY_RESULT */
    private int code;
    private boolean signatureStatus;
    /** tên của ValidateStatus */
    private String certStatus;
    private String signingTime;
    /** chứng thư người ký, Base64 DER */
    private String certificate;
    private String subjectDN;
    private String issuerDN;
    private String serialNumber;
    private String validFrom;
    private String validTo;
    /** dữ liệu gốc (CMS), Base64 */
    private String originalData;

    public void setSignatureIndex(int signatureIndex) {
        this.signatureIndex = signatureIndex;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSignatureStatus(boolean signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
