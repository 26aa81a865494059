/*
 * Picks the public key for checking an XML signature: it scans the KeyInfo for X509Data entries
 * and returns the key of the first certificate whose key algorithm fits the signature method URI.
 * Only DSA with DSA-SHA1 and RSA with RSA-SHA1 or RSA-SHA256 are accepted; the purpose and context
 * arguments are not consulted.
 */
package br.com.zalleto.issweb.util.assinatura;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;

public final class X509KeySelector extends KeySelector {

    /**
     * Names and URIs are compared case-insensitively; any other pairing, such as an RSA key with a
     * DSA URI, gives false.
     */
    private static boolean _algorithmEquals(String sAlgURI, String sAlgName) {
        if (sAlgName.equalsIgnoreCase("DSA") && sAlgURI.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#dsa-sha1")) {
            return true;
        } else if (sAlgName.equalsIgnoreCase("RSA") && (sAlgURI.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#rsa-sha1")
                || sAlgURI.equalsIgnoreCase("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose aPurpose, AlgorithmMethod aMethod, XMLCryptoContext aContext) throws KeySelectorException {
        Iterator<?> kit = keyInfo.getContent().iterator();
        while (kit.hasNext()) {
            XMLStructure aXMLStructure = (XMLStructure) kit.next();
            if (aXMLStructure instanceof X509Data) {
                X509Data x509Data = (X509Data) aXMLStructure;
                Iterator<?> xit = x509Data.getContent().iterator();
                while (xit.hasNext()) {
                    Object o = xit.next();
                    if (o instanceof X509Certificate) {
                        PublicKey aPublicKey = ((X509Certificate) o).getPublicKey();
                        if (_algorithmEquals(aMethod.getAlgorithm(), aPublicKey.getAlgorithm())) {
                            // The first matching certificate wins; later ones are not examined.
                            return new ConstantKeySelectorResult(aPublicKey);
                        }
                    }
                }
            }
        }
        // Reached when no X509Data holds a certificate with a fitting key, including an empty
        // KeyInfo.
        throw new KeySelectorException("No key found!");
    }
}
