/*
 * Checks ValidarTcValoresDeclaracaoServico on service values: a negative amount of other
 * withholdings is refused with L15, and a deduction plus discounts that exactly use up the service
 * value are accepted.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.org.jalnemex.nfse.TcValoresDeclaracaoServico;

import java.math.BigDecimal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ValidarTcValoresDeclaracaoServicoTest {

    @Test
    public void recusaOutrasRetencoesNegativas() {
        TcValoresDeclaracaoServico valores = new TcValoresDeclaracaoServico();
        valores.setValorServicos(new BigDecimal("100.00"));
        valores.setValorCsll(new BigDecimal("1.00"));
        valores.setOutrasRetencoes(new BigDecimal("-1.00"));
        // fail() sits inside the try, so if validation passes, its AssertionError is not caught by
        // the ZalletoExceptionWS clause and the test fails.
        try {
            new ValidarTcValoresDeclaracaoServico().validarTcValoresDeclaracaoServico(valores);
            fail("outras retenções negativas deveriam ser recusadas");
        } catch (ZalletoExceptionWS e) {
            assertEquals("L15", e.getCodigoErro());
        }
    }

    /** Deduction and discounts that take the base and the net value exactly to zero are accepted (no L81 or L82) */
    @Test
    public void aceitaDeducaoEDescontosQueZeramOValorDosServicos() throws ZalletoExceptionWS {
        TcValoresDeclaracaoServico valores = new TcValoresDeclaracaoServico();
        // Decimal strings keep 0.30, 0.10 and 0.20 exact, so subtracting them reaches exactly
        // 0.00, the boundary case, rather than a value close to zero.
        valores.setValorServicos(new BigDecimal("0.30"));
        valores.setValorDeducoes(new BigDecimal("0.10"));
        valores.setDescontoIncondicionado(new BigDecimal("0.20"));
        valores.setDescontoCondicionado(new BigDecimal("0.10"));
        // No exception means the values were accepted; a ZalletoExceptionWS would leave through
        // the throws clause and fail the test.
        new ValidarTcValoresDeclaracaoServico().validarTcValoresDeclaracaoServico(valores);
    }
}
