/*
 * Checks revocation reporting against a test PKI whose responder records revocations. setUp issues
 * two certificates from the same CA, records one of them as revoked, and keeps both as Base64 DER,
 * the form the Connector arguments take. Every test reads these shared fields, and tearDown stops
 * the responder once all tests have run.
 */
package com.briveren.ca.token;

import static org.junit.Assert.assertEquals;

import com.briveren.ca.TestPki;
import com.briveren.ca.common.Connector;
import com.briveren.ca.crl.CRLCertStatus;
import com.briveren.ca.ocsp.OCSPCertStatus;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.google.gson.JsonParser;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A certificate revoked by its CA is reported revoked by the CRL and OCSP checks (CheckCRLBase64,
 * CheckOCSPBase64), while a certificate of the same CA that is not revoked is reported good.
 */
public class RevocationTest {
    private static TestPki pki;
    /**
     * Base64 of the DER encoding of the certificate revoked in setUp; good holds the same for a
     * certificate that is never revoked.
     */
    private static String revoked;
    private static String good;

    @BeforeClass
    public static void setUp() throws Exception {
        pki = new TestPki();
        File p12 = File.createTempFile("cert", ".p12");
        p12.deleteOnExit();
        X509Certificate revokedCert = pki.issue("Revogado", p12, "x");
        // The revocation is dated 60000 ms, one minute, before now, so it already lies in the past
        // when a CRL or OCSP answer is built.
        pki.responder.revoke(revokedCert.getSerialNumber(), new Date(System.currentTimeMillis() - 60000));
        revoked = Base64.getEncoder().encodeToString(revokedCert.getEncoded());
        good = Base64.getEncoder().encodeToString(pki.issue("Valido", p12, "x").getEncoded());
    }

    @AfterClass
    public static void tearDown() {
        pki.responder.stop();
    }

    @Test
    public void crl() {
        CertificateValidator validator = new CertificateValidator();
        assertEquals(CRLCertStatus.REVOKED.ordinal(), validator.checkCRLBase64(new Connector(22, "cb", new String[]{revoked})));
        assertEquals(CRLCertStatus.UNREVOKED.ordinal(), validator.checkCRLBase64(new Connector(22, "cb", new String[]{good})));
    }

    @Test
    public void crlAddressAfterLdapOne() throws Exception {
        File p12 = File.createTempFile("cert", ".p12");
        p12.deleteOnExit();
        // The certificate also carries an ldap URI for its CRL; because the test expects UNREVOKED
        // rather than a failure, that address must not stop the check from reaching a CRL it can
        // read.
        X509Certificate cert = pki.issue("Ldap", p12, "x", new GeneralName(GeneralName.uniformResourceIdentifier, "ldap://localhost/cn=Test%20Root%20CA?certificateRevocationList"));
        String base64 = Base64.getEncoder().encodeToString(cert.getEncoded());
        assertEquals(CRLCertStatus.UNREVOKED.ordinal(), new CertificateValidator().checkCRLBase64(new Connector(22, "cb", new String[]{base64})));
    }

    @Test
    public void ocsp() {
        CertificateValidator validator = new CertificateValidator();
        assertEquals(Integer.toString(ValidateStatus.REVOKED.ordinal()), validator.checkOCSPBase64(new Connector(19, "cb", new String[]{revoked})));
        // With extra arguments, the fourth being "1", the answer is a JSON object instead of a
        // bare status number. Its status field uses OCSPCertStatus ordinals, and the whole answer
        // is the assertion message so that a failure shows it.
        String details = validator.checkOCSPBase64(new Connector(19, "cb", new String[]{revoked, null, null, "1"}));
        assertEquals(details, OCSPCertStatus.REVOKED.ordinal(), JsonParser.parseString(details).getAsJsonObject().get("status").getAsInt());
        assertEquals(Integer.toString(ValidateStatus.GOOD.ordinal()), validator.checkOCSPBase64(new Connector(19, "cb", new String[]{good})));
    }

    /** A chain that ends in a root outside the agent's trusted CA folder is not a trusted path */
    @Test
    public void trustedPathNeedsTrustedRoot() throws Exception {
        assertEquals(ValidateStatus.CERT_NOT_TRUSTED, new ValidateCertificate().checkTrustedPath(good, null));
    }
}
