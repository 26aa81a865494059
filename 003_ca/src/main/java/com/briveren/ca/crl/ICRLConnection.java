package com.briveren.ca.crl;

import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundURL;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

public interface ICRLConnection {
    /**
     * Kiểm tra certChain[0] theo CRL; chữ ký CRL được kiểm tra bằng certChain[1]; không có certChain[1] thì kết quả là UNKNOWN
     * @param url đường dẫn CRL; null thì lấy từ CRL Distribution Points của chứng thư
     */
    CRLCertStatus checkCerCRL(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException;

    CRLCertStatus checkCerCRL(X509Certificate cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException;

    /**
     * Như trên, với chứng thư Base64; issuer được tải theo AIA
     */
    CRLCertStatus checkCerCRL(String cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException;

    /**
     * Kiểm tra theo CRL đã có sẵn (Base64 DER)
     */
    CRLCertStatus checkCerCRLBase64(String cert, String crlBase64, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException;
}
