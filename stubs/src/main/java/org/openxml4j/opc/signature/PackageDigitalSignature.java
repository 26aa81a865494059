// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.opc.signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.poifs.crypt.dsig.SignaturePart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for openxml4j (not served by Maven Central): one signature part of a package. The check
 * itself is POI's (SignaturePart.validate: references, digests and signature value).
 */
public class PackageDigitalSignature {
    private static final String MDSSI_NS = "http://schemas.openxmlformats.org/package/2006/digital-signature";
    private final SignaturePart part;
    private Document document;

    PackageDigitalSignature(SignaturePart part) {
        this.part = part;
    }

    public VerifyResult Verify() throws XMLSignatureException {
        return part.validate() ? VerifyResult.Success : VerifyResult.InvalidSignature;
    }

    /**
     * The XML signature of the part, for reading its SignedInfo
     */
    public XMLSignature getSignature() throws ParserConfigurationException, SAXException, IOException, MarshalException {
        Element signature = (Element) getDocument().getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(new DOMStructure(signature));
    }

    /**
     * The signing time written in the signature (mdssi:SignatureTime/mdssi:Value), or null
     */
    public String getSigningTimeStringValue() throws ParserConfigurationException, SAXException, IOException {
        NodeList values = getDocument().getElementsByTagNameNS(MDSSI_NS, "Value");
        return values.getLength() == 0 ? null : values.item(0).getTextContent();
    }

    public X509Certificate getSigner() {
        return part.getSigner();
    }

    private Document getDocument() throws ParserConfigurationException, SAXException, IOException {
        if (document == null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            try (InputStream in = part.getPackagePart().getInputStream()) {
                document = dbf.newDocumentBuilder().parse(in);
            }
        }
        return document;
    }
}
