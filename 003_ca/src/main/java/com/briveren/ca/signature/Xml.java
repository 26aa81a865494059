/*
 * Adds an enveloped XML-DSig signature to a parsed copy of the input, using the key and
 * certificate that CertificateHandle returns for the option's serial. It signs either the whole
 * document or one element picked by local name. The sign method first chooses the reference URI
 * and where the Signature element goes, then maps the digest name to digest and RSA signature
 * URIs. It then builds SignedInfo and KeyInfo, signs into the DOM and serialises the modified
 * tree. Problems are returned as SigningResult codes, and exceptions are logged and become
 * sigSigningFailed.
 */
package com.briveren.ca.signature;

import com.briveren.ca.common.LOG;
import com.briveren.ca.token.CertificateHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Signs XML with an enveloped XML-DSig signature (RSA, inclusive C14N, X509 certificate in KeyInfo).
 */
public class Xml {
    private final CertificateHandle certHandle;

    public Xml(CertificateHandle certHandle) {
        this.certHandle = certHandle;
    }

    public SigningResult sign(byte[] data, XmlSignatureOption option) {
        SigningResult result = new SigningResult();
        // Null or empty input returns sigBadInput without opening the token.
        if (data == null || data.length == 0) {
            result.setSigResult(SIGNING_RESULT.sigBadInput);
            return result;
        }
        // Without options the whole document is signed with SHA256.
        if (option == null) {
            option = new XmlSignatureOption();
        }
        try {
            // A null or empty serial takes the first key entry; when no entry matches, the result
            // is sigBadKey.
            KeyStore.PrivateKeyEntry entry = certHandle.getPrivateKeyEntry(option.getCertificateSerial());
            if (entry == null) {
                result.setSigResult(SIGNING_RESULT.sigBadKey);
                return result;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for the wildcard-namespace lookup below and for the
            // signature elements' namespace. DOCTYPE declarations are refused, so such input
            // throws and ends as sigSigningFailed.
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(data));

            // An empty URI references the whole document. With no next sibling the Signature is
            // appended as the root's last child, and the enveloped transform then removes it from
            // what is digested.
            String uri = "";
            Node parent = doc.getDocumentElement();
            Node nextSibling = null;
            DOMSignContext context;
            if (option.getTagSigning() != null && !option.getTagSigning().isEmpty()) {
                // Matches by local name in any namespace, and only the first match in document
                // order is used.
                NodeList tags = doc.getElementsByTagNameNS("*", option.getTagSigning());
                if (tags.getLength() == 0) {
                    result.setSigResult(SIGNING_RESULT.sigXmlNotFoundTagName);
                    return result;
                }
                Element tag = (Element) tags.item(0);
                // The attribute is looked up as Id, then id, then ID; an element with none of them
                // cannot be referenced and yields sigXmlCantRefID.
                String idName = tag.hasAttribute("Id") ? "Id" : tag.hasAttribute("id") ? "id" : tag.hasAttribute("ID") ? "ID" : null;
                if (idName == null) {
                    result.setSigResult(SIGNING_RESULT.sigXmlCantRefID);
                    return result;
                }
                // Registering the attribute as an ID lets the signer resolve "#value" to this
                // element; without it the fragment reference cannot be dereferenced.
                tag.setIdAttribute(idName, true);
                uri = "#" + tag.getAttribute(idName);
                // The Signature goes right after the signed element as its sibling. When the
                // element is the last child, nextSibling is null and the Signature is appended to
                // the parent instead.
                parent = tag.getParentNode();
                nextSibling = tag.getNextSibling();
            }
            context = nextSibling == null ? new DOMSignContext(entry.getPrivateKey(), parent)
                    : new DOMSignContext(entry.getPrivateKey(), parent, nextSibling);

            XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
            // The digest name is upper-cased, so "sha384" selects SHA-384 and rsa-sha384, and any
            // unrecognised name falls through to SHA-256.
            String digest = option.getDigestMethod() == null ? "SHA256" : option.getDigestMethod().toUpperCase();
            String digestUri = digest.equals("SHA1") ? DigestMethod.SHA1 : digest.equals("SHA512") ? DigestMethod.SHA512
                    : digest.equals("SHA384") ? DigestMethod.SHA384 : DigestMethod.SHA256;
            // Every signature URI here is an RSA one, so the key must be RSA.
            String sigUri = digest.equals("SHA1") ? SignatureMethod.RSA_SHA1
                    : digest.equals("SHA512") ? "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512"
                    : digest.equals("SHA384") ? "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384"
                    : "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
            // The enveloped transform first removes the Signature from the referenced content,
            // then inclusive C14N normalises what remains before it is digested.
            List<Transform> transforms = Arrays.asList(
                    factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                    factory.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
            Reference ref = factory.newReference(uri, factory.newDigestMethod(digestUri, null), transforms, null, null);
            SignedInfo signedInfo = factory.newSignedInfo(
                    factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                    factory.newSignatureMethod(sigUri, null), Collections.singletonList(ref));
            KeyInfoFactory kif = factory.getKeyInfoFactory();
            X509Certificate cert = (X509Certificate) entry.getCertificate();
            // KeyInfo carries only the signer's own certificate in X509Data, not the rest of the
            // chain.
            KeyInfo keyInfo = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(cert))));
            XMLSignature signature = factory.newXMLSignature(signedInfo, keyInfo);
            // Computes the digest and signature and inserts the Signature element at the context's
            // position in doc.
            signature.sign(context);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A default identity Transformer serialises the whole modified document, including the
            // new Signature, to bytes.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            result.setSignedData(out.toByteArray());
            result.setSigResult(SIGNING_RESULT.sigSuccess);
        } catch (Exception ex) {
            // Any exception, such as malformed XML, is logged and reported as sigSigningFailed.
            LOG.write("Xml.sign", ex.getMessage());
            result.setSigResult(SIGNING_RESULT.sigSigningFailed);
        }
        return result;
    }
}
