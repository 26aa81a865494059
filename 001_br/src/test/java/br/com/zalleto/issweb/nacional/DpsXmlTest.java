/*
 * Builds a DPS object tree in code, marshals it with JAXB, validates the text against the XSD on
 * the classpath and reads it back, checking field values and that marshalling again gives
 * identical XML. It also runs a DPS through ValidarStructureXml.validatorNacional and shows the
 * schema rejecting two broken DPS. schema and marshal create a new SchemaFactory and JAXBContext
 * on each call; dps(n) builds a complete DPS in which only the number varies.
 */
package br.com.zalleto.issweb.nacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.nacional.schema.LoteDps;
import br.com.zalleto.issweb.nacional.schema.RecepcionarDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.TCCServ;
import br.com.zalleto.issweb.nacional.schema.TCDPS;
import br.com.zalleto.issweb.nacional.schema.TCEnderNac;
import br.com.zalleto.issweb.nacional.schema.TCEndereco;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.nacional.schema.TCInfoPrestador;
import br.com.zalleto.issweb.nacional.schema.TCInfoTributacao;
import br.com.zalleto.issweb.nacional.schema.TCInfoValores;
import br.com.zalleto.issweb.nacional.schema.TCLocPrest;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoReeRepRes;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoTributosIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoTributosSitClas;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoValoresIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCListaDoc;
import br.com.zalleto.issweb.nacional.schema.TCRTCListaDocOutro;
import br.com.zalleto.issweb.nacional.schema.TCRegTrib;
import br.com.zalleto.issweb.nacional.schema.TCServ;
import br.com.zalleto.issweb.nacional.schema.TCTribMunicipal;
import br.com.zalleto.issweb.nacional.schema.TCVServPrest;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * A DPS built with the nacional.schema types marshals to XML that NFSeZalleto.xsd accepts, and
 * the same XML reads back into the types.
 */
public class DpsXmlTest {

    /**
     * Loads the XSD from the classpath on each call.
     */
    private static Schema schema() throws Exception {
        return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema(DpsXmlTest.class.getResource("/nfse-nacional/zalleto/NFSeZalleto.xsd"));
    }

    /**
     * The context is built from the runtime class, so the same helper serves both
     * RecepcionarLoteDpsEnvio and RecepcionarDpsEnvio. Default marshaller settings are used each
     * time, which the exact string comparison in the round trip relies on.
     */
    private static String marshal(Object envio) throws Exception {
        StringWriter xml = new StringWriter();
        JAXBContext.newInstance(envio.getClass()).createMarshaller().marshal(envio, xml);
        return xml.toString();
    }

