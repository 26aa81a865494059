/*
 * Validates an RPS identification, checking the number, then the series, then the type. Each
 * failure picks one of two codes: the first when operacao is EMITIR, and the second for any other
 * operation, including null.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.org.jalnemex.nfse.TcIdentificacaoRps;

public class ValidarTcIdentificacaoRps {

    public void validarTcIdentificacaoRps(TcIdentificacaoRps tcIdentificacaoRps, Operacao operacao) throws ZalletoExceptionWS {
        if (tcIdentificacaoRps == null) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "E11" : "E265");
        }

        if (tcIdentificacaoRps.getNumero() == null) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "E11" : "E265");
        }
        // The limit is 15 characters of the number's text. For example, a 16-digit number gives
        // L56 when emitting and E263 otherwise.
        if (tcIdentificacaoRps.getNumero().toString().length() > 15) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "L56" : "E263");
        }
        // The series is required; null and "" are treated alike, and the limit is five characters.
        if (tcIdentificacaoRps.getSerie() == null || "".equals(tcIdentificacaoRps.getSerie())) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "E150" : "E268");
        }
        if (tcIdentificacaoRps.getSerie().length() > 5) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "L57" : "E267");
        }
        // Zero gets its own code (E12 or E271). Any other value outside 1, 2 and 3 gets E13 or
        // E270.
        if (tcIdentificacaoRps.getTipo() == 0) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "E12" : "E271");
        }
        if (tcIdentificacaoRps.getTipo() != 0
                && tcIdentificacaoRps.getTipo() != 1
                && tcIdentificacaoRps.getTipo() != 2
                && tcIdentificacaoRps.getTipo() != 3) {
            throw new ZalletoExceptionWS(Operacao.EMITIR.equals(operacao) ? "E13" : "E270");
        }
    }

}
