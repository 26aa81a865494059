/*
 * Checks a contact's phone and email, and throws on the first rule broken, with a message naming
 * the party's role.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcContato;

public class ValidarTcContato {

    public void validarTcContato(TcContato tcContato, String tipoPessoa) throws ZalletoExceptionWS {

        if (tcContato == null) {
            return;
        }

        // "T" selects the taker label, "P" the provider label, and any other value, null included,
        // the intermediary label.
        String param;
        if ("T".equals(tipoPessoa)) {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws");
        } else if ("P".equals(tipoPessoa)) {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws");
        } else {
            param = MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws");
        }

        if (!Utils.isNullOrEmpty(tcContato.getTelefone())) {
            // Only digits are allowed, so a number with spaces, dashes or a plus sign throws L43
            // before the length test is reached.
            if (!tcContato.getTelefone().matches("^[0-9]*$")) {
                throw new ZalletoExceptionWS("L43", new Object[]{param});
            }
            if (tcContato.getTelefone().length() > 20) {
                throw new ZalletoExceptionWS("L44", new Object[]{param});
            }
        }

        if (!Utils.isNullOrEmpty(tcContato.getEmail())) {
            // For email only the length is checked: 81 characters throws L46, while 80 passes.
            if (tcContato.getEmail().length() > 80) {
                throw new ZalletoExceptionWS("L46", new Object[]{param});
            }
        }
    }
}
