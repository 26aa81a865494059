/*
 * Checks X.509 certificates for time validity, OCSP or CRL revocation and full validation, reading
 * positional string arguments from a Connector: the certificate, given as a serial number looked
 * up through CertificateHandle or as Base64 text, then an optional dd/MM/yyyy HH:mm:ss time, then
 * a responder or CRL URL. Time checks go to VerifyService. The other checks pair the certificate
 * with the result of getIssuerCert in a two-element chain and pass it to ValidateCertificate,
 * OCSPConnection or CRLConnection. Answers are enum ordinals, or CertRevocationInfo as JSON when
 * detail is asked for. Most failures are logged and returned as an UNKNOWN status instead of being
 * thrown.
 */
package com.briveren.ca.token;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.common.Connector;
import com.briveren.ca.common.LOG;
import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.crl.CRLConnection;
import com.briveren.ca.form.CertificateInfo;
import com.briveren.ca.ocsp.CertRevocationInfo;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.ocsp.OCSPConnection;
import com.briveren.ca.util.Utils;
import com.briveren.ca.utils.StrUtils;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.VALIDATE_CERT_OPTION;
import com.briveren.ca.verify.VerifyService;
import com.briveren.ca.verify.X509CertificateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.io.FilenameUtils;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

public class CertificateValidator {

    /**
     * HTML escaping is turned off, so characters such as <, > and & in CertRevocationInfo fields
     * appear unescaped in the JSON that checkOCSP and checkOCSPBase64 return.
     */
    private final Gson gson;
    /**
     * Resolves serial numbers to certificates and lists all known certificates; every serial-based
     * entry point reads through it.
     */
    private CertificateHandle handle;
    
    /**
     * Used only by the two time-validity checks.
     */
    private VerifyService _verifyInstance;

