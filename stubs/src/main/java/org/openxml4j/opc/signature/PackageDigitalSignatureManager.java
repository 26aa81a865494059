// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.opc.signature;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;
import org.apache.poi.poifs.crypt.dsig.SignaturePart;
import org.openxml4j.exceptions.OpenXML4JException;
import org.openxml4j.opc.Package;

/**
 * Stand-in for openxml4j (not served by Maven Central): the digital signatures of a package, read
 * with POI's OOXML signature support.
 */
public class PackageDigitalSignatureManager {
    private final SignatureInfo signatureInfo = new SignatureInfo();

    public PackageDigitalSignatureManager(Package pack) {
        signatureInfo.setSignatureConfig(new SignatureConfig());
        signatureInfo.setOpcPackage(pack.getOPCPackage());
    }

    /**
     * The signatures found in the package's digital signature origin part
     */
    public List<PackageDigitalSignature> getSignatures() throws OpenXML4JException {
        List<PackageDigitalSignature> signatures = new ArrayList<>();
        try {
            for (SignaturePart part : signatureInfo.getSignatureParts()) {
                signatures.add(new PackageDigitalSignature(part));
            }
        } catch (RuntimeException ex) {
            throw new OpenXML4JException(ex.getMessage());
        }
        return signatures;
    }
}
