/*
 * Builds a throwaway self-signed RSA certificate and uses it to sign JAXB request objects the way
 * a web-service client would, returning a signed copy of each request. The constructor creates the
 * key pair and certificate once; after that, assinar can be called for any request. It marshals
 * the object, parses it into a namespace-aware DOM, adds an enveloped XML signature for the chosen
 * element, and unmarshals the result back into the same class. Each instance holds one key and one
 * certificate, so every request signed by an instance carries the same holder CNPJ.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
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

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Assina pedidos JALNEMEX como um cliente do web service: um certificado de teste feito aqui
 * (emitido em nome de uma AC "ICP-Brasil" de teste, com o CNPJ do titular no nome alternativo
 * 2.16.76.1.3.3), assinatura envelopada RSA-SHA256 do elemento de Id dado.
 */
final class AssinaturaTeste {

    /**
     * Namespace of the request elements; both the signed element and the parent element are looked
     * up in it.
     */
    private static final String NFSE = "http://www.jalnemex.org.br/nfse.xsd";

    private final KeyPair chaves;
    private final X509Certificate certificado;

    AssinaturaTeste(String cnpjTitular) throws Exception {
        KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA key, used both to self-sign the certificate and to sign requests.
        gerador.initialize(2048);
        chaves = gerador.generateKeyPair();
        // Subject and issuer are the same name, so the certificate is self-signed; the CNPJ also
        // appears in the CN after a colon.
        X500Name nome = new X500Name("CN=EMPRESA MODELO:" + cnpjTitular + ", OU=AC TESTE, O=ICP-Brasil, C=BR");
        // The current time serves both as the serial number and as the centre of a validity window
        // running from one day before to one day after.
        long agora = System.currentTimeMillis();
        // The CNPJ goes into an otherName of the subject alternative name: the OID followed by an
        // explicit tag 0 octet string of the CNPJ's bytes in the platform charset.
        GeneralName cnpj = new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[]{
                new ASN1ObjectIdentifier("2.16.76.1.3.3"), new DERTaggedObject(true, 0, new DEROctetString(cnpjTitular.getBytes()))}));
        // The extension is marked non-critical, and the certificate is signed with its own private
        // key using SHA256withRSA.
        certificado = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(nome, BigInteger.valueOf(agora), new Date(agora - 86400000L),
                        new Date(agora + 86400000L), nome, chaves.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(cnpj))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(chaves.getPrivate())));
    }

    /**
     * Devolve o pedido assinado, lido de volta para as classes: a assinatura do elemento
     * {@code elementoAssinado} (pelo seu Id) vai em {@code elementoPai} (o primeiro com esse nome).
     */
    @SuppressWarnings("unchecked")
    <T> T assinar(T pedido, String elementoAssinado, String elementoPai) throws Exception {
        // The context is built from the runtime class, so the same context can read the signed XML
        // back into that class.
        JAXBContext jc = JAXBContext.newInstance(pedido.getClass());
        Marshaller marshaller = jc.createMarshaller();
        // Fragment mode leaves out the XML declaration.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        StringWriter xml = new StringWriter();
        marshaller.marshal(pedido, xml);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // The xmldsig namespace declaration that the marshaller emits under the ns2 prefix is
        // removed as text; under inclusive canonicalization, an in-scope declaration would become
        // part of the digested bytes.
        Document documento = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(
                xml.toString().replace(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", ""))));
        // Takes the first element with that local name in the NFSE namespace; if none exists,
        // item(0) is null and the next call throws NullPointerException.
        Element assinado = (Element) documento.getElementsByTagNameNS(NFSE, elementoAssinado).item(0);
        // A parsed document has no schema, so Id is not known as an ID attribute; registering it
        // lets the #Id reference resolve.
        assinado.setIdAttribute("Id", true);
        Element pai = (Element) documento.getElementsByTagNameNS(NFSE, elementoPai).item(0);

        XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
        // References the element by its Id and digests it with SHA-256 after two transforms: the
        // enveloped transform, which keeps the Signature out of its own digest, then inclusive
        // canonicalization.
        Reference referencia = fabrica.newReference("#" + assinado.getAttribute("Id"), fabrica.newDigestMethod(DigestMethod.SHA256, null),
                Arrays.asList(fabrica.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                        fabrica.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null)), null, null);
        SignedInfo signedInfo = fabrica.newSignedInfo(
                fabrica.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fabrica.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
                Collections.singletonList(referencia));
        KeyInfoFactory kif = fabrica.getKeyInfoFactory();
        // KeyInfo carries the certificate, so a verifier can take both the key and the holder CNPJ
        // from the signature itself.
        KeyInfo keyInfo = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificado))));
        // Signs with the private key and appends the Signature element as the last child of the
        // parent element.
        fabrica.newXMLSignature(signedInfo, keyInfo).sign(new DOMSignContext(chaves.getPrivate(), pai));

        StringWriter saida = new StringWriter();
        // Serializes the whole signed DOM with an identity transformer, so JAXB can read it back.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(documento), new StreamResult(saida));
        // Returns a new object built from the signed XML; the request passed in is left as it was.
        return (T) jc.createUnmarshaller().unmarshal(new StringReader(saida.toString()));
    }
}
