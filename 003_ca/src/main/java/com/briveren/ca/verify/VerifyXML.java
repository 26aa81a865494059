/*
 * Verifies every XML-DSig Signature element of a document and reports one VerifyResult per
 * signature it keeps. Both verifyXMLFull overloads parse the bytes, then call verifySignature for
 * each Signature. That method finds the signer certificate in KeyInfo, records its details and the
 * cryptographic result, and returns the certificate only when the signature holds. Each overload
 * then judges the certificate its own way: against a list of accepted Base64 certificates plus a
 * validity-time check, or according to a VALIDATE_CERT_OPTION through ValidateCertificate. The
 * code stored in each result is an ordinal of VERIFY_RESULT.
 */
package com.briveren.ca.verify;

import com.briveren.ca.common.Base64Utils;
import com.briveren.ca.validate.ValidateCertificate;
import com.briveren.ca.validate.ValidateStatus;
import com.briveren.ca.verify.result.VerifyResult;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Kiểm tra các chữ ký XML-DSig trong tài liệu và chứng thư người ký của từng chữ ký.
 */
public class VerifyXML implements IVerifyXML {

    /**
     * Chữ ký hợp lệ khi kiểm tra được và chứng thư người ký nằm trong danh sách cerPKI (Base64);
     * signerName (nếu có) lọc chữ ký theo tên chủ thể của người ký.
     */
    @Override
    public List<VerifyResult> verifyXMLFull(byte[] xmlBytes, List<String> cerPKI, String signerName, Date date) throws Exception {
        List<VerifyResult> results = new ArrayList<>();
        Document doc = parse(xmlBytes);
        NodeList signatures = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        // The loop index becomes signatureIndex, so it stays the position among all Signature
        // elements even when some are left out of the list.
        for (int i = 0; i < signatures.getLength(); i++) {
            VerifyResult res = new VerifyResult();
            res.setSignatureIndex(i);
            X509Certificate cert = verifySignature(doc, (Element) signatures.item(i), res);
            // A signature that fails or has no certificate is kept with whatever verifySignature
            // recorded. One that verifies but whose subject does not contain signerName is dropped
            // entirely. The match is a plain substring test on the RFC 2253 name, so signerName
            // "CN=Test" also matches "CN=Tester".
            if (cert == null || (signerName != null && !cert.getSubjectX500Principal().getName().contains(signerName))) {
                if (cert == null) {
                    results.add(res);
                }
                continue;
            }
            results.add(res);
            // Trust is an exact string comparison with the Base64 of the DER encoding. Entries in
            // cerPKI must therefore match the output of Base64Utils.base64Encode character for
            // character, and a null cerPKI trusts nothing.
            boolean trusted = cerPKI != null && cerPKI.contains(Base64Utils.base64Encode(cert.getEncoded()));
            ValidateStatus status = new ValidateCertificate().checkValidTime(cert, date);
            res.setCertStatus(status.toString());
            // Success needs both trust and a GOOD time check. Otherwise the code is
            // vefCertNotGood, even though the signature itself verified.
            res.setCode((trusted && ValidateStatus.GOOD == status ? VERIFY_RESULT.vefSigSucess : VERIFY_RESULT.vefCertNotGood).ordinal());
        }
        return results;
    }

    @Override
    public List<VerifyResult> verifyXMLFull(byte[] xmlBytes, String ocspUrl, Date date, VALIDATE_CERT_OPTION options) throws Exception {
        List<VerifyResult> results = new ArrayList<>();
        Document doc = parse(xmlBytes);
        NodeList signatures = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        for (int i = 0; i < signatures.getLength(); i++) {
            VerifyResult res = new VerifyResult();
            res.setSignatureIndex(i);
            // Here every signature is added before it is checked, so failed signatures and
            // signatures without a certificate also appear, with the fields verifySignature set.
            results.add(res);
            X509Certificate cert = verifySignature(doc, (Element) signatures.item(i), res);
            if (cert == null) {
                continue;
            }
            ValidateCertificate validateCert = new ValidateCertificate();
            ValidateStatus status;
            switch (options) {
                // NOT_USE skips certificate checks: the code is vefIgnore, the status is UNKNOWN,
                // and continue leaves the shared assignments after the switch unrun.
                case NOT_USE:
                    res.setCode(VERIFY_RESULT.vefIgnore.ordinal());
                    res.setCertStatus(ValidateStatus.UNKNOWN.toString());
                    continue;
                case CHECK_TIME_VALID_ONLY:
                    status = validateCert.checkValidTime(cert, date);
                    break;
                default:
                    // Any other option builds the chain from the signer certificate and lets
                    // validateCertificate use the OCSP URL and date, with options passed on as
                    // given.
                    status = validateCert.validateCertificate(com.briveren.ca.util.Utils.getCertChain(cert), date, ocspUrl, null, options);
                    break;
            }
            res.setCertStatus(status.toString());
            res.setCode((ValidateStatus.GOOD == status ? VERIFY_RESULT.vefSigSucess : VERIFY_RESULT.vefCertNotGood).ordinal());
        }
        return results;
    }

