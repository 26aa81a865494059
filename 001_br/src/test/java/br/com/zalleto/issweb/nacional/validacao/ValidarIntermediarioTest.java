/*
 * Checks that ValidarIntermediario.validarIntermediario turns down a foreign intermediary with the
 * exact error code for each broken rule, and lets a well-formed one through. The dps helper builds
 * a minimal DPS that varies only in name, ISS retention type and e-mail. The rejeita helper runs
 * the validator and compares the ZalletoExceptionWS code, so each case in the rejection test is
 * checked on its own.
 */
package br.com.zalleto.issweb.nacional.validacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.nacional.schema.TCInfoTributacao;
import br.com.zalleto.issweb.nacional.schema.TCInfoValores;
import br.com.zalleto.issweb.nacional.schema.TCTribMunicipal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;

import org.junit.Test;

/**
 * An intermediary identified by NIF (abroad) must have a name, cannot be the one retaining the
 * ISS, and an e-mail, when given, must be valid.
 */
public class ValidarIntermediarioTest {

    /**
     * Builds the smallest DPS that reaches the intermediary checks: the intermediary always has
     * the same NIF, and tribISSQN is fixed at "1", so only the three arguments change between
     * cases.
     */
    private static TCInfDPS dps(String nome, String tpRetISSQN, String email) {
        TCInfoPessoa interm = new TCInfoPessoa();
        interm.setNIF("987654321");
        interm.setXNome(nome);
        interm.setEmail(email);
        TCTribMunicipal tribMun = new TCTribMunicipal();
        tribMun.setTribISSQN("1");
        tribMun.setTpRetISSQN(tpRetISSQN);
        TCInfoTributacao trib = new TCInfoTributacao();
        trib.setTribMun(tribMun);
        TCInfoValores valores = new TCInfoValores();
        valores.setTrib(trib);
        TCInfDPS infDPS = new TCInfDPS();
        infDPS.setInterm(interm);
        infDPS.setValores(valores);
        return infDPS;
    }

    /**
     * Passes only when validation throws with exactly this code. If the call returns, fail raises
     * an AssertionError, which is not a ZalletoExceptionWS, so it escapes the catch and fails the
     * test.
     */
    private static void rejeita(TCInfDPS infDPS, String codigo) {
        try {
            ValidarIntermediario.validarIntermediario(infDPS);
            fail("esperado " + codigo);
        } catch (ZalletoExceptionWS e) {
            assertEquals(codigo, e.getCodigoErro());
        }
    }

    @Test
    public void rejeitaIntermediarioEstrangeiroInvalido() {
        // Each DPS breaks a single rule: no name with retention "1", then a name with retention
        // "3", then a name with retention "1" and an e-mail without "@". So the order in which the
        // validator checks its rules does not affect these results.
        rejeita(dps(null, "1", null), "N-E0292");
        rejeita(dps("Intermediário no exterior", "3", null), "N-E0264");
        rejeita(dps("Intermediário no exterior", "1", "sem-arroba"), "N-E0300");
    }

    @Test
    public void aceitaIntermediarioEstrangeiroValido() throws ZalletoExceptionWS {
        // Retention type "2" with a well-formed e-mail must pass; the test succeeds simply by no
        // exception being thrown.
        ValidarIntermediario.validarIntermediario(dps("Intermediário no exterior", "2", "contato@example.com"));
    }
}
