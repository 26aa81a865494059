/*
 * Checks XML digital signatures and the X.509 certificates that signed them. There are three entry
 * points: a DOM Document, the SOAP part of a SOAPMessage, or the file given to the constructor.
 * Each one finds Signature elements in the XML Signature namespace and unmarshals one with an
 * XMLSignatureFactory. It then takes the X.509 certificate from the first KeyInfo entry, requires
 * the certificate to be inside its validity period with an issuer DN containing "ICP", and runs
 * core signature validation. The file path parses xmlFile again on every call, through
 * getDOMDocument and then getNodoPorNome, so it needs the one-argument constructor. Depending on
 * the step, a failure shows up as a false result, a logged message or a thrown exception.
 */
package br.com.zalleto.issweb.util.assinatura;

import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.XMLValidateContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.jcp.xml.dsig.internal.dom.DOMX509Data;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The only state is xmlFile, so one instance can be reused freely with the overloads that take a
 * Document or a SOAPMessage.
 */
public class AssinaturaXML {

    /**
     * The XML read by the no-argument isAssinaturaValida. It is set only in the constructor and is
     * parsed afresh on each call.
     */
    private File xmlFile;

    /**
     * <p>Construtor default.</p>
     *
     */
    public AssinaturaXML() {
    }

    /**
     * <p>Construtor que recebe como parâmetro um objeto de arquivo (xml).</p>
     *
     * @param xml <code>File</code>
     */
    public AssinaturaXML(File xml) {
        this.xmlFile = xml;
    }

    /**
     * <p>Checa se o arquivo XML corresponde ao documento assinado passado como
     * parâmetro</p>
     *
     * @param document O arquivo XML a ser validado
     * @return true caso o arquivo corresponda ao XML assinado.
     * @throws CertificateException
     * @throws Exception
     */
    public boolean isAssinaturaValida(Document document) throws CertificateException, Exception {
        boolean validar = true;
        // valida stays false unless a certificate is found and core validation runs. A KeyInfo
        // whose first entry holds no X509Certificate therefore yields false.
        boolean valida = false;
        try {
            XMLSignatureFactory fac = getXMLSignFactory();
            // Matching is by namespace and local name, so it only works on a namespace-aware DOM.
            // When nothing is found the document is unsigned, and the method returns false without
            // looking at any certificate.
            NodeList nl = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            if (nl.getLength() == 0) {
                return false;
            }
            // The validation context is rooted at the first Signature element, while the signature
            // object is unmarshalled from the last. In a document with exactly one signature both
            // are the same node.
            Element el = (Element) nl.item(0);
            XMLStructure xmlStruct = new DOMStructure(nl.item(nl.getLength() - 1));
            XMLSignature signature = fac.unmarshalXMLSignature(xmlStruct);
            X509Certificate cert = null;
            // Only the first KeyInfo entry is read, and it is cast to X509Data. The loop keeps the
            // last X509Certificate listed, so in a chain the final certificate is used. Both
            // branches read the entry the same way, one through the Apache DOM class and one
            // through the standard interface.
            if (signature.getKeyInfo().getContent().get(0) instanceof DOMX509Data) {
                DOMX509Data data = (DOMX509Data) signature.getKeyInfo().getContent().get(0);
                for (Object o : data.getContent()) {
                    if (o instanceof X509Certificate) {
                        cert = (X509Certificate) o;
                    }
                }
            } else {
                javax.xml.crypto.dsig.keyinfo.X509Data data = (javax.xml.crypto.dsig.keyinfo.X509Data) signature.getKeyInfo().getContent().get(0);
                for (Object o : data.getContent()) {
                    if (o instanceof X509Certificate) {
                        cert = (X509Certificate) o;
                    }
                }
            }
            if (cert != null) {
                cert.checkValidity(); // throws  CertificateExpiredException, CertificateNotYetValidException
                // Dates are checked before the issuer, so an expired certificate reaches the
                // caller as CertificateExpiredException rather than as the ICP message. The issuer
                // test is a plain substring match: an issuer name containing "ICP-Brasil" passes.
                if (!cert.getIssuerDN().getName().contains("ICP")) {
                    throw new Exception("Certificado usado para assinar remessa não é parte do ICP-Brasil");
                }
                // The public key is passed in directly, so validation uses the embedded
                // certificate's key with no KeySelector involved.
                XMLValidateContext valContext = new DOMValidateContext(cert.getPublicKey(), el);
                valida = signature.validate(valContext);
                if (valida) {
                    // The log records the signer's common name, taken from the subject DN by
                    // extractDN.
                    Logger.getLogger(AssinaturaXML.class.getName()).log(Level.INFO, "A assinatura é válida. {0}", extractDN(cert.getSubjectDN()));
                } else {
                    Logger.getLogger(AssinaturaXML.class.getName()).log(Level.INFO, "A assinatura NÃO é válida. {0}", extractDN(cert.getSubjectDN()));
                }
            }
        } catch (XMLSignatureException ex) {
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new RuntimeException(e);
        }
        return valida || !validar;    //se validar é true, retorna valida de fato. Se validar for false, retorna sempre true.
    }

