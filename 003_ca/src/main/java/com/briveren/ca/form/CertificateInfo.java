package com.briveren.ca.form;

/**
 * Một chứng thư trong danh sách chứng thư của thiết bị ký, gửi cho trình duyệt dưới dạng JSON.
 */
public class CertificateInfo {
    private String serialNumber;
    private String subjectCN;
    private String issuerCN;
    private String validFrom;
    private String validTo;
    /** chứng thư, Base64 DER */
    private String base64;

    public CertificateInfo(String serialNumber, String subjectCN, String issuerCN, String validFrom, String validTo, String base64) {
        this.serialNumber = serialNumber;
        this.subjectCN = subjectCN;
        this.issuerCN = issuerCN;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.base64 = base64;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public String getBase64() {
        return base64;
    }
}
