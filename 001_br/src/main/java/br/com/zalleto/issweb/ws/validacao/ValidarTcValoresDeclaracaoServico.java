/*
 * Validates the monetary block of a service declaration and derives two totals from it. The
 * service value is checked first and must be a valid, non-zero amount of at most 15 characters.
 * Each optional amount then goes through validarValorMonetario with its own three error codes, and
 * the rate is bounded separately. Absent discounts and deductions are written back into the object
 * as zero, so the caller sees them filled in even if a later check fails. Finally, the calculation
 * base and the net value are computed, and neither may be negative.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcValoresDeclaracaoServico;

import java.math.BigDecimal;

public class ValidarTcValoresDeclaracaoServico {

    public void validarTcValoresDeclaracaoServico(TcValoresDeclaracaoServico tcValoresDeclaracaoServico) throws ZalletoExceptionWS {

        if (tcValoresDeclaracaoServico == null) {
            throw new ZalletoExceptionWS("L4");
        }

        // Null gives E98. A value Utils rejects as monetary, or whose text exceeds 15 characters,
        // gives E100; so 123456789012.34 passes and 1234567890123.45 does not.
        if (tcValoresDeclaracaoServico.getValorServicos() == null) {
            throw new ZalletoExceptionWS("E98");
        } else if (!Utils.isValorMonetarioValido(String.valueOf(tcValoresDeclaracaoServico.getValorServicos()))) {
            throw new ZalletoExceptionWS("E100");
        } else if (String.valueOf(tcValoresDeclaracaoServico.getValorServicos()).length() > 15) {
            throw new ZalletoExceptionWS("E100"); //não permitido mais de 15 caracteres
        }
        // compareTo ignores scale, so 0.00 also counts as zero and gives E18.
        if (tcValoresDeclaracaoServico.getValorServicos().compareTo(BigDecimal.ZERO) == 0) {
            throw new ZalletoExceptionWS("E18");
        }

        validarValorMonetario(tcValoresDeclaracaoServico.getValorDeducoes(), "E101", "E101", "E20");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorPis(), "E193", "E193", "E23");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorCofins(), "E194", "E194", "E24");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorInss(), "E195", "E195", "E25");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorIr(), "E196", "E196", "E26");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorCsll(), "E197", "E197", "E27");
        validarValorMonetario(tcValoresDeclaracaoServico.getOutrasRetencoes(), "E198", "E198", "L15");
        validarValorMonetario(tcValoresDeclaracaoServico.getValorIss(), "E153", "E153", "L16");

        // The rate is optional. Its text may have at most 7 characters, so 100.0000 (8 characters)
        // gives E165, and any negative rate gives L21.
        if (tcValoresDeclaracaoServico.getAliquota() != null) {
            if (String.valueOf(tcValoresDeclaracaoServico.getAliquota()).length() > 7) {
                throw new ZalletoExceptionWS("E165");
            }
            if (tcValoresDeclaracaoServico.getAliquota().compareTo(BigDecimal.ZERO) == -1) {
                throw new ZalletoExceptionWS("L21");
            }
        }

        // The two discounts share L19 for negative values but keep separate codes for format and
        // length.
        validarValorMonetario(tcValoresDeclaracaoServico.getDescontoIncondicionado(), "E17", "E17", "L19");
        validarValorMonetario(tcValoresDeclaracaoServico.getDescontoCondicionado(), "E18", "E18", "L19");

        // These defaults must be set before the comparisons below, which call add on the discounts
        // and deductions and would fail on null. They are written into the caller's object, not a
        // copy.
        if (tcValoresDeclaracaoServico.getDescontoIncondicionado() == null) {
            tcValoresDeclaracaoServico.setDescontoIncondicionado(BigDecimal.ZERO);
        }
        if (tcValoresDeclaracaoServico.getDescontoCondicionado() == null) {
            tcValoresDeclaracaoServico.setDescontoCondicionado(BigDecimal.ZERO);
        }
        if (tcValoresDeclaracaoServico.getValorDeducoes() == null) {
            tcValoresDeclaracaoServico.setValorDeducoes(BigDecimal.ZERO);
        }

        // E21 when the two discounts together exceed the service value, e.g. 100 against 60 + 50.
        // E22 when their sum is below zero. E175 when unconditional discount plus deductions
        // exceed the service value, e.g. 100 against 70 + 40.
        if (tcValoresDeclaracaoServico.getValorServicos().compareTo(tcValoresDeclaracaoServico.getDescontoIncondicionado().add(tcValoresDeclaracaoServico.getDescontoCondicionado())) == -1) {
            throw new ZalletoExceptionWS("E21");
        }
        if (BigDecimal.ZERO.compareTo(tcValoresDeclaracaoServico.getDescontoIncondicionado().add(tcValoresDeclaracaoServico.getDescontoCondicionado())) == 1) {
            throw new ZalletoExceptionWS("E22");
        }
        if (tcValoresDeclaracaoServico.getValorServicos().compareTo(tcValoresDeclaracaoServico.getDescontoIncondicionado().add(tcValoresDeclaracaoServico.getValorDeducoes())) == -1) {
            throw new ZalletoExceptionWS("E175"); //Dedução + desconto incondicionado maior que o Valor dos Serviços.
        }

        // Null retentions count as zero. The sums below are done in BigDecimal from these doubles.
        Double valorcofinsNfs = tcValoresDeclaracaoServico.getValorCofins() != null ? tcValoresDeclaracaoServico.getValorCofins().doubleValue() : 0.0;
        Double valorcsllNfs = tcValoresDeclaracaoServico.getValorCsll() != null ? tcValoresDeclaracaoServico.getValorCsll().doubleValue() : 0.0;
        Double valorinssNfs = tcValoresDeclaracaoServico.getValorInss() != null ? tcValoresDeclaracaoServico.getValorInss().doubleValue() : 0.0;
        Double valorirrfNfs = tcValoresDeclaracaoServico.getValorIr() != null ? tcValoresDeclaracaoServico.getValorIr().doubleValue() : 0.0;
        Double valorpisNfs = tcValoresDeclaracaoServico.getValorPis() != null ? tcValoresDeclaracaoServico.getValorPis().doubleValue() : 0.0;
        Double outrasretencoesNfs = tcValoresDeclaracaoServico.getOutrasRetencoes() != null ? tcValoresDeclaracaoServico.getOutrasRetencoes().doubleValue() : 0.0;
        Double valorissNfs = tcValoresDeclaracaoServico.getValorIss() != null ? tcValoresDeclaracaoServico.getValorIss().doubleValue() : 0.0;

        Double valorSomaServicos = tcValoresDeclaracaoServico.getValorServicos() != null ? tcValoresDeclaracaoServico.getValorServicos().doubleValue() : 0.0;
        Double valorSomaDeducoes = tcValoresDeclaracaoServico.getValorDeducoes() != null ? tcValoresDeclaracaoServico.getValorDeducoes().doubleValue() : 0.0;
        Double valorSomaDescontoIncondicional = tcValoresDeclaracaoServico.getDescontoIncondicionado() != null ? tcValoresDeclaracaoServico.getDescontoIncondicionado().doubleValue() : 0.0;
        Double valorSomaDescontoCondicional = tcValoresDeclaracaoServico.getDescontoCondicionado() != null ? tcValoresDeclaracaoServico.getDescontoCondicionado().doubleValue() : 0.0;

        // Base = services − deductions − unconditional discount; for example, 100 − 30 − 20 gives
        // 50. A negative base gives L81.
        Double baseCalculo = BigDecimal.valueOf(valorSomaServicos)
                .subtract(BigDecimal.valueOf(valorSomaDeducoes))
                .subtract(BigDecimal.valueOf(valorSomaDescontoIncondicional))
                .doubleValue();
        if (baseCalculo < 0) {
            throw new ZalletoExceptionWS("L81");
        }

        // Net = services minus both discounts and all seven retained amounts, ISS included. For
        // example, 100 − 10 − 5 − 5 (ISS) − 3 (COFINS) gives 77, while 100 with 60 of IR and 50 of
        // INSS gives −10 and L82.
        Double valorLiquidoNF = BigDecimal.valueOf(valorSomaServicos)
                .subtract(BigDecimal.valueOf(valorSomaDescontoCondicional))
                .subtract(BigDecimal.valueOf(valorSomaDescontoIncondicional))
                .subtract(BigDecimal.valueOf(valorissNfs))
                .subtract(BigDecimal.valueOf(valorcofinsNfs))
                .subtract(BigDecimal.valueOf(valorcsllNfs))
                .subtract(BigDecimal.valueOf(valorinssNfs))
                .subtract(BigDecimal.valueOf(valorirrfNfs))
                .subtract(BigDecimal.valueOf(valorpisNfs))
                .subtract(BigDecimal.valueOf(outrasretencoesNfs))
                .doubleValue();

        if (valorLiquidoNF < 0) {
            throw new ZalletoExceptionWS("L82");
        }
    }

    /**
     * Null means the amount is absent and passes. Otherwise, the first code is thrown when Utils
     * rejects the text, the second when the text exceeds 15 characters, and the third when the
     * value is below zero; every caller here passes the same code for the first two.
     */
    private void validarValorMonetario(BigDecimal valor, String codigoErroValorMonetario, String codigoErroTamanho, String codigoErroNegativo) throws ZalletoExceptionWS {

        if (valor == null) {
            return;
        }

        if (!Utils.isValorMonetarioValido(String.valueOf(valor))) {
            throw new ZalletoExceptionWS(codigoErroValorMonetario);
        } else if (String.valueOf(valor).length() > 15) {
            throw new ZalletoExceptionWS(codigoErroTamanho); //não permitido mais de 15 caracteres
        }

        if (valor.compareTo(BigDecimal.ZERO) == -1) {
            throw new ZalletoExceptionWS(codigoErroNegativo);
        }
    }
}
