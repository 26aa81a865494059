package com.briveren.ca.ocsp;

/**
 * Chi tiết trạng thái thu hồi theo OCSP, gửi cho trình duyệt dưới dạng JSON.
 */
public class CertRevocationInfo {
    /** ordinal của OCSPCertStatus */
    private int status;
    private String revocationTime;
    private Integer revocationReason;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRevocationTime(String revocationTime) {
        this.revocationTime = revocationTime;
    }

    public void setRevocationReason(Integer revocationReason) {
        this.revocationReason = revocationReason;
    }
}
