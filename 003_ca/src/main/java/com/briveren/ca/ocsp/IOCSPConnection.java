package com.briveren.ca.ocsp;

import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundURL;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

public interface IOCSPConnection {
    /**
     * Kiểm tra trạng thái chứng thư certChain[0] (issuer là certChain[1]) theo OCSP tại thời điểm date
     * @param url máy chủ OCSP; null thì lấy từ AIA của chứng thư
     */
    OCSPCertStatus checkCerOCSP(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;

    /**
     * Như trên, với chứng thư Base64; issuer được tải theo AIA
     */
    OCSPCertStatus checkCerOCSP(String cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException;
}