    /**
     * <p>Checa se o arquivo XML corresponde ao documento assinado passado como
     * parâmetro</p>
     *
     * @param message O arquivo XML a ser validado
     * @return true caso o arquivo corresponda ao XML assinado.
     * @throws CertificateException
     * @throws Exception
     */
    public boolean isAssinaturaValida(SOAPMessage message) throws CertificateException, Exception {
        // SOAPPart implements Document, so the signature search covers the whole SOAP envelope.
        Document document = message.getSOAPPart();
        boolean validar = true;
        boolean valida = false;
        try {
            // This overload uses the platform's default DOM provider instead of getXMLSignFactory,
            // so the jsr105Provider property has no effect here.
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            NodeList nl = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            if (nl.getLength() == 0) {
                return false;
            }
            XMLStructure xmlStruct = new DOMStructure(nl.item(nl.getLength() - 1));
            XMLSignature signature = fac.unmarshalXMLSignature(xmlStruct);
            X509Certificate cert = null;
            if (signature.getKeyInfo().getContent().get(0) instanceof DOMX509Data) {
                DOMX509Data data = (DOMX509Data) signature.getKeyInfo().getContent().get(0);
                for (Object o : data.getContent()) {
                    if (o instanceof X509Certificate) {
                        cert = (X509Certificate) o;
                    }
                }
            } else {
                javax.xml.crypto.dsig.keyinfo.X509Data data = (javax.xml.crypto.dsig.keyinfo.X509Data) signature.getKeyInfo().getContent().get(0);
                for (Object o : data.getContent()) {
                    if (o instanceof X509Certificate) {
                        cert = (X509Certificate) o;
                    }
                }
            }
            if (cert != null) {
                cert.checkValidity(); // throws  CertificateExpiredException, CertificateNotYetValidException
                if (!cert.getIssuerDN().getName().contains("ICP")) {
                    throw new Exception("Certificado usado para assinar remessa não é parte do ICP-Brasil");
                }
                // As in the Document overload, the context is rooted at the first Signature node
                // while the signature comes from the last. The remaining steps mirror that
                // overload.
                DOMValidateContext valContext = new DOMValidateContext(cert.getPublicKey(), nl.item(0));
                valida = signature.validate(valContext);
                if (valida) {
                    Logger.getLogger(AssinaturaXML.class.getName()).log(Level.INFO, "A assinatura é válida. {0}", extractDN(cert.getSubjectDN()));
                } else {
                    Logger.getLogger(AssinaturaXML.class.getName()).log(Level.INFO, "A assinatura NÃO é válida. {0}", extractDN(cert.getSubjectDN()));
                }
            }
        } catch (XMLSignatureException ex) {
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new RuntimeException(e);
        }
        return valida || !validar;    //se validar é true, retorna valida de fato. Se validar for false, retorna sempre true.
    }

