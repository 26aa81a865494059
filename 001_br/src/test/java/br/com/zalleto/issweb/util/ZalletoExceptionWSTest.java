/*
 * Pins how each ZalletoExceptionWS constructor sets the error code, bundle key, message key,
 * resource bundle and attached identifiers. A plain web-service code gets ".MENSAGEM" appended to
 * its key. A key from another bundle is kept, while the code becomes the fixed "EF001". The DPS
 * form uses the national bundle and records the DPS id. Wrapping a ZalletoException copies its
 * code and params.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcIdentificacaoRps;

import org.junit.Test;

public class ZalletoExceptionWSTest {

    @Test
    public void codigoDoServicoWebLidoEmMensagem() {
        // In the code-and-params form the code also serves as the bundle key, and the message key
        // adds ".MENSAGEM": "E172" becomes "E172.MENSAGEM".
        ZalletoExceptionWS e = new ZalletoExceptionWS("E172", new Object[]{"1"});
        assertEquals("E172", e.getCodigoErro());
        assertEquals("E172", e.getResource_bundle_key());
        assertEquals("E172.MENSAGEM", e.getKey());
        assertSame(Resource.RESOURCE_BUNDLE_WEBSERVICE, e.getResource());
        assertArrayEquals(new Object[]{"1"}, e.getParams());
    }

    @Test
    public void chaveDeOutroBundleVaiComoErroDoSistema() {
        // The key stays as given while the reported code is the fixed "EF001", whatever key is
        // passed.
        ZalletoExceptionWS e = new ZalletoExceptionWS("notaFiscal.emissao.aliquota.maxima", new Object[]{"5,00"}, Resource.RESOURCE_BUNDLE_NFSE);
        assertEquals("EF001", e.getCodigoErro());
        assertEquals("notaFiscal.emissao.aliquota.maxima", e.getKey());
        assertSame(Resource.RESOURCE_BUNDLE_NFSE, e.getResource());
    }

    @Test
    public void dpsLevaOBundleNacionalEOId() {
        TCInfDPS infDPS = new TCInfDPS();
        infDPS.setId("DPS431490221234567800019900001000000000000001");
        // With a DPS the key is the code unchanged, with no ".MENSAGEM", and the DPS id is carried
        // on the exception.
        ZalletoExceptionWS e = new ZalletoExceptionWS("N-E0014", null, infDPS);
        assertSame(Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL, e.getResource());
        assertEquals("N-E0014", e.getCodigoErro());
        assertEquals("N-E0014", e.getKey());
        assertEquals(infDPS.getId(), e.getIdDPSNacional());

        // The two-argument DPS form still appends ".MENSAGEM", so the suffix depends on the
        // constructor used and not on whether a DPS is given.
        ZalletoExceptionWS n8 = new ZalletoExceptionWS("N8", infDPS);
        assertEquals("N8.MENSAGEM", n8.getKey());
        assertNull(n8.getTcIdentificacaoRps());
    }

    @Test
    public void rpsFicaNaExcecao() {
        TcIdentificacaoRps rps = new TcIdentificacaoRps();
        // The RPS identification is kept as the same object (assertSame), and no DPS id is set.
        ZalletoExceptionWS e = new ZalletoExceptionWS("L4", rps);
        assertSame(rps, e.getTcIdentificacaoRps());
        assertEquals("L4", e.getCodigoErro());
        assertNull(e.getIdDPSNacional());
    }

    @Test
    public void encapsulaAExcecaoDoSistema() {
        ZalletoException original = new ZalletoException("L159", new Object[]{"2,00", "5,00"});
        // The wrapper takes the code, the bundle key and the parameters of the wrapped exception.
        ZalletoExceptionWS e = new ZalletoExceptionWS(original);
        assertEquals("L159", e.getCodigoErro());
        assertEquals("L159", e.getResource_bundle_key());
        assertArrayEquals(new Object[]{"2,00", "5,00"}, e.getParams());
    }
}
