/*
 * Checks that ConfiguracaoRetencao turns its "S"/"N" string arguments into true only for an
 * upper-case "S", so lower-case "s", "N" and null all read as false. It also checks that getSQL
 * adds the prestador-outside minimum column only when passed true.
 */
package br.com.zalleto.issweb.business.emissao.retencao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfiguracaoRetencaoTest {

    @Test
    public void flagsAreTrueOnlyForUpperCaseS() {
        ConfiguracaoRetencao c = new ConfiguracaoRetencao("1.01", "S", null, null,
                "S", "N", "s", null, "S", "N", "N", "S", "S", "N", null, "S");
        assertTrue(c.isRetencaoObrigatoriaResponsavelTributario());
        assertTrue(c.isPermiteRetencaoPessoaFisicaMunicipio());
        assertFalse(c.isPermiteRetencaoPessoaFisicaFora());
        assertFalse(c.isPermiteRetencaoPessoaJuridicaMunicipio());
        assertFalse(c.isPermiteRetencaoPessoaJuridicaFora());
        assertTrue(c.isObrigaRetencaoPessoaFisicaFora());
        assertFalse(c.isObrigaRetencaoMeiMunicipio());
        assertTrue(c.isObrigaRetencaoMeiFora());
    }

    @Test
    public void sqlSelectsTheColumnsOfThePrestador() {
        assertTrue(ConfiguracaoRetencao.getSQL(true).contains("d.valorMinimoRetencaoServicoPrestadorFora"));
        // The whole false-variant query must not contain "PrestadorFora", so no column with that
        // fragment may appear, not just the one checked above.
        assertFalse(ConfiguracaoRetencao.getSQL(false).contains("PrestadorFora"));
    }
}
