/*
 * Builds NFS-e messages from entities through ObjectFactory, checks them against the schema with
 * ValidarStructureXml, and round-trips them through JAXB to confirm the fields survive. novaNota
 * supplies a minimal invoice entity that createTcDeclaracaoPrestacaoServico maps into a
 * declaration, and novoLote wraps one such declaration in a lot. The tests cover an unsigned lot,
 * a cancellation request, a lot with no Signature, and a lot signed in memory whose only
 * rejections come from its certificate. Each test builds its own objects, so they share no state
 * and can run in any order.
 */
package br.org.jalnemex.nfse;

import br.com.zalleto.issweb.business.ws.nfse.lote.LoteRpsUtil;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.assinatura.SignatureValidator;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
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
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Mensagens montadas pelo ObjectFactory: o XML gerado passa no esquema da versão 2.01 e volta
 * ao mesmo conteúdo quando lido de novo.
 */
public class MensagensNfseXmlTest {

    /**
     * Unmasked CNPJ that every output is compared against, while the entity below receives the
     * masked form.
     */
    private static final String CNPJ_PRESTADOR = "11222333000181";

    /**
     * Sets the fields the declaration mapping reads; the values asserted after the round trip are
     * derived from them.
     */
    private static LiNotafiscal novaNota() {
        GrContribuintes prestador = new GrContribuintes();
        // Masked CNPJ: the asserts compare with the unmasked constant, so the dots, slash and
        // hyphen must be removed on the way to XML.
        prestador.setCnpjCnt("11.222.333/0001-81");

        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setDescriNfi("Consultoria em sistemas");
        item.setValorNfi(1000d);
        item.setAliquotaNfi(2d);
        // Activity code 0107 and detail 01 are joined into CodigoTributacaoMunicipio, asserted as
        // 010701.
        item.setCodAtvNfi("0107");
        item.setCodAtdNfi("01");
        item.setCodleiLc116Nfi("1.07");

        LiNotafiscal nota = new LiNotafiscal();
        nota.setGrContribuintes(prestador);
        nota.setCadastroNfs("1234");
        // Status N must come out as Status 1 in the RPS.
        nota.setStatusNfs("N");
        nota.setNumerorpsNfs(77);
        nota.setSerierpsNfs("A1");
        // Month 4 is May in GregorianCalendar; DataEmissao is asserted as 2020-05-10, so the time
        // of day does not reach the output.
        nota.setDataemissaorpsNfs(new GregorianCalendar(2020, 4, 10, 14, 30, 5).getTime());
        nota.setDatacompeteNfs(new GregorianCalendar(2020, 4, 10).getTime());
        // These N flags for Simples Nacional and withheld ISS come out as code 2 in
        // OptanteSimplesNacional and IssRetido.
        nota.setOptantesimplesNfs("N");
        nota.setIncentivofiscalNfs("N");
        nota.setImpostoretidoNfs("N");
        nota.setCdMunicipioprestacaoNfs(4314902);
        nota.setNotaGeradaWs(Boolean.TRUE);
        // Exactly one item, whose description, activity codes and municipality feed the Servico
        // block.
        nota.setLiNotafiscalItensList(new ArrayList<>(Collections.singletonList(item)));
        nota.setValorissNfs(20d);
        nota.setValorpisNfs(0d);
        nota.setValorcofinsNfs(0d);
        nota.setValorcsllNfs(0d);
        nota.setValorinssNfs(0d);
        nota.setValorirrfNfs(0d);
        nota.setOutrasretencoesNfs(0d);
        return nota;
    }

