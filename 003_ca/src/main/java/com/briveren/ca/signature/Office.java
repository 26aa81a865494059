/*
 * Signs an OpenXML document held in memory with a key picked by certificate serial, and returns
 * the signed package bytes in a SigningResult. The package is opened from the bytes. POI's
 * SignatureInfo then adds the signature using the entry's certificate chain and the option's
 * digest, and the whole package is written out. Errors become result codes rather than exceptions.
 */
package com.briveren.ca.signature;

import com.briveren.ca.common.LOG;
import com.briveren.ca.token.CertificateHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;

/**
 * Signs an OpenXML package (docx, xlsx, pptx) with an OOXML digital signature (XAdES) through POI.
 */
public class Office {
    private final CertificateHandle certHandle;

    public Office(CertificateHandle certHandle) {
        this.certHandle = certHandle;
    }

    public SigningResult sign(byte[] data, SignatureOption option) {
        SigningResult result = new SigningResult();
        if (data == null || data.length == 0) {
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
            // POI needs X509Certificate objects, so the entry's chain is cast one by one, keeping
            // its order with the signer certificate first.
            List<X509Certificate> chain = new ArrayList<>();
            for (Certificate cert : entry.getCertificateChain()) {
                chain.add((X509Certificate) cert);
            }
            OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(data));
            try {
                SignatureConfig config = new SignatureConfig();
                config.setKey(entry.getPrivateKey());
                config.setSigningCertificateChain(chain);
                // The digest name is lower-cased for HashAlgorithm.fromString; for example SHA256
                // becomes sha256.
                config.setDigestAlgo(HashAlgorithm.fromString(option.getDigestMethod().toLowerCase()));
                SignatureInfo signatureInfo = new SignatureInfo();
                signatureInfo.setSignatureConfig(config);
                signatureInfo.setOpcPackage(pkg);
                // Computes the signature and writes its parts into the open package; save then
                // serialises the package with them.
                signatureInfo.confirmSignature();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pkg.save(out);
                result.setSignedData(out.toByteArray());
            } finally {
                // revert closes the package without saving changes back, so it is released on
                // success and failure; the signed bytes were already copied out by save.
                pkg.revert();
            }
            result.setSigResult(SIGNING_RESULT.sigSuccess);
        } catch (Exception ex) {
            LOG.write("Office.sign", ex.getMessage());
            result.setSigResult(SIGNING_RESULT.sigSigningFailed);
        }
        return result;
    }
}
