// Stand-in for a certification authority's public services (CA certificate, CRL, OCSP), outside this project.
package stubs.ca;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * STAND-IN for a certification authority's public services, which are outside this project:
 * GET /ca.cer (the CA certificate, for AIA caIssuers), GET /crl (a CRL built and signed with the
 * CA key on each request, RFC 5280) and POST /ocsp (an OCSP answer computed and signed with the CA
 * key, RFC 6960). The CA's records are the revoked serial numbers given to it; a serial is "good"
 * only when the CA issued it (its issuer name and key hash match the CA).
 *
 * Run alone: java -cp stubs.jar:... stubs.ca.CaResponder CA.p12 PASSWORD PORT [REVOKED_FILE]
 * (REVOKED_FILE: one serial number in hex a line). It listens on localhost only.
 */
public class CaResponder {
    private final X509Certificate caCert;
    private final PrivateKey caKey;
    private final Map<BigInteger, Date> revoked = new ConcurrentHashMap<>();
    private HttpServer server;

    public CaResponder(X509Certificate caCert, PrivateKey caKey) {
        this.caCert = caCert;
        this.caKey = caKey;
    }

    /**
     * Records the certificate with this serial as revoked at the given time
     */
    public void revoke(BigInteger serial, Date when) {
        revoked.put(serial, when);
    }

    /**
     * Starts serving on localhost
     * @param port port, 0 for any free one
     * @return the port
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ca.cer", ex -> reply(ex, 200, "application/pkix-cert", encode(caCert)));
        server.createContext("/crl", ex -> reply(ex, 200, "application/pkix-crl", buildCrl()));
        server.createContext("/ocsp", ex -> reply(ex, 200, "application/ocsp-response", answerOcsp(ex.getRequestBody())));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] encode(X509Certificate cert) {
        try {
            return cert.getEncoded();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(caKey);
    }

    private byte[] buildCrl() {
        try {
            Date now = new Date();
            JcaX509v2CRLBuilder builder = new JcaX509v2CRLBuilder(caCert.getSubjectX500Principal(), now);
            builder.setNextUpdate(new Date(now.getTime() + 24 * 3600 * 1000L));
            for (Map.Entry<BigInteger, Date> entry : revoked.entrySet()) {
                builder.addCRLEntry(entry.getKey(), entry.getValue(), CRLReason.keyCompromise);
            }
            X509CRLHolder crl = builder.build(signer());
            return crl.getEncoded();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private byte[] answerOcsp(InputStream body) {
        try {
            OCSPReq request;
            try {
                request = new OCSPReq(body.readAllBytes());
            } catch (Exception ex) {
                return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null).getEncoded();
            }
            X509CertificateHolder caHolder = new JcaX509CertificateHolder(caCert);
            BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(caHolder.getSubject()));
            Date now = new Date();
            for (Req req : request.getRequestList()) {
                CertificateID id = req.getCertID();
                CertificateStatus status;
                if (!id.matchesIssuer(caHolder, new JcaDigestCalculatorProviderBuilder().build())) {
                    status = new UnknownStatus();
                } else if (revoked.containsKey(id.getSerialNumber())) {
                    status = new RevokedStatus(revoked.get(id.getSerialNumber()), CRLReason.keyCompromise);
                } else {
                    status = CertificateStatus.GOOD;
                }
                builder.addResponse(id, status, now, (Date) null);
            }
            Extension nonce = request.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            if (nonce != null) {
                builder.setResponseExtensions(new Extensions(nonce));
            }
            return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                    builder.build(signer(), new X509CertificateHolder[]{caHolder}, now)).getEncoded();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            ks.load(in, args[1].toCharArray());
        }
        String alias = Collections.list(ks.aliases()).stream().filter(a -> {
            try {
                return ks.isKeyEntry(a);
            } catch (Exception e) {
                return false;
            }
        }).findFirst().orElseThrow(() -> new IllegalArgumentException("No key in " + args[0]));
        CaResponder responder = new CaResponder((X509Certificate) ks.getCertificate(alias),
                (PrivateKey) ks.getKey(alias, args[1].toCharArray()));
        if (args.length > 3) {
            for (String line : Files.readAllLines(Paths.get(args[3]))) {
                if (!line.trim().isEmpty()) {
                    responder.revoke(new BigInteger(line.trim(), 16), new Date());
                }
            }
        }
        int port = responder.start(Integer.parseInt(args[2]));
        System.out.println("CA responder on http://localhost:" + port + "/ (ca.cer, crl, ocsp)");
    }
}
