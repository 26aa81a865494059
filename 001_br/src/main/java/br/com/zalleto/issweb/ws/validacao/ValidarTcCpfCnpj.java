/*
 * Requires a party's CPF or CNPJ and checks its digits through the shared utilities, throwing on
 * the first failure. The role label is resolved first, so even a missing document reports which
 * party it belongs to.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcCpfCnpj;

public class ValidarTcCpfCnpj {

    public void validarTcCpfCnpj(TcCpfCnpj tcCpfCnpj, String tipoPessoa) throws ZalletoExceptionWS {


        String param;
        if ("T".equals(tipoPessoa)) {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws");
        } else if ("P".equals(tipoPessoa)) {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws");
        } else {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws");
        }

        if (tcCpfCnpj == null) {
            throw new ZalletoExceptionWS("L1", new Object[]{param});
        }

        // Empty strings count as missing, so a document whose fields are both blank throws L1 just
        // as a null document does.
        if (((tcCpfCnpj.getCnpj() == null)
                || "".equals(tcCpfCnpj.getCnpj()))
                && ((tcCpfCnpj.getCpf() == null)
                || "".equals(tcCpfCnpj.getCpf()))) {
            throw new ZalletoExceptionWS("L1", new Object[]{param});
        }

        // A non-empty CNPJ takes precedence, and the CPF is then ignored even if it is also filled
        // in.
        if (!Utils.isNullOrEmpty(tcCpfCnpj.getCnpj())) {
            if (!Utils.valida_cnpj(tcCpfCnpj.getCnpj())) {
                throw new ZalletoExceptionWS("L3", new Object[]{tcCpfCnpj.getCnpj(), param});
            }
        } else {
            // The CPF is validated only when the consumer constant is set and the CPF is neither
            // that constant nor eleven nines; those two values skip digit validation.
            if ((Constantes.CPF_CONSUMIDOR != null) && (!Constantes.CPF_CONSUMIDOR.equals(tcCpfCnpj.getCpf())) && (!"99999999999".equals(tcCpfCnpj.getCpf()))) {
                if (!Utils.isNullOrEmpty(tcCpfCnpj.getCpf())) {
                    if (!Utils.valida_cpf(tcCpfCnpj.getCpf())) {
                        throw new ZalletoExceptionWS("L3", new Object[]{tcCpfCnpj.getCpf(), param});
                    }
                }
            }
        }
    }
}
