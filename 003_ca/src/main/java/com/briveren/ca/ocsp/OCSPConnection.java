/*
 * Asks an OCSP responder for the status of a chain's first certificate, with the second entry as
 * its issuer, and checks the answer before using it. checkOCSP builds a SHA-1 CertificateID and a
 * request carrying a random nonce, then posts it over HTTP. It requires a successful response
 * signed by the issuer, or by an OCSP-signing responder the issuer certified, a matching nonce
 * when one is returned, and an unexpired nextUpdate. The String overload builds the chain first;
 * the list overload turns checkOCSP's ordinal back into an OCSPCertStatus.
 */
package com.briveren.ca.ocsp;

import com.briveren.ca.exception.CertificateValidateException;
import com.briveren.ca.exception.ConnectErrorException;
import com.briveren.ca.exception.InvalidCerException;
import com.briveren.ca.exception.NotFoundURL;
import com.briveren.ca.util.Utils;
import com.briveren.ca.verify.X509CertificateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Hỏi máy chủ OCSP (RFC 6960) trạng thái của chứng thư và kiểm tra chữ ký của câu trả lời.
 */
public class OCSPConnection implements IOCSPConnection {

    @Override
    public OCSPCertStatus checkCerOCSP(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        // The ordinal indexes values(), so the enum order must stay as it is: 0 is GOOD, 1
        // REVOKED, 2 UNKNOWN.
        return OCSPCertStatus.values()[checkOCSP(certChain, url, date).getStatus()];
    }

    @Override
    public OCSPCertStatus checkCerOCSP(String cert, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        ArrayList<X509Certificate> certChain = Utils.getCertChain(cert);
        if (certChain == null) {
            throw new InvalidCerException("Khong doc duoc thong tin chung thu");
        }
        return checkCerOCSP(certChain, url, date);
    }

    /**
     * Trạng thái chi tiết (thời điểm, lý do thu hồi) của certChain[0]
     */
    public CertRevocationInfo checkOCSP(ArrayList<X509Certificate> certChain, String url, Date date) throws NotFoundURL, InvalidCerException, ConnectErrorException, CertificateValidateException {
        // Unlike the CRL check, a missing issuer is an error here, because the CertificateID needs
        // the issuer's name and key.
        if (certChain == null || certChain.size() < 2 || certChain.get(0) == null || certChain.get(1) == null) {
            throw new InvalidCerException("Not found issuer certificate");
        }
        X509Certificate cert = certChain.get(0);
        X509Certificate issuer = certChain.get(1);
        if (url == null || url.isEmpty()) {
            url = new X509CertificateInfo(cert).getOcspUrl();
            if (url == null) {
                throw new NotFoundURL("Not found OCSP url");
            }
        }
        CertificateID certId;
        OCSPReq request;
        // The same encoded 16 random bytes are compared with the response's nonce below, tying the
        // answer to this request.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        Extension nonceExtension;
        try {
            nonceExtension = new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(nonce).getEncoded());
            // Holds SHA-1 hashes of the issuer's name and public key plus the serial; only a
            // SingleResp whose CertID equals this one is used below.
            certId = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
                    new JcaX509CertificateHolder(issuer), cert.getSerialNumber());
            OCSPReqBuilder builder = new OCSPReqBuilder();
            builder.addRequest(certId);
            builder.setRequestExtensions(new Extensions(nonceExtension));
            request = builder.build();
        } catch (Exception ex) {
            throw new InvalidCerException(ex.getMessage());
        }

        OCSPResp response;
        try {
            response = new OCSPResp(post(url, request.getEncoded()));
        } catch (IOException ex) {
            throw new ConnectErrorException(ex.getMessage());
        }
        // Any non-successful status, such as malformed request or try later, is thrown with its
        // numeric code.
        if (response.getStatus() != OCSPResp.SUCCESSFUL) {
            throw new CertificateValidateException("OCSP response status " + response.getStatus());
        }
        CertRevocationInfo info = new CertRevocationInfo();
        // UNKNOWN is the default, so a response with no matching SingleResp, or with an unknown
        // status for it, yields UNKNOWN.
        info.setStatus(OCSPCertStatus.UNKNOWN.ordinal());
        try {
            BasicOCSPResp basic = (BasicOCSPResp) response.getResponseObject();
            if (!isSignedByIssuer(basic, issuer)) {
                throw new CertificateValidateException("OCSP response signature invalid");
            }
            Extension nonceExt = basic.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            // A response without a nonce is accepted; one carrying a different nonce is rejected.
            if (nonceExt != null && !nonceExtension.getExtnValue().equals(nonceExt.getExtnValue())) {
                throw new CertificateValidateException("OCSP response nonce mismatch");
            }
            for (SingleResp single : basic.getResponses()) {
                if (!single.getCertID().equals(certId)) {
                    continue;
                }
                // nextUpdate is compared with the current time, not with date.
                if (single.getNextUpdate() != null && single.getNextUpdate().before(new Date())) {
                    throw new CertificateValidateException("OCSP response expired");
                }
                Object status = single.getCertStatus();
                if (status == CertificateStatus.GOOD) {
                    info.setStatus(OCSPCertStatus.GOOD.ordinal());
                } else if (status instanceof RevokedStatus) {
                    RevokedStatus revoked = (RevokedStatus) status;
                    // thu hồi sau thời điểm kiểm tra thì tại thời điểm đó chứng thư vẫn còn tốt
                    if (date != null && revoked.getRevocationTime().after(date)) {
                        info.setStatus(OCSPCertStatus.GOOD.ordinal());
                    } else {
                        info.setStatus(OCSPCertStatus.REVOKED.ordinal());
                    }
                    info.setRevocationTime(Utils.ConvertDateToStringTZ(revoked.getRevocationTime()));
                    if (revoked.hasRevocationReason()) {
                        info.setRevocationReason(revoked.getRevocationReason());
                    }
                }
            }
        } catch (CertificateValidateException ex) {
            // Rethrown as it is so the generic handler does not wrap it again; other failures,
            // such as a ClassCastException from another response type, become
            // CertificateValidateException.
            throw ex;
        } catch (Exception ex) {
            throw new CertificateValidateException(ex.getMessage());
        }
        return info;
    }

    /**
     * Câu trả lời phải do CA phát hành ký, hoặc do chứng thư OCSP mà CA đó cấp
     */
    private static boolean isSignedByIssuer(BasicOCSPResp basic, X509Certificate issuer) throws Exception {
        // The issuer's key is tried first. Otherwise each embedded certificate must carry
        // id-kp-OCSPSigning, be signed by the issuer and itself verify the response; one without
        // the extension is skipped.
        JcaContentVerifierProviderBuilder verifier = new JcaContentVerifierProviderBuilder();
        if (basic.isSignatureValid(verifier.build(issuer))) {
            return true;
        }
        for (X509CertificateHolder responder : basic.getCerts()) {
            Extension ekuExt = responder.getExtension(Extension.extendedKeyUsage);
            if (ekuExt != null && ExtendedKeyUsage.getInstance(ekuExt.getParsedValue()).hasKeyPurposeId(KeyPurposeId.id_kp_OCSPSigning)
                    && responder.isSignatureValid(verifier.build(issuer)) && basic.isSignatureValid(verifier.build(responder))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a 10 s connect and a 30 s read timeout. An HTTP error status makes getInputStream throw
     * IOException, reported as ConnectErrorException, and the connection is disconnected either
     * way.
     */
    private static byte[] post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/ocsp-request");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }
}