    private static Document parse(byte[] xmlBytes) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed both for getElementsByTagNameNS and for the DOM signature
        // API to find the XML-DSig elements.
        dbf.setNamespaceAware(true);
        // Any DOCTYPE declaration makes parsing fail, so documents carrying entity definitions are
        // refused.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xmlBytes));
    }

    /**
     * Kiểm tra chữ ký bằng chứng thư trong KeyInfo; ghi trạng thái chữ ký và chứng thư vào res
     * @return chứng thư người ký khi chữ ký đúng, ngược lại null
     */
    private static X509Certificate verifySignature(Document doc, Element sigElement, VerifyResult res) throws Exception {
        XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        DOMValidateContext context = new DOMValidateContext(new X509KeySelector(), sigElement);
        // Every element with an attribute named Id, ID or id is registered as an ID on the
        // context, so that same-document references such as URI="#r1" resolve. This walks the
        // whole document once for each signature.
        NodeList all = doc.getElementsByTagName("*");
        for (int j = 0; j < all.getLength(); j++) {
            Element el = (Element) all.item(j);
            for (String idName : new String[]{"Id", "ID", "id"}) {
                if (el.hasAttributeNS(null, idName)) {
                    context.setIdAttributeNS(el, null, idName);
                }
            }
        }
        // The Signature element to unmarshal is the node the context was built with.
        XMLSignature signature = factory.unmarshalXMLSignature(context);
        X509Certificate cert = null;
        if (signature.getKeyInfo() != null) {
            for (Object info : signature.getKeyInfo().getContent()) {
                if (info instanceof X509Data) {
                    for (Object data : ((X509Data) info).getContent()) {
                        // Only the first certificate found in KeyInfo is kept. This is the same
                        // certificate whose key X509KeySelector supplies to validate.
                        if (data instanceof X509Certificate && cert == null) {
                            cert = (X509Certificate) data;
                        }
                    }
                }
            }
        }
        // Without a certificate the signature is never validated. Only the code is set, and
        // signatureStatus keeps its default.
        if (cert == null) {
            res.setCode(VERIFY_RESULT.vefNotFoundCertSigning.ordinal());
            return null;
        }
        // Certificate details are recorded before validation, so a signature that fails still
        // reports the certificate it carried.
        res.setCertificate(Base64Utils.base64Encode(cert.getEncoded()));
        com.briveren.ca.util.Utils.getCertificateInfo(cert, res);
        // validate checks the references and the SignatureValue with the key from X509KeySelector.
        // Exceptions thrown here propagate out of verifyXMLFull.
        boolean valid = signature.validate(context);
        res.setSignatureStatus(valid);
        return valid ? cert : null;
    }

    /**
     * Lấy khóa công khai từ chứng thư X509 đầu tiên trong KeyInfo
     */
    private static class X509KeySelector extends javax.xml.crypto.KeySelector {
        /**
         * Called during validate. It returns the public key of the first X509Certificate across
         * the X509Data entries, wrapped in a lambda because KeySelectorResult has only getKey. The
         * purpose and algorithm are not consulted. With no certificate it throws, so validation
         * ends in an exception.
         */
        @Override
        public javax.xml.crypto.KeySelectorResult select(javax.xml.crypto.dsig.keyinfo.KeyInfo keyInfo, Purpose purpose,
                javax.xml.crypto.AlgorithmMethod method, javax.xml.crypto.XMLCryptoContext context) throws javax.xml.crypto.KeySelectorException {
            if (keyInfo != null) {
                for (Object info : keyInfo.getContent()) {
                    if (info instanceof X509Data) {
                        for (Object data : ((X509Data) info).getContent()) {
                            if (data instanceof X509Certificate) {
                                java.security.PublicKey key = ((X509Certificate) data).getPublicKey();
                                return () -> key;
                            }
                        }
                    }
                }
            }
            throw new javax.xml.crypto.KeySelectorException("Not found certificate in KeyInfo");
        }
    }
}