    /**
     * Every value is fixed except nDPS, which is both the DPS number and the end of the Id. The
     * DPS fills prestador, tomador with a national address, service, municipal ISSQN and an
     * IBS/CBS group with one reimbursement document; all values are passed as strings.
     */
    private static TCDPS dps(String nDPS) {
        TCInfDPS inf = new TCInfDPS();
        // A fixed prefix plus nDPS, so dps("1") and dps("2") differ only in the last character of
        // the Id.
        inf.setId("DPS431490021234567800019500001000000000000" + nDPS);
        inf.setDhEmi("2025-03-10T10:15:00-03:00");
        inf.setVerAplic("1.0");
        inf.setSerie("1");
        inf.setNDPS(nDPS);
        inf.setDCompet("2025-03-10");
        inf.setTpEmit("1");
        // Seven digits, the same code as the tomador's cMun and cLocPrestacao; the second
        // rejection case cuts it to five.
        inf.setCLocEmi("4314902");

        TCInfoPrestador prest = new TCInfoPrestador();
        prest.setCNPJ("12345678000195");
        prest.setIM("12345");
        TCRegTrib regTrib = new TCRegTrib();
        regTrib.setOpSimpNac("1");
        regTrib.setRegEspTrib("0");
        prest.setRegTrib(regTrib);
        inf.setPrest(prest);

        TCInfoPessoa toma = new TCInfoPessoa();
        toma.setCPF("12345678909");
        toma.setXNome("Tomador de Teste");
        TCEndereco end = new TCEndereco();
        TCEnderNac endNac = new TCEnderNac();
        endNac.setCMun("4314902");
        endNac.setCEP("90010000");
        end.setEndNac(endNac);
        end.setXLgr("Rua A");
        end.setNro("10");
        end.setXBairro("Centro");
        toma.setEnd(end);
        toma.setEmail("tomador@example.com");
        inf.setToma(toma);

        TCServ serv = new TCServ();
        TCLocPrest locPrest = new TCLocPrest();
        locPrest.setCLocPrestacao("4314902");
        serv.setLocPrest(locPrest);
        TCCServ cServ = new TCCServ();
        cServ.setCTribNac("010101");
        cServ.setXDescServ("Análise de sistemas");
        serv.setCServ(cServ);
        inf.setServ(serv);

        TCInfoValores valores = new TCInfoValores();
        TCVServPrest vServPrest = new TCVServPrest();
        vServPrest.setVServ("1000.00");
        valores.setVServPrest(vServPrest);
        // This municipal tribution group is the one the first rejection case removes.
        TCInfoTributacao trib = new TCInfoTributacao();
        TCTribMunicipal tribMun = new TCTribMunicipal();
        tribMun.setTribISSQN("1");
        tribMun.setTpRetISSQN("1");
        tribMun.setPAliq("2.50");
        trib.setTribMun(tribMun);
        valores.setTrib(trib);
        inf.setValores(valores);

        TCRTCInfoIBSCBS ibscbs = new TCRTCInfoIBSCBS();
        ibscbs.setFinNFSe("0");
        ibscbs.setIndFinal("0");
        ibscbs.setCIndOp("030101");
        ibscbs.setIndDest("0");
        TCRTCInfoValoresIBSCBS valoresIbsCbs = new TCRTCInfoValoresIBSCBS();
        TCRTCInfoReeRepRes reeRepRes = new TCRTCInfoReeRepRes();
        TCRTCListaDoc doc = new TCRTCListaDoc();
        TCRTCListaDocOutro docOutro = new TCRTCListaDocOutro();
        docOutro.setNDoc("77");
        docOutro.setXDoc("Recibo");
        doc.setDocOutro(docOutro);
        doc.setDtEmiDoc("2025-03-01");
        doc.setDtCompDoc("2025-03-01");
        doc.setTpReeRepRes("99");
        doc.setXTpReeRepRes("Reembolso de despesas");
        doc.setVlrReeRepRes("150.00");
        // The single document, read back at index 0 after the round trip.
        reeRepRes.getDocumentos().add(doc);
        valoresIbsCbs.setGReeRepRes(reeRepRes);
        TCRTCInfoTributosIBSCBS tribIbsCbs = new TCRTCInfoTributosIBSCBS();
        TCRTCInfoTributosSitClas sitClas = new TCRTCInfoTributosSitClas();
        sitClas.setCST("000");
        sitClas.setCClassTrib("000001");
        tribIbsCbs.setGIBSCBS(sitClas);
        valoresIbsCbs.setTrib(tribIbsCbs);
        ibscbs.setValores(valoresIbsCbs);
        inf.setIBSCBS(ibscbs);

        TCDPS dps = new TCDPS();
        dps.setVersao("1.01");
        dps.setInfDPS(inf);
        return dps;
    }

