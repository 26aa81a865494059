/*
 * Decides whether the first certificate of a chain is revoked according to a CRL. The CRL is
 * fetched over HTTP from the given URL or the certificate's own CRL URL, or passed in as Base64.
 * Every public overload ends in the private check. It parses the CRL, requires its issuer name to
 * match the certificate's issuer, verifies the CRL signature with the second chain entry and then
 * looks the certificate up. Parse and signature failures come back as UNKNOWN; a missing
 * certificate, a missing URL and a failed download are thrown.
 */
package com.briveren.ca.crl;

import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.util.Utils;
import com.briveren.ca.verify.X509CertificateInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Tải danh sách thu hồi (CRL), kiểm tra chữ ký của nó và tìm chứng thư trong danh sách.
 */
public class CRLConnection implements ICRLConnection {

    @Override
    public CRLCertStatus checkCerCRL(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException {
        // A null chain from Utils.getCertChain in the String overload also ends here, so the
        // overloads share one error for an unreadable certificate.
        if (certChain == null || certChain.isEmpty() || certChain.get(0) == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        X509Certificate cert = certChain.get(0);
        if (url == null || url.isEmpty()) {
            url = new X509CertificateInfo(cert).getCrlUrl();
            if (url == null) {
                throw new NotFoundURL("Not found CRL url");
            }
        }
        byte[] crl;
        try {
            // Any IOException from the download, such as an unreachable host, is rethrown as
            // ConnectErrorException with its message.
            crl = Utils.httpGet(url);
        } catch (IOException ex) {
            throw new ConnectErrorException(ex.getMessage());
        }
        return check(certChain, crl, date);
    }

    @Override
    public CRLCertStatus checkCerCRL(X509Certificate cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException {
        return checkCerCRL(new ArrayList<>(Collections.singletonList(cert)), url, date);
    }

    @Override
    public CRLCertStatus checkCerCRL(String cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException {
        return checkCerCRL(Utils.getCertChain(cert), url, date);
    }

    @Override
    public CRLCertStatus checkCerCRLBase64(String cert, String crlBase64, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException {
        ArrayList<X509Certificate> certChain = Utils.getCertChain(cert);
        if (certChain == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        return check(certChain, Base64Utils.base64Decode(crlBase64), date);
    }

    private static CRLCertStatus check(ArrayList<X509Certificate> certChain, byte[] crlData, Date date) {
        X509Certificate cert = certChain.get(0);
        X509Certificate issuer = certChain.size() > 1 ? certChain.get(1) : null;
        try {
            X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(crlData));
            // A CRL from a different issuer name cannot list this certificate, so the answer is
            // UNKNOWN rather than UNREVOKED.
            if (!crl.getIssuerX500Principal().equals(cert.getIssuerX500Principal())) {
                return CRLCertStatus.UNKNOWN;
            }
            if (issuer == null) {
                return CRLCertStatus.UNKNOWN;
            }
            // verify throws when the signature does not match the issuer's key, and the catch
            // below turns that into UNKNOWN.
            crl.verify(issuer.getPublicKey());
            X509CRLEntry entry = crl.getRevokedCertificate(cert);
            if (entry == null) {
                return CRLCertStatus.UNREVOKED;
            }
            // A null date means now. Example: a certificate revoked one day after the check date
            // is UNREVOKED for that date because after() is true; one revoked on or before it is
            // REVOKED.
            Date checkDate = date == null ? new Date() : date;
            return entry.getRevocationDate().after(checkDate) ? CRLCertStatus.UNREVOKED : CRLCertStatus.REVOKED;
        } catch (Exception ex) {
            // CRL không đọc được hoặc chữ ký CRL sai
            return CRLCertStatus.UNKNOWN;
        }
    }
}
