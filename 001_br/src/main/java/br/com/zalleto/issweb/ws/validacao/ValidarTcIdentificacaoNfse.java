/*
 * Validates an NFS-e identification. A null identification is rejected; after that the CPF/CNPJ is
 * checked under tipoPessoa, followed by the number, the municipal registration and the
 * municipality code. Error parameters come from the resources_ws bundle: param names whose data it
 * is, and acao names the operation ("CO" consult, "SU" substitute, anything else cancel).
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcIdentificacaoNfse;

import java.math.BigInteger;

public class ValidarTcIdentificacaoNfse {

    public void validarTcIdentificacaoNfse(TcIdentificacaoNfse tcIdentificacaoNfse, String tipoPessoa, String operacao) throws ZalletoExceptionWS {

        String param;
        if (tcIdentificacaoNfse == null) {
            throw new ZalletoExceptionWS("L4");
        }

        // Any tipoPessoa other than "T" or "P" gets the intermediary label, the same rule
        // ValidarTcEndereco uses.
        param = "T".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws") : "P".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws") : MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws");

        ValidarTcCpfCnpj validarTcCpfCnpj = new ValidarTcCpfCnpj();
        validarTcCpfCnpj.validarTcCpfCnpj(tcIdentificacaoNfse.getCpfCnpj(), tipoPessoa);
        // A null or zero number fails with E77, which carries no parameter.
        if (tcIdentificacaoNfse.getNumero() == null || BigInteger.ZERO.equals(tcIdentificacaoNfse.getNumero())) {
            throw new ZalletoExceptionWS("E77");

        }

        String acao = "CO".equals(operacao) ? MontaMensagemRetorno.getMensagemFromBundle("geral.consultar", "br.com.zalleto.issweb.conf.ws.resources_ws") : "SU".equals(operacao) ? MontaMensagemRetorno.getMensagemFromBundle("geral.substituir", "br.com.zalleto.issweb.conf.ws.resources_ws") : MontaMensagemRetorno.getMensagemFromBundle("geral.cancelar", "br.com.zalleto.issweb.conf.ws.resources_ws");

        // BigInteger.toString gives a leading '-' for negatives, so for example -5 becomes "-5",
        // fails this regex and gets L5. A number longer than 15 digits also gets L5.
        if (!tcIdentificacaoNfse.getNumero().toString().matches("^[0-9]*$")) {
            throw new ZalletoExceptionWS("L5", new Object[]{acao});
        }
        if (tcIdentificacaoNfse.getNumero().toString().length() > 15) {
            throw new ZalletoExceptionWS("L5", new Object[]{acao});
        }

        // The municipal registration is optional, with a limit of 15 characters.
        if (!Utils.isNullOrEmpty(tcIdentificacaoNfse.getInscricaoMunicipal())) {
            if (tcIdentificacaoNfse.getInscricaoMunicipal().length() > 15) {
                throw new ZalletoExceptionWS("L6", new Object[]{param});
            }
        }
        // Zero is refused with E111. A negative code then fails the digits-only regex with E108,
        // and a code of more than seven digits, such as 12345678, fails the length check, also
        // with E108.
        if (tcIdentificacaoNfse.getCodigoMunicipio()== 0) {
            throw new ZalletoExceptionWS("E111", new Object[]{param});
        }
        if (!Integer.valueOf(tcIdentificacaoNfse.getCodigoMunicipio()).toString().matches("^[0-9]*$")) {
            throw new ZalletoExceptionWS("E108");
        }
        if (Integer.valueOf(tcIdentificacaoNfse.getCodigoMunicipio()).toString().length() > 7) {
            throw new ZalletoExceptionWS("E108");
        }

    }
}
