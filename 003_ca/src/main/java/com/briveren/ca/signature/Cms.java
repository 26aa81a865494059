/*
 * Signs with a private key that CertificateHandle picks by the certificate serial in
 * SignatureOption. sign wraps the data in a full CMS SignedData, while signHash signs a hash the
 * caller already computed and returns a raw PKCS#1 signature, not a CMS structure. Both fall back
 * to a default SignatureOption when none is given. Both report the outcome as a SIGNING_RESULT
 * code in a SigningResult instead of throwing.
 */
package com.briveren.ca.signature;

import com.briveren.ca.common.LOG;
import com.briveren.ca.token.CertificateHandle;

import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * CMS (PKCS#7) signing of data, and PKCS#1 signing of a hash computed by the caller.
 */
public class Cms {
    private final CertificateHandle certHandle;

    public Cms(CertificateHandle certHandle) {
        this.certHandle = certHandle;
    }

    /**
     * CMS SignedData with the data enveloped, the signer's certificate chain and signed attributes
     * (signing time, message digest)
     */
    public SigningResult sign(byte[] data, SignatureOption option) {
        SigningResult result = new SigningResult();
        // Empty input is refused before the key store is touched.
        if (data == null || data.length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return result;
        }
        if (option == null) {
            option = new SignatureOption();
        }
        try {
            KeyStore.PrivateKeyEntry entry = certHandle.getPrivateKeyEntry(option.getCertificateSerial());
            // No key entry for the requested serial gives sigBadKey rather than sigSigningFailed.
            if (entry == null) {
                result.setSigResult(SIGNING_RESULT.sigBadKey);
                return result;
            }
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // The content signer uses the JCA name from signatureMethod, and the signer is the
            // entry's own certificate.
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder(option.getSignatureMethod()).build(entry.getPrivateKey()),
                            (X509Certificate) entry.getCertificate()));
            generator.addCertificates(new JcaCertStore(Arrays.asList(entry.getCertificateChain())));
            // true encapsulates the data in the output, so a verifier needs no separate copy of
            // it.
            result.setSignedData(generator.generate(new CMSProcessableByteArray(data), true).getEncoded());
            result.setSigResult(SIGNING_RESULT.sigSuccess);
        } catch (Exception ex) {
            LOG.write("Cms.sign", ex.getMessage());
            result.setSigResult(SIGNING_RESULT.sigSigningFailed);
        }
        return result;
    }

    /**
     * RSA PKCS#1 v1.5 signature of a hash: the hash (digestMethod) is wrapped in a DigestInfo and
     * signed, which gives the same signature as signatureMethod over the original data
     */
    public SigningResult signHash(byte[] hash, SignatureOption option) {
        SigningResult result = new SigningResult();
        if (hash == null || hash.length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return result;
        }
        if (option == null) {
            option = new SignatureOption();
        }
        try {
            KeyStore.PrivateKeyEntry entry = certHandle.getPrivateKeyEntry(option.getCertificateSerial());
            if (entry == null) {
                result.setSigResult(SIGNING_RESULT.sigBadKey);
                return result;
            }
            // Turns a name such as sha256 into SHA-256: upper-casing gives SHA256, then a hyphen
            // is put after SHA, the form the digest finder looks up.
            String digest = option.getDigestMethod().toUpperCase().replace("SHA", "SHA-");
            AlgorithmIdentifier digestAlg = new DefaultDigestAlgorithmIdentifierFinder().find(digest);
            if (digestAlg == null) {
                result.setSigResult(SIGNING_RESULT.sigInvalidAlgorithm);
                return result;
            }
            // NONEwithRSA pads the given bytes with PKCS#1 v1.5 without hashing them. Signing the
            // DER DigestInfo therefore matches what a hash-then-sign RSA signer would produce over
            // the data.
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(entry.getPrivateKey());
            signature.update(new DigestInfo(digestAlg, hash).getEncoded("DER"));
            result.setSignedData(signature.sign());
            result.setSigResult(SIGNING_RESULT.sigSuccess);
        } catch (Exception ex) {
            LOG.write("Cms.signHash", ex.getMessage());
            // Any failure, including a key that NONEwithRSA cannot use, is logged and returned as
            // sigSigningFailed.
            result.setSigResult(SIGNING_RESULT.sigSigningFailed);
        }
        return result;
    }
}
