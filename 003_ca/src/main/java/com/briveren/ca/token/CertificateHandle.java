package com.briveren.ca.token;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.common.Connector;
import com.briveren.ca.common.LOG;
import com.briveren.ca.common.Utils;
import com.briveren.ca.form.CertificateInfo;

import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Truy cập chứng thư và khóa riêng trên thiết bị ký. Thiết bị (USB token / kho chứng thư) được
 * thay bằng tệp PKCS#12 do cài đặt "pkcs12.file" chỉ ra; mã PIN là mật khẩu của tệp, lấy từ cài
 * đặt "pkcs12.password" khi chưa được đặt bằng setPIN.
 */
public class CertificateHandle {
    /** PIN đã dùng để mở thiết bị, giữ cho các lần ký sau */
    private static String cachedPIN = null;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Đặt (hoặc xóa, khi null) mã PIN dùng để mở thiết bị
     */
    public void setPIN(String pin) {
        cachedPIN = pin;
    }

    private KeyStore openToken() throws Exception {
        String file = Utils.getValueFromConfig("pkcs12.file");
        if (file == null) {
            throw new IllegalStateException("Not found token (setting pkcs12.file)");
        }
        String pin = cachedPIN != null ? cachedPIN : Utils.getValueFromConfig("pkcs12.password");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, pin == null ? new char[0] : pin.toCharArray());
        }
        cachedPIN = pin;
        return keyStore;
    }

    /**
     * Khóa riêng và chuỗi chứng thư của chứng thư có số serial (hex) cho trước; serial null thì lấy
     * chứng thư đầu tiên có khóa riêng
     * @return null nếu không có
     */
    public KeyStore.PrivateKeyEntry getPrivateKeyEntry(String serial) throws Exception {
        KeyStore keyStore = openToken();
        char[] pin = cachedPIN == null ? new char[0] : cachedPIN.toCharArray();
        for (String alias : Collections.list(keyStore.aliases())) {
            if (!keyStore.isKeyEntry(alias)) {
                continue;
            }
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
            if (serial == null || serial.isEmpty() || cert.getSerialNumber().toString(16).equalsIgnoreCase(serial)) {
                return (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(pin));
            }
        }
        return null;
    }

    /**
     * Chứng thư có số serial (hex) cho trước
     * @return null nếu không có
     */
    public X509Certificate getX509CertificateBySerial(String serial) {
        for (X509Certificate cert : getCertificates()) {
            if (serial != null && cert.getSerialNumber().toString(16).equalsIgnoreCase(serial)) {
                return cert;
            }
        }
        return null;
    }

    private List<X509Certificate> getCertificates() {
        List<X509Certificate> certs = new ArrayList<>();
        try {
            KeyStore keyStore = openToken();
            for (String alias : Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(alias)) {
                    certs.add((X509Certificate) keyStore.getCertificate(alias));
                }
            }
        } catch (Exception ex) {
            LOG.write("CertificateHandle.getCertificates", ex.getMessage());
        }
        return certs;
    }

    /**
     * Danh sách chứng thư (có khóa riêng) trên thiết bị
     */
    public List<CertificateInfo> getAllCerts() {
        List<CertificateInfo> list = new ArrayList<>();
        for (X509Certificate cert : getCertificates()) {
            try {
                list.add(new CertificateInfo(cert.getSerialNumber().toString(16),
                        CertificateValidator.getSubjectCN(cert.getSubjectX500Principal().getName()),
                        CertificateValidator.getSubjectCN(cert.getIssuerX500Principal().getName()),
                        com.briveren.ca.util.Utils.ConvertDateToStringTZ(cert.getNotBefore()),
                        com.briveren.ca.util.Utils.ConvertDateToStringTZ(cert.getNotAfter()),
                        Base64Utils.base64Encode(cert.getEncoded())));
            } catch (Exception ex) {
                LOG.write("CertificateHandle.getAllCerts", ex.getMessage());
            }
        }
        return list;
    }

    /**
     * Thông tin chứng thư dùng để ký (chứng thư đầu tiên trên thiết bị), JSON; "" nếu không có
     */
    public String getCertificateInfo() {
        List<CertificateInfo> list = getAllCerts();
        return list.isEmpty() ? "" : gson.toJson(list.get(0));
    }

    /**
     * Danh sách chứng thư lọc theo serial và/hoặc tên chủ thể (CN, không phân biệt hoa thường), JSON
     */
    public String getCertificateInfo(String serial, String subjectCN) {
        List<CertificateInfo> list = new ArrayList<>();
        for (CertificateInfo info : getAllCerts()) {
            X509Certificate cert = com.briveren.ca.util.Utils.StringToX509Certificate(info.getBase64());
            if ((serial == null || serial.isEmpty() || cert.getSerialNumber().toString(16).equalsIgnoreCase(serial))
                    && (subjectCN == null || subjectCN.isEmpty() || subjectCN.equalsIgnoreCase(info.getSubjectCN()))) {
                list.add(info);
            }
        }
        return gson.toJson(list);
    }

    /**
     * Hiển thị thông tin chứng thư (tham số 0: chứng thư Base64, hoặc số serial trên thiết bị)
     * @return "1" khi đã hiển thị, "0" nếu không có chứng thư hoặc không có màn hình
     */
    public static String showCertificateViewer(Connector conn) {
        if (conn.getArgs() == null || conn.getArgs().length == 0 || GraphicsEnvironment.isHeadless()) {
            return "0";
        }
        X509Certificate cert = com.briveren.ca.util.Utils.StringToX509Certificate(conn.getArgs()[0]);
        if (cert == null) {
            cert = new CertificateHandle().getX509CertificateBySerial(conn.getArgs()[0]);
        }
        if (cert == null) {
            return "0";
        }
        String text = "Subject: " + cert.getSubjectX500Principal().getName()
                + "\nIssuer: " + cert.getIssuerX500Principal().getName()
                + "\nSerial: " + cert.getSerialNumber().toString(16)
                + "\nValid from: " + cert.getNotBefore()
                + "\nValid to: " + cert.getNotAfter();
        JOptionPane.showMessageDialog(null, text, "Certificate", JOptionPane.INFORMATION_MESSAGE);
        return "1";
    }
}
