/*
 * Validates the header of an RPS batch, throwing at the first failure. It checks the batch number,
 * the provider's CPF/CNPJ (with person type "P"), the municipal registration and the RPS count.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcLoteRps;

public class ValidarTcLoteRps {

    public void validarTcLoteRps(TcLoteRps tcLoteRps) throws ZalletoExceptionWS {

        if (tcLoteRps == null) {
            throw new ZalletoExceptionWS("L4");
        }

        // Null or zero gives E88. Length is counted on the decimal text, so a 16-digit number
        // gives L75.
        if (tcLoteRps.getNumeroLote() == null || tcLoteRps.getNumeroLote().signum() == 0) {
            throw new ZalletoExceptionWS("E88");
        } else if (tcLoteRps.getNumeroLote().toString().length() > 15) {
            throw new ZalletoExceptionWS("L75");
        }

        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcLoteRps.getCpfCnpj(), "P");

        if (Utils.isNullOrEmpty(tcLoteRps.getInscricaoMunicipal())) {
            throw new ZalletoExceptionWS("E141");
        } else if (tcLoteRps.getInscricaoMunicipal().length() > 15) {
            // The L6 message takes one argument: the text read under key geral.prestador from the
            // named resource bundle.
            throw new ZalletoExceptionWS("L6", new Object[]{MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws")});
        }

        if (tcLoteRps.getQuantidadeRps() == 0) {
            throw new ZalletoExceptionWS("E151");
        } else if (String.valueOf(tcLoteRps.getQuantidadeRps()).length() > 4) {
            throw new ZalletoExceptionWS("L76");
        }
    }
}
