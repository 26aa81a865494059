/*
 * Builds a throwaway certificate authority for tests. The constructor makes a self-signed RSA root
 * and starts CaResponder with the root's certificate and key; the port it reports fixes baseUrl.
 * issue creates end-entity certificates signed by that root, with OCSP, CA Issuers and CRL
 * addresses under baseUrl, and writes each certificate with its key and the root into a PKCS#12
 * file. useAsSigner does the same into a temporary file and publishes the file through system
 * properties. After construction, only the serial counter changes.
 */
package com.briveren.ca;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import stubs.ca.CaResponder;

/**
 * Test CA made with BouncyCastle: a root, its responders (stubs.ca.CaResponder on localhost) and
 * end-entity certificates whose AIA/CRL addresses point at them, saved as PKCS#12 files.
 */
public class TestPki {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. The value is a long, so 3650 * DAY
     * (315,360,000,000) does not overflow.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    public final KeyPair caKeys;
    public final X509Certificate caCert;
    public final CaResponder responder;
    public final String baseUrl;
    /**
     * Next end-entity serial number. The root uses 1, and issued certificates get 100, 101 and so
     * on, one per call to issue.
     */
    private long serial = 100;

    public TestPki() throws Exception {
        caKeys = newKeys();
        X500Name name = new X500Name("CN=Test Root CA,O=Test,C=BR");
        // Issuer and subject are the same name, which makes the root self-signed. Validity starts
        // a day back, so the root is already valid when created, and runs about ten years ahead.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), name, caKeys.getPublic());
        // Critical basic constraints marking it a CA, together with key usage for certificate and
        // CRL signing, let the root act as an issuer.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        caCert = sign(builder);
        responder = new CaResponder(caCert, caKeys.getPrivate());
        // start is given port 0, and its return value becomes the port in baseUrl, which issue
        // then writes into every certificate.
        baseUrl = "http://localhost:" + responder.start(0);
    }

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // Each call generates a new 2048-bit RSA key pair, so the root and every issued
        // certificate have their own keys.
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws Exception {
        // Every certificate, the root included, is signed with the root's private key using
        // SHA256withRSA.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
    }

    /**
     * Issues a signing certificate and saves it with its key and the CA certificate as PKCS#12
     */
    public X509Certificate issue(String cn, File p12, String password) throws Exception {
        return issue(cn, p12, password, new GeneralName[0]);
    }

    /**
     * Issues a signing certificate into a temporary PKCS#12 file and makes it the agent's
     * certificate store (pkcs12.file, pkcs12.password)
     */
    public void useAsSigner(String cn, String password) throws Exception {
        File p12 = File.createTempFile("signer", ".p12");
        // The file is removed when the JVM exits, and the properties below point at it until then.
        p12.deleteOnExit();
        issue(cn, p12, password);
        // These two properties stay set for the whole JVM, so they must be cleared after use, as
        // EventSocketTest.stop does.
        System.setProperty("pkcs12.file", p12.getPath());
        System.setProperty("pkcs12.password", password);
    }

    /**
     * As above, with these addresses listed before the HTTP one in the CRL distribution point
     */
    public X509Certificate issue(String cn, File p12, String password, GeneralName... crlFirst) throws Exception {
        // copyOf makes the array one slot longer, and the HTTP CRL address fills the last slot.
        // With one extra name, the array has length 2 and the HTTP address sits at index 1.
        GeneralName[] crl = Arrays.copyOf(crlFirst, crlFirst.length + 1);
        crl[crlFirst.length] = new GeneralName(GeneralName.uniformResourceIdentifier, baseUrl + "/crl");
        KeyPair keys = newKeys();
        // The issuer name comes from caCert. Validity runs from a day back to 365 days ahead, and
        // the serial is taken before it is incremented.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCert, BigInteger.valueOf(serial++),
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY),
                new X500Name("CN=" + cn + ",O=Test,C=BR"), keys.getPublic());
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        // AIA lists the OCSP responder at /ocsp and the issuer download at /ca.cer under baseUrl,
        // the addresses that X509CertificateInfo reads back.
        builder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription[]{
            new AccessDescription(AccessDescription.id_ad_ocsp, new GeneralName(GeneralName.uniformResourceIdentifier, baseUrl + "/ocsp")),
            new AccessDescription(AccessDescription.id_ad_caIssuers, new GeneralName(GeneralName.uniformResourceIdentifier, baseUrl + "/ca.cer"))}));
        builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[]{
            new DistributionPoint(new DistributionPointName(new GeneralNames(crl)), null, null)}));
        X509Certificate cert = sign(builder);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty keystore, which must happen before entries can be
        // set.
        ks.load(null, null);
        // The chain is stored leaf first, then the root, under the alias signer. The same password
        // protects both the key and the file.
        ks.setKeyEntry("signer", keys.getPrivate(), password.toCharArray(), new Certificate[]{cert, caCert});
        try (FileOutputStream out = new FileOutputStream(p12)) {
            ks.store(out, password.toCharArray());
        }
        return cert;
    }
}
