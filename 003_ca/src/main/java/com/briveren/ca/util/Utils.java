package com.briveren.ca.util;

import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.verify.X509CertificateInfo;
import com.briveren.ca.verify.result.VerifyResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Các hàm dùng chung cho chứng thư số: đọc chứng thư, dựng chuỗi chứng thư, tải dữ liệu qua HTTP.
 */
public class Utils {

    /**
     * Đọc chứng thư từ chuỗi Base64 (DER) hoặc PEM
     * @return null nếu không đọc được
     */
    public static X509Certificate StringToX509Certificate(String cer) {
        try {
            String base64 = cer.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "");
            byte[] der = com.briveren.ca.common.Base64Utils.base64Decode(base64);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Đọc chứng thư từ tệp .cer (DER hoặc PEM)
     */
    public static X509Certificate getCerFromCerFile(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * Chứng thư tự ký: chủ thể trùng tổ chức phát hành và chữ ký kiểm tra được bằng khóa của chính nó
     */
    public static boolean IsSelfCert(X509Certificate cert) {
        if (!cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
            return false;
        }
        try {
            cert.verify(cert.getPublicKey());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Chứng thư thuộc chuỗi của một CA gốc tin cậy (các tệp .cer trong thư mục cấu hình CA)
     * @throws NotFoundURL khi không tìm được chứng thư gốc của chuỗi
     */
    public static boolean IsMICCertificate(X509Certificate cert) throws NotFoundURL {
        ArrayList<X509Certificate> chain = getCertChain(cert);
        X509Certificate root = chain.get(chain.size() - 1);
        if (!IsSelfCert(root)) {
            throw new NotFoundURL("Not found issuer url of " + root.getSubjectX500Principal());
        }
        File[] files = new File(com.briveren.ca.common.Utils.getIssuerConfigFolder()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            try {
                if (Arrays.equals(getCerFromCerFile(file.getPath()).getEncoded(), root.getEncoded())) {
                    return true;
                }
            } catch (Exception ex) {
                // not a certificate file
            }
        }
        return false;
    }

    /**
     * Chuỗi chứng thư từ chứng thư Base64: các chứng thư phát hành được tải theo AIA (caIssuers)
     */
    public static ArrayList<X509Certificate> getCertChain(String cer) {
        X509Certificate cert = StringToX509Certificate(cer);
        return cert == null ? null : getCertChain(cert);
    }

    /**
     * Chuỗi chứng thư [cert, issuer, ...] cho tới chứng thư tự ký hoặc chứng thư không tìm được issuer
     */
    public static ArrayList<X509Certificate> getCertChain(X509Certificate cert) {
        ArrayList<X509Certificate> chain = new ArrayList<>();
        chain.add(cert);
        X509Certificate current = cert;
        while (!IsSelfCert(current) && chain.size() < 10) {
            X509Certificate issuer = new X509CertificateInfo(current).getIssuer();
            if (issuer == null) {
                break;
            }
            chain.add(issuer);
            current = issuer;
        }
        return chain;
    }

    /**
     * Chuỗi [cert, issuer] từ hai chứng thư Base64
     */
    public static ArrayList<X509Certificate> buildCertChain(String cer, String issuerCert) {
        X509Certificate cert = StringToX509Certificate(cer);
        X509Certificate issuer = StringToX509Certificate(issuerCert);
        if (cert == null || issuer == null) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(cert, issuer));
    }

    /**
     * Thời gian theo ISO 8601 có múi giờ, ví dụ 2026-12-17T09:30:00+07:00
     */
    public static String ConvertDateToStringTZ(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
    }

    /**
     * Ghi thông tin chứng thư người ký vào kết quả kiểm tra
     */
    public static void getCertificateInfo(X509Certificate cert, VerifyResult res) {
        res.setSubjectDN(cert.getSubjectX500Principal().getName());
        res.setIssuerDN(cert.getIssuerX500Principal().getName());
        res.setSerialNumber(cert.getSerialNumber().toString(16));
        res.setValidFrom(ConvertDateToStringTZ(cert.getNotBefore()));
        res.setValidTo(ConvertDateToStringTZ(cert.getNotAfter()));
    }

    /**
     * Tải dữ liệu theo đường dẫn HTTP
     */
    public static byte[] httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }
}
