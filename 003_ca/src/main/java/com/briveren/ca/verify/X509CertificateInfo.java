/*
 * Reads the HTTP addresses a certificate advertises in its Authority Information Access and CRL
 * Distribution Points extensions, and fetches its issuer. The lookups all go through getUrl, which
 * keeps the first URI whose scheme starts with "http" in any letter case. getOcspUrl and getIssuer
 * share getAiaUrl and differ only in the access method they ask for. Every failure, whether a
 * missing extension, a parsing error or a failed download, ends in null rather than an exception.
 */
package com.briveren.ca.verify;

import com.briveren.ca.util.Utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

/**
 * Đọc các đường dẫn trong chứng thư (OCSP, CA Issuers, CRL) và tải chứng thư phát hành.
 */
public class X509CertificateInfo {
    private final X509Certificate cert;

    public X509CertificateInfo(X509Certificate cert) {
        this.cert = cert;
    }

    /**
     * Tải chứng thư phát hành theo đường dẫn CA Issuers của AIA
     * @return null nếu không có đường dẫn hoặc tải không được
     */
    public X509Certificate getIssuer() {
        String url = getAiaUrl(AccessDescription.id_ad_caIssuers);
        if (url == null) {
            return null;
        }
        try {
            // The download must hold a certificate that CertificateFactory accepts. If it holds
            // several, generateCertificate reads only the first.
            byte[] data = Utils.httpGet(url);
            X509Certificate issuer = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
            // The downloaded certificate is returned only if its key verifies this certificate's
            // signature, so an unrelated certificate at that address gives null.
            cert.verify(issuer.getPublicKey());
            return issuer;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Đường dẫn OCSP trong AIA
     */
    public String getOcspUrl() {
        return getAiaUrl(AccessDescription.id_ad_ocsp);
    }

    /**
     * Đường dẫn HTTP đầu tiên trong CRL Distribution Points
     */
    public String getCrlUrl() {
        try {
            CRLDistPoint dp = CRLDistPoint.fromExtensions(new JcaX509CertificateHolder(cert).getExtensions());
            if (dp == null) {
                return null;
            }
            for (DistributionPoint point : dp.getDistributionPoints()) {
                DistributionPointName name = point.getDistributionPoint();
                // Only full names are searched. A distribution point that has no name, or whose
                // name is relative to the issuer, is skipped.
                if (name != null && name.getType() == DistributionPointName.FULL_NAME) {
                    // Names that are not HTTP, even when listed first within a point, are passed
                    // over by getUrl. The next point is tried only when a point holds no HTTP name
                    // at all.
                    String url = getUrl(GeneralNames.getInstance(name.getName()).getNames());
                    if (url != null) {
                        return url;
                    }
                }
            }
        } catch (Exception ex) {
            // không đọc được phần mở rộng
        }
        return null;
    }

    private String getAiaUrl(ASN1ObjectIdentifier method) {
        try {
            AuthorityInformationAccess aia = AuthorityInformationAccess.fromExtensions(new JcaX509CertificateHolder(cert).getExtensions());
            if (aia == null) {
                return null;
            }
            for (AccessDescription ad : aia.getAccessDescriptions()) {
                if (ad.getAccessMethod().equals(method)) {
                    // Each access location is a single GeneralName, wrapped in an array so that
                    // getUrl can be reused.
                    String url = getUrl(new GeneralName[]{ad.getAccessLocation()});
                    if (url != null) {
                        return url;
                    }
                }
            }
        } catch (Exception ex) {
            // không đọc được phần mở rộng
        }
        return null;
    }

    private static String getUrl(GeneralName[] names) {
        for (GeneralName gn : names) {
            if (gn.getTagNo() == GeneralName.uniformResourceIdentifier) {
                String url = DERIA5String.getInstance(gn.getName()).getString();
                if (url.regionMatches(true, 0, "http", 0, 4)) {
                    return url;
                }
            }
        }
        return null;
    }
}