    /**
     * Returns a lot with number 12, Id lote12 and one RPS; the signed test points its reference
     * #lote12 at this Id.
     */
    private static EnviarLoteRpsEnvio novoLote() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        TcLoteRps lote = factory.createTcLoteRps();
        lote.setId("lote12");
        lote.setVersao("2.01");
        lote.setNumeroLote(BigInteger.valueOf(12));
        // The CNPJ is the second argument, and the lot reports it back through getCnpjCpf.
        lote.setCpfCnpj(factory.createTcCpfCnpj(null, CNPJ_PRESTADOR));
        lote.setInscricaoMunicipal("1234");
        // The count matches the single declaration added below.
        lote.setQuantidadeRps(1);
        lote.setListaRps(factory.createTcLoteRpsListaRps());
        lote.getListaRps().getRps().add(factory.createTcDeclaracaoPrestacaoServico(novaNota()));
        EnviarLoteRpsEnvio envio = factory.createEnviarLoteRpsEnvio();
        envio.setLoteRps(lote);
        return envio;
    }

    @Test
    public void loteDeRpsPassaNoEsquemaEVoltaDoXml() throws Exception {
        EnviarLoteRpsEnvio envio = novoLote();

        // Sem assinatura exigida: o lote montado pelo sistema não leva os Id das declarações.
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        // validator returns true, and leaves the list empty, only when no rule fails; each failure
        // is added to mensagens as a TcMensagemRetorno.
        assertTrue(new ValidarStructureXml().validator(envio, mensagens, false));
        assertTrue(mensagens.isEmpty());

        // gerarFile serialises the lot and unMarshaller parses it back, so every assert below
        // checks a value after a full XML round trip.
        EnviarLoteRpsEnvio lido = LoteRpsUtil.unMarshaller(LoteRpsUtil.gerarFile(envio));
        assertNotNull(lido);
        assertEquals(BigInteger.valueOf(12), lido.getLoteRps().getNumeroLote());
        assertEquals("lote12", lido.getLoteRps().getId());
        assertEquals(CNPJ_PRESTADOR, lido.getLoteRps().getCnpjCpf());
        assertEquals(1, lido.getLoteRps().getListaRps().getRps().size());
        TcInfDeclaracaoPrestacaoServico inf = lido.getLoteRps().getListaRps().getRps().get(0).getInfDeclaracaoPrestacaoServico();
        // Competência holds only the date, written in xs:date form.
        assertEquals("2020-05-10", inf.getCompetencia().toXMLFormat());
        assertEquals(BigInteger.valueOf(77), inf.getRps().getIdentificacaoRps().getNumero());
        assertEquals("A1", inf.getRps().getIdentificacaoRps().getSerie());
        // Tipo is never set on the entity, so the 1 comes from the mapping itself.
        assertEquals(1, inf.getRps().getIdentificacaoRps().getTipo());
        assertEquals(1, inf.getRps().getStatus());
        assertEquals("2020-05-10", inf.getRps().getDataEmissao().toXMLFormat());
        assertEquals(CNPJ_PRESTADOR, inf.getPrestador().getCnpjCpf());
        assertEquals("Consultoria em sistemas", inf.getServico().getDiscriminacao());
        assertEquals("010701", inf.getServico().getCodigoTributacaoMunicipio());
        assertEquals(4314902, inf.getServico().getCodigoMunicipio());
        assertEquals(2, inf.getServico().getIssRetido());
        assertEquals(2, inf.getOptanteSimplesNacional());
        // No tomador was set on the note, so the round trip has no Tomador element.
        assertNull(inf.getTomador());
    }

    @Test
    public void pedidoDeCancelamentoPassaNoEsquemaEVoltaDoXml() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        CancelarNfseEnvio envio = factory.createCancelarNfseEnvio();
        // Argument order as the asserts read it back: cancellation code 1, Id canc55, municipality
        // code, CNPJ, inscrição 1234 and NFS-e number 55.
        envio.setPedido(factory.createTcPedidoCancelamento(new Byte("1"), "canc55", 4314902,
                factory.createTcCpfCnpj(null, CNPJ_PRESTADOR), "1234", BigInteger.valueOf(55)));

        // Sem assinatura exigida, o esquema sem Signature aceita o pedido montado pelo sistema.
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        assertTrue(new ValidarStructureXml().validator(envio, mensagens, false));
        assertTrue(mensagens.isEmpty());

        // Marshalled to a string and parsed by a new unmarshaller from the same context, so the
        // asserts see only what survived serialisation.
        JAXBContext jc = JAXBContext.newInstance(CancelarNfseEnvio.class);
        Marshaller marshaller = jc.createMarshaller();
        StringWriter xml = new StringWriter();
        marshaller.marshal(envio, xml);
        CancelarNfseEnvio lido = (CancelarNfseEnvio) jc.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

        TcInfPedidoCancelamento inf = lido.getPedido().getInfPedidoCancelamento();
        assertEquals("canc55", inf.getId());
        // new Byte("1") comes back as the boxed byte 1.
        assertEquals(Byte.valueOf((byte) 1), inf.getCodigoCancelamento());
        assertEquals(BigInteger.valueOf(55), inf.getIdentificacaoNfse().getNumero());
        assertEquals(CNPJ_PRESTADOR, inf.getIdentificacaoNfse().getCpfCnpj().getCnpj());
        assertEquals("1234", inf.getIdentificacaoNfse().getInscricaoMunicipal());
        assertEquals(4314902, inf.getIdentificacaoNfse().getCodigoMunicipio());
    }

    /** Um lote sem nenhum elemento Signature não é dado como validamente assinado. */
    @Test
    public void loteSemAssinaturaNaoValida() throws Exception {
        StringWriter xml = new StringWriter();
        JAXBContext.newInstance(EnviarLoteRpsEnvio.class).createMarshaller().marshal(novoLote(), xml);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // The builder is namespace-aware so that elements can be found by namespace, as the
        // signature code needs.
        Document documento = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));

        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        // With no Signature element the result is false; the messages it may add are not checked
        // here.
        assertFalse(SignatureValidator.validateSignature(documento, mensagens));
    }

    /**
     * Um lote assinado pelo contribuinte, lido para as classes e remontado por
     * ValidarSignatureType, ainda confere com a sua assinatura: a recusa vem só do certificado,
     * que não é da ICP-Brasil (E189).
     */
    @Test
    public void loteAssinadoConservaAAssinaturaAoPassarPelasClasses() throws Exception {
        // A key pair created for this run signs both the certificate and the document.
        KeyPairGenerator geradorChaves = KeyPairGenerator.getInstance("RSA");
        geradorChaves.initialize(2048);
        KeyPair chaves = geradorChaves.generateKeyPair();
        // The same name is used as issuer and subject, so the certificate is self-signed.
        X500Name nome = new X500Name("CN=Prestador de teste");
        long agora = System.currentTimeMillis();
        // O CNPJ do titular vai no nome alternativo (otherName 2.16.76.1.3.3), como nos certificados e-CNPJ.
        GeneralName cnpjTitular = new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[]{
                new ASN1ObjectIdentifier("2.16.76.1.3.3"), new DERTaggedObject(true, 0, new DEROctetString(CNPJ_PRESTADOR.getBytes()))}));
        // 86400000 ms is one day, so the certificate is valid from a day before to a day after the
        // moment the test runs.
        X509Certificate certificado = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(nome, BigInteger.ONE, new Date(agora - 86400000L),
                        new Date(agora + 86400000L), nome, chaves.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(cnpjTitular))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(chaves.getPrivate())));

        // O XML como um cliente o envia: sem o prefixo do xmldsig declarado no elemento raiz.
        StringWriter xml = new StringWriter();
        Marshaller marshaller = JAXBContext.newInstance(EnviarLoteRpsEnvio.class).createMarshaller();
        // JAXB_FRAGMENT leaves out the XML declaration from the output.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        EnviarLoteRpsEnvio lote = novoLote();
        // ValidarSignatureType marca como ID o Id de cada InfDeclaracaoPrestacaoServico do lote.
        lote.getLoteRps().getListaRps().getRps().get(0).getInfDeclaracaoPrestacaoServico().setId("rps77");
        marshaller.marshal(lote, xml);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // The replace must match the exact text JAXB writes, ns2 prefix included, or it changes
        // nothing and the document keeps the declaration on its root.
        Document documento = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(
                xml.toString().replace(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", ""))));
        Element loteRps = (Element) documento.getElementsByTagNameNS("http://www.jalnemex.org.br/nfse.xsd", "LoteRps").item(0);
        // Registering Id as an ID attribute lets the reference #lote12 be resolved during signing;
        // without it the signer cannot find the lot element.
        loteRps.setIdAttribute("Id", true);

        XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
        // SHA-256 digest of the lot, with the enveloped transform leaving the Signature itself out
        // of the digest, then inclusive canonicalisation.
        Reference referencia = fabrica.newReference("#lote12", fabrica.newDigestMethod(DigestMethod.SHA256, null),
                Arrays.asList(fabrica.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                        fabrica.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null)), null, null);
        // SignedInfo uses inclusive canonicalisation and RSA-SHA256 over the single reference.
        SignedInfo signedInfo = fabrica.newSignedInfo(
                fabrica.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fabrica.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
                Collections.singletonList(referencia));
        KeyInfoFactory kif = fabrica.getKeyInfoFactory();
        // KeyInfo carries the certificate as X509Data, where the CNPJ is read from.
        KeyInfo keyInfo = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificado))));
        // With the root as parent context, the Signature is appended as the last child of the root
        // element.
        fabrica.newXMLSignature(signedInfo, keyInfo).sign(new DOMSignContext(chaves.getPrivate(), documento.getDocumentElement()));
        // The CNPJ is read back from the otherName placed in the certificate above.
        assertEquals(CNPJ_PRESTADOR, SignatureValidator.getCpfCnpjAssinatura(documento));
        StringWriter assinado = new StringWriter();
        // An identity transform turns the signed DOM back into text, to be unmarshalled as a
        // client's message would be.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(documento), new StreamResult(assinado));

        EnviarLoteRpsEnvio envio = (EnviarLoteRpsEnvio) JAXBContext.newInstance(EnviarLoteRpsEnvio.class)
                .createUnmarshaller().unmarshal(new StringReader(assinado.toString()));
        // The Signature element is bound by JAXB, so the object carries it into the validators.
        assertNotNull(envio.getSignature());
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        // With the signature required, the schema check passes because the Signature element is
        // present.
        assertTrue(new ValidarStructureXml().validator(envio, mensagens, true));

        // validar returns null and leaves its findings in mensagens; the exact ordered list
        // asserted below allows no other code, so any extra code or a change of order fails the
        // test.
        assertNull(new ValidarSignatureType().validar(envio, EnviarLoteRpsEnvio.class, mensagens));
        List<String> codigos = new ArrayList<>();
        for (TcMensagemRetorno mensagem : mensagens) {
            codigos.add(mensagem.getCodigo());
        }
        assertEquals(Arrays.asList("E189", "E172"), codigos);
    }
}