    @Test
    public void loteDpsValidaNoSchemaEVoltaIgual() throws Exception {
        // A batch of two DPS, with QuantidadeDps 2 matching the list.
        LoteDps lote = new LoteDps();
        lote.setNumeroLote(BigInteger.valueOf(15));
        lote.setCNPJ("12345678000195");
        lote.setIM("12345");
        lote.setQuantidadeDps(BigInteger.valueOf(2));
        lote.setListaDps(new LoteDps.ListaDps());
        lote.getListaDps().getDPS().add(dps("1"));
        lote.getListaDps().getDPS().add(dps("2"));
        RecepcionarLoteDpsEnvio envio = new RecepcionarLoteDpsEnvio();
        envio.setLoteDps(lote);

        String xml = marshal(envio);
        // validate throws SAXException on any schema error, which fails the test.
        schema().newValidator().validate(new StreamSource(new StringReader(xml)));

        // The cast is needed because unmarshal returns Object.
        RecepcionarLoteDpsEnvio lido = (RecepcionarLoteDpsEnvio) JAXBContext.newInstance(RecepcionarLoteDpsEnvio.class)
                .createUnmarshaller().unmarshal(new StringReader(xml));
        assertEquals(BigInteger.valueOf(15), lido.getLoteDps().getNumeroLote());
        assertEquals(2, lido.getLoteDps().getListaDps().getDPS().size());
        // Index 1 is dps("2"), hence NDPS "2" below.
        TCInfDPS inf = lido.getLoteDps().getListaDps().getDPS().get(1).getInfDPS();
        assertEquals("1.01", lido.getLoteDps().getListaDps().getDPS().get(1).getVersao());
        assertEquals("2", inf.getNDPS());
        assertEquals("4314902", inf.getCLocEmi());
        assertEquals("12345678000195", inf.getPrest().getCNPJ());
        assertEquals("0", inf.getPrest().getRegTrib().getRegEspTrib());
        assertEquals("90010000", inf.getToma().getEnd().getEndNac().getCEP());
        assertEquals("010101", inf.getServ().getCServ().getCTribNac());
        assertEquals("2.50", inf.getValores().getTrib().getTribMun().getPAliq());
        TCRTCListaDoc doc = inf.getIBSCBS().getValores().getGReeRepRes().getDocumentos().get(0);
        assertEquals("Recibo", doc.getDocOutro().getXDoc());
        assertEquals("150.00", doc.getVlrReeRepRes());
        assertEquals("000001", inf.getIBSCBS().getValores().getTrib().getGIBSCBS().getCClassTrib());
        // Interm was never set, so it stays absent after the round trip.
        assertNull(inf.getInterm());
        // Marshalling the read-back object gives the same text, so no field is lost or reordered
        // on the way through.
        assertEquals(xml, marshal(lido));
    }

    /** The check that the national reception runs first (ValidarStructureXml.validatorNacional) accepts a valid DPS */
    @Test
    public void recepcaoNacionalAceitaDpsValida() {
        RecepcionarDpsEnvio envio = new RecepcionarDpsEnvio();
        envio.setDPS(dps("5"));
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        // The check must return true and add no message to the list passed in.
        assertTrue(new ValidarStructureXml().validatorNacional(envio, mensagens));
        assertTrue(mensagens.isEmpty());
    }

    @Test
    public void schemaRecusaDpsSemOsGruposQueOCodigoLeSemChecar() throws Exception {
        TCDPS dps = dps("3");
        // Without tribMun, the schema must refuse the DPS.
        dps.getInfDPS().getValores().getTrib().setTribMun(null);
        RecepcionarDpsEnvio envio = new RecepcionarDpsEnvio();
        envio.setDPS(dps);
        try {
            schema().newValidator().validate(new StreamSource(new StringReader(marshal(envio))));
            // fail throws AssertionError, which the SAXException catch does not swallow, so a
            // schema that accepts the DPS fails the test.
            fail("DPS sem tribMun aceito pelo schema");
        } catch (SAXException esperado) {
            // tribMun é lido sem checagem por ValidarDPSBean e pelo conversor
        }

        dps = dps("4");
        // A five-digit code does not match the seven-digit pattern the schema requires.
        dps.getInfDPS().setCLocEmi("43149");
        // The same request object is reused, with the first DPS replaced.
        envio.setDPS(dps);
        try {
            schema().newValidator().validate(new StreamSource(new StringReader(marshal(envio))));
            fail("cLocEmi fora do padrão IBGE aceito pelo schema");
        } catch (SAXException esperado) {
            // cLocEmi é convertido com Integer.valueOf e comparado ao IBGE da instalação
        }
    }
}
