/*
 * Checks the XML digital signature of NFS-e requests and returns the CPF or CNPJ that
 * SignatureValidator extracts from it, adding error messages to the caller's list on failure.
 * validar takes a JAXB-bound request object, marshals it to text, rewrites the signature namespace
 * and re-parses it. It then marks the Id attributes of the elements that the request type signs as
 * DOM IDs, so signature references can find them. validarXmlSoap takes raw XML text, may cut out
 * the DPS element, refuses DOCTYPE and marks every Id, ID or id attribute. In both methods, every
 * failure path adds a message before returning null.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.assinatura.SignatureValidator;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;
import br.org.jalnemex.nfse.GerarNfseEnvio;
import br.org.jalnemex.nfse.SubstituirNfseEnvio;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ValidarSignatureType {

    /**
     * Element names whose Id attribute is registered as an XML ID, chosen per request type in
     * inserirReferencias(Object, Document).
     */
    private static final String INF_PEDIDO_CANCELAMENTO = "InfPedidoCancelamento";
    private static final String INF_DECLARACAO_PRESTACAO_SERVICO = "InfDeclaracaoPrestacaoServico";
    private static final String SUBSTITUICAO_NFSE = "SubstituicaoNfse";
    private static final String LOTE_RPS = "LoteRps";

    /**
     * A missing signature or a failed check falls through to E172, and an unresolved reference
     * gives L95 with the referenced id. Malformed text gives L99 with the parser's message, and
     * any other failure is logged and gives E172. The signature is checked on the re-parsed text,
     * not on the object.
     */
    public String validar(Object conteudo, Class classeConteudo, List<TcMensagemRetorno> mensagemRetorno) {
        try {
            String xml  = this.getDocumentString(conteudo, classeConteudo);
            xml = this.normalizeXml(xml);
            Document document = this.documentFactory(xml);
            // IDs must be registered before validation, because a same-document reference such as
            // "#x" resolves only to an attribute declared as an ID.
            if (SignatureValidator.containsSignature(document)){
                this.inserirReferencias(conteudo, document);
                if (SignatureValidator.validateSignature(document, mensagemRetorno)){
                    return SignatureValidator.getCpfCnpjAssinatura(document);
                }

            }
        } catch (XMLSignatureException xmle) {
            Logger.getLogger(ValidarSignatureType.class.getName()).log(Level.SEVERE, null, xmle);
            // If the text contains "URI ", the id runs from just after it to the first "and";
            // otherwise it runs from 3 characters after "ID " to the end. For "x: URI #abc and y"
            // the id is "#abc " with its trailing space. A signature exception without
            // URIReferenceException falls through to E172.
            String msg = xmle.getCause() != null ? xmle.getCause().toString() : xmle.toString();
            if (msg.contains("URIReferenceException")) {
                int inicio = msg.indexOf("URI ");
                int fim = msg.length();
                if (inicio == -1) {
                    // If "ID " is absent too, indexOf gives -1, so the text is taken from index 2.
                    inicio = msg.indexOf("ID ") + 3;
                } else {
                    inicio += 4;
                    fim = msg.indexOf("and");
                }
                String idTag = msg.substring(inicio, fim)	;
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L95", new Object[]{idTag}));
                return null;
            }
        } catch (SAXParseException spe) {
            // Parse errors in the marshalled text come back as L99, including an empty result
            // after a failed marshal.
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L99", new Object[]{spe.getMessage()}));
            return null;

        } catch (Exception ex) {
            Logger.getLogger(ValidarSignatureType.class.getName()).log(Level.SEVERE, null, ex);
        }
        mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E172"));
        return null;
    }

    /**
     * Each branch marks Id as the ID attribute on the named elements. setIdAttribute throws a
     * DOMException when a matched element has no Id attribute, and validar then reports E172.
     * Elements are matched by their name as written, so a prefixed name would not match.
     */
    private void inserirReferencias(Object objeto, Document document) {
        if (objeto instanceof CancelarNfseEnvio) {
            NodeList elements = document.getElementsByTagName(INF_PEDIDO_CANCELAMENTO);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
        } else if (objeto instanceof GerarNfseEnvio) {
            NodeList elements = document.getElementsByTagName(INF_DECLARACAO_PRESTACAO_SERVICO);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
        } else if (objeto instanceof SubstituirNfseEnvio) {
            // Substitution requests register three element kinds: the substitution wrapper, the
            // declaration and the cancellation request.
            NodeList elements = document.getElementsByTagName(SUBSTITUICAO_NFSE);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
            elements = document.getElementsByTagName(INF_DECLARACAO_PRESTACAO_SERVICO);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
            elements = document.getElementsByTagName(INF_PEDIDO_CANCELAMENTO);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
        } else if (objeto instanceof EnviarLoteRpsEnvio
                || objeto instanceof EnviarLoteRpsSincronoEnvio) {
            NodeList elements = document.getElementsByTagName(LOTE_RPS);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
            elements = document.getElementsByTagName(INF_DECLARACAO_PRESTACAO_SERVICO);
            for (int i = 0; i < elements.getLength(); i++) {
                ((Element) elements.item(i)).setIdAttribute("Id", true);
            }
        }
    }

    /**
     * Rewrites the marshaller's xmldsig output: it drops the ns2 namespace declaration and every
     * "ns2:" prefix, then gives Signature the xmldsig namespace as its default. Prefix-free child
     * signature elements then stay in that namespace. The patterns are regular expressions applied
     * to raw text, so "ns2:" is removed anywhere, text content included.
     */
    private String normalizeXml(String xml){
        xml = xml.replaceAll(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
        xml = xml.replaceAll("ns2:", "");
        
        if(xml.contains("<Signature>")) {
        	// If any bare <Signature> exists, only the bare tags get the namespace. Otherwise the
        	// lazy pattern adds it to each tag such as <Signature Id="s1">, which becomes
        	// <Signature Id="s1" xmlns="...">. Names like SignatureValue match neither pattern.
        	xml = xml.replaceAll("<Signature>", "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">");	
        } else {
        	xml = xml.replaceAll("<Signature (.*?)>", "<Signature $1 xmlns=\"http://www.w3.org/2000/09/xmldsig#\">");
        }
        
        // Removes only CR LF pairs; a lone LF stays.
        xml = xml.replaceAll("\\r\\n", "");
        xml = xml.replaceAll(" standalone=\"yes\"", "");
        
        return xml;
    }
    
    /**
     * Marshals with no indentation and as a fragment, so no XML declaration is written. A
     * JAXBException is logged, and whatever was written so far, possibly nothing, is still
     * returned.
     */
    private String getDocumentString(Object object, Class objectClass)
            throws ParserConfigurationException {

        StringWriter stringWriter = new StringWriter();

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(objectClass);

            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            marshaller.marshal(object, stringWriter);
        } catch (JAXBException jaxe) {
            Logger.getLogger(ValidarSignatureType.class.getName()).log(Level.SEVERE, null, jaxe);
        }
        
        return stringWriter.toString();
    }
    
    private Document documentFactory(String xml) throws SAXException, IOException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps the xmldsig namespace on the parsed signature elements.
        factory.setNamespaceAware(true);

        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return doc;
    }

    /**
     * Blank input gives E172 at once. Unlike validar there is no L99 branch, so malformed XML is
     * logged and reported as E172.
     */
    public String validarXmlSoap(String soapXml, List<TcMensagemRetorno> mensagemRetorno) {
        try {
            if (StringUtils.isBlank(soapXml)) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E172"));
                return null;
            }
            // When the text names inclusive canonicalization and contains a DPS element, only the
            // span from the first "<DPS" to the end of the first "</DPS>" is parsed. For example,
            // "<Body><DPS a="1">..</DPS></Body>" is reduced to "<DPS a="1">..</DPS>".
            boolean usaInclusive = soapXml.contains("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
            if (usaInclusive && soapXml.contains("<DPS") && soapXml.contains("</DPS>")) {
                int dpsStart = soapXml.indexOf("<DPS");
                int dpsEnd = soapXml.indexOf("</DPS>") + "</DPS>".length();
                if (dpsStart != -1) {
                    soapXml = soapXml.substring(dpsStart, dpsEnd).trim();
                }
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // External input: DOCTYPE declarations (and so external entities) are refused
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            Document soapDoc = builder.parse(new ByteArrayInputStream(soapXml.getBytes("UTF-8")));
            // Here IDs are registered on every element before the signature check, not chosen by
            // request type.
            this.inserirReferencias(soapDoc);
            if (SignatureValidator.containsSignature(soapDoc)) {
                if (SignatureValidator.validateSignature(soapDoc, mensagemRetorno)) {
                    String cnpjCpf = SignatureValidator.getCpfCnpjAssinatura(soapDoc);
                    return cnpjCpf;
                }
            }
        } catch (XMLSignatureException xmle) {
            Logger.getLogger(ValidarSignatureType.class.getName()).log(Level.SEVERE, null, xmle);
            // Same id extraction as in validar: the text between "URI " and the first "and", or
            // after "ID " to the end.
            String msg = xmle.getCause() != null ? xmle.getCause().toString() : xmle.toString();
            if (msg.contains("URIReferenceException")) {
                int inicio = msg.indexOf("URI ");
                int fim = msg.length();
                if (inicio == -1) {
                    inicio = msg.indexOf("ID ") + 3;
                } else {
                    inicio += 4;
                    fim = msg.indexOf("and");
                }
                String idTag = msg.substring(inicio, fim);
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L95", new Object[]{idTag}));
                return null;
            }
        } catch (Exception ex) {
            Logger.getLogger(ValidarSignatureType.class.getName()).log(Level.SEVERE, null, ex);
        }
        mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E172"));
        return null;
    }

    /**
     * Walks every element in document order and declares as an ID each of the three spellings that
     * is present. Elements with none of them are left alone, so no DOMException arises here.
     */
    private void inserirReferencias(Document document) {
        final NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            final Element el = (Element) elements.item(i);
            if (el.hasAttribute("Id")) el.setIdAttribute("Id", true);
            if (el.hasAttribute("ID")) el.setIdAttribute("ID", true);
            if (el.hasAttribute("id")) el.setIdAttribute("id", true);
        }
    }
}