    /**
     * Builds its own CertificateHandle; use the other constructor to share an existing handle.
     */
    public CertificateValidator() {
        _verifyInstance = new VerifyService();
        handle = new CertificateHandle();
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public CertificateValidator(CertificateHandle handle) {
        _verifyInstance = new VerifyService();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        this.handle = handle;
    }
    
    /**
     * Xác thực tình trạng chứng thư số
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {base64 cert, date, ocspurl, crlurl}
     * @return status (ordinal cua ValidateStatus)
     */
    public int validateCertificateBase64(Connector conn) {
        // Stays the answer when anything below throws, for example undecodable Base64 or a time
        // not in dd/MM/yyyy HH:mm:ss form, because the catch only logs.
        int status = ValidateStatus.UNKNOWN.ordinal();
        try {
            if (conn == null || conn.getArgs() == null || conn.getArgs().length <= 0) {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }

            // Arguments are positional; trailing ones that are absent become null, so a call with
            // only {cert} passes a null time and null URLs on.
            String certBase64 = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
            String crlUrl = conn.getArgs().length > 3 ? conn.getArgs()[3] : null;
            ValidateCertificate valCert = new ValidateCertificate();
            X509Certificate cert = Utils.StringToX509Certificate(certBase64);
            // A null issuer, returned for self-signed certificates or when none is found, still
            // goes into the chain as its second element.
            X509Certificate issuerCert = getIssuerCert(cert);

            ArrayList<X509Certificate> certChain = new ArrayList<>();
            certChain.add(cert);
            certChain.add(issuerCert);

            ValidateStatus result = valCert.validateCertificate(certChain, ConvertStringToTime(dateTime), ocspUrl, crlUrl, VALIDATE_CERT_OPTION.USE_OCSP);
            // Prints the enum name to standard output as well as returning its ordinal.
            System.out.println(result);
            status = result.ordinal();

        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }

    /**
     * Xác thực tình trạng chứng thư số được cấu hình trên máy
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {serialNumber, date, ocspUrl, crlUrl}
     * @return status (ordinal cua ValidateStatus)
     */
    public int validateCertificate(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        try {
            // Missing arguments or a null serial give UNKNOWN here, whereas most other entry
            // points answer NOT_FOUND_CERT.
            if (conn == null || conn.getArgs() == null) {
                return status;
            }
            String serialNumber = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            if (serialNumber == null) {
                return status;
            }

            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
            String crlUrl = conn.getArgs().length > 3 ? conn.getArgs()[3] : null;
            X509Certificate cert = this.handle.getX509CertificateBySerial(serialNumber);
            ValidateCertificate valCert = new ValidateCertificate();
            // getIssuerCert returns null straight away when Utils.IsSelfCert accepts the
            // certificate, so a self-signed certificate also ends with NOT_FOUND_ISSUER_CERT.
            X509Certificate issuerCert = getIssuerCert(cert);
            if (issuerCert == null){
                return ValidateStatus.NOT_FOUND_ISSUER_CERT.ordinal();
            }
            ArrayList<X509Certificate> certChain = new ArrayList<>();
            certChain.add(cert);
            certChain.add(issuerCert);

            ValidateStatus result = valCert.validateCertificate(certChain, ConvertStringToTime(dateTime), ocspUrl, crlUrl, VALIDATE_CERT_OPTION.USE_OCSP);
            status = result.ordinal();
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCertificate", ex.getMessage());
        }

        return status;
       
    }
    /**
     * Kiểm tra tính hợp lệ thời gian(ngày tháng) của chứng thư từ dữ liệu SerialNumber được cấu hình trên máy
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {serialNumber, date, subjectCN}
     * @return status (ordinal cua ValidateStatus)
     */
    public int checkValidTime(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        try {
            if (conn == null || conn.getArgs() == null || conn.getArgs().length <= 0) {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }

            // The certificate is looked up by serial first; only when that yields nothing does the
            // search fall back to matching the subject CN among all certificates.
            String serialNumber = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            String subjectCN = null;
            try {
                subjectCN = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
            } catch (Exception ex) {

            }
            X509Certificate cert = handle.getX509CertificateBySerial(serialNumber);
            
            if (cert != null){
                // VerifyService.checkValidTime takes Base64 text, so the found certificate is
                // re-encoded; subjectCN is then ignored.
                String base64 = Base64Utils.base64Encode(cert.getEncoded());
                ValidateStatus result = _verifyInstance.checkValidTime(base64, dateTime);
                return result.ordinal();
            }

            // Without a CN to search for, the fallback cannot run.
            if (StrUtils.isNullOrEmpty(subjectCN)) {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }

            List<CertificateInfo> certInfo = handle.getAllCerts();

            for (CertificateInfo certTmp : certInfo) {
                // Both sides are lowercased, so "test user" matches a stored "TEST USER"; the
                // first matching entry decides the answer.
                if (!StrUtils.isNullOrEmpty(subjectCN) && certTmp.getSubjectCN().toLowerCase().equals(subjectCN.toLowerCase())) {
                    try {
                        // Decoding first sets cert. If decoding throws, cert stays null and the
                        // answer is NOT_FOUND_CERT. If decoding works but the time check throws,
                        // cert is non-null and the loop goes on to the next matching entry.
                        cert = Utils.StringToX509Certificate(certTmp.getBase64());
                        ValidateStatus result = _verifyInstance.checkValidTime(certTmp.getBase64(), dateTime);
                        return result.ordinal();
                    } catch (Exception ex) {
                        if (cert == null) {
                            return ValidateStatus.NOT_FOUND_CERT.ordinal();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        // Reached when no stored CN matches, or when every matching entry decoded but failed its
        // time check.
        return status;
    }
    
    /**
     * Kiểm tra tính hợp lệ thời gian(ngày tháng) của chứng thư từ dữ liệu Base64
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {base64 cert, date}
     * @return status (ordinal cua ValidateStatus)
     */
    
    public int checkValidTimeBase64(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        try {
            if (conn != null && conn.getArgs() != null && conn.getArgs().length > 0) {
                String certBase64 = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
                String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
                // The Base64 text is passed on without being decoded here, so a malformed
                // certificate is reported by whatever VerifyService returns or throws.
                ValidateStatus result = _verifyInstance.checkValidTime(certBase64, dateTime);
                // Prints the enum name to standard output as well as returning its ordinal.
                System.out.println(result);
                return result.ordinal();
            }
            else
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }
    /**
     * Kiểm tra Kiểm tra tình trạng chứng thư số theo chuẩn OCSP được cấu hình trên máy
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {serialNumber, date, ocspUrl}
     * @return Tình trạng (ordinal cua ValidateStatus)
     */
     public int checkOCSPv1(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal(); //tinh trang chu ky la unknown
        OCSPConnection ocspConnection;
        OCSPCertStatus result;
        try {
            if (conn != null && conn.getArgs() != null && conn.getArgs().length > 0) {
                String serialNumber = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
                String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
                String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
                
                // An unknown serial skips the OCSP request and ends with NOT_FOUND_CERT.
                X509Certificate cert = this.handle.getX509CertificateBySerial(serialNumber);
                if (cert != null) {
                    ocspConnection = new OCSPConnection();
                    X509Certificate issuerCert = getIssuerCert(cert);
                    
                    ArrayList<X509Certificate> certChain = new ArrayList<>();
                    certChain.add(cert);
                    certChain.add(issuerCert);

                    result = ocspConnection.checkCerOCSP(certChain, ocspUrl, ConvertStringToTime(dateTime));
                    // Only GOOD and REVOKED keep their meaning; every other OCSPCertStatus
                    // collapses to ValidateStatus.UNKNOWN.
                    switch (result) {
                        case GOOD:
                            return ValidateStatus.GOOD.ordinal();
                        case REVOKED:
                            return ValidateStatus.REVOKED.ordinal();
                        default:
                            return ValidateStatus.UNKNOWN.ordinal();
                    }
                }
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            } else {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }
    
    /**
     * Chooses the output form from the fourth argument: "1" gives JSON from checkOCSPv2, anything
     * else the ordinal of checkOCSPv1 as text. A null conn makes getArgs throw, which is logged,
     * and checkOCSPv1(null) then answers NOT_FOUND_CERT.
     */
    public String checkOCSP(Connector conn) {
        String isDetails = "0";
        try {
            // With only the three arguments checkOCSPv1 documents, index 3 is out of range; that
            // is logged and the plain status is returned.
            isDetails = conn.getArgs()[3];
        } catch (Exception ex) {
            LOG.write("CertificateValidator.checkOCSP", ex.getMessage());
        }
        if ("1".equals(isDetails)) {
            CertRevocationInfo certInfo = checkOCSPv2(conn);
            return gson.toJson(certInfo);
        } else {
            return Integer.toString(checkOCSPv1(conn));
        }
    }
    
    /**
     * Kiểm tra Kiểm tra tình trạng chứng thư số theo chuẩn OCSP của từ dữ liệu Base64 đầu vào
     * 
     * @param conn  Truyền dữ liệu vào:
                        - {base64 cert, date, ocspUrl, isDetails}
     * @return Tình trạng (ordinal cua ValidateStatus) hoặc JSON chi tiết khi isDetails = "1"
     */
    public String checkOCSPBase64(Connector conn) {
        String isDetails = "0";
        try {
            // A three-argument call throws here on purpose of reading index 3; the log entry is
            // written and isDetails stays "0".
            isDetails = conn.getArgs()[3];
        } catch (Exception ex) {
            LOG.write("CertificateValidator.checkOCSP", ex.getMessage());
        }
        if ("1".equals(isDetails)) {
            CertRevocationInfo certInfo = checkOCSPBase64v2(conn);
            return gson.toJson(certInfo);
        } else {
            return Integer.toString(checkOCSPBase64v1(conn));
        }
    }
    
    /**
     * Base64 counterpart of checkOCSPv1. It has no not-found branch for the certificate, so a
     * decoding exception ends in the catch with UNKNOWN.
     */
    public int checkOCSPBase64v1(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        OCSPConnection ocspConnection;
        OCSPCertStatus result;
        try {
            if (conn != null && conn.getArgs() != null && conn.getArgs().length > 0) {
                String certBase64 = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
                String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
                String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;

                X509Certificate cert = Utils.StringToX509Certificate(certBase64);
                ocspConnection = new OCSPConnection();
                X509Certificate issuerCert = getIssuerCert(cert);
            
                ArrayList<X509Certificate> certChain = new ArrayList<>();
                certChain.add(cert);
                certChain.add(issuerCert);

                result = ocspConnection.checkCerOCSP(certChain, ocspUrl, ConvertStringToTime(dateTime));
                // Same mapping as checkOCSPv1: only GOOD and REVOKED pass through; everything else
                // becomes UNKNOWN.
                switch (result) {
                    case GOOD:
                        return ValidateStatus.GOOD.ordinal();
                    case REVOKED:
                        return ValidateStatus.REVOKED.ordinal();
                    default:
                        return ValidateStatus.UNKNOWN.ordinal();
                }
            } else {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }
    
    /**
     * Every failure path returns a fresh CertRevocationInfo whose status is an OCSPCertStatus
     * ordinal, unlike the v1 methods, which return ValidateStatus ordinals.
     */
    public CertRevocationInfo checkOCSPBase64v2(Connector conn) {
        CertRevocationInfo certInfo = new CertRevocationInfo();
        try {
            if (conn == null || conn.getArgs() == null || conn.getArgs().length <= 0) {
                certInfo.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
                return certInfo;
            }
            String certBase64 = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
            OCSPConnection ocspConnection = new OCSPConnection();
            X509Certificate cert = Utils.StringToX509Certificate(certBase64);
            X509Certificate issuerCert = getIssuerCert(cert);

            ArrayList<X509Certificate> certChain = new ArrayList<>();
            certChain.add(cert);
            certChain.add(issuerCert);

            // On success the whole object comes from OCSPConnection.checkOCSP; if that call
            // throws, the empty object set up above is returned with UNKNOWN.
            certInfo = ocspConnection.checkOCSP(certChain, ocspUrl, ConvertStringToTime(dateTime));
        } catch (Exception ex) {
            certInfo.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
        }

        return certInfo;
    }
    
    /**
     * Missing arguments, an unknown serial and any exception all give the same UNKNOWN object, so
     * the JSON does not tell "certificate not found" apart from "status unknown".
     */
    public CertRevocationInfo checkOCSPv2(Connector conn) {
        CertRevocationInfo certInfo = new CertRevocationInfo();
        OCSPConnection ocspConnection;
        try {
            if (conn != null && conn.getArgs() != null && conn.getArgs().length > 0) {
                String serialNumber = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
                String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
                String ocspUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;
                X509Certificate cert = this.handle.getX509CertificateBySerial(serialNumber);
                if (cert != null) {
                    ocspConnection = new OCSPConnection();
                    X509Certificate issuerCert = getIssuerCert(cert);
                    ArrayList<X509Certificate> certChain = new ArrayList<>();
                    certChain.add(cert);
                    certChain.add(issuerCert);

                    return ocspConnection.checkOCSP(certChain, ocspUrl, ConvertStringToTime(dateTime));
                } else {
                    certInfo.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
                }
            } else {
                certInfo.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
            }
        } catch (Exception ex) {
            certInfo.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
        }

        return certInfo;
    }

    /**
     * Builds the same certificate-then-issuer order that the other methods write inline; only the
     * CRL checks call it.
     */
    private ArrayList<X509Certificate> getCertChain(X509Certificate cert) throws Exception {
        X509Certificate issuerCert = getIssuerCert(cert);

        ArrayList<X509Certificate> certChain = new ArrayList<>();
        certChain.add(cert);
        certChain.add(issuerCert);

        return certChain;
    }

    /**
     * On success the number is a CRLCertStatus ordinal; the early return and the catch default are
     * ValidateStatus ordinals.
     */
    public int checkCRL(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        CRLConnection crlConnect;
        CRLCertStatus result;
        try {
            if (conn == null || conn.getArgs() == null || conn.getArgs().length <= 0) {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }
            String serialNumber = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            // The CRL URL is the third argument here, while validateCertificate takes it fourth.
            String crlUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;

            X509Certificate cert = handle.getX509CertificateBySerial(serialNumber);
            ArrayList<X509Certificate> certChain = getCertChain(cert);

            crlConnect = new CRLConnection();
            result = crlConnect.checkCerCRL(certChain, crlUrl, ConvertStringToTime(dateTime));
            status = result.ordinal();
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }

    /**
     * Base64 counterpart of checkCRL, with the same argument order and the same mix of
     * CRLCertStatus and ValidateStatus ordinals.
     */
    public int checkCRLBase64(Connector conn) {
        int status = ValidateStatus.UNKNOWN.ordinal();
        CRLConnection crlConnect;
        CRLCertStatus result;
        try {
            if (conn == null || conn.getArgs() == null || conn.getArgs().length <= 0) {
                return ValidateStatus.NOT_FOUND_CERT.ordinal();
            }
            String base64 = conn.getArgs().length > 0 ? conn.getArgs()[0] : null;
            String dateTime = conn.getArgs().length > 1 ? conn.getArgs()[1] : null;
            String crlUrl = conn.getArgs().length > 2 ? conn.getArgs()[2] : null;

            X509Certificate cert = Utils.StringToX509Certificate(base64);
            ArrayList<X509Certificate> certChain = getCertChain(cert);

            crlConnect = new CRLConnection();
            result = crlConnect.checkCerCRL(certChain, crlUrl, ConvertStringToTime(dateTime));
            status = result.ordinal();
        } catch (Exception ex) {
            LOG.write("CertificateValidator.validateCert", ex.getMessage());
        }

        return status;
    }

    /**
     * Null input gives null, which is passed on as the check time; unparseable text throws, so the
     * check answers UNKNOWN instead of running at the current time.
     */
    public static Date ConvertStringToTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {

            Date date;
            // A new formatter on each call means threads never share SimpleDateFormat state. It
            // parses in the JVM default time zone and is lenient by default, so a day of 32 rolls
            // over into the next month instead of failing.
            SimpleDateFormat sdf1 = new SimpleDateFormat();
            sdf1.applyPattern("dd/MM/yyyy HH:mm:ss");

            // DateFormat.parse reads from the start and can stop before the end, so trailing text
            // after the seconds is ignored; text that stops before the full pattern fails.
            date = sdf1.parse(dateTime);
            return date;
        } catch (ParseException ex) {
            // Callers log only getMessage, so the rejected text shows up in their log entry.
            throw new IllegalArgumentException("Invalid date format, expected dd/MM/yyyy HH:mm:ss: " + dateTime, ex);
        }
    }

    /**
     * Searches in a fixed order: a self-signed certificate returns null at once; otherwise the
     * .cer files in a fixed local folder are tried, and the first one isIssuerCert accepts wins;
     * failing that, the issuer comes from X509CertificateInfo and a copy is written into the
     * folder so later calls can find it there.
     */
    public static X509Certificate getIssuerCert(X509Certificate cert) throws Exception {
        X509Certificate issuer = null;
        String certFolder = null;
        try {
            if (Utils.IsSelfCert(cert)) {
                return null;
            }

            certFolder = "/Library/CA-Plugin Config/Certificate/";
            // listFiles returns null when the folder is missing or unreadable; the resulting
            // exception reaches the outer catch with issuer still null, so the download fallback
            // runs.
            for (File file : new File(certFolder).listFiles()) {
                try {
                    // getExtension gives the text after the last dot and the comparison is
                    // case-sensitive, so "ca.cer" is tried but "ca.CER" is skipped.
                    if (!file.isDirectory() && FilenameUtils.getExtension(file.toString()).equals("cer")) {
                        issuer = Utils.getCerFromCerFile(file.toString());
                        if (isIssuerCert(cert, issuer)) {
                            return issuer;
                        } else {
                            // Clears the rejected candidate so it cannot be returned after the
                            // loop.
                            issuer = null;
                            continue;
                        }
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.SEVERE, null, ex);
        }
        //neu chua co chung thu issuer thi tai ve tu url
        if (issuer == null) {
            Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.INFO, "Not found cert config. Download from url");
            System.out.println("Not found cert config. Download from url");
            X509CertificateInfo cerInfo = new X509CertificateInfo(cert);
            try {
                // Whatever happens after this assignment, a non-null issuer is returned, even if
                // saving it fails.
                issuer = cerInfo.getIssuer();
                if (issuer != null) {
                    // Date.getYear counts from 1900, so adding 1900 gives the calendar year used
                    // in the file name.
                    int certNewYear = issuer.getNotAfter().getYear() + 1900;

                    // An issuer CN "Test CA" yields "Test_CA". If no CN is found, getSubjectCN
                    // returns null and replace throws; the catch below skips saving, but the
                    // issuer is still returned.
                    String issuerSubject = getSubjectCN(issuer.getSubjectDN().getName()).replace(" ", "_");

                    Path baseFolder = Paths.get(certFolder).toAbsolutePath().normalize();
                    Path filePath = baseFolder.resolve(issuerSubject + "_" + certNewYear + ".cer").normalize();
                    String fileName = filePath.toString();

                    Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.INFO, "File Path: " + fileName);
                    LOG.write("CheckOCSP", "File Path: " + fileName);
                    File issuerFolder = new File(certFolder);
                    // Refuses a name that resolves outside the folder after normalizing, such as
                    // one carrying ".." segments, or one that resolves to the folder itself.
                    if (!filePath.startsWith(baseFolder) || filePath.equals(baseFolder)) {
                        LOG.write("CheckOCSP", "Invalid file path: " + fileName);
                    } else if (issuerFolder.canWrite()) {
                        // Writes the certificate's DER encoding with a .cer extension, which the
                        // folder scan above picks up on later calls; try-with-resources closes the
                        // stream even when the write fails.
                        try (OutputStream os = new FileOutputStream(fileName)) {
                            os.write(issuer.getEncoded());
                        }
                        LOG.write("CheckOCSP", "Save cert issuer succeesfully");
                    } else {
                        LOG.write("CheckOCSP", "Cant write folder: " + certFolder);
                    }
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // Null when the certificate is self-signed or when neither the folder nor
        // X509CertificateInfo provided an issuer.
        return issuer;
    }

    /**
     * A match needs the issuer's first subject CN to equal the certificate's first issuer CN after
     * trimming and ignoring case, the certificate's validity to lie within the issuer's, with
     * equal bounds allowed, and the certificate's signature to verify with the issuer's public key.
     */
    public static boolean isIssuerCert(X509Certificate cert, X509Certificate issuerCert) {
        try {
            //lay subjectname cua cert
            X500Name x500name = new JcaX509CertificateHolder(issuerCert).getSubject();
            // Index 0 throws when the issuer has no CN; the catch turns that into false, so
            // getIssuerCert just moves on to the next file.
            RDN cn = x500name.getRDNs(BCStyle.CN)[0];
            String issuerSubject = IETFUtils.valueToString(cn.getFirst().getValue()).trim().toLowerCase();

            // kiem tra xem SubjectName cua getSubject va getIssuer co giong nhau ko
            X500Name x500nameIssuer = new JcaX509CertificateHolder(cert).getIssuer();
            RDN cnIssuer = x500nameIssuer.getRDNs(BCStyle.CN)[0];
            String issuer = IETFUtils.valueToString(cnIssuer.getFirst().getValue()).trim().toLowerCase();

            // kiem tra them date valid
            if (issuerSubject.equals(issuer)
                    && (cert.getNotBefore().after(issuerCert.getNotBefore()) || cert.getNotBefore().equals(issuerCert.getNotBefore()))
                    && (cert.getNotAfter().before(issuerCert.getNotAfter()) || cert.getNotAfter().equals(issuerCert.getNotAfter()))) {
                // Throws when the signature does not match; true is returned only after it passes.
                cert.verify(issuerCert.getPublicKey());
                return true;
            }
        } catch (Exception ex) {
            // Every failure here, whether a missing CN, a parse error or a bad signature, is
            // logged at SEVERE before false is returned.
            Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return false;
    }

    public static String getSubjectCN(String subjectDN) {
        try {
            LdapName ln = new LdapName(subjectDN.trim());
            // LdapName lists RDNs from the rightmost one in the string, so for "CN=A, OU=X, CN=B"
            // this returns "B".
            for (Rdn rdn : ln.getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    return rdn.getValue().toString();
                }
            }
        } catch (Exception ex) {
            // Bad DN syntax or a null argument lands here, and the method returns null.
            Logger.getLogger(com.briveren.ca.common.Utils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