    /**
     * <p>Valida a assinatura do XML.</p>
     *
     * @return true se válida
     * @throws Exception
     */
    public boolean isAssinaturaValida() throws Exception {
        // The result is true only when core validation succeeds and isCertificadoValido also
        // accepts the certificate.
        boolean assinaturaValida = false;
        XMLSignature xmlSignature = null;
        try {
            //TODO: Avaliar essa implementação de KeySelector!
            NodeList nl = getNodoPorNome("Signature");
            // Here the key comes from an X509KeySelector attached to the context, and only the
            // first Signature element is unmarshalled and validated.
            DOMValidateContext validateContext = new DOMValidateContext(new X509KeySelector(), nl.item(0));
            XMLSignatureFactory xmlSignatureFactory = getXMLSignFactory();
            xmlSignature = xmlSignatureFactory.unmarshalXMLSignature(validateContext);
            assinaturaValida = xmlSignature.validate(validateContext);
        } catch (MarshalException e) {
            String msg = "Erro extraindo assinatura do arquivo XML.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (XMLSignatureException e) {
            String msg = "Erro validando assinatura do arquivo XML.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        }

        // The && short-circuits, so when unmarshalling failed and xmlSignature is still null, the
        // certificate check is never reached.
        return assinaturaValida && isCertificadoValido(xmlSignature);
    }

    /**
     * <p>Valida o certificado usado para assinar o XML.</p>
     *
     * @param xmlSignature
     * @return true se válido
     * @throws Exception
     */
    private boolean isCertificadoValido(XMLSignature xmlSignature) throws Exception {
        boolean isValid = false;
        try {
            X509Certificate certificate = getCertificate(xmlSignature);
            // The order here is the reverse of the overloads above: the issuer is checked before
            // the dates. A non-ICP issuer propagates as a plain Exception, while an expired or
            // not-yet-valid certificate is logged and yields false.
            if (!certificate.getIssuerDN().getName().contains("ICP")) {
                throw new Exception("Certificado usado para assinar remessa não é parte do ICP-Brasil");
            }
            certificate.checkValidity();
            isValid = true;
        } catch (CertificateExpiredException e) {
            String msg = "Certificado usado para assinatura estava expirado.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (CertificateNotYetValidException e) {
            String msg = "Certificado usado para assinatura ainda não era válido.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        }
        return isValid;
    }

    /**
 * <p>Retorna uma lista dos nodos que possuem nome específico no arquivo
 * XML.</p>
 *
 * @param nodo a TAG que se quer encontrar
 * @return a lista de nodos do tipo <code>NodeList</code>
 * @throws br.com.zalleto.util.exception.ZalletoException
 * @throws TransformerException
 */
    private NodeList getNodoPorNome(String nodo) throws ZalletoException, TransformerException {
        // getDOMDocument returns null rather than throwing on parse errors; this check turns that
        // null into a ZalletoException.
        Document doc = getDOMDocument();
        if (doc == null) {
            throw new ZalletoException("Não foi possível ler o arquivo XML.");
        }
        NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, nodo);
        // An empty list means the document has no element with this name in the XML Signature
        // namespace.
        if (nl.getLength() == 0) {
            String msg = "TAG <" + nodo + "> não existe, documento não assinado";
            throw new ZalletoException(msg);
        }
        return nl;
    }

    /**
     * <p>Retorna o XML em DOM.</p>
     *
     * @return o arquivo XML em um objeto DOM
     * @throws javax.xml.transform.TransformerException
     */
    private Document getDOMDocument() throws TransformerException {
        // Every parse failure below is logged and leaves doc null, so callers must handle a null
        // result.
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is required for getElementsByTagNameNS to match the Signature
            // elements later.
            dbf.setNamespaceAware(true);
            // impede a resolução de entidades externas
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // These settings must be made before newDocumentBuilder, because the builder takes the
            // factory's configuration when it is created.
            dbf.setExpandEntityReferences(false);
            doc = dbf.newDocumentBuilder().parse(xmlFile);
        } catch (UnsupportedEncodingException e) {
            String msg = "Codificação UTF-8 não suportada.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (SAXException e) {
            String msg = "Erro de parser do arquivo XML.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (IOException e) {
            String msg = "Erro de IO ao parsear o arquivo XML.";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (ParserConfigurationException e) {
            String msg = "Erro de configuração ao instanciar um novo documento DOM";
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        }
        return doc;
    }

    private XMLSignatureFactory getXMLSignFactory() {
        XMLSignatureFactory fac = null;
        // The provider class name comes from the jsr105Provider system property and defaults to
        // the Apache XMLDSigRI class. It is instantiated by reflection on each call.
        String providerName = System.getProperty("jsr105Provider", "org.apache.jcp.xml.dsig.internal.dom.XMLDSigRI");
        try {
            fac = XMLSignatureFactory.getInstance("DOM",(Provider) Class.forName(providerName).newInstance());
        } catch (InstantiationException e) {
            String msg = "Provider class não pode ser instanciada. " + providerName;
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (IllegalAccessException e) {
            String msg = "Provider class inacessível. " + providerName;
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        } catch (ClassNotFoundException e) {
            String msg = "Provider class não encontrada. " + providerName;
            Logger.getLogger(AssinaturaXML.class.getName()).log(Level.SEVERE, msg, e);
        }
        return fac;
    }

    private X509Certificate getCertificate(XMLSignature signature) {
        X509Certificate cert = null;
        // Reads only the first KeyInfo entry and returns the last X509Certificate found in it, or
        // null if it holds none.
        if (signature.getKeyInfo().getContent().get(0) instanceof DOMX509Data) {
            DOMX509Data data = (DOMX509Data) signature.getKeyInfo().getContent().get(0);
            for (Object o : data.getContent()) {
                if (o instanceof X509Certificate) {
                    cert = (X509Certificate) o;
                }
            }
        } else {
            javax.xml.crypto.dsig.keyinfo.X509Data data = (javax.xml.crypto.dsig.keyinfo.X509Data) signature.getKeyInfo().getContent().get(0);
            for (Object o : data.getContent()) {
                if (o instanceof X509Certificate) {
                    cert = (X509Certificate) o;
                }
            }
        }
        return cert;
    }

    private String outputXML(Document doc) throws TransformerException {
        // Serializes the DOM with a default identity Transformer, then turns the bytes into a
        // String using the platform default charset.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer trans = tf.newTransformer();
        trans.transform(new DOMSource(doc), new StreamResult(os));
        String xml = os.toString();
        //Retira as quebras de linha e o atributo standalone do XML
        if (xml != null && !"".equals(xml)) {
            xml = xml.replaceAll("\\r\\n", "");
            xml = xml.replaceAll(" standalone=\"no\"", "");
        }
        return xml;
    }

    /**
     * <p>Extrai a Common Name de um certificado X.509</p>
     *
     * @param subjectDN
     * @return a Common Name, ou null se o DN for nulo
     */
    private String extractDN(Principal subjectDN) {
        if (subjectDN != null) {
            String dn = subjectDN.toString();
            // Takes the text from after the first "CN=" up to the next comma. For "CN=AC Teste,
            // O=ICP-Brasil", inicio is 3, fim is 11 and the result is "AC Teste". With no comma
            // after it, the rest of the string is taken.
            int inicio = dn.indexOf("CN=") + 3;
            int fim = dn.indexOf(",", inicio);
            dn = dn.substring(inicio, fim < 0 ? dn.length() : fim);
            return dn;
        } else {
            return null;
        }
    }

}
